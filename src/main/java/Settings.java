import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;

// Sound and vibration settings
final class Settings
{
	boolean soundOn = true;
	boolean vibrateOn = true;

	final void setSoundOn(final boolean on)
	{
		this.soundOn = on;
	}

	// The sound files are missing: a short tone stands in, its pitch taken from the id
	final void playSound(final int id)
	{
		if (!this.soundOn)
		{
			return;
		}
		try
		{
			Manager.playTone(60 + (id % 25), 120, 60);
		}
		catch (Throwable t)
		{
		}
	}

	final void vibrate(final int ms)
	{
		if (!this.vibrateOn || FGApp.midlet == null)
		{
			return;
		}
		try
		{
			Display.getDisplay(FGApp.midlet).vibrate(ms);
		}
		catch (Throwable t)
		{
		}
	}

	// Nothing is playing that the settings would have to stop
	final void refresh()
	{
	}

	// No sound files to prepare
	static void init()
	{
	}
}
