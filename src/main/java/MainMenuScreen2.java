/*
 * Builds a settings menu with sound and vibration toggles and, outside a game, a third entry that
 * opens a HouseSelectScreen. Each change is applied as soon as a key alters a button. init sizes
 * all buttons to one width from their labels, stacks them centred on a 176x220 area and loads the
 * toggle states from the settings. After dispose and then reset, the next update reads the game's
 * selection. Unless that selection is -1, update clears saves, applies the language and replaces
 * the scene stack with a fresh MainMenuScreen.
 */
import javax.microedition.lcdui.Canvas;

public final class MainMenuScreen2 extends Screen {
    private boolean inGame;
    private Button[] buttons;
    private boolean refreshed;
    private boolean pendingRefresh;

    public MainMenuScreen2(boolean inGame) {
        this.inGame = false;
        this.buttons = new Button[7];
        this.inGame = inGame;
    }

    public final void init() {
        super.items = buttons;
        super.itemCount -= 1;
        int stringCount = inGame ? 3 : 4;

        TextRenderer renderer = GameScreen2.instance.fontRenderer;
        PackedString[] strings = new PackedString[20];
        int count = 0;
        // Strings 0 and 1 are the two labels of the sound button and strings 2 and 3 those of the
        // vibration button. The fifth string exists only outside a game, so count, and with it
        // itemCount, is 4 in a game and 5 otherwise.
        strings[count++] = TextFactory.get(110, null);
        strings[count++] = TextFactory.get(111, null);
        strings[count++] = TextFactory.get(141, null);
        strings[count++] = TextFactory.get(142, null);
        if (!inGame) {
            strings[count++] = TextFactory.get(143, null);
        }

        stringCount++;
        super.itemCount = count;

        int maxWidth = 0;
        int w;
        for (int i = 0; i < stringCount; i++) {
            if ((w = renderer.measureText(strings[i])) > maxWidth)
                maxWidth = w;
        }
        // Every button gets the same width: the widest label plus three times the renderer's left
        // padding, so a 60 px label with padding 4 gives 72.
        int btnWidth = maxWidth + (renderer.leftPadding * 3);

        enter(false);
        buttons[0].init(strings[0], btnWidth, null);
        buttons[0].addItem(strings[1]);
        buttons[1].init(strings[2], btnWidth, null);
        buttons[1].addItem(strings[3]);
        if (!inGame) {
            buttons[2].init(strings[4], btnWidth, null);
        }

        GameScreen2.instance.setRightKeyIcon(2);
        GameScreen2.instance.setRightKeyActive(true);
        GameScreen2.instance.setLeftKeyIcon(0);
        GameScreen2.instance.setLeftKeyActive(true);

        super.label = LabelFactory.createLabel(113);

        // Spacing is a quarter of the button height, and the block of rows is centred on a 220 px
        // height and a 176 px width. With height 20, spacing is 5; for three rows, contentH is 75,
        // y starts at 72 and the rows sit at 72, 97 and 122.
        int height = buttons[0].offImage.getHeight();
        int spacing = height >> 2;
        int contentH = (height + spacing) * super.itemCount;

        int x = (176 - buttons[0].width) >> 1;
        int y = (220 - contentH) / 2;

        for (int i = 0; i < super.itemCount; i++) {
            buttons[i].setPosition(x, y);
            y += (height + spacing);
        }

        super.selected = 0;
        buttons[0].selected = true;

        // Index 0 means on and index 1 means off, matching the label order of strings 0/1 and 2/3.
        if (GameScreen2.instance.getSettings().soundOn) {
            buttons[0].selectedIndex = 0;
        } else {
            buttons[0].selectedIndex = 1;
        }

        if (GameScreen2.instance.getSettings().vibrateOn) {
            buttons[1].selectedIndex = 0;
        } else {
            buttons[1].selectedIndex = 1;
        }

        // Clearing pendingRefresh here means only a dispose after this init can arm the language
        // refresh.
        pendingRefresh = false;
        buttons[3].selectedIndex = (GameScreen2.instance.paused ? 1 : 0);
    }

    public final void reset() {
        // Raises refreshed only when dispose ran before this call; a plain reset does nothing.
        if (pendingRefresh) {
            refreshed = true;
            pendingRefresh = false;
        }
    }

    public final void dispose() {
        pendingRefresh = true;
    }

