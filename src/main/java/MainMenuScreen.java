/*
 * The game's main menu of nine buttons, where entries 1, 2 and 6 show only when a LIFEG record, a
 * LIFEP record or a ready scroller exists. Flags select what paint and onKeyPressed do: the about
 * panel, the more-games scroller, a pending close, or the plain menu. Exit and new-game choices
 * push a ResultDialog and set a flag, and reset later reads GameScreen2.instance.selection, where
 * 0 accepts. Choosing a game hides the buttons and leaves startLoading to the next paint, so the
 * emptied menu is drawn once first.
 */
import javax.microedition.lcdui.Canvas;

final class MainMenuScreen extends Screen {
    /**
     * The scroller covers the whole 176 by 220 screen; its ready state also decides whether the
     * more-games entry is shown.
     */
    private final Scroller scroller = new ImageLoader(this, 176, 220);
    private Object[] scrollerFonts = new Object[5];
    private Button[] buttons = new Button[9];
    private boolean hasSavedGame;
    private boolean hasSavedQuickGame;
    private boolean showingAbout;
    private SwitchableString aboutText;
    private ListItemWidget aboutPanel;
    private boolean lastSoundState;
    private boolean pendingClose;
    private boolean confirmingExit;
    private boolean confirmingNewGame;
    private boolean needsRepaint;
    private int lastLanguage;
    private boolean usingScroller;

    /**
     * Also rerun by reset after a language change, so it clears every mode flag and records the
     * current sound and language state.
     */
    public final void initMenu() {
        super.itemCount = 9;
        super.items = buttons;
        // All five scroller font slots get the same font handle.
        for (int i = 0; i < 5; i++) {
            scrollerFonts[i] = GameScreen2.instance.fontRenderer.fontHandle;
        }
        scroller.setItems(scrollerFonts);
        ByteBuffer moreGames = StreamIO.open("moregames");
        scroller.setData(moreGames.data);

        PackedString[] labels = new PackedString[9];
        labels[0] = TextFactory.get(6, null);
        labels[1] = TextFactory.get(7, null);
        labels[2] = TextFactory.get(8, null);
        labels[3] = TextFactory.get(9, null);
        labels[4] = TextFactory.get(10, null);
        labels[5] = TextFactory.get(11, null);
        labels[6] = TextFactory.get(12, null);
        labels[7] = TextFactory.get(13, null);
        labels[8] = TextFactory.get(14, null);

        int maxWidth = 0;
        hasSavedGame = RecordStorage.hasRecord("LIFEG");
        hasSavedQuickGame = RecordStorage.hasRecord("LIFEP");
        TextRenderer renderer = GameScreen2.instance.fontRenderer;
        int i = 0;
        while (i < super.itemCount) {
            // Hidden entries are left out of the width measure, so a long label on a hidden button
            // does not widen the rest.
            boolean show = (i != 1 && i != 2 && i != 6)
                    || (i == 1 && hasSavedGame)
                    || (i == 2 && hasSavedQuickGame)
                    || (i == 6 && hasMoreGames());
            if (show) {
                int w = renderer.measureText(labels[i]);
                if (w > maxWidth) {
                    maxWidth = w;
                }
            }
            i++;
        }
        super.enter(true);
        int buttonWidth = maxWidth + (renderer.leftPadding * 3);
        int j = 0;
        while (j < super.itemCount) {
            buttons[j].init(labels[j], buttonWidth, null);
            j++;
        }
        items = buttons;
        int btnH = buttons[0].offImage.getHeight();
        int spacing = btnH + (btnH >> 2);
        if (!hasSavedGame) {
            buttons[1].visible = false;
        }
        if (!hasSavedQuickGame) {
            buttons[2].visible = false;
        }
        if (!hasMoreGames()) {
            buttons[6].visible = false;
        }
        // Only visible buttons count toward centring. With all nine shown and a button height of
        // 20, spacing is 25, totalH is 225, and y = (220 - 225) / 2 = -2.
        int visibleCount = 0;
        int k = 0;
        while (k < super.itemCount) {
            if (buttons[k].visible) {
                visibleCount++;
            }
            k++;
        }
        int totalH = visibleCount * spacing;
        int buttonW = buttons[0].width;
        int x = (176 - buttonW) >> 1;
        int y = (220 - totalH) / 2;
        int l = 0;
        while (l < super.itemCount) {
            if (buttons[l].visible) {
                buttons[l].setPosition(x, y);
                y += spacing;
            }
            l++;
        }
        // Button 0 is never hidden, so it is a valid first selection.
        super.selected = 0;
        buttons[0].selected = true;
        GameScreen2.instance.getSettings().playSound(18);
        showingAbout = false;
        GameScreen2.instance.setLeftKeyActive(true);
        GameScreen2.instance.setRightKeyActive(true);
        // Stored so that reset replays the menu sound only when sound was switched on while away.
        lastSoundState = GameScreen2.instance.getSettings().soundOn;
        pendingClose = false;
        confirmingExit = false;
        needsRepaint = false;
        lastLanguage = GameScreen2.instance.language;
        usingScroller = false;
        confirmingNewGame = false;
    }

