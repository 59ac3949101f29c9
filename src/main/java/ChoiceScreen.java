/*
 * Player setup screen. It starts at the player-count choice, with buttons 2, 3 and 4. In states 0
 * and 1, a cursor moves over four cars or pegs and skips options already taken. Select, or the
 * left soft key, calls startNewRound in the count state and pick on an untaken option; both are
 * empty here and left to the subclass.
 */
import javax.microedition.lcdui.Canvas;

// Base of PickScreen: state 2 chooses the number of players (2-4, three buttons);
// states 0 and 1 choose one of four options (car colours, then pegs), skipping taken ones
abstract class ChoiceScreen extends Screen
{
	int state;
	int playerCount;
	int cursor;
	int chosenCar;
	int chosenPeg;
	/**
	 * A 1 marks an option, indexed 0-3, taken by an earlier player.
	 */
	int[] carTaken = new int[4];
	int[] pegTaken = new int[4];
	SwitchableString textBox = new SwitchableString();

	final void init()
	{
		this.itemCount = 3;
		this.items = new Button[3];
		this.enter(true);
		final TextRenderer font = GameScreen2.instance.fontRenderer;
		// Every button takes the width of "4" plus six paddings. They are centred on the 176-pixel
		// width and stacked from y 80 with a quarter-height gap.
		final int buttonWidth = font.measureText(new PackedString("4")) + font.leftPadding * 6;
		for (int i = 0; i < 3; ++i)
		{
			this.items[i].init(new PackedString(String.valueOf(i + 2)), buttonWidth, null);
			final int buttonHeight = this.items[i].offImage.getHeight();
			this.items[i].setPosition((176 - buttonWidth) / 2, 80 + i * (buttonHeight + (buttonHeight >> 2)));
		}
		// The screen opens on the count choice with 2 players and the first button lit.
		this.state = 2;
		this.playerCount = 2;
		this.items[0].selected = true;
		this.textBox.setPackedString(TextFactory.get(127, null));
	}

	void startNewRound()
	{
	}

	void pick()
	{
	}

	final boolean isCursorTaken()
	{
		return (this.state == 0 ? this.carTaken : this.pegTaken)[this.cursor] == 1;
	}

	public void reset()
	{
		final GameScreen2 gs = GameScreen2.instance;
		gs.setLeftKeyIcon(0);
		gs.setRightKeyIcon(2);
	}

	public void paint(final Painter g)
	{
		for (int i = 0; i < 3; ++i)
		{
			this.items[i].visible = this.state == 2;
			// Visibility and highlight are recomputed at every paint from state and playerCount.
			this.items[i].selected = i == this.playerCount - 2;
		}
		super.paint(g);
		Screen.drawText(g, GameScreen2.instance.fontRenderer, 160, this.textBox.getPackedString(), 12, 0);
		if (this.state == 2)
		{
			return;
		}
		final ResourceLoader images = GameScreen2.instance.imageCache;
		for (int i = 0; i < 4; ++i)
		{
			final Icon2 image = images.getImage((this.state == 0 ? "car0" : "peg0") + (i + 1) + ".png");
			final int x = 4 + i * 43;
			if (i == this.cursor)
			{
				g.setColor(0x971168);
				// The cursor box is 39 by 40 at x = 4 + 43 * i.
				g.fillRect(x, 90, 39, 40);
			}
			image.draw(g, x + (39 - image.getWidth()) / 2, 110 - image.getHeight() / 2);
			if ((this.state == 0 ? this.carTaken : this.pegTaken)[i] == 1)
			{
				g.setColor(0x404040);
				g.drawLine(x + 4, 94, x + 35, 126);
				g.drawLine(x + 35, 94, x + 4, 126);
			}
		}
		if (this.state == 1)
		{
			final Icon2 car = images.getImage("car0" + (this.chosenCar + 1) + ".png");
			car.draw(g, (176 - car.getWidth()) / 2, 150);
		}
	}

	public void onKeyPressed(int key)
	{
		if (GameScreen2.instance.isLeftKeyPressed(key))
		{
			// The left soft key acts as select.
			key = Canvas.KEY_NUM5;
		}
		int direction = 0;
		if (key == Canvas.UP || key == Canvas.LEFT || key == Canvas.KEY_NUM2 || key == Canvas.KEY_NUM4)
		{
			direction = -1;
		}
		else if (key == Canvas.RIGHT || key == Canvas.DOWN || key == Canvas.KEY_NUM6 || key == Canvas.KEY_NUM8)
		{
			direction = 1;
		}
		if (this.state == 2)
		{
			if (direction != 0)
			{
				// Wraps within 2-4: from 4 forward gives (2 + 1 + 3) % 3 + 2 = 2, and from 2 back
				// gives (0 - 1 + 3) % 3 + 2 = 4.
				this.playerCount = (this.playerCount - 2 + direction + 3) % 3 + 2;
				for (int i = 0; i < 3; ++i)
				{
					this.items[i].selected = i == this.playerCount - 2;
				}
				this.selected = this.playerCount - 2;
			}
			else if (key == Canvas.KEY_NUM5)
			{
				this.startNewRound();
			}
			return;
		}
		if (direction != 0)
		{
			// The cursor moves at most four times, skipping taken options; if all four are taken,
			// it ends where it began.
			for (int i = 0; i < 4; ++i)
			{
				this.cursor = (this.cursor + direction + 4) % 4;
				if (!this.isCursorTaken())
				{
					break;
				}
			}
		}
		else if (key == Canvas.KEY_NUM5 && !this.isCursorTaken())
		{
			this.pick();
		}
	}
}
