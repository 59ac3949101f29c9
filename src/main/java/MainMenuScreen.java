import javax.microedition.midlet.MIDlet;

final class MainMenuScreen extends Screen {
    private final Scroller scroller = new ImageLoader(this, 176, 220);
    private Object[] menuItems = new Object[5];
    private Button[] buttons = new Button[9];
    private boolean hasGoodLife;
    private boolean hasPremiumLife;
    private boolean inShop;
    private SwitchableString helpText;
    private ListItemWidget helpPanel;
    private boolean lastSoundState;
    private boolean pendingClose;
    private boolean showHelp;
    private boolean showBuy;
    private boolean needsRepaint;
    private int lastLevel;
    private boolean usingScroller;

    public final void initMenu() {
        super.itemCount = 9;
        super.items = buttons;
        for (int i = 0; i < 5; i++) {
            menuItems[i] = GameScreen2.instance.fontRenderer.fontHandle;
        }
        scroller.setItems(menuItems);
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
        hasGoodLife = RecordStorage.hasRecord("LIFEG");
        hasPremiumLife = RecordStorage.hasRecord("LIFEP");
        TextRenderer fr = GameScreen2.instance.fontRenderer;
        int i = 0;
        while (i < super.itemCount) {
            int idx = i;
            boolean show = (idx != 1 && idx != 2 && idx != 6)
                    || (idx == 1 && hasGoodLife)
                    || (idx == 2 && hasPremiumLife)
                    || (idx == 6 && scrollerFinished());
            if (show) {
                int w = fr.measureText(labels[i]);
                if (w > maxWidth) {
                    maxWidth = w;
                }
            }
            i++;
        }
        super.enter(true);
        int buttonLeft = maxWidth + (fr.leftPadding * 3);
        int j = 0;
        while (j < super.itemCount) {
            buttons[j].init(labels[j], buttonLeft, null);
            j++;
        }
        items = buttons;
        int btnH = buttons[0].offImage.getHeight();
        int spacing = btnH + (btnH >> 2);
        if (!hasGoodLife) {
            buttons[1].visible = false;
        }
        if (!hasPremiumLife) {
            buttons[2].visible = false;
        }
        if (!scrollerFinished()) {
            buttons[6].visible = false;
        }
        int visibleCount = 0;
        int k = 0;
        while (k < super.itemCount) {
            if (buttons[k].visible) {
                visibleCount++;
            }
            k++;
        }
        int totalH = visibleCount * spacing;
        int bw = buttons[0].width;
        int x = (176 - bw) >> 1;
        int y = (220 - totalH) / 2;
        int l = 0;
        while (l < super.itemCount) {
            if (buttons[l].visible) {
                buttons[l].setPosition(x, y);
                y += spacing;
            }
            l++;
        }
        super.selected = 0;
        buttons[0].selected = true;
        GameScreen2.instance.getSettings().playSound(18);
        inShop = false;
        GameScreen2.instance.setLeftKeyActive(true);
        GameScreen2.instance.setRightKeyActive(true);
        lastSoundState = GameScreen2.instance.getSettings().soundOn;
        pendingClose = false;
        showHelp = false;
        needsRepaint = false;
        lastLevel = GameScreen2.instance.language;
        usingScroller = false;
        showBuy = false;
    }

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
        if (GameScreen2.instance.language != lastLevel) {
            initMenu();
        }
        if (showHelp) {
            if (GameScreen2.instance.selection == 0) {
                Config.exitApp();
            } else {
                showHelp = false;
            }
        } else if (showBuy) {
            if (GameScreen2.instance.selection == 0) {
                GameScreen2.clearSaves();
                GameScreen2.instance.setLeftKeyActive(false);
                GameScreen2.instance.setRightKeyActive(false);
                resetButtons();
            } else {
                showBuy = false;
            }
        } else {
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

    public final void dispose() {
        lastSoundState = GameScreen2.instance.getSettings().soundOn;
        lastLevel = GameScreen2.instance.language;
    }

    @Override
    public final void paint(Painter pg) {
        if (inShop) {
            helpPanel.paint(pg);
            pg.setColor(Painter.rgb(230, 230, 230));
            pg.fillRect(0, helpPanel.getBoundsHeight(), 176, 220);
        } else if (usingScroller) {
            scroller.paint(pg.getGraphics());
        } else if (!pendingClose) {
            super.paint(pg);
        } else if (needsRepaint) {
            needsRepaint = false;
            super.paint(pg);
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
        if (usingScroller) {
            int key = keyCode;
            switch (keyCode) {
                case 1: {
                    key = -1;
                    break;
                }
                case 2: {
                    key = -3;
                    break;
                }
                case 5: {
                    key = -4;
                    break;
                }
                case 6: {
                    key = -2;
                    break;
                }
            }
            scroller.onKey(key);
        } else if (inShop) {
            switch (keyCode) {
                case 1:
                case 50: {
                    helpPanel.scrollPageUp();
                    break;
                }
                case 6:
                case 56: {
                    helpPanel.scrollPageDown();
                    break;
                }
            }
            if (GameScreen2.instance.isRightKeyPressed(keyCode)) {
                inShop = false;
                GameScreen2.instance.setLeftKeyActive(true);
                GameScreen2.instance.setRightKeyActive(true);
            }
        } else {
            if (GameScreen2.instance.isRightKeyPressed(keyCode)) {
                ResultDialog dialog = new ResultDialog();
                dialog.setupWithFonts(null, TextFactory.get(197, null), null, null,
                        GameScreen2.instance.fontRenderer, GameScreen2.instance.fontRenderer);
                GameScreen2.instance.sceneManager.pushMode(dialog);
                showHelp = true;
                return;
            }
            int key = keyCode;
            if (GameScreen2.instance.isLeftKeyPressed(keyCode)) {
                key = 53;
            }
            super.onKeyPressed(key);
            if (key == ((Config) GameScreen2.instance).fireKey || key == 53) {
                switch (super.selected) {
                    case 0:
                    case 1:
                    case 2:
                    case 3: {
                        if ((super.selected != 0 && super.selected != 3) || (!hasGoodLife && !hasPremiumLife)) {
                            resetButtons();
                            break;
                        }
                        ResultDialog dialog = new ResultDialog();
                        dialog.setupWithFonts(null, TextFactory.get(339, null), null, null,
                                GameScreen2.instance.fontRenderer, GameScreen2.instance.fontRenderer);
                        GameScreen2.instance.sceneManager.pushMode(dialog);
                        showBuy = true;
                        break;
                    }
                    case 4: {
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
                        ResourceLoader images = GameScreen2.instance.imageCache;
                        inShop = true;
                        helpText = null;
                        helpText = new SwitchableString();
                        helpText.setSdkString(TextFactory.get(191, null));
                        helpText.appendText("||");
                        helpText.appendSdk(TextFactory.get(192, null));
                        helpText.appendText("||");
                        helpText.appendSdk(TextFactory.get(193, null));
                        helpText.appendText("||");
                        helpText.appendSdk(TextFactory.get(194, null));
                        helpText.appendText("||");
                        String string = ((MIDlet) FGApp.midlet).getAppProperty("MIDlet-Version");
                        if (string == null) {
                            string = "???";
                        }
                        SwitchableString sb = new SwitchableString();
                        sb.concat(TextFactory.get(195, null), new PackedString(string));
                        helpText.appendFrom(sb);
                        helpText.appendText("||");
                        helpText.appendSdk(TextFactory.get(196, null));
                        helpPanel = null;
                        helpPanel = new ListItemWidget();
                        helpPanel.setBounds(-1, -1, -1, (220 - GameScreen2.instance.getLeftKeyHeight()) - 4);
                        helpPanel.attach(GameScreen2.instance.fontRenderer, images.getImage("arrow_sm_down.png"), Painter.rgb(230, 230, 230));
                        helpPanel.setLabel(helpText.getSdkString());
                        break;
                    }
                    case 8: {
                        ResultDialog dialog = new ResultDialog();
                        dialog.setupWithFonts(null, TextFactory.get(197, null), null, null,
                                GameScreen2.instance.fontRenderer, GameScreen2.instance.fontRenderer);
                        GameScreen2.instance.sceneManager.pushMode(dialog);
                        showHelp = true;
                        break;
                    }
                }
            }
        }
    }

    private boolean scrollerFinished() {
        if (scroller.isReady()) {
            return true;
        }
        return false;
    }

    private void resetButtons() {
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
