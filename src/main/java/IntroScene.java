// The first mode: the splash for about two seconds, the language choice on the first launch, then the main menu
final class IntroScene extends Scene
{
	private static final int SPLASH_FRAMES = 30; // about 2 s at 15 frames a second
	private int frames;
	private boolean choosingLanguage;
	private boolean done;

	public final void onEnter()
	{
		this.frames = 0;
		this.choosingLanguage = false;
		this.done = false;
		GameScreen2.instance.setLeftKeyActive(false);
		GameScreen2.instance.setRightKeyActive(false);
	}

	public final void update()
	{
		// Once the language choice or the menu is open, the splash stops counting.
		if (this.choosingLanguage || this.done)
		{
			return;
		}
		++this.frames;
		if (this.frames < SPLASH_FRAMES)
		{
			return;
		}
		final GameScreen2 game = GameScreen2.instance;
		if (game.isFirstLaunch())
		{
			// first launch: choose the language
			this.choosingLanguage = true;
			// Set to -1 so that closing the choice without a pick leaves the language as it is;
			// reset() acts only when it is 0 or more.
			game.selection = -1;
			final HouseSelectScreen languageScreen = new HouseSelectScreen();
			languageScreen.enter(true);
			game.sceneManager.pushMode(languageScreen);
		}
		else
		{
			this.openMainMenu();
		}
	}

	// Runs when the language choice closed
	public final void reset()
	{
		// reset() also runs on other returns to this mode; it acts only after the language choice.
		if (!this.choosingLanguage)
		{
			return;
		}
		this.choosingLanguage = false;
		final GameScreen2 game = GameScreen2.instance;
		if (game.selection >= 0)
		{
			game.setLanguage(game.selection);
			game.saveSettings();
		}
		this.openMainMenu();
	}

	private void openMainMenu()
	{
		this.done = true;
		final MainMenuScreen menu = new MainMenuScreen();
		menu.initMenu();
		// replaceMode, so the intro does not stay under the menu.
		GameScreen2.instance.sceneManager.replaceMode(menu);
	}

	public final void paint(final Painter painter)
	{
		final GameScreen2 game = GameScreen2.instance;
		Screen.drawBackground(painter, game.imageCache.getImage("splash_b.png"), Screen.backgroundColor);
		final Icon2 splash = game.splashImage;
		if (splash != null)
		{
			// The splash is centred vertically; 88 is the middle of the 176 px width.
			splash.drawCentered(painter, 88, (220 - splash.getHeight()) / 2, 0);
		}
	}
}
