// A timer
final class Animator
{
	private long startTime;
	private int duration;
	private boolean running;
	private int index;

	final void start(final int ms)
	{
		this.startTime = System.currentTimeMillis();
		this.duration = ms;
		this.running = true;
	}

	final boolean isRunning()
	{
		// The timer turns itself off here once the time is up, so running only changes when
		// isRunning or isFinished is called.
		if (this.running && System.currentTimeMillis() - this.startTime >= this.duration)
		{
			this.running = false;
		}
		return this.running;
	}

	final boolean isFinished()
	{
		return !this.isRunning();
	}

	final void setIndex(final int index)
	{
		this.index = index;
	}
}
