/*
 * Checks the text and mode rules that menus rely on, with each test starting from the harness
 * after clearRecords and start. Packed strings are tested for placeholders and searching in narrow
 * and wide form. Line breaking is checked against the width, mode stack actions are checked to
 * wait for a flush, and the settings record is checked to survive a restart.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

// The rules the menus rest on: packed strings, line breaking, the mode stack's deferred actions, the settings record
public class RulesTest extends GameHarness
{
	@Before
	public void newPhone() throws Exception
	{
		clearRecords();
		start();
	}

	@Test
	public void formatFillsThePlaceholdersInEitherEncoding()
	{
		final PackedString euro = new PackedString(new char[] { '\u20ac', '5' }, 0, 2);
		// \0 and \1 take the arguments by index. The source "\\\\" is one escaped backslash, which
		// prints as a single backslash, and the euro sign makes the second argument wide.
		final PackedString out = new PackedString("\\0 pays \\1, \\\\ stays").format(new PackedString[] { new PackedString("Ann"), euro });
		assertEquals("Ann pays \u20ac5, \\ stays", out.toString());
		assertEquals("Cash: 7", TextFactory.get(152, new short[] { 7 }).toString());
	}

	@Test
	public void substringAndIndexOfWorkOnBothEncodings()
	{
		final PackedString bar = new PackedString("|");
		final PackedString narrow = new PackedString("ab|cd|e");
		assertEquals(2, narrow.indexOf(bar, 0));
		assertEquals(5, narrow.indexOf(bar, 3));
		assertEquals(-1, narrow.indexOf(bar, 6));
		assertEquals(1, new PackedString("aab").indexOf(new PackedString("ab"), 0));
		assertEquals("cd", narrow.substring(3, 5).toString());
		// "ab|" is followed by "c" in the parent string, but the match must stay inside the
		// substring.
		assertEquals(-1, narrow.substring(0, 3).indexOf(new PackedString("|c"), 0)); // no match past the end
		final PackedString wide = new PackedString("x\u00e9|yy".toCharArray(), 0, 5);
		assertEquals(2, wide.indexOf(bar, 0));
		assertEquals("yy", wide.substring(3, 5).toString());
		assertEquals("yy", wide.substring(3, 5).format(new PackedString[0]).toString());
		assertEquals("x\u00e9", wide.substring(0, 2).toString());
	}

	@Test
	public void linesBreakAtBarsAndFitTheirWidth()
	{
		final TextRenderer renderer = game.fontRenderer;
		// The result holds the line count first, then count+1 offsets. Here 0,2,3,7,7 give "a|",
		// "|", "b c|" and an empty line after the trailing bar.
		assertArrayEquals(new short[] { 4, 0, 2, 3, 7, 7 }, renderer.getLineBreaks(new PackedString("a||b c|"), 176));

		final PackedString help = TextFactory.get(198, null);
		final short[] lines = renderer.getLineBreaks(help, 132);
		assertTrue(lines[0] > 10);
		for (int i = 1; i <= lines[0]; ++i)
		{
			// Two equal offsets are allowed only as an empty line that follows a bar.
			assertTrue(lines[i] < lines[i + 1] || lines[i] == lines[i + 1] && help.charAt(lines[i] - 1) == '|');
			assertTrue(TextFactory.measureSpan(help, lines[i], lines[i + 1] - lines[i]) <= 132);
		}
		assertEquals(help.getLength(), lines[lines[0] + 1]);
		// Fifteen W's at width 40 are split across 3 lines.
		assertEquals("a word wider than the line is cut", 3, renderer.countLines(new PackedString("WWWWWWWWWWWWWWW"), 40));
	}

	/**
	 * Logs its name followed by + on reset, - on dispose, and the key code on a key press, so the
	 * order of mode changes can be read from one buffer.
	 */
	static final class Probe extends Scene
	{
		private final String name;
		private final StringBuffer log;

		Probe(final String name, final StringBuffer log)
		{
			this.name = name;
			this.log = log;
		}

		public void reset()
		{
			this.log.append(this.name).append('+');
		}

		public void dispose()
		{
			this.log.append(this.name).append('-');
		}

		public void onKeyPressed(final int key)
		{
			this.log.append(this.name).append(key);
		}
	}

	@Test
	public void modeStackActionsWaitForTheFlushAndOneRunsAtATime()
	{
		final StringBuffer log = new StringBuffer();
		final Probe a = new Probe("a", log), b = new Probe("b", log), c = new Probe("c", log);
		final ModeStack stack = new ModeStack();
		stack.replaceMode(a);
		assertNull(stack.currentMode());
		stack.flushActions();
		assertSame(a, stack.currentMode());
		stack.pushMode(b);
		// This pop is queued in the same frame as the push, so only the push runs.
		stack.popMode();
		stack.flushActions();
		assertSame("the second action of a frame is dropped", b, stack.currentMode());
		stack.replaceMode(c);
		stack.flushActions();
		assertSame(a, stack.modeAt(1));
		stack.popMode();
		stack.flushActions();
		assertSame(a, stack.currentMode());
		assertEquals("a+a-b+b-a-c+c-a+", log.toString());

		log.setLength(0);
		game.update();
		game.sceneManager.replaceMode(new Probe("d", log));
		game.update();
		game.sceneManager.pushMode(new Probe("e", log));
		// The push is still pending, so this press is not logged. The next press shows up as
		// "e53".
		game.onKeyPressed(SELECT);
		game.update();
		game.onKeyPressed(SELECT);
		assertEquals("keys wait while an action is pending", "d+d-e+e53", log.toString());
	}

	@Test
	public void settingsRecordGivesLanguageSoundAndVibrationAndMarksTheFirstLaunch()
	{
		assertTrue("no record: the first launch, in English", game.isFirstLaunch());
		assertEquals(0, game.language);
		game.setLanguage(3);
		game.getSettings().setSoundOn(false);
		game.getSettings().vibrateOn = true;
		game.saveSettings();
		// Byte 0 holds the language, byte 1 sound (0 is off) and byte 2 vibration.
		final ByteBuffer record = RecordStorage.loadRecord("LIFEO");
		assertEquals(3, record.data[0]);
		assertEquals(0, record.data[1]);
		assertEquals(1, record.data[2]);

		// Starting again reads the record back in, so the first-launch flag is now false.
		start();
		assertFalse(game.isFirstLaunch());
		assertEquals(3, game.language);
		assertFalse(game.getSettings().soundOn);
		assertTrue(game.getSettings().vibrateOn);
		assertEquals("Neues Spiel", text(6));
	}
}
