// Main game screen
final class GameScreen2 extends Config
{
	private Animator clock;
	private LabelFactory labelFactory;
	private Settings profile;
	private boolean firstLaunch;
	boolean waiting;
	private boolean needsSplash; // paint splash screen
	boolean paletteChanged;
	private GameScreen3 houseAssets;
	int language;
	private PackedString versionText;
	private Emitter boardView;
	private boolean started;
	/**
	 * Set by the constructor; CareerCard and ResultDialog reach the image cache, fonts and scene
	 * stack through it, so the screen must be built before they run.
	 */
	static GameScreen2 instance;
	Icon2 splashImage;
	Icon2 lifeIcon;
	/**
	 * ResultDialog stores the chosen button here, 0 or 1, just before it pops itself.
	 */
	int selection;
	ResourceLoader imageCache;
	private boolean needsReload; // set when loading was requested, assets are reloaded on the next update
	private boolean loading; // if loading progress bar should be painted
	/**
	 * True from the moment the images reach 100% until the career screen has been built step by
	 * step and shown.
	 */
	private boolean loaded; 
	private int loadStep; // which loading step is active
	/**
	 * Set by startLoading and cleared once the career screen replaces the current mode; keeps the
	 * progress bar painted across the whole load.
	 */
	private boolean finishing;
	boolean paused;
	/**
	 * Keeps the image sets from being queued a second time if loading is requested again.
	 */
	private boolean imagesQueued;
	private boolean quickGame;
	TextRenderer fontRenderer;
	ModeStack sceneManager;
	Icon2[][] tileGrid;
	SwitchableString houseLabel;
	SwitchableString careerLabel;
	boolean dirty;
	/**
	 * Passed to the career screen's init in load step 0.
	 */
	private boolean continueSaved;
	private int tickCount;
	CareerScreen careerScreen;
	CursorSprite leftSoftKey;
	private CursorSprite rightSoftKey;
	/**
	 * The sprites that the key checks and icon setters act on; initialize points them at the
	 * matching soft-key sprites.
	 */
	private CursorSprite leftKeyWidget;
	private CursorSprite rightKeyWidget;
	private int leftKeyId;
	private int rightKeyId;
	/**
	 * Reaches 99 at the end of a load: images give at most 100 * 3 / 4 = 75 and each of the four
	 * build steps adds 6.
	 */
	private int loadProgress;
	
	/**
	 * language starts at -1 so that the first setLanguage call, even with 0, is not skipped by its
	 * equality check.
	 */
	GameScreen2()
	{
		instance = this;
		this.clock = new Animator();
		this.tileGrid = new Icon2[4][8];
		this.language = -1;
	}
	
	final boolean isFirstLaunch()
	{
		return this.firstLaunch && !this.waiting;
	}
	
