/*
 * Plays turns through CareerScreen as a player would, using GameSteps. rig() fixes the wheel
 * before each spin, and settle() runs frames until a screen opens or the next spin is awaited.
 * Each test then reads the players' fields, the open mode, or private screen fields through
 * field(). It covers setup picks, college against career, moving and landing on squares, houses,
 * cards, forks, the lucky number, and the screens behind the soft keys and the # key.
 */
import static org.junit.Assert.*;

import org.junit.Test;

// The game's turns and screens, each through CareerScreen as loading sets it up
public class GameTurnTest extends GameSteps
{
	@Test
	public void setupSkipsTakenPicksAndUndoesOne() throws Exception
	{
		menu(0);
		runUntil(PickScreen.class);
		cs = game.careerScreen;
		press(DOWN); // 3 players
		press(SELECT);
		press(SELECT); // player 1: car 1, peg 1
		press(SELECT);
		press(SELECT); // player 2: the first free car (2), then back
		press(RIGHT_SOFT);
		press(LEFT); // past the taken car 1 to car 4
		press(SELECT);
		press(SELECT); // the first free peg (2)
		press(SELECT); // player 3: car 2, peg 3
		press(SELECT);
		runUntil(CareerPanel.class);
		assertEquals(3, cs.playerCount);
		// Car indexes count from 0: player 2 skipped the taken car and got car 4 (index 3), and
		// player 3 got car 2.
		final int[] cars = { 0, 3, 1 };
		for (int i = 0; i < 3; ++i)
		{
			assertEquals(cars[i], player(i).car);
			assertEquals(i, player(i).pegs[0]);
		}
	}

	@Test
	public void collegeCostsALoanCareerDoesNot() throws Exception
	{
		menu(0);
		setup(2);
		careers(new int[] { 0, 1 });
		// College careers come from index 6 upward and cost 5 loans; the career path costs none.
		assertTrue(player(0).career.index >= 6);
		assertEquals(5, player(0).loans);
		assertTrue(player(1).career.index < 6);
		assertEquals(0, player(1).loans);
		assertEquals(0, cs.current);
	}

	@Test
	public void aTurnMovesRunsTheSquarePassesOnAndSpinsAgain() throws Exception
	{
		newGame(2);
		rig(3);
		press(SELECT); // past the Share the Wealth square to car repairs
		// Frames run only until the car lands, so the view can be checked while it still follows
		// that player.
		for (int i = 0; i < 2000 && player(0).square < 3; ++i)
		{
			frames(1);
			Thread.sleep(5);
		}
		assertSame(player(0), field(field(cs, "view"), "player")); // the car is seen where it landed
		settle();
		assertEquals(3, player(0).square);
		// From the starting 10000, car repairs took 5000.
		assertEquals(5000, player(0).cash);
		assertEquals(1, cs.current);
		player(1).square = 11;
		final int salary = player(1).getSalary();
		spin(3); // past a pay day to "spin again"
		// The pay day adds the salary to the starting 10000, and the spin-again square keeps the
		// turn with player 1.
		assertEquals(10000 + salary, player(1).cash);
		assertEquals(1, cs.current);
		spin(2); // a baby: career bonus and a child
		assertEquals(16, player(1).square);
		assertEquals(10000 + salary + player(1).getCareerBonus(), player(1).cash);
		assertTrue(player(1).pegs[2] != -1);
		// The baby square does not spin again, so the turn returns to player 0.
		assertEquals(0, cs.current);
	}

	@Test
	public void houseSquareOffersWhatThePlayerCanAffordAndBuysIt() throws Exception
	{
		newGame(2);
		player(0).cash = 150000;
		player(0).square = 10;
		spin(1);
		final HouseCarousel offer = (HouseCarousel) runUntil(HouseCarousel.class);
		// With 150000, four starter homes are offered.
		assertEquals(4, offer.itemCount); // the starter homes up to $140,000
		press(RIGHT);
		final HouseCard house = (HouseCard) offer.items[1];
		// The upkeep line is text 47 followed by the upkeep shown as money.
		assertEquals(text(47) + " " + Emitter.money(house.upkeep), house.upkeepLayout.text.toString());
		press(SELECT);
		runUntil(ResultDialog.class);
		press(SELECT); // Yes
		runUntil(CareerScreen.class);
		assertSame(house, player(0).house);
		// The price is taken from the cash when the purchase is confirmed.
		assertEquals(150000 - house.price, player(0).cash);
		assertEquals(1, cs.current);
	}

	@Test
	public void shareTheWealthCardIsShownAndKept() throws Exception
	{
		newGame(2);
		player(0).square = 1;
		spin(1);
		final ListCarousel shown = (ListCarousel) runUntil(ListCarousel.class);
		press(SELECT);
		runUntil(CareerScreen.class);
		// The card that was shown becomes the head of the player's card list.
		assertSame(shown.items[0], player(0).cards);
	}

