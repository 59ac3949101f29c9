import javax.microedition.lcdui.Canvas;

// Base of the button menus: a title, a background and a column of buttons
abstract class Screen extends Scene
{
	Button[] items;
	int itemCount;
	int selected;
	SwitchableString label; // title
	Icon2 background;
	static int backgroundColor = 0xF8FCFC;

	// Creates the buttons in the array items points at; the selection starts on the first one
	public void enter(final boolean active)
	{
		// The items array must already have at least itemCount slots; any buttons in them are
		// replaced.
		for (int i = 0; i < this.itemCount; ++i)
		{
			this.items[i] = new Button();
		}
		this.selected = 0;
	}

	public void paint(final Painter painter)
	{
		drawBackground(painter, this.background, backgroundColor);
		if (this.label != null)
		{
			drawText(painter, GameScreen2.instance.fontRenderer, 172, this.label.getPackedString(), 12, 0);
		}
		for (int i = 0; i < this.itemCount; ++i)
		{
			final Button button = this.items[i];
			if (button != null && button.visible)
			{
				button.paint(painter);
			}
		}
	}

	// Up (or '2') and down (or '8') move the selection over the visible buttons, wrapping
	public void onKeyPressed(final int key)
	{
		int step;
		if (key == Canvas.UP || key == Canvas.KEY_NUM2)
		{
			step = -1;
		}
		else if (key == Canvas.DOWN || key == Canvas.KEY_NUM8)
		{
			step = 1;
		}
		else
		{
			return;
		}
		// With no buttons the key is ignored, and itemCount is the divisor-free bound used below.
		if (this.items == null || this.itemCount <= 0)
		{
			return;
		}
		int next = this.selected;
		// At most itemCount steps, so when no button is visible the selection stays where it was.
		for (int i = 0; i < this.itemCount; ++i)
		{
			next += step;
			if (next < 0)
			{
				next = this.itemCount - 1;
			}
			else if (next >= this.itemCount)
			{
				next = 0;
			}
			if (this.items[next] != null && this.items[next].visible)
			{
				this.selected = next;
				break;
			}
		}
		// Every button's flag is rewritten so only the button at selected shows as selected.
		for (int i = 0; i < this.itemCount; ++i)
		{
			if (this.items[i] != null)
			{
				this.items[i].selected = i == this.selected;
			}
		}
	}

	// Fills the 176x220 screen with the colour and draws the image (if any) centred over it
	static void drawBackground(final Painter painter, final Icon2 image, final int colour)
	{
		painter.setColor(colour);
		painter.fillRect(0, 0, 176, 220);
		if (image != null)
		{
			// Centred by halving the leftover space, e.g. a 100-wide image is drawn at x 38.
			image.draw(painter, (176 - image.getWidth()) / 2, (220 - image.getHeight()) / 2);
		}
	}

	// Draws the text centred on the screen, wrapped to width (in the font's own colour)
	static void drawText(final Painter painter, final TextRenderer renderer, final int width, final PackedString text, final int y, final int colour)
	{
		if (text == null)
		{
			return;
		}
		// The renderer is shared, so its alignment is put back for later callers.
		final int alignment = renderer.alignment;
		renderer.alignment = 2;
		// x centres the wrap width on the 176-pixel screen, e.g. width 172 gives x 2.
		renderer.drawAligned(painter, text, (176 - width) / 2, y, width);
		renderer.alignment = alignment;
	}
}