    public final void onKeyPressed(int key)
    {
        if (GameScreen2.instance.isRightKeyPressed(key)) {
            GameScreen2.instance.saveSettings();
            GameScreen2.instance.setRightKeyActive(false);
            GameScreen2.instance.sceneManager.popMode();
            return;
        }

        // The left soft key is treated as the centre select key.
        if (GameScreen2.instance.isLeftKeyPressed(key))
            key = Canvas.KEY_NUM5;

        if ((key == GameScreen2.instance.clearKeyCode) || (key == Canvas.LEFT) || (key == Canvas.RIGHT) || (key == Canvas.KEY_NUM5)
                || (key == Canvas.KEY_NUM4) || (key == Canvas.KEY_NUM6)) {
            Button item = buttons[super.selected];

            // Choice buttons cycle with wrap-around: left and 4 step back, while right, 6, 5 and
            // clear step forward. With labelCount 2 and index 1, a step forward gives 0.
            if (item.hasChoices) {
                switch (key) {
                    case Canvas.LEFT:
                    case Canvas.KEY_NUM4:
                        item.selectedIndex--;

                        if (item.selectedIndex < 0) {
                            item.selectedIndex = (item.labelCount - 1);
                        }
                        break;

                    case Canvas.RIGHT:
                    case Canvas.KEY_NUM6:
                        item.selectedIndex += 1;

                        if (item.selectedIndex >= item.labelCount) {
                            item.selectedIndex = 0;
                        }
                        break;
                }

                if ((key == GameScreen2.instance.clearKeyCode) || (key == Canvas.KEY_NUM5)) {
                    item.selectedIndex += 1;

                    if (item.selectedIndex >= item.labelCount) {
                        item.selectedIndex = 0;
                    }
                }
            }

            // The selected row's setting is applied on every activation key, even for a button
            // without choices. Turning sound on plays sound 11 as feedback, and turning vibration
            // on vibrates for 250.
            switch (super.selected) {
                case 0:
                    applySound(true);
                    break;

                case 1:
                    item = buttons[super.selected];

                    if (item.selectedIndex == 0) {
                        GameScreen2.instance.getSettings().vibrateOn = true;
                        GameScreen2.instance.getSettings().vibrate(250);
                    } else {
                        GameScreen2.instance.getSettings().vibrateOn = false;
                    }
                    break;

                case 2:
                    HouseSelectScreen languageScreen = new HouseSelectScreen();
                    languageScreen.enter(true);
                    GameScreen2.instance.sceneManager.pushMode(languageScreen);
                    break;

                case 3:
                    item = buttons[super.selected];
                    boolean paused = item.selectedIndex == 1;
                    GameScreen2.instance.paused = paused;

                    break;
            }

            return;
        }

        // Up and down movement between rows is left to the base Screen.
        if ((key == Canvas.UP) || (key == Canvas.DOWN) || (key == Canvas.KEY_NUM2) || (key == Canvas.KEY_NUM8)) {
            super.onKeyPressed(key);
        }
    }

    public final void update() {
        // refreshed is cleared first, so the check below runs once per dispose/reset cycle.
        if (refreshed) {
            refreshed = false;

            GameScreen2 game = GameScreen2.instance;
            int language = game.selection;

            // A selection of -1 means nothing was chosen, and the menu stays as it is.
            if (language != -1) {
                GameScreen2.clearSaves();
                game.setLanguage(language);
                game.saveSettings();

                MainMenuScreen mainMenu = new MainMenuScreen();
                mainMenu.initMenu();

                Scene current = game.sceneManager.currentMode();
                if (current != null)
                    current.dispose();

                // The current scene is disposed by hand, and the stack depth is reset to -1 before
                // replaceMode installs the new main menu.
                game.sceneManager.depth = -1;
                game.sceneManager.replaceMode(mainMenu);
            }
        }
    }

    /**
     * withSound is false from onShow, so showing the screen syncs the sound setting without
     * playing anything.
     */
    private void applySound(boolean withSound) {
        Button soundButton = buttons[0];
        if (soundButton.selectedIndex == 0) {
            GameScreen2.instance.getSettings().setSoundOn(true);

            if (withSound) {
                GameScreen2.instance.getSettings().playSound(11);
            }
        } else {
            GameScreen2.instance.getSettings().setSoundOn(false);
        }
    }

    public final void onShow() {
        applySound(false);
    }
}
