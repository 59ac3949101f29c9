/*
 * Builds images from PNG resources, lower-casing the name first. The name "tet" is loaded as is;
 * any other name is drawn onto a new 100×85 image and then overlaid with a per-language PNG named
 * by the name plus GameScreen2's language number, placed at 16,34 for "sm2" and at 0,0 otherwise.
 * A missing base image or an IOException yields null, while a missing overlay keeps the composite
 * without it.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ImageLoader extends Scroller
{
	protected final void setBaseName(String name)
	{
		// Writes a static field, so the value is shared by every instance.
		FGApp.baseName = name;
	}
    
	public final Image loadImage(String name)
	{
		try
		{
			int currentLanguage = GameScreen2.instance.language;

			if((name=name.toLowerCase()).equals("tet"))
			{
				return Image.createImage("/"+name+".png");		
			}

			final int W = 100;
			final int H = 85;
			Image composite = Image.createImage(W,H);

			Graphics g = composite.getGraphics();

			Image layer = null;

			try
			{
				layer = Image.createImage("/"+name+".png");
			}
			catch(Exception e)
			{
				return null;
			}
			g.drawImage(layer,0,0,Graphics.TOP | Graphics.LEFT);

			layer = null;

			int xoff = 0;
			int yoff = 0;

			String langImageName = name+""+currentLanguage;

			if(name.equals("sm2"))
			{
				xoff = 16;
				yoff = 34;
			}
			else if(name.equals("mhn"))
			{
				xoff = 0;
				yoff = 0;
			}	

			if(langImageName != null)
			{
				try
				{
					layer = Image.createImage("/"+langImageName+".png");
				}
				catch(Exception e)
				{
					//no image to load, return what we have.
					return composite;
				}
				g.drawImage(layer,xoff,yoff,Graphics.TOP | Graphics.LEFT);
			}

			return composite;
		}
		catch(IOException e)
		{
			return null;
		}
	}

	ImageLoader(MainMenuScreen screen, int width, int height)
	{
		super(width,height);
	}
}
