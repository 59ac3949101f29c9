import java.util.Hashtable;
import java.util.Vector;

// Image cache: names are queued, then loaded all at once or a few per frame (the loading bar)
final class ResourceLoader
{
	private Hashtable cache = new Hashtable();
	private final Vector queue = new Vector();
	int totalCount; // images queued since the queue was last empty
	int loadedCount; // of those, how many are loaded

	final void setCapacity(final int capacity)
	{
		this.cache = new Hashtable(capacity);
	}

	// Queues an image to be loaded
	final void loadImage(final String name)
	{
		if (this.cache.containsKey(name) || this.queue.contains(name))
		{
			return;
		}
		if (this.queue.isEmpty())
		{
			this.totalCount = 0;
			this.loadedCount = 0;
		}
		this.queue.addElement(name);
		++this.totalCount;
	}

	// Queues prefix01 + ext .. prefixNN + ext
	final void loadImageSet(final String prefix, final String ext, final int count, final boolean unused1, final boolean unused2)
	{
		for (int i = 1; i <= count; ++i)
		{
			this.loadImage(prefix + (i < 10 ? "0" : "") + i + ext);
		}
	}

	// The cached image, loaded now if it is not yet
	final Icon2 getImage(final String name)
	{
		Icon2 icon = (Icon2) this.cache.get(name);
		if (icon == null)
		{
			icon = Icon2.load(name);
			this.cache.put(name, icon);
		}
		return icon;
	}

	// Loads everything queued
	final void finishLoading()
	{
		while (!this.queue.isEmpty())
		{
			this.loadNext();
		}
	}

	// Loads a few of the queued images
	final void updateLoading()
	{
		for (int i = 0; i < 4 && !this.queue.isEmpty(); ++i)
		{
			this.loadNext();
		}
	}

	private void loadNext()
	{
		final String name = (String) this.queue.elementAt(0);
		this.queue.removeElementAt(0);
		this.getImage(name);
		++this.loadedCount;
	}
}
