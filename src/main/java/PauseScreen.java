/*
 * Draws and steers a five-tab pause view for one player. selectedTab picks the tab, and left and
 * right cycle through tabs 0–4 with wrap-around, skipping tab 2 when hasCards is false. On tab 2,
 * the left soft key or select opens a sub-panel whose keys go to that tab's Carousel, and the
 * right soft key closes it. Elsewhere the right soft key pops the scene. paint chooses per tab
 * between a carousel, a lucky-number box on tab 3, a stats panel with the loan total on tab 4, and
 * a message when there is no content.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

public final class PauseScreen extends Scene {
    Interpreter player;
    int selectedTab;
    /**
     * A null entry means the tab has no carousel, so its title and either the message or the lucky
     * number are drawn instead.
     */
    Carousel[] tabs = new Carousel[5];
    Icon[] tabTitles = new Icon[5];
    boolean hasCards;
    boolean hasLuckyNumber;
    int luckyNumber;
    Icon luckyNumberTitle = new Icon();
    Emitter numberBox;
    SwitchableString message;
    Icon2 arrowImage;
    boolean subPanelOpen;
    SwitchableString label;

    public final void paint(Painter g) {
        SwitchableString line = new SwitchableString();
        SwitchableString number = new SwitchableString();
        TextRenderer tr = GameScreen2.instance.fontRenderer;

        int y = 12;
        // With no carousel, the background and the title are drawn first, centred (alignment 2) at
        // x 88, half of 176. The lucky number is shown one higher than stored, below the title at
        // two line heights plus the title height.
        if (tabs[selectedTab] == null) {
            if ((selectedTab == 3) && hasLuckyNumber) {
                // no carousel

                Screen.drawBackground(g, null, Screen.backgroundColor);
                tr.alignment = 2;
                tr.drawWrapped(g, luckyNumberTitle, 88, tr.lineHeight);
                tr.alignment = 0;
                numberBox.showNumber(luckyNumber + 1, 88, tr.lineHeight * 2 + luckyNumberTitle.height);
                numberBox.paint(g);
            } else {
                Screen.drawBackground(g, null, Screen.backgroundColor);
                tr.alignment = 2;
                tr.drawWrapped(g, tabTitles[selectedTab], 88, y);
                tr.alignment = 0;
                y += tabTitles[selectedTab].height;
            }
        }

        if (selectedTab == 4) {
            int statsHeight = player.getStatsHeight();
            int panelH = statsHeight + 8;

            // The panel's x comes from the number box's inset minus 4, and its width is symmetric:
            // an inset of 12 gives px 8 and pw 160. The height is the stats height plus 4 px
            // padding on each side.
            int px = numberBox.getInset() - 4;
            int pw = 176 - px * 2;

            y += tr.lineHeight * 2;

            g.setColor(Painter.rgb(255, 255, 205));
            g.fillRect(px, y, pw, panelH);
            g.setColor(0x000000);
            g.drawLine(px, y + panelH, px + pw, y + panelH);

            numberBox.paintStats(g, px + 4, y + 4, player, true);
            y += panelH + 8;
            PackedString s = TextFactory.get(144, null);
            // The loan line shows loans times 20000, so 2 loans read 40000.
            Emitter.emitNumber(player.loans * 20000, number);
            line.setPackedString(s);
            line.appendText(" ");
            line.appendFrom(number);

            tr.drawText(g, line.getPackedString(), px, y);

        } else if (tabs[selectedTab] != null) {
            if (selectedTab == 2) {
                if (!subPanelOpen) {
                    Screen.drawBackground(g, null, Screen.backgroundColor);

                    tr.alignment = 2;
                    tr.drawWrapped(g, tabTitles[selectedTab], 88, y);
                    tr.alignment = 0;
                    y += tabTitles[selectedTab].height;

                    // The label is measured against a width of 132 and centred: a textW of 100
                    // gives px 38.
                    int textW = tr.getMaxLineWidth(label.getPackedString(), 132);
                    int px = (176 - textW) / 2;

                    tr.alignment = 2;
                    tr.drawAligned(g, label.getPackedString(), px, y, textW);
                    tr.alignment = 0;
                } else {
                    tabs[selectedTab].paint(g);
                }
            } else {
                if (selectedTab == 0) {
                    Screen.drawBackground(g, null, Screen.backgroundColor);
                }

                // The board view is shifted by the player's square only while the carousel paints,
                // then shifted back so the offset does not persist.
                player.boardView.scroll(player.square);
                tabs[selectedTab].paint(g);
                player.boardView.scroll(-player.square);
            }
        } else if ((selectedTab != 3) || !hasLuckyNumber) {
            tr.alignment = 2;
            tr.drawText(g, message.getPackedString(), 88, y + tr.lineHeight * 2);
            tr.alignment = 0;
        }

        // Rotated arrows mark both top corners to hint at tab switching, and they are hidden while
        // the tab 2 sub-panel is open.
        if ((selectedTab != 2) || (!subPanelOpen)) {
            arrowImage.drawRegion(g, 1, 1, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), Sprite.TRANS_ROT90);
            arrowImage.drawRegion(g, 176 - arrowImage.getWidth() - 1, 1, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), Sprite.TRANS_ROT270);
        }
    }

    public final void update() {
        GameScreen2.instance.setLeftKeyIcon(0);
        GameScreen2.instance.setRightKeyIcon(2);

        // The left soft key is active only where onKeyPressed uses it, which is to open the tab 2
        // sub-panel.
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
            // Inside the open sub-panel, the right soft key closes only the panel, horizontal keys
            // go to the carousel and all other keys are ignored.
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

            // Select opens the panel only when tab 2 has a carousel.
            if ((keyCode == GameScreen2.instance.clearKeyCode) || (keyCode == Canvas.KEY_NUM5)) {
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

        // Left and 4 step the tab forward and right and 6 step it back, skipping tab 2 without
        // cards. From tab 1, left goes to 2 and then to 3; from tab 3, right goes to 2 and then to
        // 1; from tab 4, left wraps to 0.
        switch (keyCode) {
            case Canvas.LEFT:
            case Canvas.KEY_NUM4:
                selectedTab += 1;
                if (selectedTab >= 5) {
                    selectedTab = 0;
                }

                if ((selectedTab == 2) && (!hasCards)) {
                    selectedTab += 1;
                }
                break;

            case Canvas.RIGHT:
            case Canvas.KEY_NUM6:
                selectedTab -= 1;
                if (selectedTab < 0) {
                    selectedTab = 4;
                }

                if ((selectedTab == 2) && (!hasCards))
                    selectedTab -= 1;
        }
    }
}
