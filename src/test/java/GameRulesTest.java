/*
 * Checks single rules outside full play. A bare Interpreter is built and driven straight through
 * Instruction, or through a screen pushed onto the running game. Carousel wrapping, the stake
 * limits, setup's back key, scoring and best-tile extraction are covered too. A round trip writes
 * a list with one Record and reads it back with another to compare both.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

// The rules the game rests on
public class GameRulesTest extends GameSteps
{
	static Interpreter player(final int cash, final int career)
	{
		// A started game with one frame run gives run() a board view and stake() a scene manager.
		start();
		frames(1);
		final Interpreter p = new Interpreter(0, 0, 0);
		p.cash = cash;
		p.career = CareerCard.create(career);
		return p;
	}

	static void run(final Interpreter p, final int opcode, final int operand)
	{
		final Instruction sq = new Instruction();
		sq.opcode = opcode;
		sq.operand = operand;
		// The operand is also put in the player's current square, so each instruction finds it in
		// either place.
		p.currentSquare.amount = operand;
		sq.execute(p, game.getBoardView());
	}

	@Test
	public void instructionsMoveMoneyAndFamilyAndComputeCosts()
	{
		final Interpreter p = player(100000, 8); // salary 70,000, bonus 30,000
		// Triples of opcode, operand and cash expected afterwards, starting from 100000. Opcode 3
		// with -1 adds the 70000 salary (115000 to 185000). The last opcode 21, with two children,
		// costs 5000 + 2 × 5000 = 15000 (240000 to 225000); the first one, with none, costs only
		// 5000.
		final int[] steps = { 0, 5000, 95000, 1, 20000, 115000, 3, -1, 185000, 3, 30000, 155000, 7, 0, 185000, 21, (5000 << 16) | 5000, 180000, 10, 0, 180000, 8, 0, 210000, 8, 0, 240000, 21, (5000 << 16) | 5000, 225000 };
		for (int i = 0; i < steps.length; i += 3)
		{
			run(p, steps[i], steps[i + 1]);
			assertEquals("opcode " + steps[i], steps[i + 2], p.cash);
		}
		assertEquals(4, p.pegCount); // driver, spouse (another peg), two children
		assertEquals(1, p.pegs[1]);
		// The high half is a fixed cost and the low half a cost for each child: 10000 + 2 × 3000
		// with the two children.
		assertEquals(10000 + 2 * 3000, Instruction.computeCost(p, (10000 << 16) | 3000));
		// With a high half of 0, only the two children count: 2 × 3000.
		assertEquals(6000, Instruction.computeCost(p, 3000));
		// Pegs set to -1 are no longer counted as children, so the cost falls to 0.
		p.pegs[2] = p.pegs[3] = -1;
		assertEquals(0, Instruction.computeCost(p, 3000));
		run(p, 5, 1);
		run(p, 18, 0);
		run(p, 16, 0);
		assertEquals(1, p.mode);
		assertTrue(p.spinsAgain);
		assertEquals(5, p.state);
	}

	@Test
	public void carouselWrapsUnlessNoWrap()
	{
		start();
		final HouseCarousel c = new HouseCarousel();
		c.initialize(-1);
		c.setHouses(new HouseCard[] { HouseCard.create(0), HouseCard.create(1), HouseCard.create(2) }, 3, 120);
		// Keys 52 and 54 are the 4 and 6 number keys, which move the same way as left and right.
		final int[] keys = { LEFT, RIGHT, RIGHT, RIGHT, 52, 54 };
		// Wrapping from 0: left goes to 2, then right goes 0, 1, 2; when clamped, left stays on 0
		// and right stops at 2.
		final int[] wrapped = { 2, 0, 1, 2, 1, 2 };
		final int[] clamped = { 0, 1, 2, 2, 1, 2 };
		for (int pass = 0; pass < 2; ++pass)
		{
			c.selectedIndex = 0;
			c.noWrap = pass == 1;
			for (int i = 0; i < keys.length; ++i)
			{
				c.onKeyPressed(keys[i]);
				assertEquals((pass == 0 ? wrapped : clamped)[i], c.selectedIndex);
			}
		}
	}

	// the stake after a number and those key presses
	static int stake(final Interpreter p, final int[] keys)
	{
		final TeamSelectScreen s = new TeamSelectScreen();
		// The first SELECT takes a number, the keys move the stake, and the last SELECT confirms
		// it.
		s.start(new Emitter(true), p);
		game.sceneManager.pushMode(s);
		frames(1);
		press(SELECT);
		for (int i = 0; i < keys.length; ++i)
		{
			press(keys[i]);
		}
		press(SELECT);
		return p.spinStake;
	}

	@Test
	public void spinToWinStakeIsFiveToFiftyThousandNeverAboveTheCash() throws Exception
	{
		final Interpreter p = player(12000, 0);
		assertEquals(5000, stake(p, new int[0]));
		// Each UP adds 5000: 5000 + 3 × 5000 = 20000, held down to the 12000 in cash.
		assertEquals(12000, stake(p, new int[] { UP, UP, UP }));
		p.cash = 200000;
		assertEquals(50000, stake(p, new int[] { UP, UP, UP, UP, UP, UP, UP, UP, UP, UP, UP }));
		// Ten UPs reach the 50000 cap, and one DOWN goes back to 45000.
		assertEquals(45000, stake(p, new int[] { UP, UP, UP, UP, UP, UP, UP, UP, UP, UP, DOWN }));
		// DOWN stops at the 5000 floor.
		assertEquals(5000, stake(p, new int[] { UP, DOWN, DOWN }));
		// With cash below the 5000 floor, the Spin to Win square opens no screen and the turn
		// passes.
		newGame(2); // with less than the least stake there is no Spin to Win
		player(0).cash = 3000;
		player(0).square = 4;
		spin(1);
		assertSame(cs, mode());
		assertEquals(1, cs.current);
	}

	@Test
	public void setupBackStepsUndoPicksThenReturnToCountThenToMenu() throws Exception
	{
		menu(0);
		final PickScreen s = (PickScreen) runUntil(PickScreen.class);
		press(SELECT); // 2 players
		press(SELECT); // car 1
		// The back key undoes player 1's car pick and frees the car again.
		press(RIGHT_SOFT);
		assertEquals(0, s.state);
		assertEquals(0, s.carTaken[0]);
		press(SELECT);
		press(SELECT); // peg 1: player 2 picks
		press(SELECT); // car 2
		press(RIGHT_SOFT);
		assertEquals(0, s.carTaken[1]);
		// Backing out of player 2's car returns to player 1's peg, with player 1's car still
		// marked as taken.
		press(RIGHT_SOFT); // back to player 1's peg, under player 1's car
		assertEquals(1, s.state);
		assertEquals(0, s.step);
		assertEquals(0, s.chosenCar);
		assertEquals(1, s.carTaken[0]);
		assertEquals(0, s.pegTaken[0]);
		press(RIGHT_SOFT);
		press(RIGHT_SOFT);
		assertEquals(2, s.state);
		press(RIGHT_SOFT);
		runUntil(MainMenuScreen.class);
	}

	@Test
	public void scoreIsCashChildrenBonusLessLoans()
	{
		final Interpreter p = player(100000, 11); // bonus 45,000
		p.pegs[2] = 0;
		p.pegs[5] = 1;
		p.loans = 3;
		// Pegs 2 and 5 count as two children: 100000 + 20000 + 45000 - 60000 = 105000.
		assertEquals(100000 + 2 * 10000 + 45000 - 3 * 20000, GameScreen.computeScore(p));
	}

	@Test
	public void extractBestHandsOverTheBestTileOrNothing()
	{
		final Interpreter p = player(0, 0);
		final WrapperHolder pile = new WrapperHolder(null);
		// An empty pile gives nothing and leaves the cash at 0.
		GameScreen.extractBest(p, pile);
		assertEquals(0, p.cash);
		final int[] scores = { 100000, 250000, 50000 };
		for (int i = 0; i < 3; ++i)
		{
			final Entry e = new Entry();
			e.score = scores[i];
			// Each tile is put at the head, so the pile runs 50000, 250000, 100000.
			e.next = pile.value;
			pile.value = e;
		}
		GameScreen.extractBest(p, pile);
		assertEquals(250000, p.cash);
		assertEquals(50000, ((Entry) pile.value).score);
		assertEquals(100000, ((Entry) pile.value.next).score);
		assertNull(pile.value.next.next);
	}

	static Element roundTrip(final Record out, final Record in, final Element head)
	{
		// The count is taken from the list itself so the writer stores the real length, and it
		// must match what is read back.
		out.head = head;
		for (Element e = head; e != null; e = e.next)
		{
			++out.count;
		}
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		out.writeTo(bytes);
		in.readFrom(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals(out.count, in.count);
		return in.head;
	}

	@Test
	public void serializersReadBackWhatTheyWrite()
	{
		start();
		final int[] ids = { 4, 0, 3, 2 };
		Element cards = null;
		Element careers = null;
		Element nodes = null;
		for (int i = 0; i < ids.length; ++i)
		{
			final StwCard c = StwCard.create(ids[i]);
			c.next = cards;
			cards = c;
			final CareerCard k = CareerCard.create(ids[i] + 6);
			k.next = careers;
			careers = k;
			nodes = new Node(ids[i], nodes);
		}
		final Record[] alike = { new NodeListSerializer(), new NodeListSerializerAlt() };
		for (int r = 0; r < 2; ++r)
		{
			Element k = careers;
			// The loop goes on while either list has nodes, so a list that comes back shorter or
			// longer ends in a NullPointerException and the test fails.
			for (Element e = roundTrip(alike[r], r == 0 ? new NodeListSerializer() : new NodeListSerializerAlt(), careers); e != null || k != null; e = e.next, k = k.next)
			{
				assertEquals(k.index, e.index);
			}
		}
		Element c = cards;
		for (Element e = roundTrip(new CardListSerializer(), new CardListSerializer(), cards); e != null || c != null; e = e.next, c = c.next)
		{
			assertEquals(c.type, e.type);
		}
		Element back = roundTrip(new NodeChain(), new NodeChain(), nodes);
		for (Element e = nodes; e != null; e = e.next, back = back.next)
		{
			assertEquals(e.value, back.value);
		}
		// Nothing must be left over once the original list has been walked.
		assertNull(back);
		final Record[] all = { new NodeListSerializer(), new NodeListSerializerAlt(), new CardListSerializer(), new NodeChain() };
		for (int r = 0; r < all.length; ++r) // an empty list stays empty
		{
			// The same Record writes and reads here, so a null head must come back with a count of
			// 0.
			assertNull(roundTrip(all[r], all[r], null));
		}
	}
}
