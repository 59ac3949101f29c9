/*
 * Drives the start-up and main menus through GameHarness key presses and frames, then checks the
 * open mode, the settings, the saved records and private fields read through field(). Each test
 * begins on an empty record store, so start() behaves as a first launch until a test restarts the
 * program with its records kept. The Continue items of the main menu show only when their
 * saved-game record exists, which changes where DOWN lands.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

// The menus, driven as a player drives them: keys, frames, what the screens hold
public class MenusTest extends GameHarness
{
	@Before
	public void newPhone() throws Exception
	{
		// Deleting every record store makes each test start as a first launch.
		clearRecords();
	}

	// The first launch: the splash, the language choice (`downs` steps down from English), then the main menu
	private static MainMenuScreen firstLaunch(final int downs)
	{
		start();
		runUntil(HouseSelectScreen.class);
		for (int i = 0; i < downs; ++i)
		{
			press(DOWN);
		}
		press(SELECT);
		return (MainMenuScreen) runUntil(MainMenuScreen.class);
	}

	private static void saveRecord(final String name)
	{
		final ByteBuffer data = new ByteBuffer();
		// A small record is enough for the game to see a save under that name.
		data.allocate(4);
		RecordStorage.saveRecord(name, data);
	}

	private static String label(final Button button) throws Exception
	{
		return ((PackedString[]) field(button, "labels"))[0].toString();
	}

	@Test
	public void startShowsTheSplashThenTheLanguageChoiceOnlyOnTheFirstLaunch()
	{
		start();
		frames(10);
		// After ten frames the splash is still showing.
		assertTrue(mode() instanceof IntroScene);
		firstLaunch(1);
		assertEquals(1, game.language);
		// One DOWN chose French, so the text tables now return French.
		assertEquals("Nouvelle partie", text(6));

		start();
		frames(40);
		assertTrue("no language choice on the next start", mode() instanceof MainMenuScreen);
		// The stored language is used on the next start without asking again.
		assertEquals(1, game.language);
	}

	@Test
	public void mainMenuMovesOverVisibleItemsAndExitAsksFirst()
	{
		final MainMenuScreen menu = firstLaunch(0);
		press(DOWN);
		// Items 1 and 2 are hidden, so DOWN goes straight from 0 to 3.
		assertEquals("the Continue items are hidden without a saved game", 3, menu.selected);
		assertTrue(menu.items[3].selected && !menu.items[0].selected);
		press(UP);
		press(UP);
		// Two UPs from 3 go to 0 and then wrap round to the last item, 8.
		assertEquals("wraps to Exit", 8, menu.selected);

		press(SELECT);
		assertTrue(mode() instanceof ResultDialog);
		// LEFT moves the dialog to No.
		press(LEFT);
		press(SELECT);
		assertSame("No returns to the menu", menu, mode());
		assertSame(FGApp.midlet, MIDletBridge.getCurrentMIDlet());

		press(RIGHT_SOFT);
		assertTrue(mode() instanceof ResultDialog);
		press(SELECT);
		// Yes on the exit dialog ends the MIDlet, leaving no current MIDlet.
		assertNull("Yes ends the program", MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void optionsAreSavedAndComeBackOnTheNextStart()
	{
		final MainMenuScreen menu = firstLaunch(0);
		press(DOWN);
		press(DOWN);
		press(SELECT);
		assertTrue(mode() instanceof MainMenuScreen2);
		press(SELECT);
		assertFalse(game.getSettings().soundOn);
		// Each SELECT toggles sound, so two presses turn it off and back on.
		press(SELECT);
		assertTrue(game.getSettings().soundOn);
		press(DOWN);
		press(SELECT);
		assertFalse(game.getSettings().vibrateOn);
		press(RIGHT_SOFT);
		assertSame(menu, mode());

		start();
		runUntil(MainMenuScreen.class);
		assertTrue(game.getSettings().soundOn);
		// Both settings are read back from the records on the next start.
		assertFalse(game.getSettings().vibrateOn);
	}

	@Test
	public void languageAsksBeforeErasingASavedGameThenEveryMenuChanges() throws Exception
	{
		final MainMenuScreen menu = firstLaunch(0);
		saveRecord("LIFEG");
		press(DOWN);
		press(DOWN);
		press(SELECT);
		press(DOWN);
		press(DOWN);
		press(SELECT);
		assertTrue(mode() instanceof HouseSelectScreen);
		press(DOWN);
		press(DOWN);
		// Choosing the third language while a save exists asks first.
		press(SELECT);
		assertTrue(mode() instanceof ResultDialog);
		press(LEFT);
		press(SELECT);
		assertTrue("No keeps the choice open", mode() instanceof HouseSelectScreen);
		assertTrue(RecordStorage.hasRecord("LIFEG"));

		press(SELECT);
		// The first SELECT asks again, and the second takes the dialog's default, Yes.
		press(SELECT);
		final MainMenuScreen italian = (MainMenuScreen) runUntil(MainMenuScreen.class);
		// A new main menu is built in the new language.
		assertNotSame(menu, italian);
		assertEquals(2, game.language);
		assertFalse(RecordStorage.hasRecord("LIFEG"));
		assertEquals("Nuova partita", label(italian.items[0]));
		// The options record keeps the language index in its first byte.
		assertEquals(2, RecordStorage.loadRecord("LIFEO").data[0]);
	}

	@Test
	public void helpScrollsAndAboutShowsTheVersion() throws Exception
	{
		final MainMenuScreen menu = firstLaunch(0);
		press(DOWN);
		press(DOWN);
		press(DOWN);
		press(SELECT);
		final InfoScreen help = (InfoScreen) mode();
		final Object page = field(help, "panel");
		press(DOWN);
		final int scrolled = ((Integer) field(page, "scrollOffset")).intValue();
		assertTrue(scrolled > 1);
		press(DOWN);
		assertTrue(((Integer) field(page, "scrollOffset")).intValue() > scrolled);
		press(UP);
		// Each DOWN scrolls further, and UP returns to the same offset.
		assertEquals(scrolled, ((Integer) field(page, "scrollOffset")).intValue());
		press(RIGHT_SOFT);
		assertSame(menu, mode());

		press(DOWN);
		press(DOWN);
		press(SELECT);
		assertTrue(((Boolean) field(menu, "showingAbout")).booleanValue());
		// The About text carries the version string.
		assertTrue(((SwitchableString) field(menu, "aboutText")).getPackedString().toString().indexOf("Version 1.0.0") >= 0);
		press(RIGHT_SOFT);
		assertFalse(((Boolean) field(menu, "showingAbout")).booleanValue());
	}

	@Test
	public void moreGamesBrowsesItsEntriesAndAnyOtherKeyLeaves() throws Exception
	{
		final MainMenuScreen menu = firstLaunch(0);
		final Scroller page = (Scroller) field(menu, "scroller");
		// The More games item shows only after the scroller's data has loaded.
		assertTrue("shown once its data is loaded", page.isReady() && menu.items[6].visible);
		for (int i = 0; i < 4; ++i)
		{
			// With the Continue items hidden, four DOWNs go 0, 3, 4, 5, 6.
			press(DOWN);
		}
		press(SELECT);
		assertTrue(page.isScrolling());
		press(RIGHT);
		assertEquals(1, ((Integer) field(page, "current")).intValue());
		press(LEFT);
		press(LEFT);
		// From entry 1, LEFT twice goes to 0 and then wraps to 2, the last of the three entries.
		assertEquals("wraps to the last entry", 2, ((Integer) field(page, "current")).intValue());
		press(SELECT);
		// SELECT is not a browsing key, so it closes the scroller.
		assertFalse(page.isScrolling());
		assertFalse(((Boolean) field(menu, "usingScroller")).booleanValue());
	}

	@Test
	public void newGameLoadsTheGameAndAsksBeforeErasingASave() throws Exception
	{
		firstLaunch(0);
		press(SELECT);
		int progress = 0;
		// Frames run until the career screen sits second in the mode stack, keeping the highest
		// loading progress seen along the way.
		for (int i = 0; i < 400 && (game.careerScreen == null || game.sceneManager.modeAt(1) != game.careerScreen); ++i)
		{
			frames(1);
			progress = Math.max(progress, ((Integer) field(game, "loadProgress")).intValue());
		}
		assertTrue("the game mode takes over", game.sceneManager.modeAt(1) == game.careerScreen);
		assertFalse(game.careerScreen instanceof AltCareerScreen);
		// The loading progress reaches 99 before the game takes over.
		assertEquals("the loading bar runs to its end", 99, progress);

		saveRecord("LIFEP");
		start();
		final MainMenuScreen menu = (MainMenuScreen) runUntil(MainMenuScreen.class);
		// Only the record that exists makes its own Continue item show.
		assertTrue("Continue shows only for the record that exists", menu.items[2].visible && !menu.items[1].visible);
		press(DOWN);
		press(DOWN);
		// DOWN goes from 0 to the visible item 2 and then to 3.
		assertEquals(3, menu.selected);
		press(SELECT);
		// Starting a game of the kind that has a save asks before erasing it.
		assertTrue(mode() instanceof ResultDialog);
		press(LEFT);
		press(SELECT);
		assertSame(menu, mode());
		assertTrue(RecordStorage.hasRecord("LIFEP"));
		press(SELECT);
		// The first SELECT asks again, and the second answers Yes.
		press(SELECT);
		frames(60);
		assertTrue(game.careerScreen instanceof AltCareerScreen && game.sceneManager.modeAt(1) == game.careerScreen);
		// The quick game starts on AltCareerScreen, and its old save has been erased.
		assertFalse(RecordStorage.hasRecord("LIFEP"));
	}
}
