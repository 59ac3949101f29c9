// Stand-in for the publisher's "more games" component (outside code): a page that shows one game at a time,
// read from the moregames resource (one game a line: image;title;description), browsed with left/right.
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Scroller
{
	private final int width;
	private final int height;
	private Font font;
	private String[] names = new String[0];
	private String[] titles = new String[0];
	private String[] descriptions = new String[0];
	private Image[] images = new Image[0];
	private boolean[] imageTried = new boolean[0];
	private boolean ready;
	private boolean scrolling;
	private int current;
	private int ticks;

	public Scroller(final int width, final int height)
	{
		this.width = width;
		this.height = height;
	}

	// The fonts to draw with; the first one is used
	public void setItems(final Object[] items)
	{
		if (items != null && items.length > 0 && items[0] instanceof Font)
		{
			this.font = (Font) items[0];
		}
	}

	// Parses the game list: one game a line, "image;title;description" (UTF-8; empty lines and # comments skipped)
	public void setData(final byte[] data)
	{
		this.ready = false;
		if (data == null || data.length == 0)
		{
			return;
		}
		String text;
		try
		{
			text = new String(data, "UTF-8");
		}
		catch (Exception e)
		{
			text = new String(data);
		}
		final Vector lines = new Vector();
		int start = 0;
		while (start <= text.length())
		{
			int end = text.indexOf('\n', start);
			if (end < 0)
			{
				end = text.length();
			}
			final String line = text.substring(start, end).trim();
			if (line.length() > 0 && !line.startsWith("#") && line.indexOf(';') > 0)
			{
				lines.addElement(line);
			}
			start = end + 1;
		}
		final int count = lines.size();
		this.names = new String[count];
		this.titles = new String[count];
		this.descriptions = new String[count];
		this.images = new Image[count];
		this.imageTried = new boolean[count];
		for (int i = 0; i < count; ++i)
		{
			final String line = (String) lines.elementAt(i);
			final int firstSemicolon = line.indexOf(';');
			final int secondSemicolon = line.indexOf(';', firstSemicolon + 1);
			this.names[i] = line.substring(0, firstSemicolon).trim();
			this.titles[i] = (secondSemicolon < 0 ? line.substring(firstSemicolon + 1) : line.substring(firstSemicolon + 1, secondSemicolon)).trim();
			this.descriptions[i] = secondSemicolon < 0 ? "" : line.substring(secondSemicolon + 1).trim();
		}
		this.ready = count > 0;
	}

	public boolean isReady()
	{
		return this.ready;
	}

	// Opens the page on the first game
	public void reset()
	{
		this.current = 0;
		this.ticks = 0;
		this.scrolling = this.ready;
		this.show(0);
	}

	// True while the page is open
	public boolean isScrolling()
	{
		return this.scrolling;
	}

	// One frame (the browsing arrows blink)
	public void advance()
	{
		++this.ticks;
	}

	// Raw key codes: -3 / -4 browse left / right, anything else leaves the page
	public void onKey(final int key)
	{
		if (!this.ready)
		{
			this.scrolling = false;
			return;
		}
		final int count = this.names.length;
		if (key == -3)
		{
			this.show((this.current + count - 1) % count);
		}
		else if (key == -4)
		{
			this.show((this.current + 1) % count);
		}
		else
		{
			this.scrolling = false;
		}
	}

	private void show(final int index)
	{
		if (index >= this.names.length)
		{
			return;
		}
		this.current = index;
		this.ticks = 0;
		this.setBaseName(this.names[index]);
		if (!this.imageTried[index])
		{
			this.imageTried[index] = true;
			try
			{
				this.images[index] = this.loadImage(this.names[index]);
			}
			catch (Exception e)
			{
				this.images[index] = null;
			}
		}
	}

	public void paint(final Graphics g)
	{
		final Font f = this.font != null ? this.font : Font.getDefaultFont();
		g.setFont(f);
		g.setColor(0xF8FCFC);
		g.fillRect(0, 0, this.width, this.height);
		if (!this.ready)
		{
			return;
		}
		final int lineHeight = f.getHeight();
		int y = 4;
		g.setColor(0);
		g.drawString(this.titles[this.current], this.width / 2, y, Graphics.TOP | Graphics.HCENTER);
		y += lineHeight + 4;
		final Image image = this.images[this.current];
		if (image != null)
		{
			g.drawImage(image, this.width / 2, y, Graphics.TOP | Graphics.HCENTER);
			y += image.getHeight() + 4;
		}
		// the description, wrapped
		final String text = this.descriptions[this.current];
		final int maxWidth = this.width - 8;
		int start = 0;
		while (start < text.length() && y + lineHeight <= this.height - lineHeight - 4)
		{
			int end = start;
			int lastSpace = -1;
			while (end < text.length() && f.substringWidth(text, start, end - start + 1) <= maxWidth)
			{
				if (text.charAt(end) == ' ')
				{
					lastSpace = end;
				}
				++end;
			}
			if (end < text.length() && lastSpace > start)
			{
				end = lastSpace;
			}
			if (end == start)
			{
				end = start + 1;
			}
			g.drawSubstring(text, start, end - start, 4, y, Graphics.TOP | Graphics.LEFT);
			y += lineHeight;
			start = end;
			while (start < text.length() && text.charAt(start) == ' ')
			{
				++start;
			}
		}
		// browsing arrows and the position
		final int bottom = this.height - 4;
		if (this.names.length > 1 && (this.ticks / 8) % 2 == 0)
		{
			g.drawString("<", 4, bottom, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString(">", this.width - 4, bottom, Graphics.BOTTOM | Graphics.RIGHT);
		}
		g.drawString((this.current + 1) + "/" + this.names.length, this.width / 2, bottom, Graphics.BOTTOM | Graphics.HCENTER);
	}

	// Hook: told the name of the game shown
	protected void setBaseName(final String name)
	{
	}

	// Hook: the image of the game with that name
	public Image loadImage(final String name)
	{
		try
		{
			return Image.createImage("/" + name + ".png");
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
