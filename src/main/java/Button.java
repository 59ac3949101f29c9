/**
 * Draws a resizable three-slice button. The current image (onImage when selected, else offImage)
 * is cut into three equal-width vertical segments: the left cap goes at x, the middle segment is
 * tiled across the width left between the caps, and the right cap follows, with tiles wholly
 * outside the Painter clip skipped. The label at selectedIndex is centred horizontally, and
 * vertically against offImage's height. init must run before paint, since it loads both images and
 * the font, places the button at 0,0 and resets it to one label; addItem appends further labels
 * into the four-slot array.
 */
public final class Button
{

    void init(PackedString text, int buttonWidth, TextRenderer renderer) {
		if(renderer == null) {
			renderer = GameScreen2.instance.fontRenderer;
		}
		font = renderer;
		width=buttonWidth;
		ResourceLoader images = GameScreen2.instance.imageCache;
		labels[0] = text;
		offImage = images.getImage("button_off.png");
		onImage = images.getImage("button_on.png");
		setPosition(0,0);
		
		selected = false;
		hasChoices = false;
		visible = true;

		selectedIndex = 0;
		labelCount = 1;
	}
	
	void initWithId(int textId, int buttonWidth)
	{
		PackedString text = TextFactory.get(textId, null);
		init(text, buttonWidth, null);
	}
	
	final void paint(Painter g)
	{
		if(!visible)
		{
			return;
		}
		
		int segment = offImage.getWidth() / 3;
		// Width of the tiled middle: a 30-pixel image gives segment 10, so width 50 leaves extra
		// 30, drawn as three full tiles; a width below the two caps forces extra to 4.
		int extra = width - segment * 2;
		
		if(extra < 0)
		{
			extra = 4;
		}
		
		Icon2 icon = selected ? onImage : offImage;
		
		final int h = icon.getHeight();
		icon.drawRegion(g,
			     x,
			     y,
			     0, 
			     0, 
			     segment, 
			     h);
		
		// tile the middle segment across the extra width, skipping tiles outside the clip
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipRight = clipX + g.getClipWidth();
		int clipBottom = clipY + g.getClipHeight();
		int tileW = icon.getWidth() / 3;
		int tileH = icon.getHeight();
		int tileX = x + segment;
		int stepW;
		for(int restW = extra; restW > 0; restW -= stepW)
		{
			stepW = Math.min(tileW, restW);
			boolean inX = true;
			if(tileX + tileW <= clipX)
			{
				inX = false;
			}
			if(tileX > clipRight)
			{
				inX = false;
			}
			if(inX)
			{
				int tileY = y;
				int stepH;
				for(int restH = h; restH > 0; restH -= stepH)
				{
					stepH = Math.min(tileH, restH);
					boolean inY = true;
					if(tileY + tileH <= clipY)
					{
						inY = false;
					}
					if(tileY > clipBottom)
					{
						inY = false;
					}
					if(inY)
					{
						icon.drawRegion(g, tileX, tileY, segment, 0, stepW, stepH);
					}
					tileY += stepH;
				}
			}
			tileX += stepW;
		}
        
        icon.drawRegion(g,
			     x + segment + extra,
			     y,
			     segment * 2, 
			     0, 
			     segment, 
			     icon.getHeight());
		
		TextRenderer renderer = font;
		
		PackedString itemText = labels[selectedIndex];
		
		int tw = renderer.measureText(itemText);
		
		int tx = x + ((width - tw) / 2);
		
		if(tx < 0)
		{
			tx = 2;
		}
		
		int fontHeight = renderer.lineHeight;
		
		final int textHeight = offImage.getHeight();
		final int diff = textHeight - fontHeight;
		int ty = y + diff / 2;
		
		// A font as tall as the image or taller gives diff of zero or less, so the text is moved 2
		// pixels further up.
		if(diff <= 0)
			ty -= 2;
		
		renderer.drawText(g, itemText, tx, ty);
	}
	
	void addItem(PackedString text)
	{
		labels[labelCount] = text;
		hasChoices = true;
		labelCount++;
	}
	
	final void setPosition(int xPos, int yPos)
	{
		x = xPos;
		y = yPos;
	}

	private PackedString[] labels = new PackedString[4];

	private TextRenderer font;
	Icon2 offImage;
	private Icon2 onImage;
	
	boolean selected;
	boolean hasChoices;
	boolean visible;
	
	private int x;
	private int y;
	int width;
	
	int selectedIndex;
	int labelCount;
}
