/*
 * Runs a number-picking screen whose mode field selects the phase: 2 lists the player's type 3 and
 * 4 cards plus a trailing no-card entry through the inherited carousel, 0 picks numbers with left
 * and right, 1 sets the stake, and 3 shows a message after a lucky number is bought. start must
 * come first, since it stores numberBox, which prepare and layoutItems read. Picks are indices 0
 * to 9 shown as 1 to 10. Confirming the stake copies pickCount, the picks and the stake into the
 * Interpreter, sets selection 1 and pops the mode; finishSelection instead pushes a dialog and
 * reset later settles it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

final class TeamSelectScreen extends ListCarousel
{
	private Icon2 arrowImage;
	
	private SwitchableString textBox;

	int cursorIndex;
	private int selectedCount;

    /**
     * Picks in the order made, at most four; only the first selectedCount are valid, and prepare
     * fills all four with -1.
     */
    private int[] selectedIndices;
    int pickCount;
	private int maxWidth;
	
	/**
	 * When true, the cursor runs over 0 to 8 skipping takenNumbers entries equal to 1, and one
	 * pick charges 10000 cash; start clears it.
	 */
	boolean buyingLuckyNumber;
	/**
	 * Set while a pushed dialog is up; paint draws nothing until reset clears it.
	 */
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
	int[] takenNumbers;
	Interpreter player;
	private int layoutMode;
	/**
	 * Card played when the stake is confirmed, if it is not null.
	 */
	private Element pendingItem;
	Emitter numberBox;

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

    /**
     * Needs numberBox already set. The header label sits one measured text height plus two line
     * heights down, and the arrows flank a box centred at x 88: with a 40-pixel box and an 8-pixel
     * arrow height, leftArrowX is 88-20-8 = 60 and rightArrowX is 116.
     */
    final void prepare()
	{
		selectedCount = 0;
		ResourceLoader images = GameScreen2.instance.imageCache;
		textBox.setPackedString(TextFactory.get(101, null));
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
        int textHeight = fontRenderer.measureHeight(textBox.getPackedString(), maxWidth);
		labelY = textHeight + 2*fontRenderer.lineHeight;
		
		leftArrowX = boxX - numberBox.getWidth() / 2 - arrowImage.getHeight();
		rightArrowX = boxX + numberBox.getWidth() / 2 + arrowImage.getHeight();
		leftArrowY = (labelY + numberBox.getHeight()) / 2 + 2 * arrowImage.getHeight();
		rightArrowY = leftArrowY;
    }
    
	final void start(Emitter numberBox, Interpreter data)
	{
		this.numberBox = numberBox;
		buyingLuckyNumber = false;
		mode = 0;
		prepare();

		// Card 5 switches to the card list; otherwise a single number is picked.
		if(data.hasCard(5))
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
			
			// Only cards of type 3 or 4 are listed; the array was sized for every card plus one,
			// so the trailing entry always fits.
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
			pickCount = 1;
		}	
		
		super.header = new Icon();
		super.header.setText(TextFactory.get(103, null));
		super.header.layout(GameScreen2.instance.fontRenderer, (cardWidth*7)/8);
		
		stake = 5000;
		player = data;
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
				Screen.drawBackground(g, null, Screen.backgroundColor);
				drawHeader(g, font.lineHeight);

				// The arrow image is rotated by 90 and 270 degrees for the two sides of the number
				// box.
				arrowImage.drawRegion(g, leftArrowX, leftArrowY, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), Sprite.TRANS_ROT90);
				
				arrowImage.drawRegion(g, rightArrowX, rightArrowY, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), Sprite.TRANS_ROT270);

				numberBox.showNumber(cursorIndex+1, boxX, labelY);
				numberBox.paint(g);
			}
			else if(mode == 1)
			{
				Screen.drawBackground(g, null, Screen.backgroundColor);
				
                int boxW = 88;
				int boxH = font.lineHeight << 1;
				
                int ty = drawHeader(g, font.lineHeight) + (arrowImage.getHeight() + font.lineHeight);

					g.setColor(highlightColor);
					g.fillRect(44, ty, boxW, boxH);
                    
					SwitchableString number = new SwitchableString();
					Emitter.emitNumber(stake, number);
					
					PackedString numberText = number.getPackedString();
					int textY = (boxH - font.lineHeight)/2;
					font.drawText(g, numberText, 44 + font.leftPadding * 3, ty+textY);
					
					// The mirrored arrow shows only while the stake can still rise, the plain one
					// only while it can fall.
					if(stake < player.cash && stake < 50000)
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
				Screen.drawBackground(g, null, Screen.backgroundColor);
				drawHeader(g, font.lineHeight);
			}

		}
		// Every mode but 2 shows the pick boxes; a slot not yet filled is drawn with -1.
		if(mode != 2)
		{
			int cx = (startX + numberBox.getWidth()/2);
			int y, dy, i;
		
			y  = rowY;

			if(layoutMode > 1)
			{
		
				// Two rows split pickCount in half, the second row lower by 9/8 of a box height;
				// with four picks each row holds two.
				int firstRow = pickCount / 2;
				for(i=0; i<firstRow; i++)
				{
					if(i < selectedCount)
						numberBox.showNumber(selectedIndices[i]+1, cx,y);
					else
						numberBox.showNumber(-1, cx,y);
					numberBox.paint(g);
					cx += numberBox.getWidth() + spacing;
				}
				cx = (startX + numberBox.getWidth()/2);
				dy = y + (numberBox.getHeight() + numberBox.getHeight()/8);
				for(i=firstRow; i<pickCount; i++)
				{
					if(i < selectedCount)
						numberBox.showNumber(selectedIndices[i]+1, cx,dy);
					else
						numberBox.showNumber(-1, cx,dy);
					numberBox.paint(g);
					cx += numberBox.getWidth() + spacing;
				}		
			}
			else
			{
				for(i=0; i<pickCount; i++)
				{
					if(i < selectedCount)
						numberBox.showNumber(selectedIndices[i]+1, cx,y);
					else
						numberBox.showNumber(-1, cx,y);
					numberBox.paint(g);

					cx += numberBox.getWidth() + spacing;
				}
			}
		}

    }
	
	/**
	 * Centres the widest wrapped line in the 176-pixel width, puts alignment back to 0 and returns
	 * the y just below the text.
	 */
	private int drawHeader(Painter g, int ty)
	{
		TextRenderer font = GameScreen2.instance.fontRenderer;

		int tw = font.getMaxLineWidth(textBox.getPackedString(), maxWidth);
		int tx = (176 - tw) / 2;
		font.drawAligned(g,textBox.getPackedString(), tx, ty,maxWidth);
		font.alignment = 0;
		return ty + font.measureHeight(textBox.getPackedString(), maxWidth);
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

			// Clear, 5 or left accepts the highlighted entry: the trailing null entry means one
			// pick, type 3 two, and any other type four, after which the boxes are laid out again.
			if(key == GameScreen2.instance.clearKeyCode || key == Canvas.KEY_NUM5 || gs.isLeftKeyPressed(key))
			{
				mode = 0;
				
				Element item = items[selectedIndex];
					
				if(item == null)
				{
					pickCount = 1;
				}
				else
				{
					if(item.type == 3)
					{
						pickCount = 2;
					}
					else
					{
						pickCount = 4;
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
				// While buying a lucky number the right key opens dialog 317 instead of undoing a
				// pick.
				if(buyingLuckyNumber)
				{
					busy = true;
					ResultDialog dialog = new ResultDialog();
					dialog.setupWithFonts(null,  TextFactory.get(317, null), null, null, GameScreen2.instance.fontRenderer, GameScreen2.instance.fontRenderer);gs.sceneManager.pushMode(dialog);
					return;
				}
				else if(selectedCount < 1)
				{
					// With no picks to undo, card 5 holders return to the card list with one pick
					// and processing goes on into the switch below; others finish through dialog
					// 316.
					if(player.hasCard(5))
					{
						mode = 2;
						pendingItem = null;
						pickCount = 1;
					}
					else if(selectedCount <= 0)
					{
						finishSelection();
						return;
					}
				}
				else
				{
					// Otherwise the right key undoes the last pick.
					selectedCount--;
				}
			}
			
			// The left soft key and clear act as the select key 5.
			if(gs.isLeftKeyPressed(key) || key == GameScreen2.instance.clearKeyCode)
			{
				key = Canvas.KEY_NUM5;
			}
			
			switch(key)
			{
				case Canvas.LEFT:
				case Canvas.KEY_NUM4:
				// Moves left and wraps, skipping indices already chosen (or taken while buying):
				// at 0 with 9 already chosen, the cursor goes to 9, then to 8.
				cursorIndex--;

				if(buyingLuckyNumber)
				{
					if(cursorIndex < 0)
					{
						cursorIndex = 8;
					}
					while(takenNumbers[cursorIndex] == 1)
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
				// Same stepping to the right, wrapping from the top index back to 0.
				cursorIndex++;

				if(buyingLuckyNumber)
				{
					if(cursorIndex > 8)
					{
						cursorIndex = 0;
					}
					while(takenNumbers[cursorIndex] == 1)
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
				
				if(buyingLuckyNumber)
				{
					// A lucky number costs 10000; it is stored on the player and marked taken, and
					// mode 3 shows message 318 with the right key disabled.
					selectedIndices[selectedCount] = cursorIndex;
					selectedCount++;
					
					player.addCash(-10000);
					player.luckyNumber = selectedIndices[0];
					takenNumbers[selectedIndices[0]] = 1;
					
					mode = 3;
					GameScreen2.instance.setRightKeyActive(false);
					textBox.setPackedString(TextFactory.get(318, null));
				}
				else
				{
					
					selectedIndices[selectedCount] = cursorIndex;
					selectedCount++;
				
				
					// After the last pick the stake screen follows; otherwise the cursor advances
					// to the next unchosen index, which exists since at most four of ten are
					// chosen.
					if(selectedCount == pickCount)
					{
						mode = 1;
						textBox.setPackedString(TextFactory.get(102, null));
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
				// Backing out of the stake clears every pick and restarts number picking.
				selectedCount = 0;
				mode = 0;
				textBox.setPackedString(TextFactory.get(101, null));
				return;
			}
			
			if(gs.isLeftKeyPressed(key) || key == GameScreen2.instance.clearKeyCode)
			{
				key = Canvas.KEY_NUM5;
			}
			
			switch(key)
			{
				case Canvas.UP:
				case Canvas.KEY_NUM2:
				// Raising clamps first to cash, then to 50000: with cash 12000, a stake of 10000
				// becomes 15000 and then 12000.
				stake+=5000;
				if(stake > player.cash)
				{
					stake = player.cash;
				}
				if(stake > 50000)
				{
					stake = 50000;	//cap maximum stake			
					break;
				}
				
				break;
				case Canvas.DOWN:
				case Canvas.KEY_NUM8:
				// Lowering never goes below 5000.
				stake -= 5000;
				if(stake < 5000)
				{
					stake = 5000;
					break;
				}

				break;
				case Canvas.KEY_NUM5:
				
				// The chosen card is played before the picks and stake are copied onto the player.
				if(pendingItem != null)
				{
					player.playCard(pendingItem.type);
				}
				
				player.spinPickCount = pickCount;
        		
				for(int i=0; i < pickCount; i++)
				{
					player.spinPicks[i] = selectedIndices[i];
				}
            		
        		player.spinStake = stake;
				
				gs.selection = 1;
				gs.sceneManager.popMode();
				break;
			}
		}
		else
		{
            GameScreen2 gs = GameScreen2.instance;
			// In mode 3, any accept key resets numberBox and leaves the screen.
			if(key == GameScreen2.instance.clearKeyCode || key == Canvas.KEY_NUM5 || gs.isLeftKeyPressed(key))
			{
				numberBox.reset();
				gs.sceneManager.popMode();
			}
		}		
    }

    /**
     * Centres pickCount boxes in the 176-pixel width. For two 40-pixel boxes, totalWidth 80 fits
     * one row, startX is 48, spacing 48/1 = 48, and startX drops to 24, so the box centres land at
     * 44 and 132. When totalWidth reaches maxWidth, half the boxes are spaced this way and the
     * rest go on a second row.
     */
    final void layoutItems()
	{
		int itemWidth = numberBox.getWidth();
		int totalWidth = pickCount * itemWidth;
		
		layoutMode = 1;
		
		if(totalWidth >= maxWidth)
		{
			layoutMode = 2;

			int nItems = pickCount/2;	//lay out into the middle of the screen and center the box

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
			
			if(pickCount != 1)
			{
				spacing = startX / (pickCount - 1);
				startX-= spacing/2;
			}
		}
		
		// Pick rows start two box heights below the header label.
		rowY = labelY + 2*numberBox.getHeight();
	}

    /**
     * Settles a pushed dialog: if it left selection at 0 the screen closes with selection -1,
     * otherwise busy is cleared. Both soft keys are then given their icons and enabled.
     */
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
		
	/**
	 * Pushes dialog 316 and sets busy so paint stops until reset runs.
	 */
	private void finishSelection()
	{
		busy = true;
		ResultDialog dialog = new ResultDialog();
		dialog.setupWithFonts(null, TextFactory.get(316, null), null, null, GameScreen2.instance.fontRenderer, GameScreen2.instance.fontRenderer);GameScreen2.instance.sceneManager.pushMode(dialog);	
	}
}
