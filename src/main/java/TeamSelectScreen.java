import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

final class TeamSelectScreen extends ListCarousel
{
	private Icon2 arrowImage;
	
	private SwitchableString textBox;

	int cursorIndex;
	private int selectedCount;

    private int[] selectedIndices;
    int selectCount;
	private int maxWidth;
	
	boolean multiSelect;
	private boolean busy;
	
	private int labelY;
	private int boxX;
	private int leftArrowX;
	private int rightArrowX;
	private int leftArrowY;
	private int rightArrowY;
	private int startX;
	private int rowY;	//choice start Y for one row or 1st row

	private int spacing;
	
	int mode;
	private int highlightColor;
	private int stake;
	int[] usedSlots;
	Interpreter saveData;
	private int layoutMode;
	private Element pendingItem;
	Emitter itemView;

    TeamSelectScreen()
    {
        textBox = new SwitchableString();
        selectedIndices = new int[4];
        new Animator();
        
        busy = false;
    }

	static void preloadImages(ResourceLoader cache)
	{
		cache.loadImage("arrow_sm_down.png");
		cache.loadImage("purple_box_corner.png");
		cache.loadImage("purple_box_middle.png");
		cache.loadImage("arrow_sm_down.png");
		cache.loadImage("cursor_b.png");
	}

    final void reset2()
	{
		selectedCount = 0;
		ResourceLoader images = GameScreen2.instance.imageCache;
		textBox.setSdkString(TextFactory.get(101, null));
		highlightColor = Painter.rgb(151, 17, 104);
		arrowImage = images.getImage("arrow_sm_down.png");

		for(int i=0; i<selectedIndices.length; i++)
		{
			selectedIndices[i] = -1;
		}

		cursorIndex = 0;
		
		arrowImage = images.getImage("arrow_sm_down.png");

		boxX = 88;
        TextRenderer fontRenderer = GameScreen2.instance.fontRenderer;
        maxWidth = 154;// 176 - 22
        int textHeight = fontRenderer.measureWidth(textBox.getSdkString(), maxWidth);
		labelY = textHeight + 2*fontRenderer.scale;
		
		leftArrowX = boxX - itemView.getWidth() / 2 - arrowImage.getHeight();
		rightArrowX = boxX + itemView.getWidth() / 2 + arrowImage.getHeight();
		leftArrowY = (labelY + itemView.getHeight()) / 2 + 2 * arrowImage.getHeight();
		rightArrowY = leftArrowY;
    }
    
	final void start(Emitter numberBox, Interpreter data)
	{
		itemView = numberBox;
		multiSelect = false;
		mode = 0;
		reset2();

		if(data.isEnabled(5))
		{
			super.initialize(-1);
			cardWidth = 132;
			mode = 2;
			itemCount = 0;

			int size = 1;	//every card and the trailing entry
			for(Element card = data.cards; card != null; card = card.next)
			{
				size++;
			}
			items = new Element[size];
			
			int counter = 0;
			
			for(Element card = data.cards; card != null; card = card.next)
			{
				if(card.type == 3 || card.type == 4)
				{
					items[counter] = card;
					counter++;
				}
			}

			itemCount = counter;
			this.buildLabels();
			
			items[itemCount] = null;	//trailing entry without a card
			itemCount++;
			
			this.measureHeight();
		}
		else
		{
			selectCount = 1;
		}	
		
		super.header = new Icon();
		super.header.setText(TextFactory.get(103, null));
		super.header.layout(GameScreen2.instance.fontRenderer, (cardWidth*7)/8);
		
		stake = 5000;
		saveData = data;
		this.layoutItems();
	}
    
    public final void update()
    {
    }
    
