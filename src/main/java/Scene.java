/**
 * Base for the scene-stack modes; every callback does nothing, so subclasses override only what
 * they need.
 */
public abstract class Scene
{
	public void reset()
	{
	}
	
	public void dispose()
	{
	}
	
	public void onEnter()
	{
	}
	
	public void onKeyPressed(final int n)
	{
	}
	
	public void onKeyReleased(final int n)
	{
	}
	
	public void update()
	{
	}
	
	public void paint(final Painter painter)
	{
	}
	
	public void onPause()
	{
	}
}