    /**
     * Does nothing until the scroller is ready. In scroller mode it advances while the scroller
     * scrolls, then ends the mode and gives the soft keys back.
     */
    public final void update() {
        if (scroller.isReady()) {
            if (usingScroller) {
                if (scroller.isScrolling()) {
                    scroller.advance();
                } else {
                    usingScroller = false;
                    GameScreen2.instance.setLeftKeyActive(true);
                    GameScreen2.instance.setRightKeyActive(true);
                }
            }
        }
    }

    @Override
    public final void reset() {
        // A language change while away means new labels, so the whole menu is rebuilt before the
        // answer is handled.
        if (GameScreen2.instance.language != lastLanguage) {
            initMenu();
        }
        // An exit confirmed with 0 ends the app; any other answer just clears the flag.
        if (confirmingExit) {
            if (GameScreen2.instance.selection == 0) {
                Config.exitApp();
            } else {
                confirmingExit = false;
            }
        } else if (confirmingNewGame) {
            // Yes to a new game deletes the saves and closes the menu. selected is still 0 or 3,
            // which paint later turns into the matching startLoading call.
            if (GameScreen2.instance.selection == 0) {
                GameScreen2.clearSaves();
                GameScreen2.instance.setLeftKeyActive(false);
                GameScreen2.instance.setRightKeyActive(false);
                closeForGame();
            } else {
                confirmingNewGame = false;
            }
        } else {
            // Back from a sub screen with no dialog pending: restore the soft key icons and replay
            // the menu sound if sound was turned on meanwhile.
            GameScreen2.instance.setLeftKeyIcon(0);
            GameScreen2.instance.setLeftKeyActive(true);
            GameScreen2.instance.setRightKeyIcon(2);
            GameScreen2.instance.setRightKeyActive(true);
            boolean soundOn = GameScreen2.instance.getSettings().soundOn;
            if (soundOn && !lastSoundState) {
                GameScreen2.instance.getSettings().playSound(18);
            }
        }
    }

    /**
     * Captures the sound and language state so reset can tell what changed.
     */
    public final void dispose() {
        lastSoundState = GameScreen2.instance.getSettings().soundOn;
        lastLanguage = GameScreen2.instance.language;
    }

    @Override
    public final void paint(Painter painter) {
        if (showingAbout) {
            aboutPanel.paint(painter);
            // The strip below the about panel is filled with the same grey that was passed to the
            // panel in attach.
            painter.setColor(Painter.rgb(230, 230, 230));
            painter.fillRect(0, aboutPanel.getBoundsHeight(), 176, 220);
        } else if (usingScroller) {
            scroller.paint(painter.getGraphics());
        } else if (!pendingClose) {
            super.paint(painter);
        } else if (needsRepaint) {
            needsRepaint = false;
            super.paint(painter);
            switch (super.selected) {
                case 0: {
                    GameScreen2.instance.startLoading(false, false);
                    break;
                }
                case 1: {
                    GameScreen2.instance.startLoading(true, false);
                    break;
                }
                case 2: {
                    GameScreen2.instance.startLoading(true, true);
                    break;
                }
                case 3: {
                    GameScreen2.instance.startLoading(false, true);
                    break;
                }
            }
        }
    }

