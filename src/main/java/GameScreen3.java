// The retirement homes' pictures: 0 Millionaire Estates, 1 Countryside Acres
final class GameScreen3
{
	static void loadImages(final ResourceLoader loader)
	{
		loader.loadImageSet("retire", ".png", 2, true, false);
	}

	final Icon2 getImage(final int home)
	{
		return GameScreen2.instance.imageCache.getImage(home == 0 ? "retire01.png" : "retire02.png");
	}

	final int getHeight()
	{
		return this.getImage(0).getHeight();
	}
}
