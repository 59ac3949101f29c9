/*
 * Plays whole games through the GameSteps helpers and checks what happens when players retire and
 * the game ends. It also quits to the main menu and continues, comparing the state() text taken
 * before and after so every player, deck and pile must come back unchanged. LIFEG and LIFEP are
 * the two saved-game record names these tests look for.
 */
import static org.junit.Assert.*;

import org.junit.Test;

// Retirement, the end of the game, save and continue
public class GameEndTest extends GameSteps
{
	@Test
	public void retirementScoresTakesTheBestTileSitsOutAndEndsTheGame() throws Exception
	{
		newGame(2);
		// Both players are moved next to the end of the board, so one spin reaches the retirement
		// choice.
		player(0).square = 46;
		player(1).square = 44;
		// The save is made first so the test can see that the game's end removes it.
		quitAndContinue(1); // a saved game, to be deleted at the end
		final Interpreter p = player(0);
		spin(1);
		runUntil(SelectorPanel.class);
		press(SELECT); // Millionaire Estates
		final GameScreen summary = (GameScreen) runUntil(GameScreen.class);
		press(SELECT);
		assertEquals(2, summary.state);
		press(SELECT);
		runUntil(CareerScreen.class);
		settle();
		assertEquals(0, p.retiredAt);
		// Every player in newGame took college and so holds 5 loans: starting cash 10000, plus the
		// best life tile 250000, plus the career bonus, less 5 × 20000 in loans.
		assertEquals(10000 + 250000 + p.getCareerBonus() - 5 * 20000, p.cash);
		assertEquals(200000, ((Entry) cs.lifeTiles.value).score); // the pile lost its best
		spin(1);
		// The turn stays with player 1 after its spin, because the retired player 0 no longer
		// takes turns.
		assertEquals(1, cs.current); // player 1 sits out
		player(1).loans = 10; // retires in debt
		spin(5); // to the last square, no further
		runUntil(SelectorPanel.class);
		press(DOWN); // Countryside Acres
		press(SELECT);
		runUntil(GameScreen.class);
		press(SELECT);
		press(SELECT);
		runUntil(MainMenuScreen.class);
		assertEquals(47, player(1).square);
		assertEquals(1, player(1).retiredAt);
		assertEquals(10, player(1).loans);
		assertTrue(player(1).cash < 0);
		// The player retiring in debt leaves nine tiles on the pile.
		assertEquals(9, count(cs.lifeTiles.value));
		assertFalse(RecordStorage.hasRecord("LIFEG"));
	}

	/**
	 * Walks the next links and returns 0 for an empty list.
	 */
	static int count(Element e)
	{
		int n = 0;
		for (; e != null; e = e.next)
		{
			++n;
		}
		return n;
	}

	@Test
	public void quitSavesAndContinueBringsEveryPlayerBack() throws Exception
	{
		newGame(3);
		final Interpreter a = player(0);
		// Each field that state() reads is given a value other than its start value: two cards, a
		// laid-out house, an extra peg, cash, loans, square, lucky number, a retired player 2 and
		// one life tile taken from the pile.
		a.cards = StwCard.create(2);
		a.cards.next = StwCard.create(4);
		a.house = HouseCard.create(3);
		a.house.layoutCard(138);
		a.pegs[1] = 2;
		a.pegCount = 2;
		a.cash = 123000;
		a.loans = 7;
		a.square = 15;
		a.luckyNumber = 4;
		player(2).state = 5;
		player(2).retiredAt = 0;
		cs.lifeTiles.value = cs.lifeTiles.value.next;
		spin(1); // a baby; player 2's turn
		final String before = state();
		quitAndContinue(1);
		// The full game's save does not go into the quick game's record name.
		assertFalse(RecordStorage.hasRecord("LIFEP"));
		assertEquals(before, state());
		// Loading also rebuilds the board's lucky-number table from the restored player.
		assertEquals(1, cs.luckyNumbers[4]);
	}

	@Test
	public void quickGameSavesInItsOwnRecordAndShowsHelpForLuckyNumber() throws Exception
	{
		// One step below New game starts the quick game, which runs on AltCareerScreen.
		menu(1);
		setup(2);
		careers(new int[] { 1, 1 });
		assertTrue(cs instanceof AltCareerScreen);
		press(RIGHT_SOFT);
		runUntil(MenuScreen.class);
		press(DOWN);
		press(DOWN);
		press(SELECT); // the help text, no lucky number
		frames(2);
		assertTrue(mode() instanceof MenuScreen);
		press(RIGHT_SOFT);
		press(RIGHT_SOFT);
		runUntil(AltCareerScreen.class);
		spin(1);
		final String before = state();
		quitAndContinue(1);
		// The quick game's save does not go into the full game's record name.
		assertFalse(RecordStorage.hasRecord("LIFEG"));
		assertTrue(cs instanceof AltCareerScreen);
		assertEquals(before, state());
	}
}
