/*
 * Makes the game screen once, on the first start, and keeps the MIDlet in a static field. Each
 * start shows and starts the screen; pause and destroy pass on to it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// The MIDlet: creates the game screen and runs its loop
public final class FGApp extends MIDlet
{
	static FGApp midlet;
	static String baseName;
	private GameScreen2 screen;

	public FGApp()
	{
	}

	protected final void startApp()
	{
		// startApp also runs again when the app resumes after pauseApp, so the screen is only
		// built the first time.
		if (this.screen == null)
		{
			midlet = this;
			this.screen = new GameScreen2();
			this.screen.setFullScreenMode(true);
			this.screen.initialize();
		}
		Display.getDisplay(this).setCurrent(this.screen);
		this.screen.start();
	}

	protected final void pauseApp()
	{
		if (this.screen != null)
		{
			this.screen.pause();
		}
	}

	protected final void destroyApp(final boolean unconditional)
	{
		if (this.screen != null)
		{
			this.screen.stop();
		}
	}
}
