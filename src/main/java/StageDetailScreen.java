// One player's details, a page each (0 career, 1 house, 2 cards, 3 lucky number, 4 stats):
// left/right page, up/down browse a page's cards, the right soft key closes
final class StageDetailScreen extends Scene
{
	Emitter emitter;
	Interpreter stage;
	boolean current;
	int pageCount; // the last page
	Icon2 arrowImage;
	Carousel[] panels = new Carousel[5];
	Icon[] captions = new Icon[5];
	Icon note = new Icon();
	int noteState;
	boolean showNote;
	SwitchableString leftLabel;
	SwitchableString rightLabel;
	boolean closing;
	int page;
	private final Emitter box = new Emitter(true);

	public final void reset()
	{
		final GameScreen2 gs = GameScreen2.instance;
		gs.setLeftKeyActive(false);
		gs.setRightKeyIcon(2);
	}

	public final void update()
	{
		if (this.closing)
		{
			this.closing = false;
			GameScreen2.instance.sceneManager.popMode();
		}
	}

	public final void paint(final Painter g)
	{
		final TextRenderer f = GameScreen2.instance.fontRenderer;
		Screen.drawBackground(g, null, 0xF8FCFC);
		final Carousel panel = this.panels[this.page];
		final Icon caption = this.captions[this.page];
		int y = 12;
		if (panel != null)
		{
			if (caption != null)
			{
				panel.label = caption; // the carousel draws it as its title
			}
			panel.paint(g);
		}
		else if (caption != null)
		{
			f.alignment = 2;
			f.drawWrapped(g, caption, 88, y);
			f.alignment = 0;
			y += caption.height + f.scale;
		}
		if (this.page == 3 && this.showNote)
		{
			f.alignment = 2;
			f.drawWrapped(g, this.note, 88, y);
			f.alignment = 0;
			this.box.setItem(this.noteState + 1, 88, y + this.note.height + f.scale);
			this.box.paint(g);
		}
		else if (this.page == 4)
		{
			final int h = this.stage.getHeight() + 8;
			this.emitter.drawPanel(g, 8, y, 160, h, 0);
			this.emitter.paintStats(g, 12, y + 4, this.stage, true);
		}
		this.arrowImage.drawRegion(g, 1, 1, 0, 0, this.arrowImage.getWidth(), this.arrowImage.getHeight(), 5);
		this.arrowImage.drawRegion(g, 175 - this.arrowImage.getWidth(), 1, 0, 0, this.arrowImage.getWidth(), this.arrowImage.getHeight(), 6);
		final int ly = 218 - GameScreen2.instance.getLeftKeyHeight() - f.scale;
		if (this.leftLabel != null)
		{
			f.drawText(g, this.leftLabel.getSdkString(), 2, ly);
		}
		if (this.rightLabel != null)
		{
			f.alignment = 1;
			f.drawText(g, this.rightLabel.getSdkString(), 174, ly);
			f.alignment = 0;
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
		case 2:
		case 52:
			this.page = this.page == 0 ? this.pageCount : this.page - 1;
			break;
		case 5:
		case 54:
			this.page = this.page == this.pageCount ? 0 : this.page + 1;
			break;
		case 1:
		case 50:
		case 6:
		case 56:
			if (this.panels[this.page] != null)
			{
				this.panels[this.page].onKeyPressed(key == 1 || key == 50 ? 2 : 5);
			}
			break;
		default:
			break;
		}
	}
}