	@Test
	public void spinToWinOffersTheCardTakesNumbersAndStakeAndPays() throws Exception
	{
		newGame(2);
		final Interpreter p = player(0);
		final Interpreter q = player(1);
		for (int i = 0; i < 9; ++i)
		{
			final StwCard c = StwCard.create(3 + i % 2);
			c.next = q.cards;
			q.cards = c;
		}
		final TeamSelectScreen all = new TeamSelectScreen();
		all.start((Emitter) field(cs, "numberBox"), q);
		// Nine cards give ten entries, because the last one is for playing none.
		assertEquals(10, all.itemCount); // nine cards, then the entry for playing none
		q.cards = null;
		p.cards = StwCard.create(3);
		p.cash = 100000;
		p.square = 4;
		spin(1);
		final TeamSelectScreen s = (TeamSelectScreen) runUntil(TeamSelectScreen.class);
		// Holding a Spin to Win card, the player is offered to play it first.
		assertEquals(2, s.mode); // the Spin to Win card is offered
		press(SELECT); // play it: two numbers
		press(SELECT);
		press(SELECT);
		press(UP);
		press(UP);
		rig(2);
		press(SELECT);
		runUntil(CareerScreen.class);
		settle();
		assertNull(p.cards);
		assertEquals(2, p.spinPickCount);
		// Two UPs from 5000 give a stake of 15000.
		assertEquals(15000, p.spinStake);
		// rig(2) makes the wheel land on a picked number, which pays 5 × 15000 on top of the
		// 100000.
		assertEquals(100000 + 5 * 15000, p.cash);
	}

	@Test
	public void forkTakesTheChosenRoute() throws Exception
	{
		newGame(2);
		player(0).square = 17;
		player(1).square = 17;
		spin(1);
		assertEquals("Short way", ((Icon) field(runUntil(SelectorPanel.class), "firstPart")).text.toString());
		press(SELECT); // the short way
		runUntil(CareerScreen.class);
		settle();
		// From square 17, the short way with a spin of 1 lands on 23 and the long way lands on 18.
		assertEquals(23, player(0).square);
		spin(1);
		runUntil(SelectorPanel.class);
		press(DOWN); // the long way
		press(SELECT);
		runUntil(CareerScreen.class);
		settle();
		assertEquals(18, player(1).square);
	}

	@Test
	public void luckyNumberIsBoughtFromTheMenuAndPaysWhenSpun() throws Exception
	{
		newGame(2);
		press(RIGHT_SOFT);
		runUntil(MenuScreen.class);
		press(DOWN);
		press(DOWN);
		press(SELECT);
		final TeamSelectScreen s = (TeamSelectScreen) runUntil(TeamSelectScreen.class);
		assertTrue(s.buyingLuckyNumber);
		// RIGHT moves from number 1 to number 2, which is stored as luckyNumber 1.
		press(RIGHT);
		press(SELECT); // number 2
		press(SELECT);
		runUntil(MenuScreen.class);
		press(RIGHT_SOFT);
		runUntil(CareerScreen.class);
		assertEquals(1, player(0).luckyNumber);
		// The number costs all of the starting 10000.
		assertEquals(0, player(0).cash);
		spin(1);
		spin(2); // player 2 spins player 1's number
		// When player 2 spins player 1's number, player 1 is paid 20000 on top of the starting
		// 10000.
		assertEquals(10000 + 20000, player(0).cash);
	}

	@Test
	public void leftSoftKeyShowsTheCurrentPlayersFiveTabs() throws Exception
	{
		newGame(2);
		spin(1);
		player(1).cards = StwCard.create(0);
		press(LEFT_SOFT);
		final PauseScreen s = (PauseScreen) runUntil(PauseScreen.class);
		assertSame(player(1), s.player);
		assertTrue(s.tabs[0] instanceof CareerCarousel);
		assertTrue(s.tabs[2] instanceof ListCarousel);
		for (int tab = 1; tab <= 5; ++tab)
		{
			press(LEFT);
			// Five LEFT presses go round the five tabs and back to tab 0.
			assertEquals(tab % 5, s.selectedTab);
		}
		press(RIGHT_SOFT);
		runUntil(CareerScreen.class);
	}

	@Test
	public void hashKeyPicksAPlayerAndPagesThroughItsDetails() throws Exception
	{
		newGame(3);
		// Key code 35 is the # key, which opens StagePicker.
		press(35);
		runUntil(StagePicker.class);
		press(DOWN);
		press(SELECT);
		final StageDetailScreen d = (StageDetailScreen) runUntil(StageDetailScreen.class);
		// One DOWN from the first row picks player 2, stored at index 1.
		assertSame(player(1), d.player);
		assertTrue(d.panels[0] instanceof CareerCarousel);
		for (int i = 1; i <= 5; ++i)
		{
			press(RIGHT);
			// RIGHT pages forward and wraps after the fifth page.
			assertEquals(i % 5, d.page);
		}
		press(RIGHT_SOFT);
		runUntil(StagePicker.class);
		press(RIGHT_SOFT);
		runUntil(CareerScreen.class);
	}

	@Test
	public void rightSoftKeyMenuResumesOptionsHelpAndQuitNo() throws Exception
	{
		newGame(2);
		press(RIGHT_SOFT);
		runUntil(MenuScreen.class);
		press(SELECT); // resume
		runUntil(CareerScreen.class);
		press(RIGHT_SOFT);
		runUntil(MenuScreen.class);
		press(DOWN);
		press(SELECT);
		runUntil(MainMenuScreen2.class);
		press(RIGHT_SOFT);
		runUntil(MenuScreen.class);
		press(DOWN);
		press(DOWN);
		press(SELECT);
		runUntil(InfoScreen.class);
		press(RIGHT_SOFT);
		runUntil(MenuScreen.class);
		press(DOWN);
		press(SELECT);
		runUntil(ResultDialog.class);
		press(RIGHT_SOFT); // No
		runUntil(MenuScreen.class);
		press(RIGHT_SOFT);
		runUntil(CareerScreen.class);
		// Answering No to quit leaves no saved game.
		assertFalse(RecordStorage.hasRecord("LIFEG"));
	}
}
