/*
 * The fields are filled in before the screen is opened. paint draws the page's carousel, or its
 * caption alone. Page 3 adds the note and the lucky number in a number box. Page 4 adds the stats
 * panel drawn by the shared board view. Closing is deferred: a key press sets closing, and the
 * next update pops the mode.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

// One player's details, a page each (0 career, 1 house, 2 cards, 3 lucky number, 4 stats):
// left/right page, up/down browse a page's cards, the right soft key closes
final class StageDetailScreen extends Scene
{
	Emitter view;
	Interpreter player;
	boolean current;
	int lastPage;
	Icon2 arrowImage;
	Carousel[] panels = new Carousel[5];
	Icon[] captions = new Icon[5];
	Icon note = new Icon();
	int luckyNumber;
	boolean showNote;
	SwitchableString leftLabel;
	SwitchableString rightLabel;
	boolean closing;
	int page;
	/**
	 * This Emitter is used only as a number box, for the lucky number.
	 */
	private final Emitter box = new Emitter(true);

	public final void reset()
	{
		final GameScreen2 game = GameScreen2.instance;
		game.setLeftKeyActive(false);
		game.setRightKeyIcon(2);
	}

	public final void update()
	{
		if (this.closing)
		{
			// The flag is cleared first, so a later update cannot pop a second mode.
			this.closing = false;
			GameScreen2.instance.sceneManager.popMode();
		}
	}

	public final void paint(final Painter painter)
	{
		final TextRenderer renderer = GameScreen2.instance.fontRenderer;
		Screen.drawBackground(painter, null, Screen.backgroundColor);
		final Carousel panel = this.panels[this.page];
		final Icon caption = this.captions[this.page];
		int y = 12;
		if (panel != null)
		{
			if (caption != null)
			{
				// The caption becomes the carousel's label on every paint.
				panel.label = caption; // the carousel draws it as its title
			}
			panel.paint(painter);
		}
		else if (caption != null)
		{
			renderer.alignment = 2;
			renderer.drawWrapped(painter, caption, 88, y);
			renderer.alignment = 0;
			// With no panel, y moves past the caption and a blank line. With a panel, the extras
			// start at 12.
			y += caption.height + renderer.lineHeight;
		}
		if (this.page == 3 && this.showNote)
		{
			renderer.alignment = 2;
			renderer.drawWrapped(painter, this.note, 88, y);
			renderer.alignment = 0;
			// luckyNumber is stored one lower than shown: a stored 6 shows as 7, one line below
			// the note.
			this.box.showNumber(this.luckyNumber + 1, 88, y + this.note.height + renderer.lineHeight);
			this.box.paint(painter);
		}
		else if (this.page == 4)
		{
			// Four text lines plus 4 px of frame above and below.
			final int height = this.player.getStatsHeight() + 8;
			this.view.drawPanel(painter, 8, y, 160, height, 0);
			this.view.paintStats(painter, 12, y + 4, this.player, true);
		}
		this.arrowImage.drawRegion(painter, 1, 1, 0, 0, this.arrowImage.getWidth(), this.arrowImage.getHeight(), Sprite.TRANS_ROT90);
		// One arrow image is rotated 90 degrees for the left corner and 270 for the right, each 1
		// px in from the edge.
		this.arrowImage.drawRegion(painter, 175 - this.arrowImage.getWidth(), 1, 0, 0, this.arrowImage.getWidth(), this.arrowImage.getHeight(), Sprite.TRANS_ROT270);
		// The labels sit one line above the soft key bar.
		final int labelY = 218 - GameScreen2.instance.getLeftKeyHeight() - renderer.lineHeight;
		if (this.leftLabel != null)
		{
			renderer.drawText(painter, this.leftLabel.getPackedString(), 2, labelY);
		}
		if (this.rightLabel != null)
		{
			renderer.alignment = 1;
			renderer.drawText(painter, this.rightLabel.getPackedString(), 174, labelY);
			renderer.alignment = 0;
		}
	}

	public final void onKeyPressed(final int key)
	{
		if (GameScreen2.instance.isRightKeyPressed(key))
		{
			this.closing = true;
			return;
		}
		switch (key)
		{
		case Canvas.LEFT:
		case Canvas.KEY_NUM4:
			// Paging wraps: left on page 0 goes to lastPage, right on lastPage back to 0.
			this.page = this.page == 0 ? this.lastPage : this.page - 1;
			break;
		case Canvas.RIGHT:
		case Canvas.KEY_NUM6:
			this.page = this.page == this.lastPage ? 0 : this.page + 1;
			break;
		case Canvas.UP:
		case Canvas.KEY_NUM2:
		case Canvas.DOWN:
		case Canvas.KEY_NUM8:
			if (this.panels[this.page] != null)
			{
				// Up and down are turned into left and right for the carousel, which browses
				// sideways.
				this.panels[this.page].onKeyPressed(key == Canvas.UP || key == Canvas.KEY_NUM2 ? Canvas.LEFT : Canvas.RIGHT);
			}
			break;
		default:
			break;
		}
	}
}
