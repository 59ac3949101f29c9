public final class MainMenuScreen2 extends Screen {
    private boolean showsExtra;
    private Button[] items;
    private boolean refreshed;
    private boolean pendingRefresh;

    public MainMenuScreen2(boolean showsExtra) {
        this.showsExtra = false;
        this.items = new Button[7];
        this.showsExtra = showsExtra;
    }

    public final void init() {
        super.items = items;
        super.itemCount -= 1;
        int stringCount = showsExtra ? 3 : 4;

        TextRenderer tr = GameScreen2.instance.fontRenderer;
        PackedString[] strings = new PackedString[20];
        int count = 0;
        strings[count++] = TextFactory.get(110, null);
        strings[count++] = TextFactory.get(111, null);
        strings[count++] = TextFactory.get(141, null);
        strings[count++] = TextFactory.get(142, null);
        if (!showsExtra) {
            strings[count++] = TextFactory.get(143, null);
        }

        stringCount++;
        super.itemCount = count;

        int maxWidth = 0;
        int w;
        for (int i = 0; i < stringCount; i++) {
            if ((w = tr.measureText(strings[i])) > maxWidth)
                maxWidth = w;
        }
        int btnWidth = maxWidth + (tr.leftPadding * 3);

        enter(false);
        items[0].init(strings[0], btnWidth, null);
        items[0].addItem(strings[1]);
        items[1].init(strings[2], btnWidth, null);
        items[1].addItem(strings[3]);
        if (!showsExtra) {
            items[2].init(strings[4], btnWidth, null);
        }

        GameScreen2.instance.setRightKeyIcon(2);
        GameScreen2.instance.setRightKeyActive(true);
        GameScreen2.instance.setLeftKeyIcon(0);
        GameScreen2.instance.setLeftKeyActive(true);

        super.label = LabelFactory.createLabel(113);

        int height = items[0].offImage.getHeight();
        int spacing = height >> 2;
        int contentH = (height + spacing) * super.itemCount;

        int x = (176 - items[0].width) >> 1;
        int y = (220 - contentH) / 2;

        for (int i = 0; i < super.itemCount; i++) {
            items[i].setPosition(x, y);
            y += (height + spacing);
        }

        super.selected = 0;
        items[0].selected = true;

        Settings s = GameScreen2.instance.getSettings();
        if (s.soundOn) {
            items[0].selectedIndex = 0;
        } else {
            items[0].selectedIndex = 1;
        }

        s = GameScreen2.instance.getSettings();
        if (s.vibrateOn) {
            items[1].selectedIndex = 0;
        } else {
            items[1].selectedIndex = 1;
        }

        pendingRefresh = false;
        items[3].selectedIndex = (GameScreen2.instance.paused ? 1 : 0);
    }

    public final void reset() {
        if (pendingRefresh) {
            refreshed = true;
            pendingRefresh = false;
        }
    }

    public final void dispose() {
        pendingRefresh = true;
    }

    public final void onKeyPressed(int i)
    {
        if (GameScreen2.instance.isRightKeyPressed(i)) {
            GameScreen2.instance.saveSettings();
            GameScreen2.instance.setRightKeyActive(false);
            GameScreen2.instance.sceneManager.popMode();
            return;
        }

        if (GameScreen2.instance.isLeftKeyPressed(i))
            i = 53;

        if ((i == ((Config) GameScreen2.instance).fireKey) || (i == 2) || (i == 5) || (i == 53)
                || (i == 52) || (i == 54)) {
            Button item = items[super.selected];

            if (item.itemsAdded) {
                switch (i) {
                    case 2:
                    case 52: // '4'
                        item.selectedIndex--;

                        if (item.selectedIndex < 0) {
                            item.selectedIndex = (item.itemCount - 1);
                        }
                        break;

                    case 5:
                    case 54: // '6'
                        item.selectedIndex += 1;

                        if (item.selectedIndex >= item.itemCount) {
                            item.selectedIndex = 0;
                        }
                        break;
                }

                if ((i == ((Config) GameScreen2.instance).fireKey) || (i == 53)) {
                    item.selectedIndex += 1;

                    if (item.selectedIndex >= item.itemCount) {
                        item.selectedIndex = 0;
                    }
                }
            }

            switch (super.selected) {
                case 0:
                    applyOption(true);
                    break;

                case 1:
                    item = items[super.selected];

                    if (item.selectedIndex == 0) {
                        GameScreen2.instance.getSettings().vibrateOn = true;
                        GameScreen2.instance.getSettings().vibrate(250);
                    } else {
                        GameScreen2.instance.getSettings().vibrateOn = false;
                    }
                    break;

                case 2:
                    HouseSelectScreen hs = new HouseSelectScreen();
                    hs.enter(true);
                    GameScreen2.instance.sceneManager.pushMode(hs);
                    break;

                case 3:
                    item = items[super.selected];
                    boolean paused = item.selectedIndex == 1;
                    GameScreen2.instance.paused = paused;

                    break;
            }

            return;
        }

        if ((i == 1) || (i == 6) || (i == 50) || (i == 56)) {
            super.onKeyPressed(i);
        }
    }

    public final void update() {
        if (refreshed) {
            refreshed = false;

            GameScreen2 gs = GameScreen2.instance;
            int sel = gs.selection;

            if (sel != -1) {
                GameScreen2.clearSaves();
                gs.setLanguage(sel);
                gs.saveSettings();

                MainMenuScreen main = new MainMenuScreen();
                main.initMenu();

                Scene cur = gs.sceneManager.currentMode();
                if (cur != null)
                    cur.dispose();

                gs.sceneManager.depth = -1;
                gs.sceneManager.replaceMode(main);
            }
        }
    }

    private void applyOption(boolean withSound) {
        Button UICircuit = items[0];
        if (UICircuit.selectedIndex == 0) {
            GameScreen2.instance.getSettings().setSoundOn(true);

            if (withSound) {
                GameScreen2.instance.getSettings().playSound(11);
            }
        } else {
            GameScreen2.instance.getSettings().setSoundOn(false);
        }
    }

    public final void onShow() {
        applyOption(false);
    }
}
