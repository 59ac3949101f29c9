import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// An image
class Icon2
{
	private static final int TOP_LEFT = Graphics.TOP | Graphics.LEFT;
	Image image;

	Icon2()
	{
	}

	Icon2(final Image image)
	{
		this.image = image;
	}

	// Loads "/name" (not cached); a missing image is logged and replaced by a blank one
	static Icon2 load(final String name)
	{
		try
		{
			return new Icon2(Image.createImage("/" + name));
		}
		catch (Exception e)
		{
			Config.logError("could not load image " + name);
			return new Icon2(Image.createImage(8, 8));
		}
	}

	public int getWidth()
	{
		return this.image.getWidth();
	}

	public int getHeight()
	{
		return this.image.getHeight();
	}

	public void draw(final Painter painter, final int x, final int y)
	{
		painter.getGraphics().drawImage(this.image, x, y, TOP_LEFT);
	}

	// Draws the part (srcX, srcY, w, h) of the image at (x, y)
	public void drawRegion(final Painter painter, final int x, final int y, final int srcX, final int srcY, final int w, final int h)
	{
		this.drawRegion(painter, x, y, srcX, srcY, w, h, Sprite.TRANS_NONE);
	}

	// Draws the part (srcX, srcY, w, h) of the image at (x, y), transformed (a Sprite transform, 5 = ROT90, 6 = ROT270)
	public void drawRegion(final Painter painter, final int x, final int y, int srcX, int srcY, int w, int h, final int transform)
	{
		if (srcX < 0)
		{
			w += srcX;
			srcX = 0;
		}
		if (srcY < 0)
		{
			h += srcY;
			srcY = 0;
		}
		if (srcX + w > this.image.getWidth())
		{
			w = this.image.getWidth() - srcX;
		}
		if (srcY + h > this.image.getHeight())
		{
			h = this.image.getHeight() - srcY;
		}
		if (w <= 0 || h <= 0)
		{
			return;
		}
		painter.getGraphics().drawRegion(this.image, srcX, srcY, w, h, transform, x, y, TOP_LEFT);
	}

	// Draws the image centred horizontally on cx, its top at cy
	public void drawCentered(final Painter painter, final int cx, final int cy, final int unused)
	{
		this.draw(painter, cx - this.getWidth() / 2, cy);
	}

	// Draws the image mirrored left to right
	public void drawMirroredX(final Painter painter, final int x, final int y)
	{
		this.drawRegion(painter, x, y, 0, 0, this.image.getWidth(), this.image.getHeight(), Sprite.TRANS_MIRROR);
	}

	// Draws the image upside down
	public void drawMirroredY(final Painter painter, final int x, final int y)
	{
		this.drawRegion(painter, x, y, 0, 0, this.image.getWidth(), this.image.getHeight(), Sprite.TRANS_MIRROR_ROT180);
	}
}
