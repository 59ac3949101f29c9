import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

public final class PauseScreen extends Scene {
    Interpreter playerStats;
    int selectedTab;
    Carousel[] tabs = new Carousel[5];
    Icon[] tabIcons = new Icon[5];
    boolean tab2Enabled;
    boolean hasItems;
    int slot;
    Icon itemIcon = new Icon();
    Emitter bar;
    SwitchableString message;
    Icon2 frame;
    boolean subPanelOpen;
    SwitchableString label;

    public final void paint(Painter g) {
        SwitchableString line = new SwitchableString();
        SwitchableString number = new SwitchableString();
        TextRenderer tr = GameScreen2.instance.fontRenderer;

        int y = 12;
        if (tabs[selectedTab] == null) {
            if ((selectedTab == 3) && ((selectedTab != 3) || (hasItems))) {
                // no carousel

                Screen.drawBackground(g, null, 0xF8FCFC);
                tr.alignment = 2;
                tr.drawWrapped(g, itemIcon, 88, tr.scale);
                tr.alignment = 0;
                bar.setItem(slot + 1, 88, tr.scale * 2 + itemIcon.height);
                bar.paint(g);
            } else {
                Screen.drawBackground(g, null, 0xF8FCFC);
                tr.alignment = 2;
                tr.drawWrapped(g, tabIcons[selectedTab], 88, y);
                tr.alignment = 0;
                y += tabIcons[selectedTab].height;
            }
        }

        if (selectedTab == 4) {
            int statsHeight = playerStats.getHeight();
            int panelH = statsHeight + 8;

            int px = bar.getInset() - 4;
            int pw = 176 - px * 2;

            y += tr.scale * 2;

            g.setColor(Painter.rgb(255, 255, 205));
            g.fillRect(px, y, pw, panelH);
            g.setColor(0x000000);
            g.drawLine(px, y + panelH, px + pw, y + panelH);

            bar.paintStats(g, px + 4, y + 4, playerStats, true);
            y += panelH + 8;
            PackedString s = TextFactory.get(144, null);
            Emitter.emitNumber(playerStats.points * 20000, number);
            line.setSdkString(s);
            line.appendText(" ");
            line.appendFrom(number);

            tr.drawText(g, line.getSdkString(), px, y);

        } else if (tabs[selectedTab] != null) {
            if (selectedTab == 2) {
                if (!subPanelOpen) {
                    Screen.drawBackground(g, null, 0xF8FCFC);

                    tr.alignment = 2;
                    tr.drawWrapped(g, tabIcons[selectedTab], 88, y);
                    tr.alignment = 0;
                    y += tabIcons[selectedTab].height;

                    int textW = tr.getMaxLineWidth(label.getSdkString(), 132);
                    int px = (176 - textW) / 2;

                    tr.alignment = 2;
                    tr.drawAligned(g, label.getSdkString(), px, y, textW);
                    tr.alignment = 0;
                } else {
                    tabs[selectedTab].paint(g);
                }
            } else {
                if (selectedTab == 0) {
                    Screen.drawBackground(g, null, 0xF8FCFC);
                }

                playerStats.scroller.scroll(playerStats.offset);
                tabs[selectedTab].paint(g);
                playerStats.scroller.scroll(-playerStats.offset);
            }
        } else if ((selectedTab != 3) || ((selectedTab == 3) && (!hasItems))) {
            tr.alignment = 2;
            tr.drawText(g, message.getSdkString(), 88, y + tr.scale * 2);
            tr.alignment = 0;
        }

        if ((selectedTab != 2) || (!subPanelOpen)) {
            frame.drawRegion(g, 1, 1, 0, 0, frame.getWidth(), frame.getHeight(), Sprite.TRANS_ROT90);
            frame.drawRegion(g, 176 - frame.getWidth() - 1, 1, 0, 0, frame.getWidth(), frame.getHeight(), Sprite.TRANS_ROT270);
        }
    }

    public final void update() {
        GameScreen2.instance.setLeftKeyIcon(0);
        GameScreen2.instance.setRightKeyIcon(2);

        if ((selectedTab == 2) && (!subPanelOpen)) {
            GameScreen2.instance.setLeftKeyActive(true);
        } else {
            GameScreen2.instance.setLeftKeyActive(false);
        }

        GameScreen2.instance.setRightKeyActive(true);
    }

    public final void reset() {
    }

    public final void dispose() {
        GameScreen2.instance.setRightKeyActive(false);
    }

    public final void onKeyPressed(int keyCode) {
        if (GameScreen2.instance.isLeftKeyPressed(keyCode)) {
            keyCode = Canvas.KEY_NUM5;
        }
        if (selectedTab == 2) {
            if (subPanelOpen) {
                if (GameScreen2.instance.isRightKeyPressed(keyCode)) {
                    subPanelOpen = false;
                    return;
                }

                if ((keyCode == Canvas.LEFT) || (keyCode == Canvas.RIGHT)
                        || (keyCode == Canvas.KEY_NUM4) || (keyCode == Canvas.KEY_NUM6)) {
                    tabs[2].onKeyPressed(keyCode);
                }
                return;
            }

            if ((keyCode == GameScreen2.instance.fireKey) || (keyCode == Canvas.KEY_NUM5)) {
                if (tabs[2] != null) {
                    subPanelOpen = true;
                }
                return;
            }

        }

        if (GameScreen2.instance.isRightKeyPressed(keyCode)) {
            GameScreen2.instance.sceneManager.popMode();
            return;
        }

        switch (keyCode) {
            case Canvas.LEFT:
            case Canvas.KEY_NUM4:
                selectedTab += 1;
                if (selectedTab >= 5) {
                    selectedTab = 0;
                }

                if ((selectedTab == 2) && (!tab2Enabled)) {
                    selectedTab += 1;
                }
                break;

            case Canvas.RIGHT:
            case Canvas.KEY_NUM6:
                selectedTab -= 1;
                if (selectedTab < 0) {
                    selectedTab = 4;
                }

                if ((selectedTab == 2) && (!tab2Enabled))
                    selectedTab -= 1;
        }
    }
}
