import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

// Headless MicroEmulator (as org.microemu.app.Headless builds it) and the game as FGApp sets it up,
// driven frame by frame: update, paint and keys as the game loop hands them on
abstract class GameHarness
{
	/**
	 * Soft keys -6 and -7; 53 is '5'; 1, 6, 2 and 5 are Canvas.UP, DOWN, LEFT and RIGHT.
	 */
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, SELECT = 53, UP = 1, DOWN = 6, LEFT = 2, RIGHT = 5;
	static GameScreen2 game;
	static Painter painter;

	static void bootEmulator()
	{
		// Boots once per JVM; later starts reuse the emulator and its record stores.
		if (FGApp.midlet != null)
		{
			return;
		}
		final EmulatorContext context = new EmulatorContext()
		{
			private final DisplayComponent display = new NoUiDisplayComponent();
			private final InputMethod input = new J2SEInputMethod();
			private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			private final FontManager fonts = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() { return display; }
			public InputMethod getDeviceInputMethod() { return input; }
			public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
			public FontManager getDeviceFontManager() { return fonts; }
			public java.io.InputStream getResourceAsStream(String name) { return GameHarness.class.getResourceAsStream(name); }
			public boolean platformRequest(String url) { return false; }
		};
		// the emulator's app properties come from the repository's .jad, as the README's --propertiesjad gives them
		final Common common = new Common(context)
		{
			{
				try
				{
					// A relative path, so tests must run with the repository root as working
					// directory.
					jad.read(new java.io.FileInputStream("FGApp.jad"));
				}
				catch (java.io.IOException e)
				{
					throw new RuntimeException(e);
				}
			}
		};
		// "--rms memory" keeps record stores in memory only, so they last as long as the JVM and
		// clearRecords empties them.
		common.initParams(new ArrayList(Arrays.asList(new String[] { "--rms", "memory" })),
				new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		FGApp.midlet = new FGApp();
		MIDletBridge.setCurrentMIDlet(FGApp.midlet);
	}

	static void clearRecords() throws Exception
	{
		bootEmulator();
		final String[] names = RecordStore.listRecordStores();
		// listRecordStores gives null when there are no stores.
		for (int i = 0; names != null && i < names.length; ++i)
		{
			RecordStore.deleteRecordStore(names[i]);
		}
	}

	// A fresh start of the program, its saved records kept
	static GameScreen2 start()
	{
		bootEmulator();
		// Null once the program has ended; a new MIDlet is set so records kept in memory are read
		// again.
		if (MIDletBridge.getCurrentMIDlet() == null)
		{
			// the program was ended: this start is a new MIDlet
			FGApp.midlet = new FGApp();
			MIDletBridge.setCurrentMIDlet(FGApp.midlet);
		}
		// A new GameScreen2 each start, so all game state comes back from the records.
		game = new GameScreen2();
		game.setFullScreenMode(true);
		game.initialize();
		painter = new Painter();
		// An offscreen 176x220 image, the screen size the game draws for.
		painter.setGraphics(Image.createImage(176, 220).getGraphics());
		return game;
	}

	static void frames(final int n)
	{
		for (int i = 0; i < n; ++i)
		{
			game.update();
			game.paint(painter);
		}
	}

	static void press(final int key)
	{
		// Two frames after the key so effects applied in update, such as closing a scene, have run
		// and been painted.
		game.onKeyPressed(key);
		game.onKeyReleased(key);
		frames(2);
	}

	static Scene mode()
	{
		return game.sceneManager.currentMode();
	}

	// Runs frames until the current mode is of that class
	static Scene runUntil(final Class type)
	{
		// Gives up after 400 frames with an error naming the mode reached.
		for (int i = 0; i < 400 && !type.isInstance(mode()); ++i)
		{
			frames(1);
		}
		if (!type.isInstance(mode()))
		{
			throw new AssertionError("expected " + type.getName() + " but the mode is " + mode());
		}
		return mode();
	}

	// A private member of a screen, read as a player would see it on the screen
	static Object field(final Object owner, final String name) throws Exception
	{
		// Walks up the superclasses, since getDeclaredField sees only a class's own fields.
		for (Class type = owner.getClass(); type != null; type = type.getSuperclass())
		{
			try
			{
				final java.lang.reflect.Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			}
			catch (NoSuchFieldException e)
			{
			}
		}
		throw new NoSuchFieldException(name);
	}

	static String text(final int id)
	{
		return TextFactory.get(id, null).toString();
	}
}