    public final void paint(Painter g)
    {
        if(busy)
		{
			return;
		}
		
		TextRenderer font = GameScreen2.instance.fontRenderer;
		g.setColor(Painter.rgb(255,255,255));

		if(mode == 2)
		{
			super.paint(g);
		}
		else
		{
			if(mode == 0)
			{
				Screen.drawBackground(g, null, 0xf8fcfc);
				drawHeader(g, font.scale);

				arrowImage.drawRegion(g, leftArrowX, leftArrowY, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), Sprite.TRANS_ROT90);
				
				arrowImage.drawRegion(g, rightArrowX, rightArrowY, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), Sprite.TRANS_ROT270);

				itemView.setItem(cursorIndex+1, boxX, labelY);
				itemView.paint(g);
			}
			else if(mode == 1)
			{
				Screen.drawBackground(g, null, 0xf8fcfc);
				
                int boxW = 88;
				int boxH = font.scale << 1;
				
                int ty = drawHeader(g, font.scale) + (arrowImage.getHeight() + font.scale);

					g.setColor(highlightColor);
					g.fillRect(44, ty, boxW, boxH);
                    
					SwitchableString number = new SwitchableString();
					Emitter.emitNumber(stake, number);
					
					PackedString numberText = number.getSdkString();
					int textY = (boxH - font.scale)/2;
					font.drawText(g, numberText, 44 + font.leftPadding * 3, ty+textY);
					
					if(stake < saveData.position && stake < 50000)
					{
						arrowImage.drawMirroredY(g, 44 + (boxW - arrowImage.getWidth()) / 2, ty - arrowImage.getHeight()-2);
					}
					if(stake > 5000)
					{
						arrowImage.draw(g, 44 + (boxW - arrowImage.getWidth()) / 2, ty + boxH + 2 );
					}
			}
			else if(mode == 3)
			{
				Screen.drawBackground(g, null, 0xf8fcfc);
				drawHeader(g, font.scale);
			}

		}
		if(mode != 2)
		{
			int cx = (startX + itemView.getWidth()/2);
			int y, dy, i;
		
			y  = rowY;

			if(layoutMode > 1)
			{
		
				int firstRow = selectCount / 2;
				for(i=0; i<firstRow; i++)
				{
					if(i < selectedCount)
						itemView.setItem(selectedIndices[i]+1, cx,y);
					else
						itemView.setItem(-1, cx,y);
					itemView.paint(g);
					cx += itemView.getWidth() + spacing;
				}
				cx = (startX + itemView.getWidth()/2);
				dy = y + (itemView.getHeight() + itemView.getHeight()/8);
				for(i=firstRow; i<selectCount; i++)
				{
					if(i < selectedCount)
						itemView.setItem(selectedIndices[i]+1, cx,dy);
					else
						itemView.setItem(-1, cx,dy);
					itemView.paint(g);
					cx += itemView.getWidth() + spacing;
				}		
			}
			else
			{
				for(i=0; i<selectCount; i++)
				{
					if(i < selectedCount)
						itemView.setItem(selectedIndices[i]+1, cx,y);
					else
						itemView.setItem(-1, cx,y);
					itemView.paint(g);

					cx += itemView.getWidth() + spacing;
				}
			}
		}

    }
	
	private int drawHeader(Painter g, int ty)
	{
		TextRenderer font = GameScreen2.instance.fontRenderer;

		int tw = font.getMaxLineWidth(textBox.getSdkString(), maxWidth);
		int tx = (176 - tw) / 2;
		font.drawAligned(g,textBox.getSdkString(), tx, ty,maxWidth);
		font.alignment = 0;
		return ty + font.measureWidth(textBox.getSdkString(), maxWidth);
	}
    
    public final void onKeyPressed(int key)
    {
		//if it is a regular choice form a list
		if(mode == 2)
		{
            GameScreen2 gs = GameScreen2.instance;
			if(gs.isRightKeyPressed(key))
			{
				finishSelection();
				return;
			}

			if(key == GameScreen2.instance.fireKey || key == Canvas.KEY_NUM5 || gs.isLeftKeyPressed(key))
			{
				mode = 0;
				
				Element item = items[selectedIndex];
					
				if(item == null)
				{
					selectCount = 1;
				}
				else
				{
					if(item.type == 3)
					{
						selectCount = 2;
					}
					else
					{
						selectCount = 4;
					}
					
					pendingItem = item;
				}
				
				this.layoutItems();
				return;
			}
			
			super.onKeyPressed(key);
			return;
		}
		else if(mode == 0)
		{
            GameScreen2 gs = GameScreen2.instance;

			if(gs.isRightKeyPressed(key))
			{
				if(multiSelect)
				{
					busy = true;
					ResultDialog dialog = new ResultDialog();
					dialog.setupWithFonts(null,  TextFactory.get(317, null), null, null, GameScreen2.instance.fontRenderer, GameScreen2.instance.fontRenderer);gs.sceneManager.pushMode(dialog);
					return;
				}
				else if(selectedCount < 1)
				{
					if(saveData.isEnabled(5))
					{
						mode = 2;
						pendingItem = null;
						selectCount = 1;
					}
					else if(selectedCount <= 0)
					{
						finishSelection();
						return;
					}
				}
				else
				{
					selectedCount--;
				}
			}
			
			if(gs.isLeftKeyPressed(key) || key == GameScreen2.instance.fireKey)
			{
				key = Canvas.KEY_NUM5;
			}
			
			switch(key)
			{
				case Canvas.LEFT:
				case Canvas.KEY_NUM4:
				cursorIndex--;

				if(multiSelect)
				{
					if(cursorIndex < 0)
					{
						cursorIndex = 8;
					}
					while(usedSlots[cursorIndex] == 1)
					{
						cursorIndex--;						
						if(cursorIndex < 0)
						{
							cursorIndex = 8;
						}
					}
				}
				else
				{
					if(cursorIndex < 0)
					{
						cursorIndex = 9;
					}
					while(this.isChosen(cursorIndex))
					{
						cursorIndex--;						
						if(cursorIndex < 0)
						{
							cursorIndex = 9;
						}
					}
				}
				break;
				
				case Canvas.RIGHT:
				case Canvas.KEY_NUM6:
				cursorIndex++;

				if(multiSelect)
				{
					if(cursorIndex > 8)
					{
						cursorIndex = 0;
					}
					while(usedSlots[cursorIndex] == 1)
					{
						cursorIndex++;						
						if(cursorIndex > 8)
						{
							cursorIndex = 0;
						}
					}
				}
				else
				{
					if(cursorIndex > 9)
					{
						cursorIndex = 0;
					}
					while(this.isChosen(cursorIndex))
					{
						cursorIndex++;						
						if(cursorIndex > 9)
						{
							cursorIndex = 0;
						}
					}
				}
					
				break;
				case Canvas.KEY_NUM5:
				
				if(multiSelect)
				{
					selectedIndices[selectedCount] = cursorIndex;
					selectedCount++;
					
					saveData.advance(-10000);
					saveData.firstIndex = selectedIndices[0];
					usedSlots[selectedIndices[0]] = 1;
					
					mode = 3;
					GameScreen2.instance.setRightKeyActive(false);
					textBox.setSdkString(TextFactory.get(318, null));
				}
				else
				{
					
					selectedIndices[selectedCount] = cursorIndex;
					selectedCount++;
				
				
					if(selectedCount == selectCount)
					{
						mode = 1;
						textBox.setSdkString(TextFactory.get(102, null));
					}
					else
					{
						cursorIndex++;
				
						if(cursorIndex > 9)
						{
							cursorIndex = 0;	//wrap
						}
				
						while(this.isChosen(cursorIndex))
						{	
							cursorIndex++;
							if(cursorIndex > 9)
							{	
								cursorIndex = 0;
							}
						}
					}
				}

				break;
			}
		}
		else if(mode == 1)
		{
            GameScreen2 gs = GameScreen2.instance;
			if(gs.isRightKeyPressed(key))
			{
				selectedCount = 0;
				mode = 0;
				textBox.setSdkString(TextFactory.get(101, null));
				return;
			}
			
			if(gs.isLeftKeyPressed(key) || key == GameScreen2.instance.fireKey)
			{
				key = Canvas.KEY_NUM5;
			}
			
			switch(key)
			{
				case Canvas.UP:
				case Canvas.KEY_NUM2:
				stake+=5000;
				if(stake > saveData.position)
				{
					stake = saveData.position;
				}
				if(stake > 50000)
				{
					stake = 50000;	//cap maximum stake			
					break;
				}
				
				break;
				case Canvas.DOWN:
				case Canvas.KEY_NUM8:
				stake -= 5000;
				if(stake < 5000)
				{
					stake = 5000;
					break;
				}

				break;
				case Canvas.KEY_NUM5:
				
				if(pendingItem != null)
				{
					saveData.select(pendingItem.type);
				}
				
				saveData.count = selectCount;
        		
				for(int i=0; i < selectCount; i++)
				{
					saveData.slots[i] = selectedIndices[i];
				}
            		
        		saveData.limit = stake;
				
				gs.selection = 1;
				gs.sceneManager.popMode();
				break;
			}
		}
		else
		{
            GameScreen2 gs = GameScreen2.instance;
			if(key == GameScreen2.instance.fireKey || key == Canvas.KEY_NUM5 || gs.isLeftKeyPressed(key))
			{
				itemView.reset();
				gs.sceneManager.popMode();
			}
		}		
    }

    final void layoutItems()
	{
		int itemWidth = itemView.getWidth();
		int totalWidth = selectCount * itemWidth;
		
		layoutMode = 1;
		
		if(totalWidth >= maxWidth)
		{
			layoutMode = 2;

			int nItems = selectCount/2;	//lay out into the middle of the screen and center the box

			if(nItems > 1)
			{
				startX = (176 - (nItems * itemWidth)) / 2;
				spacing = startX / (nItems-1);		//divide into equal space between boxes
				startX-= spacing/2;
			}
			else
			{
				spacing = 0;
				startX = (176 - totalWidth) / 2;
			}
		}
		else	//fits well into 1 row
		{
			startX = (176 - totalWidth) / 2;
			
			if(selectCount != 1)
			{
				spacing = startX / (selectCount - 1);
				startX-= spacing/2;
			}
		}
		
		rowY = labelY + 2*itemView.getHeight();
	}

    public final void reset()
    {
        if(busy)
        {
            if(GameScreen2.instance.selection == 0)
            {
                GameScreen2.instance.selection = -1;
                GameScreen2.instance.sceneManager.popMode();
                return;
            }
            
            busy = false;
        }
		GameScreen2.instance.setLeftKeyIcon(0);
		GameScreen2.instance.setLeftKeyActive(true);
		GameScreen2.instance.setRightKeyIcon(2);
		GameScreen2.instance.setRightKeyActive(true);
    }
	
	final private boolean isChosen(int index)
	{
		for(int i=0; i < selectedCount; i++)
		{
			if(selectedIndices[i] == index)
			{
				return true;
			}
		}
		
		return false;
	}

	final public void dispose()
    {
		GameScreen2.instance.setLeftKeyActive(false);
		GameScreen2.instance.setRightKeyActive(false);
    }
		
	private void finishSelection()
	{
		busy = true;
		ResultDialog dialog = new ResultDialog();
		dialog.setupWithFonts(null, TextFactory.get(316, null), null, null, GameScreen2.instance.fontRenderer, GameScreen2.instance.fontRenderer);GameScreen2.instance.sceneManager.pushMode(dialog);	
	}
}
