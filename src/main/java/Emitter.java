import javax.microedition.lcdui.game.Sprite;

// The board view (a strip of squares, the spinner, the player's stats, money changes),
// the retirement picture, framed panels; with boxOnly, just a number box
final class Emitter
{
	private static final int PURPLE = 0x971168;
	private boolean boxOnly;
	private boolean picture; // the retirement picture instead of the board
	Instruction[] board;
	Interpreter[] players;
	int playerCount;
	private Interpreter player; // whose turn: centred, stats shown
	private Interpreter target; // its car drawn on top
	private int shift;
	private int number = -1; // the number box (the spinner on the board)
	private int numberX = 88;
	private int numberY = 2;
	private long animStart;
	private int animLength;
	private boolean millionaireEstates;
	private final Interpreter[] moved = new Interpreter[4]; // money changes shown
	private final int[] movedFrom = new int[4];
	private int movedCount;
	private long markTime;
	private int height;

	Emitter()
	{
		this.layout();
	}

	Emitter(final boolean boxOnly)
	{
		this.boxOnly = boxOnly;
	}

	static void loadImages(final ResourceLoader loader)
	{
		loader.loadImageSet("car", ".png", 4, true, false);
		loader.loadImageSet("peg", ".png", 4, true, false);
	}

	// sets the text to $12,345 (HouseCard reuses one builder for the price, then the upkeep)
	static void setMoneyText(final int n, final SwitchableString s)
	{
		final String digits = String.valueOf(n < 0 ? -n : n);
		final StringBuffer text = new StringBuffer(n < 0 ? "-$" : "$");
		for (int i = 0; i < digits.length(); ++i)
		{
			// A comma goes before every group of three digits counted from the right. For 1234567
			// that is before i = 1 and i = 4, giving $1,234,567.
			if (i > 0 && (digits.length() - i) % 3 == 0)
			{
				text.append(',');
			}
			text.append(digits.charAt(i));
		}
		s.setText(text.toString());
	}

	static void emitNumber(final int n, final SwitchableString s)
	{
		setMoneyText(n, s);
	}

	static PackedString money(final int n)
	{
		final SwitchableString s = new SwitchableString();
		setMoneyText(n, s);
		return s.getPackedString();
	}

	private static TextRenderer font()
	{
		return GameScreen2.instance.fontRenderer;
	}

	private static long now()
	{
		return System.currentTimeMillis();
	}

	final void setPlayer(final Interpreter p)
	{
		this.player = p;
	}

	final void setTarget(final Interpreter p)
	{
		this.target = p;
	}

	final void scroll(final int squares)
	{
		this.shift += squares;
	}

	// a new money change display; the old one goes once it has been seen
	final void startMoneyChanges()
	{
		// Changes older than 2 s have already faded, so the list starts over. Otherwise new
		// changes join those still shown.
		if (now() - this.markTime > 2000)
		{
			this.movedCount = 0;
		}
		this.markTime = now();
	}

	// shows p's cash change from 'from' (the change is read when drawn)
	final void showCashChange(final boolean loss, final int from, final Interpreter p, final int to)
	{
		// Each player has one entry, and its first 'from' is kept, so the change shown covers
		// every step since the display started. A fifth player is ignored.
		for (int i = 0; i < this.movedCount; ++i)
		{
			if (this.moved[i] == p)
			{
				return;
			}
		}
		if (this.movedCount < 4)
		{
			this.moved[this.movedCount] = p;
			this.movedFrom[this.movedCount++] = from;
		}
	}

	// ms of animation: the spinner on the board; the picture slides in (of Millionaire Estates or Countryside Acres)
	final void start(final int ms, final boolean millionaireEstates)
	{
		this.animStart = now();
		this.animLength = ms;
		this.millionaireEstates = millionaireEstates;
	}

	final boolean isAnimating()
	{
		// reset() sets the length to 0, which ends any animation at once.
		return now() - this.animStart < this.animLength;
	}

	final void update()
	{
	}

	final void reset()
	{
		this.animLength = 0;
		this.number = -1;
	}

	final void clear()
	{
		this.movedCount = 0;
	}

	// the retirement picture
	final void showPicture()
	{
		this.picture = true;
	}

	final void prepare()
	{
		this.layout();
	}

	final void hidePicture()
	{
		this.picture = false;
		this.layout();
	}

	final void layout()
	{
		// The picture needs 56 px plus the house image height; the board needs a fixed 110.
		this.height = this.picture ? 56 + GameScreen2.instance.getHouseAssets().getHeight() : 110;
	}

	private static int boxWidth()
	{
		// Wide enough for two digits ("10") plus 12 px of padding.
		return font().measureText(new PackedString("10")) + 12;
	}

	private static int boxHeight()
	{
		return font().lineHeight + 6;
	}

	final int getWidth()
	{
		return this.boxOnly ? boxWidth() : 176;
	}

