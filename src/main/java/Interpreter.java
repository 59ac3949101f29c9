import java.util.Random;

// A player: cash, pegs, cards, place on the board
final class Interpreter
{
	static final Random random = new Random();

	int cash;
	int[] pegs = new int[16]; // -1 empty: 0 driver, 1 spouse, 2.. children
	int pegCount = 1;
	int state; // 5 = retired
	int mode; // 1 = misses the next turn
	boolean spinsAgain;
	ResourceTable currentSquare = new ResourceTable();
	ByteBuffer nameBytes = new ByteBuffer(); // ISO-8859-1
	CareerCard career;
	HouseCard house;
	StwCard cards;
	int loans; // of 20,000 each
	int luckyNumber = -1; // lucky number - 1, -1 none
	int[] spinPicks = new int[4];
	int spinPickCount;
	int spinStake;
	int square; // its index on the board
	Emitter boardView;
	int car; // car colour 0-3
	int retiredAt = -1; // 0 Millionaire Estates, 1 Countryside Acres

	Interpreter(final int car, final int peg, final int number)
	{
		this.car = car;
		// All 16 pegs start empty, then slot 0 gets the driver.
		for (int i = 0; i < 16; ++i)
		{
			this.pegs[i] = -1;
		}
		this.pegs[0] = peg;
		final String name = TextFactory.get(138, null).toString() + " " + (number + 1);
		try
		{
			// If ISO-8859-1 is not supported, the platform's default encoding is used.
			this.nameBytes.data = name.getBytes("ISO-8859-1");
		}
		catch (Exception e)
		{
			this.nameBytes.data = name.getBytes();
		}
		// length and used both equal the byte count.
		this.nameBytes.length = this.nameBytes.used = this.nameBytes.data.length;
	}

	final PackedString getName()
	{
		final SwitchableString s = new SwitchableString();
		s.setFromBytes(this.nameBytes);
		return s.getPackedString();
	}

	final void addCash(final int amount)
	{
		this.cash += amount;
	}

	final void setMode(final int mode)
	{
		this.mode = mode;
	}

	final int loanDebt()
	{
		return this.loans * 20000;
	}

	final boolean hasLuckyNumber()
	{
		return this.luckyNumber != -1;
	}

	final int getSalary()
	{
		return this.career == null ? 0 : this.career.salary;
	}

	final int getCareerBonus()
	{
		return this.career == null ? 0 : this.career.bonus;
	}

	final void addChild()
	{
		// Children start at slot 2 even without a spouse. Slot 1 then stays -1, and paintStats
		// skips it.
		if (this.pegCount < 2)
		{
			this.pegCount = 2;
		}
		if (this.pegCount < 16)
		{
			// Each child is peg 0 or 1 at random; children beyond 16 pegs are dropped.
			this.pegs[this.pegCount++] = random.nextInt(2);
		}
	}

	final void retireTo(final int home)
	{
		this.retiredAt = home;
	}

	// a LIFE tile: its score counts as cash
	final void addLifeTile(final Entry tile)
	{
		this.cash += tile.score;
	}

	// height of the stats block (Emitter.paintStats with the name)
	final int getStatsHeight()
	{
		// Four lines: name, cash, career, house.
		return 4 * GameScreen2.instance.fontRenderer.lineHeight;
	}

	// holds a card of that type; 5 = a Spin to Win card (3 or 4)
	final boolean hasCard(final int type)
	{
		for (Element c = this.cards; c != null; c = c.next)
		{
			// Only hasCard treats 5 as 3 or 4. playCard removes only an exact type match.
			if (c.type == type || (type == 5 && (c.type == 3 || c.type == 4)))
			{
				return true;
			}
		}
		return false;
	}

	// plays (removes) a card of that type
	final void playCard(final int type)
	{
		Element prev = null;
		for (Element c = this.cards; c != null; c = c.next)
		{
			if (c.type == type)
			{
				if (prev == null)
				{
					// The head of the list must be a StwCard.
					this.cards = (StwCard) c.next;
				}
				else
				{
					prev.next = c.next;
				}
				// The removed card keeps no link into the list.
				c.next = null;
				return;
			}
			prev = c;
		}
	}
}
