import java.util.Random;

// Steps through the game (CareerScreen) as a player would: a new game, spins with a chosen result
abstract class GameSteps extends GameHarness
{
	static CareerScreen cs;

	// a fresh program with no saves, English, the main menu's item 'down' presses below New game
	static void menu(final int down) throws Exception
	{
		// Erasing the records first makes this a first launch, so the language choice comes up as
		// HouseSelectScreen before the main menu.
		clearRecords();
		start();
		runUntil(HouseSelectScreen.class);
		press(SELECT);
		runUntil(MainMenuScreen.class);
		for (int i = 0; i < down; ++i)
		{
			press(DOWN);
		}
		press(SELECT);
	}

	// picks the count, then for each player the first free car and peg
	static void setup(final int count)
	{
		runUntil(PickScreen.class);
		cs = game.careerScreen;
		// The count starts at two players and each DOWN adds one, so three players take one press.
		for (int i = 2; i < count; ++i)
		{
			press(DOWN);
		}
		press(SELECT);
		// Two presses per player: the first free car, then the first free peg.
		for (int i = 0; i < 2 * count; ++i)
		{
			press(SELECT);
		}
	}

	// each player: college (0) or career (1), a face-down card, the career shown
	static void careers(final int[] path)
	{
		for (int i = 0; i < path.length; ++i)
		{
			runUntil(CareerPanel.class);
			if (path[i] == 1)
			{
				press(RIGHT);
			}
			press(SELECT);
			runUntil(SelectionMenu.class);
			press(SELECT);
			runUntil(CareerCarousel.class);
			press(SELECT);
		}
		runUntil(CareerScreen.class);
		settle();
	}

	static void newGame(final int count) throws Exception
	{
		menu(0);
		setup(count);
		careers(new int[count]);
	}

	static Interpreter player(final int i)
	{
		return cs.players[i];
	}

	// the wheel's next number will be n
	static void rig(final int n)
	{
		long s = 0;
		// The search assumes the wheel draws one nextInt(10) from Interpreter.random and adds one.
		// For rig(1) it stops at the first seed whose first draw is 0. An n outside 1 to 10 never
		// matches and never ends.
		while (new Random(s).nextInt(10) != n - 1)
		{
			++s;
		}
		Interpreter.random.setSeed(s);
	}

	// spins n: select, then frames until a screen opens or the next spin is awaited
	static void spin(final int n)
	{
		rig(n);
		press(SELECT);
		settle();
	}

	static void settle()
	{
		// Stops when another screen takes over, when the left soft key is offered again, or after
		// 2000 frames.
		for (int i = 0; i < 2000 && mode() == cs && !game.isLeftKeyPressed(LEFT_SOFT); ++i)
		{
			frames(1);
			try
			{
				Thread.sleep(5);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	// the menu's quit, Yes: saved, the main menu; then a new start and the main menu's item 'down' presses below New game
	static void quitAndContinue(final int down)
	{
		press(RIGHT_SOFT);
		runUntil(MenuScreen.class);
		// UP from Resume wraps to the menu's last item, Quit.
		press(UP);
		press(SELECT);
		runUntil(ResultDialog.class);
		press(SELECT);
		runUntil(MainMenuScreen.class);
		// The new start reads the same records, so Continue loads the game saved just above.
		start();
		runUntil(MainMenuScreen.class);
		for (int i = 0; i < down; ++i)
		{
			press(DOWN);
		}
		press(SELECT);
		runUntil(CareerScreen.class);
		cs = game.careerScreen;
		settle();
	}

	// whose turn, every player, the decks and piles
	static String state()
	{
		final StringBuffer b = new StringBuffer("turn " + cs.current);
		for (int i = 0; i < cs.playerCount; ++i)
		{
			final Interpreter p = player(i);
			// A player with no house gets -1, which keeps the row an int array.
			final int[] f = { p.car, p.cash, p.state, p.mode, p.square, p.loans, p.luckyNumber, p.retiredAt, p.pegCount, p.career.index, p.house == null ? -1 : p.house.index };
			b.append(java.util.Arrays.toString(f)).append(java.util.Arrays.toString(p.pegs));
			list(b, p.cards);
		}
		final Element[] piles = { cs.careers, cs.colleges, cs.stwDeck, cs.houses[0], cs.houses[1], cs.lifeTiles.value };
		for (int i = 0; i < piles.length; ++i)
		{
			list(b, piles[i]);
		}
		return b.toString();
	}

	private static void list(final StringBuffer b, Element e)
	{
		b.append(" [");
		for (; e != null; e = e.next)
		{
			b.append(e.index + "/" + e.type + "/" + e.value + "/" + (e instanceof Entry ? ((Entry) e).score : 0) + " ");
		}
		b.append(']');
	}
}
