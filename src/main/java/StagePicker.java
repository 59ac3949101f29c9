// Picks a player from a list over the board: selection = its index, -2 when closed with the right soft key
final class StagePicker extends Scene
{
	private Interpreter[] players;
	private Emitter view;
	private Icon2[] icons;
	private int exclude;
	private int cursor;

	// exclude: an index that cannot be picked (-1 none); the flags are not used
	final void open(final Interpreter[] players, final Emitter view, final boolean unused1, final boolean unused2, final int exclude, final Icon2[] icons, final boolean unused3)
	{
		this.players = players;
		this.view = view;
		this.icons = icons;
		this.exclude = exclude;
		this.cursor = exclude == 0 && players.length > 1 ? 1 : 0;
	}

	public final void reset()
	{
		final GameScreen2 gs = GameScreen2.instance;
		gs.setLeftKeyIcon(0);
		gs.setRightKeyIcon(2);
	}

	public final void paint(final Painter g)
	{
		this.view.paint(g);
		final TextRenderer f = GameScreen2.instance.fontRenderer;
		final int row = Math.max(f.scale, this.icons[0] == null ? 0 : this.icons[0].getHeight()) + 6;
		final int h = row * this.players.length + 12;
		int y = (220 - h) / 2;
		this.view.paint(g, 16, y, 144, h, 2);
		y += 6;
		for (int i = 0; i < this.players.length; ++i)
		{
			if (i == this.cursor)
			{
				g.setColor(0xF0C0E0);
				g.fillRect(20, y, 136, row);
			}
			if (this.icons[i] != null)
			{
				this.icons[i].draw(g, 24, y + (row - this.icons[i].getHeight()) / 2);
			}
			final Interpreter p = this.players[i];
			f.drawText(g, p.getName(), 56, y + (row - f.scale) / 2);
			y += row;
		}
	}

	public final void onKeyPressed(int key)
	{
		final GameScreen2 gs = GameScreen2.instance;
		if (gs.isRightKeyPressed(key))
		{
			gs.selection = -2;
			gs.sceneManager.popMode();
			return;
		}
		if (gs.isLeftKeyPressed(key))
		{
			key = 53;
		}
		final int n = this.players.length;
		if (key == 1 || key == 50 || key == 6 || key == 56)
		{
			final int step = key == 1 || key == 50 ? n - 1 : 1;
			do
			{
				this.cursor = (this.cursor + step) % n;
			}
			while (this.cursor == this.exclude && n > 1);
		}
		else if (key == 53 && this.cursor != this.exclude)
		{
			gs.selection = this.cursor;
			gs.sceneManager.popMode();
		}
	}
}
