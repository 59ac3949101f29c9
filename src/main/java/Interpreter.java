import java.util.Random;

// A player: cash, pegs, cards, place on the board
final class Interpreter
{
	static final Random random = new Random();

	int position; // cash
	int[] stack = new int[16]; // pegs, -1 empty: 0 driver, 1 spouse, 2.. children
	int stackTop = 1;
	int state; // 5 = retired
	int mode; // 1 = misses the next turn
	boolean signalled; // spins again
	ResourceTable currentBlock = new ResourceTable(); // the square it stands on; size = its amount
	ByteBuffer buffer = new ByteBuffer(); // name, ISO-8859-1
	CareerCard career;
	HouseCard house;
	StwCard cards;
	int points; // loans of 20,000
	int firstIndex = -1; // lucky number - 1, -1 none
	int[] slots = new int[4]; // spin to win picks
	int count;
	int limit; // spin to win stake
	int offset; // square index
	Emitter scroller; // the board view
	int car; // car colour 0-3
	int retiredAt = -1; // 0 Millionaire Estates, 1 Countryside Acres

	Interpreter(final int car, final int peg, final int number)
	{
		this.car = car;
		for (int i = 0; i < 16; ++i)
		{
			this.stack[i] = -1;
		}
		this.stack[0] = peg;
		final String name = TextFactory.get(138, null).toString() + " " + (number + 1);
		try
		{
			this.buffer.data = name.getBytes("ISO-8859-1");
		}
		catch (Exception e)
		{
			this.buffer.data = name.getBytes();
		}
		this.buffer.length = this.buffer.readPos = this.buffer.data.length;
	}

	final PackedString getName()
	{
		final SwitchableString s = new SwitchableString();
		s.setFromBytes(this.buffer);
		return s.getSdkString();
	}

	final void advance(final int amount)
	{
		this.position += amount;
	}

	final void setMode(final int mode)
	{
		this.mode = mode;
	}

	final int penalty()
	{
		return this.points * 20000;
	}

	final boolean isSpecial()
	{
		return this.firstIndex != -1;
	}

	// salary
	final int getSkipLength()
	{
		return this.career == null ? 0 : this.career.balance;
	}

	// career bonus
	final int getJumpLength()
	{
		return this.career == null ? 0 : this.career.bonus;
	}

	// a child peg
	final void pushCall()
	{
		if (this.stackTop < 2)
		{
			this.stackTop = 2;
		}
		if (this.stackTop < 16)
		{
			this.stack[this.stackTop++] = random.nextInt(2);
		}
	}

	final void selectSlot(final int home)
	{
		this.retiredAt = home;
	}

	// a LIFE tile: its score counts as cash
	final void addEntry(final Entry tile)
	{
		this.position += tile.score;
	}

	// height of the stats block (Emitter.paintStats with the name)
	final int getHeight()
	{
		return 4 * GameScreen2.instance.fontRenderer.scale;
	}

	// holds a card of that type; 5 = a Spin to Win card (3 or 4)
	final boolean isEnabled(final int type)
	{
		for (Element c = this.cards; c != null; c = c.next)
		{
			if (c.type == type || (type == 5 && (c.type == 3 || c.type == 4)))
			{
				return true;
			}
		}
		return false;
	}

	// plays (removes) a card of that type
	final void select(final int type)
	{
		Element prev = null;
		for (Element c = this.cards; c != null; c = c.next)
		{
			if (c.type == type)
			{
				if (prev == null)
				{
					this.cards = (StwCard) c.next;
				}
				else
				{
					prev.next = c.next;
				}
				c.next = null;
				return;
			}
			prev = c;
		}
	}
}