	// the number box's height; the height of the board (or picture) above the panels
	final int getHeight()
	{
		return this.boxOnly ? boxHeight() : this.height;
	}

	final int getInset()
	{
		return 12;
	}

	// the number box: n (none if < 1) centred on x, its top at y
	final void showNumber(final int n, final int x, final int y)
	{
		this.number = n;
		this.numberX = x;
		this.numberY = y;
	}

	private void paintBox(final Painter g, final int n)
	{
		final int w = boxWidth();
		final int h = boxHeight();
		final int x = this.numberX - w / 2;
		final int y = this.numberY;
		g.setColor(PURPLE);
		g.fillRect(x, y, w, h);
		final ResourceLoader images = GameScreen2.instance.imageCache;
		final Icon2 middle = images.getImage("purple_box_middle.png");
		// The middle image is tiled inside a 2 px border, and the last tile is clipped to fit.
		for (int mx = x + 2; mx < x + w - 2; mx += middle.getWidth())
		{
			middle.drawRegion(g, mx, y + 2, 0, 0, Math.min(middle.getWidth(), x + w - 2 - mx), Math.min(middle.getHeight(), h - 4));
		}
		final Icon2 corner = images.getImage("purple_box_corner.png");
		final int cw = corner.getWidth();
		final int ch = corner.getHeight();
		// One corner image is flipped or rotated for all four corners. The corners are drawn only
		// when two of them fit across and down.
		if (2 * cw <= w && 2 * ch <= h)
		{
			corner.draw(g, x, y);
			corner.drawMirroredX(g, x + w - cw, y);
			corner.drawMirroredY(g, x, y + h - ch);
			corner.drawRegion(g, x + w - cw, y + h - ch, 0, 0, cw, ch, Sprite.TRANS_ROT180);
		}
		// reset() sets the number to -1, and a number below 1 leaves the box empty.
		if (n > 0)
		{
			final TextRenderer f = font();
			// Alignment 2 centres on x. The renderer is shared, so alignment is put back to 0.
			f.alignment = 2;
			f.drawText(g, new PackedString(String.valueOf(n)), this.numberX, y + 3);
			f.alignment = 0;
		}
	}

	final void paint(final Painter g)
	{
		if (this.boxOnly)
		{
			this.paintBox(g, this.number);
			return;
		}
		if (this.picture)
		{
			// GameScreen draws the background and its texts; the picture slides in from the right
			final Icon2 image = GameScreen2.instance.getHouseAssets().getImage(this.millionaireEstates ? 0 : 1);
			int x = (176 - image.getWidth()) / 2;
			final int elapsed = (int) (now() - this.animStart);
			if (elapsed < this.animLength)
			{
				// The picture slides in a straight line from x = 176 (off the right edge) to
				// centre. For a 100 px image, centre is 38, and halfway through it is at 107.
				x += (176 - x) * (this.animLength - elapsed) / this.animLength;
			}
			image.draw(g, x, 48);
			return;
		}
		Screen.drawBackground(g, null, Screen.backgroundColor);
		final TextRenderer f = font();
		// Five squares, centre - 2 to centre + 2, are drawn 34 px apart, with the centre square at
		// x 72.
		final int centre = this.shift + (this.player == null ? 0 : this.player.square);
		for (int i = centre - 2; i <= centre + 2; ++i)
		{
			if (this.board != null && i >= 0 && i < this.board.length)
			{
				this.paintSquare(g, f, this.board[i], 72 + (i - centre) * 34, 26);
			}
		}
		// One extra pass draws the target last. In its own slot the target is skipped, so it is
		// drawn once, on top.
		for (int j = 0; j <= this.playerCount; ++j)
		{
			// the target's car last, on top
			final Interpreter p = j < this.playerCount ? this.players[j] : this.target;
			if (p == null || (p == this.target && j < this.playerCount) || p.square < centre - 2 || p.square > centre + 2)
			{
				continue;
			}
			final Icon2 car = GameScreen2.instance.imageCache.getImage("car0" + (p.car + 1) + ".png");
			final int slot = j < this.playerCount ? j : this.indexOf(p);
			// Each slot moves a car 3 px right and 3 px up, so cars on the same square stay
			// visible.
			car.draw(g, 74 + (p.square - centre) * 34 + slot * 3, 56 - car.getHeight() - slot * 3);
		}
		// While animating, the box shows a number from 1 to 10 that changes every 70 ms.
		this.paintBox(g, this.isAnimating() ? (int) (now() / 70 % 10) + 1 : this.number);
		if (this.player != null)
		{
			final int h = this.player.getStatsHeight() + 8;
			this.drawPanel(g, 4, 200 - h, 168, h, 0);
			this.paintStats(g, 8, 204 - h, this.player, true);
		}
		if (now() - this.markTime < 2000)
		{
			// just above the stats panel, clear of the turn's texts
			int y = (this.player == null ? 198 : 198 - this.player.getStatsHeight() - 8) - this.movedCount * f.lineHeight;
			for (int i = 0; i < this.movedCount; ++i)
			{
				final Interpreter p = this.moved[i];
				// The change is worked out from the player's cash at paint time.
				final int change = p.cash - this.movedFrom[i];
				final SwitchableString s = new SwitchableString();
				s.setPackedString(p.getName());
				s.appendText(" " + (change > 0 ? "+" : ""));
				s.appendPacked(money(change));
				final PackedString text = s.getPackedString();
				final int w = f.measureText(text) + 6;
				g.setColor(0xFFFFFF);
				g.fillRect(88 - w / 2, y, w, f.lineHeight);
				f.alignment = 2;
				f.drawText(g, text, 88, y);
				f.alignment = 0;
				y += f.lineHeight;
			}
		}
	}