	/**
	 * The order matters here. TextFactory is set up before the settings are read, because
	 * setLanguage calls into it. finishLoading runs before any getImage, because the soft keys
	 * need their icons. The soft keys get their sprites before they are placed, because the
	 * placement uses the sprite box size on a 176x220 screen.
	 */
	public final void initialize()
	{
		this.needsSplash = false;
		this.loaded = false;
		this.tickCount = 0;
		this.imageCache = new ResourceLoader();
		this.imageCache.setCapacity(384);
		this.continueSaved = false;
		this.paletteChanged = false;
		if (Config.getProperty("PALETTE_CHANGE") != null)
		{
			this.paletteChanged = true;
		}
		this.started = false;
		this.paused = false;
		// text
		this.fontRenderer = new TextRenderer();
		this.fontRenderer.loadFont("font_small.rff", "font_small.png");
		this.labelFactory = new LabelFactory();
		TextFactory.init(FGApp.midlet);
		TextFactory.loadHeader(StreamIO.loadResource("hdr").data);
		waiting = false;
		profile = new Settings();
		// A missing settings record, or one that cannot be read, counts as a first launch and
		// selects language 0.
		if (RecordStorage.hasRecord("LIFEO") == false)
		{
			firstLaunch = true;
			setLanguage(0); // 1st launch English default
		}
		else
		{
			if (loadSettings() == false)
			{
				firstLaunch = true;
				setLanguage(0);
			}
			else
				firstLaunch = false;
		}
		this.imageCache.loadImage("button_off.png");
		this.imageCache.loadImage("button_on.png");
		this.imageCache.loadImage("splash_b.png");
		this.imageCache.loadImage("icon_back.png");
		this.imageCache.loadImage("icon_cancel.png");
		this.imageCache.loadImage("icon_player.png");
		this.imageCache.loadImage("icon_menu.png");
		this.imageCache.loadImage("icon_ok.png");
		this.imageCache.loadImage("arrow_sm_down.png");

		this.imageCache.finishLoading();
		Settings.init();
		this.leftSoftKey = new CursorSprite();
		this.rightSoftKey = new CursorSprite();
		this.leftSoftKey.attach(this.imageCache.getImage("icon_ok.png"), 0);
		this.rightSoftKey.attach(this.imageCache.getImage("icon_ok.png"), 0);
		// The left key sits in the bottom-left corner and the right key in the bottom-right
		// corner; the right key is moved again whenever its sprite changes width.
		this.leftSoftKey.setPosition(0, 220 - this.leftSoftKey.boxHeight);
		this.rightSoftKey.setPosition(176 - this.rightSoftKey.boxWidth, 220 - this.rightSoftKey.boxHeight);
		this.rightKeyId = super.rightSoftKeyCode;
		this.rightKeyWidget = this.rightSoftKey;
		this.leftKeyId = super.leftSoftKeyCode;
		this.leftKeyWidget = this.leftSoftKey;
		// Icon id 0 is OK and id 2 is Back.
		this.setLeftKeyIcon(0);
		this.setRightKeyIcon(2);
		final IntroScene introScene = new IntroScene();
		// The intro scene is entered before it becomes the current mode.
		introScene.onEnter();
		this.sceneManager = new ModeStack();
		this.sceneManager.replaceMode(introScene);
		this.loading = false;
		this.loadProgress = 0;
		this.needsReload = false;
		this.finishing = false;
		this.imagesQueued = false;
		String mainVersion = FGApp.midlet.getAppProperty("MIDlet-Version");
		if (mainVersion == null)
		{
			mainVersion = "NO VERS";
		}
		this.versionText = new PackedString(mainVersion);
		this.fontRenderer.measureText(this.versionText);
	}
	
	/**
	 * The clear key acts as the right soft key. While the scene stack has a pending action,
	 * meaning pendingAction is not -1, presses are dropped.
	 */
	public final void onKeyPressed(int keyCode)
	{
		if (keyCode == super.clearKeyCode)
		{
			keyCode = super.rightSoftKeyCode;
		}
		if (this.sceneManager.pendingAction != -1)
		{
			return;
		}
		this.sceneManager.onKeyPressed(keyCode);
	}
	
	public final void onKeyReleased(final int keyCode)
	{
		if (this.sceneManager.pendingAction != -1)
		{
			return;
		}
		this.sceneManager.onKeyReleased(keyCode);
	}
	
	/**
	 * The splash is drawn once after a pause during loading. The soft keys are hidden while the
	 * images load. The bar is a 90x7 outline with an 88-pixel fill, so loadProgress 50 gives a
	 * 44-pixel green part.
	 */
	public final void paint(final Painter painter)
	{
		if (this.needsSplash)
		{
			Screen.drawBackground(painter, this.imageCache.getImage("splash_b.png"), 0);
			this.needsSplash = false;
		}
		this.sceneManager.paint(painter);
		if (!this.loading)
		{
			this.leftSoftKey.draw(painter);
			this.rightSoftKey.draw(painter);
		}
		if (this.loading || this.loaded || this.finishing)
		{
			final int n = this.loadProgress * 88 / 100;
			painter.setColor(0);
			painter.drawRect(43, 207, 90, 7);
			painter.setColor(Painter.rgb(255, 255, 255));
			painter.fillRect(44, 208, 88, 6);
			painter.setColor(Painter.rgb(0, 255, 0));
			painter.fillRect(44, 208, n, 6);
		}
		// While finishing is set but neither the image phase nor the build phase is running, the
		// next update queues the load again.
		if (this.finishing && !this.loading && !this.loaded)
		{
			this.needsReload = true;
		}
	}
	
