/*
 * Picks cards from a row of identical card images. The cursor moves left or right, skipping the
 * card already picked. Each confirm records a pick, and once picks reaches itemCount the mode is
 * popped. Only the latest pick is kept in pickedIndex; both it and the cursor card are drawn
 * raised by a quarter of the card height.
 */
import javax.microedition.lcdui.Canvas;

final class SelectionMenu extends Scene {
    private int itemCount;
    private Icon2 cardImage;
    private int cursor;
    private int pickedIndex;
    private int cardCount;
    private boolean needsRedraw = true;
    private int picks;
    private PackedString title;

    final void setup(int cardCount, Icon2 cardImage, int itemCount, PackedString title) {
        this.itemCount = itemCount;
        this.cardImage = cardImage;
        cursor = 0;
        // -999 matches no card index, so nothing is skipped or raised before the first pick.
        pickedIndex = -999;
        needsRedraw = true;
        this.cardCount = cardCount;
        picks = 0;
        this.title = title;
    }

    public final void update() {}

    public final void paint(Painter painter) {
        if (needsRedraw) {
            GameScreen2.instance.sceneManager.modeAt(1).paint(painter);
        }
        // Cards spread so the row spans 132 pixels, from x 22 to 154. E.g. 5 cards 32 wide give
        // spacing (132 - 32) / 4 = 25. This needs cardCount of at least 2.
        int spacing = (132 - cardImage.getWidth()) / (cardCount - 1);
        int cardX = 22;
        int rowY = (220 - cardImage.getHeight()) / 2;
        TextRenderer renderer = GameScreen2.instance.fontRenderer;
        int textW = renderer.measureText(title);
        int x = (176 - textW) / 2;
        int raisedY = rowY - cardImage.getHeight() / 4;
        // The title is centered horizontally, and vertically in the gap above the raised cards, on
        // a white box padded by 2 pixels.
        int titleY = (raisedY - renderer.lineHeight) / 2;
        if (renderer == GameScreen2.instance.fontRenderer) {
            painter.setColor(Painter.rgb(255, 255, 255));
            painter.fillRect(x - 2, titleY - 2, textW + 4, renderer.lineHeight + 4);
        }
        renderer.drawText(painter, title, x, titleY);
        for (int i = 0; i < cardCount; i++) {
            int cardY;
            if (i != cursor && i != pickedIndex) {
                cardY = rowY;
            } else {
                cardY = rowY - cardImage.getHeight() / 4;
            }
            cardImage.draw(painter, cardX, cardY);
            cardX += spacing;
        }
    }

    public final void reset() {}

    public final void dispose() {}

    public final void onKeyPressed(int key) {
        switch (key) {
            case 2:
            case 52:
                // Moving left skips the picked card and wraps from 0 to the last card, skipping
                // that one too if it was picked; moving right mirrors this.
                cursor--;
                if (cursor == pickedIndex) {
                    cursor--;
                }
                if (cursor < 0) {
                    cursor = cardCount - 1;
                    if (cursor == pickedIndex) {
                        cursor--;
                    }
                }
                needsRedraw = true;
                break;
            case 5:
            case 54:
                cursor++;
                if (cursor == pickedIndex) {
                    cursor++;
                }
                if (cursor >= cardCount) {
                    cursor = 0;
                    if (cursor == pickedIndex) {
                        cursor++;
                    }
                }
                needsRedraw = true;
                break;
            default:
                break;
        }
        if (key == GameScreen2.instance.clearKeyCode || key == Canvas.KEY_NUM5) {
            // picks counts every confirm, including the final one. E.g. with itemCount 2, the
            // first confirm marks the cursor card as picked and the second pops the mode.
            if (++picks >= itemCount) {
                GameScreen2.instance.sceneManager.popMode();
            } else {
                pickedIndex = cursor;
                // After a pick the cursor steps right, wrapping to 0, so it leaves the picked
                // card.
                cursor++;
                if (cursor >= cardCount) {
                    cursor = 0;
                }
                needsRedraw = true;
            }
        }
    }

    public final void onPause() {
        // Sets needsRedraw so the next paint also repaints mode 1 behind the cards.
        needsRedraw = true;
    }
}