    @Override
    public final void onKeyPressed(int keyCode) {
        // In scroller mode, the four direction constants are passed on as -1 to -4, and any other
        // key is passed unchanged.
        if (usingScroller) {
            int key = keyCode;
            switch (keyCode) {
                case Canvas.UP: {
                    key = -1;
                    break;
                }
                case Canvas.LEFT: {
                    key = -3;
                    break;
                }
                case Canvas.RIGHT: {
                    key = -4;
                    break;
                }
                case Canvas.DOWN: {
                    key = -2;
                    break;
                }
            }
            scroller.onKey(key);
        } else if (showingAbout) {
            switch (keyCode) {
                case Canvas.UP:
                case Canvas.KEY_NUM2: {
                    aboutPanel.scrollPageUp();
                    break;
                }
                case Canvas.DOWN:
                case Canvas.KEY_NUM8: {
                    aboutPanel.scrollPageDown();
                    break;
                }
            }
            if (GameScreen2.instance.isRightKeyPressed(keyCode)) {
                showingAbout = false;
                GameScreen2.instance.setLeftKeyActive(true);
                GameScreen2.instance.setRightKeyActive(true);
            }
        } else {
            // The right soft key asks to confirm exit rather than leaving at once.
            if (GameScreen2.instance.isRightKeyPressed(keyCode)) {
                ResultDialog dialog = new ResultDialog();
                dialog.setupWithFonts(null, TextFactory.get(197, null), null, null,
                        GameScreen2.instance.fontRenderer, GameScreen2.instance.fontRenderer);
                GameScreen2.instance.sceneManager.pushMode(dialog);
                confirmingExit = true;
                return;
            }
            int key = keyCode;
            // The left soft key is rewritten to NUM5 before both the base class handler and the
            // confirm check see it.
            if (GameScreen2.instance.isLeftKeyPressed(keyCode)) {
                key = Canvas.KEY_NUM5;
            }
            super.onKeyPressed(key);
            if (key == GameScreen2.instance.clearKeyCode || key == Canvas.KEY_NUM5) {
                switch (super.selected) {
                    case 0:
                    case 1:
                    case 2:
                    case 3: {
                        // Entries 1 and 2 start at once. Entries 0 and 3 ask first only when a
                        // saved record exists, since accepting in reset clears the saves. Example:
                        // entry 3 with only LIFEP present opens the dialog.
                        if ((super.selected != 0 && super.selected != 3) || (!hasSavedGame && !hasSavedQuickGame)) {
                            closeForGame();
                            break;
                        }
                        ResultDialog dialog = new ResultDialog();
                        dialog.setupWithFonts(null, TextFactory.get(339, null), null, null,
                                GameScreen2.instance.fontRenderer, GameScreen2.instance.fontRenderer);
                        GameScreen2.instance.sceneManager.pushMode(dialog);
                        confirmingNewGame = true;
                        break;
                    }
                    case 4: {
                        // The sub-menu and the info screen are built before being pushed on top of
                        // this menu.
                        MainMenuScreen2 subMenu = new MainMenuScreen2(false);
                        subMenu.init();
                        GameScreen2.instance.sceneManager.pushMode(subMenu);
                        break;
                    }
                    case 5: {
                        InfoScreen infoScreen = new InfoScreen();
                        infoScreen.init();
                        GameScreen2.instance.sceneManager.pushMode(infoScreen);
                        break;
                    }
                    case 6: {
                        // Ignored until the scroller is ready, matching the entry being hidden
                        // when initMenu ran without it.
                        if (!scroller.isReady()) break;
                        usingScroller = true;
                        GameScreen2.instance.setLeftKeyActive(false);
                        GameScreen2.instance.setRightKeyActive(false);
                        scroller.reset();
                        System.out.println("after reset");
                        break;
                    }
                    case 7: {
                        GameScreen2.instance.setLeftKeyActive(false);
                        GameScreen2.instance.setRightKeyActive(true);
                        showingAbout = true;
                        // The about text joins five text entries and a version line with ||
                        // between them. The version comes from the MIDlet-Version property, or ???
                        // when that property is absent.
                        aboutText = null;
                        aboutText = new SwitchableString();
                        aboutText.setPackedString(TextFactory.get(191, null));
                        aboutText.appendText("||");
                        aboutText.appendPacked(TextFactory.get(192, null));
                        aboutText.appendText("||");
                        aboutText.appendPacked(TextFactory.get(193, null));
                        aboutText.appendText("||");
                        aboutText.appendPacked(TextFactory.get(194, null));
                        aboutText.appendText("||");
                        String version = FGApp.midlet.getAppProperty("MIDlet-Version");
                        if (version == null) {
                            version = "???";
                        }
                        SwitchableString versionLine = new SwitchableString();
                        versionLine.format(TextFactory.get(195, null), new PackedString(version));
                        aboutText.appendFrom(versionLine);
                        aboutText.appendText("||");
                        aboutText.appendPacked(TextFactory.get(196, null));
                        aboutPanel = null;
                        aboutPanel = new ListItemWidget();
                        // The panel height leaves the left soft key height plus 4 pixels free at
                        // the bottom of the 220-pixel screen.
                        aboutPanel.setBounds(-1, -1, -1, (220 - GameScreen2.instance.getLeftKeyHeight()) - 4);
                        aboutPanel.attach(GameScreen2.instance.fontRenderer, GameScreen2.instance.imageCache.getImage("arrow_sm_down.png"), Painter.rgb(230, 230, 230));
                        aboutPanel.setLabel(aboutText.getPackedString());
                        break;
                    }
                    case 8: {
                        ResultDialog dialog = new ResultDialog();
                        dialog.setupWithFonts(null, TextFactory.get(197, null), null, null,
                                GameScreen2.instance.fontRenderer, GameScreen2.instance.fontRenderer);
                        GameScreen2.instance.sceneManager.pushMode(dialog);
                        confirmingExit = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * The more-games entry depends only on whether the scroller is ready.
     */
    private boolean hasMoreGames() {
        if (scroller.isReady()) {
            return true;
        }
        return false;
    }

    /**
     * Hides every button and disables both soft keys; pendingClose and needsRepaint make the next
     * paint draw once and start loading.
     */
    private void closeForGame() {
        pendingClose = true;
        needsRepaint = true;
        GameScreen2.instance.setRightKeyActive(false);
        GameScreen2.instance.setLeftKeyActive(false);
        int i = 0;
        while (i < super.itemCount) {
            buttons[i].visible = false;
            i++;
        }
    }
}