	public final void update()
	{
		++this.tickCount;
		// Actions are flushed both before and after the current mode's update, so actions queued
		// during the update take effect in the same tick.
		this.sceneManager.flushActions();
		final Scene currentMode = this.sceneManager.currentMode();
		if (currentMode != null)
		{
			currentMode.update();
		}
		this.sceneManager.flushActions();
		// Returns right after queuing, so the loading branch below first runs on the next tick.
		// Both soft keys stay hidden for the whole load.
		if (this.needsReload)
		{
			// Load all assets once when game starts
			if (!this.imagesQueued)
			{
				final ResourceLoader imageCache = instance.imageCache;
				imageCache.loadImageSet("house", ".png", 6, true, false);
				GameScreen3.loadImages(imageCache);
				imageCache.loadImageSet("career", ".png", 6, true, false);
				imageCache.loadImageSet("ccareer", ".png", 6, true, false);
				Emitter.loadImages(imageCache);
				Carousel.loadImages(imageCache);
				CareerPanel.loadImages(imageCache);
				CareerScreen.loadImages(imageCache);
				imageCache.loadImage("shareWealth.png");
				imageCache.loadImage("exemption.png");
				imageCache.loadImageSet("shome", ".png", 6, true, false);
				TeamSelectScreen.preloadImages(imageCache);
			}
			this.imagesQueued = true;
			this.loading = true;
			this.setRightKeyActive(false);
			this.setLeftKeyActive(false);
			this.needsReload = false;
			return;
		}
		if (this.loading)
		{
			this.imageCache.updateLoading();
			int n = 0;
			// The zero guard prevents division by zero when nothing is queued, and the result is
			// clamped to 0..100.
			if (this.imageCache.totalCount != 0)
			{
				n = 100 * this.imageCache.loadedCount / this.imageCache.totalCount;
				if (n < 0)
				{
					n = 0;
				}
				if (n > 100)
				{
					n = 100;
				}
			}
			// Images fill the first three quarters of the bar; for example 40 of 80 loaded gives n
			// = 50 and loadProgress = 37.
			this.loadProgress = n * 3 / 4;
			if (n == 100)
			{
				this.loading = false;
				this.loaded = true;
				this.loadStep = 0;
			}
		}
		else if (this.loaded)
		{
			// Builds the career screen one step per tick, so the bar is repainted between the
			// heavy steps; step 4 shows the screen and ends loading.
			switch (this.loadStep)
			{
			case 0:
				// A quick game uses AltCareerScreen; otherwise the plain CareerScreen is used.
				if (this.quickGame)
				{ this.careerScreen = new AltCareerScreen(); }
				else { this.careerScreen = new CareerScreen(); }
				this.careerScreen.init(this.continueSaved);
				this.loadStep = 1;
				this.loadProgress += 6;
				break;
			case 1:
				this.careerScreen.prepare();
				this.loadStep = 2;
				this.loadProgress += 6;
				break;
			case 2:
				this.careerScreen.build();
				this.loadStep = 3;
				this.loadProgress += 6;
				break;
			case 3:
				this.careerScreen.finish();
				this.loadStep = 4;
				this.loadProgress += 6;
				break;
			case 4:
				this.sceneManager.replaceMode(this.careerScreen);
				this.loaded = false;
				this.finishing = false;
				break;
			}
		}
	}
	
	final Settings getSettings()
	{
		return profile;
	}
	
	final void reset()
	{
		dirty = true;
	}
	
	/**
	 * Created on first request and reused after that.
	 */
	final GameScreen3 getHouseAssets()
	{
		if (this.houseAssets == null)
		{
			this.houseAssets = new GameScreen3();
		}
		return this.houseAssets;
	}
	
	/**
	 * Created on first request and reused after that.
	 */
	final Emitter getBoardView()
	{
		if (this.boardView == null)
		{
			this.boardView = new Emitter();
		}
		return this.boardView;
	}
	
	/**
	 * A pause during either loading phase makes the next paint redraw the splash background; the
	 * current scene is then told about the pause.
	 */
	public final void pause()
	{
		if (this.loading || this.loaded)
		{
			this.needsSplash = true;
		}
		if (this.sceneManager != null)
		{
			final Scene scene = this.sceneManager.currentMode();
			if (scene != null)
			{
				scene.onPause();
			}
		}
	}
	
	/**
	 * Pops the current mode and stores the flags that load step 0 reads; the asset loading itself
	 * starts on the next update.
	 */
	public final void startLoading(final boolean continueSaved, final boolean quickGame)
	{
		this.sceneManager.popMode();
		this.needsReload = true;
		this.finishing = true;
		this.continueSaved = continueSaved;
		this.quickGame = quickGame;
	}
	
	/**
	 * A press counts only while the left key widget is visible, so a hidden key is ignored.
	 */
	final boolean isLeftKeyPressed(final int key)
	{
		return this.leftKeyWidget.visible && key == this.leftKeyId;
	}
	
	final void setLeftKeyActive(final boolean visible)
	{
		this.leftKeyWidget.visible = visible;
	}
	
