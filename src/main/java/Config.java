import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Base canvas of the game: key mapping, the game loop and a few static helpers
abstract class Config extends Canvas implements Runnable
{
	int clearKeyCode = -8; // CLEAR, turned into the right soft key by GameScreen2
	int leftSoftKeyCode = -6;
	int rightSoftKeyCode = -7;

	private final Painter painter = new Painter();
	private final Object lock = new Object();
	private Thread loop;
	private boolean running;

	public abstract void paint(Painter painter);

	public abstract void update();

	public abstract void onKeyPressed(int keyCode);

	public abstract void onKeyReleased(int keyCode);

	// Starts the game loop: update() and a repaint about 15 times a second
	final void start()
	{
		// A second start() while the loop thread is alive would run two loops, so it returns
		// early.
		if (this.running && this.loop != null && this.loop.isAlive())
		{
			return;
		}
		this.running = true;
		this.loop = new Thread(this);
		this.loop.start();
	}

	final void stop()
	{
		this.running = false;
	}

	public final void run()
	{
		// The loop also ends when a later start() has replaced loop, so an old thread still
		// sleeping after stop() and start() exits.
		while (this.running && this.loop == Thread.currentThread())
		{
			final long frameStart = System.currentTimeMillis();
			try
			{
				// update(), paint and the key handlers share this lock, so game state never
				// changes in the middle of a paint or a key event.
				synchronized (this.lock)
				{
					this.update();
				}
				// serviceRepaints() waits for paint(), which takes the lock, so it is called
				// outside the synchronized block.
				this.repaint();
				this.serviceRepaints();
			}
			catch (Throwable t)
			{
				logError("game loop: " + t);
				t.printStackTrace();
			}
			// A frame lasts 66 ms (about 15 a second). A frame that took 80 ms still sleeps 5 ms.
			final long rest = 66 - (System.currentTimeMillis() - frameStart);
			try
			{
				Thread.sleep(rest > 5 ? rest : 5);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	protected final void paint(final Graphics g)
	{
		synchronized (this.lock)
		{
			this.painter.setGraphics(g);
			this.paint(this.painter);
		}
	}

	protected final void keyPressed(final int keyCode)
	{
		final int key = this.mapKey(keyCode);
		synchronized (this.lock)
		{
			this.onKeyPressed(key);
		}
	}

	protected final void keyReleased(final int keyCode)
	{
		final int key = this.mapKey(keyCode);
		synchronized (this.lock)
		{
			this.onKeyReleased(key);
		}
	}

	// Soft keys, CLEAR, digits, * and # keep their codes; FIRE becomes KEY_NUM5 ('5', select);
	// anything else becomes its game action (UP 1, LEFT 2, RIGHT 5, DOWN 6)
	private int mapKey(final int keyCode)
	{
		if (keyCode == this.leftSoftKeyCode || keyCode == this.rightSoftKeyCode || keyCode == this.clearKeyCode || (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) || keyCode == KEY_STAR || keyCode == KEY_POUND)
		{
			return keyCode;
		}
		int action = 0;
		try
		{
			// getGameAction throws IllegalArgumentException for a code that is not a valid key;
			// that code is passed on unchanged.
			action = this.getGameAction(keyCode);
		}
		catch (Exception e)
		{
			return keyCode;
		}
		if (action == FIRE)
		{
			return KEY_NUM5;
		}
		// A game action of 0 means the key has none.
		if (action == 0)
		{
			return keyCode;
		}
		return action;
	}

	static String getProperty(final String name)
	{
		if (FGApp.midlet == null)
		{
			return null;
		}
		return FGApp.midlet.getAppProperty(name);
	}

	static void log(final String s)
	{
		System.out.println(s);
	}

	static void logError(final String s)
	{
		System.out.println("ERROR: " + s);
	}

	static void error(final String s)
	{
		System.out.println("ERROR: " + s);
	}

	// Ends the MIDlet
	static void exitApp()
	{
		final FGApp app = FGApp.midlet;
		if (app == null)
		{
			return;
		}
		app.destroyApp(true);
		app.notifyDestroyed();
	}
}