	private int indexOf(final Interpreter p)
	{
		for (int j = 0; j < this.playerCount; ++j)
		{
			if (this.players[j] == p)
			{
				return j;
			}
		}
		// A player not in the list falls back to slot 0.
		return 0;
	}

	// a square: its colour by kind, money squares with their amount in thousands
	private void paintSquare(final Painter g, final TextRenderer f, final Instruction sq, final int x, final int y)
	{
		int colour;
		String text = null;
		switch (sq.opcode)
		{
		case 0:
		case 21:
			colour = 0xE06060;
			// Opcode 21 keeps its amount in the upper 16 bits. Amounts show in thousands, so 25000
			// shows as "-25K".
			text = "-" + ((sq.opcode == 0 ? sq.operand : sq.operand >> 16) / 1000) + "K";
			break;
		case 1:
			colour = 0x60C060;
			text = "+" + (sq.operand / 1000) + "K";
			break;
		case 3:
			// Opcode 3 with operand -1 shows as a gold "$" instead of an amount.
			colour = sq.operand == -1 ? 0xF0D040 : 0xE06060;
			text = sq.operand == -1 ? "$" : "-" + (sq.operand / 1000) + "K";
			break;
		case 7:
		case 8:
			colour = 0x6090E0;
			break;
		case 10:
			colour = 0xF080B0;
			break;
		case 16:
			colour = 0xD0A020;
			break;
		case 18:
			colour = 0x60D0D0;
			break;
		case 30:
			colour = 0xF0A040;
			break;
		case 31:
			colour = PURPLE;
			break;
		case 32:
			colour = 0x30A0A0;
			break;
		default:
			colour = 0xA0A0A0;
			break;
		}
		g.setColor(colour);
		g.fillRect(x, y, 32, 32);
		g.setColor(0x404040);
		// drawRect covers w + 1 pixels, so 31 outlines the 32 px square.
		g.drawRect(x, y, 31, 31);
		if (text != null)
		{
			f.alignment = 2;
			f.drawText(g, new PackedString(text), x + 16, y + 2);
			f.alignment = 0;
		}
	}

	final void drawPanel(final Painter g, final int x, final int y, final int w, final int h, final int style)
	{
		this.paintFrame(g, x, y, w, h, 2);
	}

	// a framed panel; spacing = the frame's width
	final void paintFrame(final Painter g, final int x, final int y, final int w, final int h, final int spacing)
	{
		g.setColor(PURPLE);
		g.fillRect(x, y, w, h);
		// Spacing below 1 becomes 1, so a frame always shows.
		final int s = spacing < 1 ? 1 : spacing;
		g.setColor(0xFFFFCD);
		g.fillRect(x + s, y + s, w - 2 * s, h - 2 * s);
	}

	// name and pegs (withName), cash, career, house
	final void paintStats(final Painter g, final int x, int y, final Interpreter p, final boolean withName)
	{
		final TextRenderer f = font();
		if (withName)
		{
			final PackedString name = p.getName();
			f.drawText(g, name, x, y);
			int px = x + f.measureText(name) + 6;
			// At most 16 pegs. Empty slots (-1) are skipped and leave no gap.
			for (int i = 0; i < p.pegCount && i < 16; ++i)
			{
				if (p.pegs[i] != -1)
				{
					final Icon2 peg = GameScreen2.instance.imageCache.getImage("peg0" + (p.pegs[i] + 1) + ".png");
					peg.draw(g, px, y + (f.lineHeight - peg.getHeight()) / 2);
					px += peg.getWidth() + 1;
				}
			}
			y += f.lineHeight;
		}
		final SwitchableString s = new SwitchableString();
		s.format(TextFactory.get(152, null), money(p.cash));
		f.drawText(g, s.getPackedString(), x, y);
		y += f.lineHeight;
		f.drawText(g, p.career != null ? p.career.label : TextFactory.get(38, null), x, y);
		y += f.lineHeight;
		f.drawText(g, p.house != null ? p.house.nameLayout.text : TextFactory.get(132, null), x, y);
	}
}
