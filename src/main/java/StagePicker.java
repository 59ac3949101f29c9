/*
 * Shows every player's name, with its icon when there is one, in a frame centred over the board
 * view, and marks the row under the cursor. Up and down move the cursor round the list and step
 * past the excluded index. Select or the left soft key stores the cursor in
 * GameScreen2.instance.selection and pops this mode. open must run before paint or a key press,
 * since it sets the arrays and the cursor they read.
 */
import javax.microedition.lcdui.Canvas;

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
		// The cursor starts on 0 unless 0 is the excluded row and another row exists; with three
		// players and exclude 0 it starts on 1. With one player and exclude 0 it stays on 0, and
		// select is refused.
		this.cursor = exclude == 0 && players.length > 1 ? 1 : 0;
	}

	public final void reset()
	{
		final GameScreen2 game = GameScreen2.instance;
		game.setLeftKeyIcon(0);
		game.setRightKeyIcon(2);
	}

	public final void paint(final Painter painter)
	{
		this.view.paint(painter);
		final TextRenderer renderer = GameScreen2.instance.fontRenderer;
		// The first icon's height stands for every row. With a line height of 14 and a 20-pixel
		// icon, a row is 26.
		final int row = Math.max(renderer.lineHeight, this.icons[0] == null ? 0 : this.icons[0].getHeight()) + 6;
		final int height = row * this.players.length + 12;
		// Six pixels of padding above and below the rows, centred in a height of 220: three rows
		// of 26 give a height of 90 and a top of 65.
		int y = (220 - height) / 2;
		this.view.paintFrame(painter, 16, y, 144, height, 2);
		y += 6;
		for (int i = 0; i < this.players.length; ++i)
		{
			if (i == this.cursor)
			{
				painter.setColor(0xF0C0E0);
				painter.fillRect(20, y, 136, row);
			}
			if (this.icons[i] != null)
			{
				this.icons[i].draw(painter, 24, y + (row - this.icons[i].getHeight()) / 2);
			}
			final Interpreter player = this.players[i];
			renderer.drawText(painter, player.getName(), 56, y + (row - renderer.lineHeight) / 2);
			y += row;
		}
	}

	public final void onKeyPressed(int key)
	{
		final GameScreen2 game = GameScreen2.instance;
		if (game.isRightKeyPressed(key))
		{
			game.selection = -2;
			game.sceneManager.popMode();
			return;
		}
		if (game.isLeftKeyPressed(key))
		{
			// The left soft key then takes the same path as the 5 key below.
			key = Canvas.KEY_NUM5;
		}
		final int count = this.players.length;
		if (key == Canvas.UP || key == Canvas.KEY_NUM2 || key == Canvas.DOWN || key == Canvas.KEY_NUM8)
		{
			// Adding count - 1 steps back one row without going negative: with 3 players, up from
			// 0 gives (0 + 2) % 3 = 2.
			final int step = key == Canvas.UP || key == Canvas.KEY_NUM2 ? count - 1 : 1;
			do
			{
				// The loop repeats to step over the excluded row; the count > 1 test ends it when
				// the only row is the excluded one.
				this.cursor = (this.cursor + step) % count;
			}
			while (this.cursor == this.exclude && count > 1);
		}
		else if (key == Canvas.KEY_NUM5 && this.cursor != this.exclude)
		{
			game.selection = this.cursor;
			game.sceneManager.popMode();
		}
	}
}