	final void setLeftKeyIcon(final int n)
	{
		// Setting an icon also makes the key visible again. When the widget is the right sprite,
		// it is re-anchored to the right edge, since the new sprite can change its width.
		this.leftKeyWidget.setSprite(getIconForId(n));
		this.leftKeyWidget.visible = true;
		if (this.leftKeyWidget == this.rightSoftKey)
		{
			this.rightSoftKey.setPosition(176 - this.rightSoftKey.boxWidth, 220 - this.rightSoftKey.boxHeight);
		}
	}
	
	final int getLeftKeyHeight()
	{
		return this.leftSoftKey.boxHeight;
	}
	
	final void setRightKeyIcon(final int n)
	{
		// Same as the left key: shows the key and re-anchors the right sprite for its new width.
		this.rightKeyWidget.setSprite(getIconForId(n));
		this.rightKeyWidget.visible = true;
		if (this.rightKeyWidget == this.rightSoftKey)
		{
			this.rightSoftKey.setPosition(176 - this.rightSoftKey.boxWidth, 220 - this.rightSoftKey.boxHeight);
		}
	}
	
	final boolean isRightKeyPressed(final int key)
	{
		return this.rightKeyWidget.visible && key == this.rightKeyId;
	}
	
	final void setRightKeyActive(final boolean visible)
	{
		this.rightKeyWidget.visible = visible;
	}
	
	/**
	 * Ids 0 to 4 pick OK, Cancel, Back, Player and Menu; any other id falls back to the OK icon.
	 */
	private static Icon2 getIconForId(final int n)
	{
		final ResourceLoader imageCache = instance.imageCache;
		switch (n)
		{
		case 0:
		{
			return imageCache.getImage("icon_ok.png");
		}
		case 1:
		{
			return imageCache.getImage("icon_cancel.png");
		}
		case 2:
		{
			return imageCache.getImage("icon_back.png");
		}
		case 3:
		{
			return imageCache.getImage("icon_player.png");
		}
		case 4:
		{
			return imageCache.getImage("icon_menu.png");
		}
		default:
		{
			return imageCache.getImage("icon_ok.png");
		}
		}
	}
	
	/**
	 * Repeated calls with the current language do nothing. Languages 1, 3 and 4 have their own
	 * splash and life icons, and every other value uses the English images. The career and house
	 * labels are rebuilt so that they pick up the new text.
	 */
	final void setLanguage(final int language)
	{
		if (language == this.language)
		{
			return;
		}
		TextFactory.setLanguage(language);
		TextFactory.loadFontSet(1);
		TextFactory.loadFontSet(2);
		this.language = language;
		switch (this.language)
		{
		case 1:
		{
			this.splashImage = Icon2.load("splash_t_fr.png");
			this.lifeIcon = Icon2.load("icon_life_fr.png");
			break;
		}
		case 3:
		{
			this.splashImage = Icon2.load("splash_t_de.png");
			this.lifeIcon = Icon2.load("icon_life_de.png");
			break;
		}
		case 4:
		{
			this.splashImage = Icon2.load("splash_t_es.png");
			this.lifeIcon = Icon2.load("icon_life_es.png");
			break;
		}
		default:
		{
			this.splashImage = Icon2.load("splash_t_en.png");
			this.lifeIcon = Icon2.load("icon_life_en.png");
			break;
		}
		}
		this.careerLabel = LabelFactory.createLabel(32);
		this.houseLabel = LabelFactory.createLabel(39);
	}
	
	/**
	 * Deletes the two game stores only; the settings store LIFEO is kept.
	 */
	public static void clearSaves()
	{
		RecordStorage.deleteStore("LIFEG");
		RecordStorage.deleteStore("LIFEP");
	}
	
	/**
	 * The buffer holds three meaningful bytes in this order: language, sound flag and vibrate
	 * flag, each flag stored as 1 or 0. loadSettings reads them back in the same order.
	 */
	final void saveSettings()
	{
		final ByteBuffer record = new ByteBuffer();
		record.allocate(8);
		record.data[0] = (byte) this.language;
		record.data[1] = (byte) (getSettings().soundOn ? 1 : 0);
		record.data[2] = (byte) (getSettings().vibrateOn ? 1 : 0);
		record.used = 3;
		RecordStorage.saveRecord("LIFEO", record);
	}
	
	public final boolean loadSettings()
	{
		if (RecordStorage.hasRecord("LIFEO"))
		{
			final ByteBuffer record = RecordStorage.loadRecord("LIFEO");
			// The language goes through setLanguage, so its splash image, icon and labels are
			// loaded too.
			this.setLanguage(record.data[0]);
			getSettings().setSoundOn(record.data[1] == 1);
			getSettings().vibrateOn = record.data[2] == 1;
			return true;
		}
		return false;
	}
	
}
