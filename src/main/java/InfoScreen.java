/*
 * init builds the panel and sets the soft keys. reset sets the keys again whenever this mode is
 * back on top. paint draws the panel, covers everything below it with the panel's grey, then draws
 * the title over the top. Up and down scroll a page at a time.
 */
import javax.microedition.lcdui.Canvas;

// The help text: a scrollable page, closed with the right soft key
final class InfoScreen extends Scene
{
	private ListItemWidget panel;
	private PackedString title;

	final void init()
	{
		final GameScreen2 game = GameScreen2.instance;
		this.title = TextFactory.get(11, null);
		this.panel = new ListItemWidget();
		// The panel fills the screen down to 4 px above the soft key bar.
		this.panel.setBounds(-1, -1, -1, (220 - game.getLeftKeyHeight()) - 4);
		// the title is given as the hint, which keeps its line free above the text
		this.panel.setup(game.fontRenderer, game.imageCache.getImage("arrow_sm_down.png"), TextFactory.get(198, null), this.title, Painter.rgb(230, 230, 230));
		this.showKeys();
	}

	private void showKeys()
	{
		final GameScreen2 game = GameScreen2.instance;
		game.setLeftKeyActive(false);
		game.setRightKeyIcon(2);
		game.setRightKeyActive(true);
	}

	public final void reset()
	{
		this.showKeys();
	}

	public final void paint(final Painter painter)
	{
		this.panel.paint(painter);
		painter.setColor(Painter.rgb(230, 230, 230));
		// This fills from the panel's bottom edge downwards, hiding whatever lies under it.
		painter.fillRect(0, this.panel.getBoundsHeight(), 176, 220);
		final TextRenderer renderer = GameScreen2.instance.fontRenderer;
		// The title comes last so it stays above the panel, at the font's top padding.
		Screen.drawText(painter, renderer, 172, this.title, renderer.topPadding, 0);
	}

	public final void onKeyPressed(final int key)
	{
		final GameScreen2 game = GameScreen2.instance;
		if (game.isRightKeyPressed(key))
		{
			// The right key is switched off before the mode closes.
			game.setRightKeyActive(false);
			game.sceneManager.popMode();
			return;
		}
		switch (key)
		{
		case Canvas.UP:
		case Canvas.KEY_NUM2:
			this.panel.scrollPageUp();
			break;
		case Canvas.DOWN:
		case Canvas.KEY_NUM8:
			this.panel.scrollPageDown();
			break;
		}
	}
}
