import java.io.IOException;

import javax.microedition.lcdui.Image;

final class ImageLoader extends Scroller
{
	protected final void setBaseName(String s)
	{
		FGApp.baseName = s;
	}
    
	public final javax.microedition.lcdui.Image loadImage(String s)
	{
		try
		{
			int nLang = GameScreen2.instance.language;

			if((s=s.toLowerCase()).equals("tet"))
			{
				return javax.microedition.lcdui.Image.createImage("/"+s+".png");		
			}

			final int W = 100;
			final int H = 85;
			Image i = Image.createImage(W,H);

			javax.microedition.lcdui.Graphics g = i.getGraphics();

			javax.microedition.lcdui.Image p = null;

			try
			{
				p = javax.microedition.lcdui.Image.createImage("/"+s+".png");
			}
			catch(Exception e)
			{
				return null;
			}
			g.drawImage(p,0,0,20);

			p = null;

			int xoff = 0;
			int yoff = 0;

			String langImageName = s+""+nLang;

			if(s.equals("sm2"))
			{
				xoff = 16;
				yoff = 34;
			}
			else if(s.equals("mhn"))
			{
				xoff = 0;
				yoff = 0;
			}	

			if(langImageName != null)
			{
				try
				{
					p = Image.createImage("/"+langImageName+".png");
				}
				catch(Exception e)
				{
					//no image to load, return what we have.
					return i;
				}
				g.drawImage(p,xoff,yoff,20);
			}

			return i;
		}
		catch(IOException e)
		{
			return null;
		}
	}

	ImageLoader(MainMenuScreen screen, int i, int j)
	{
		super(i,j);
	}
}
