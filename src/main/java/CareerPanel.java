/*
 * A two-card carousel of career choices. loadImages requests the two images that init later
 * fetches from the shared image cache. init builds both cards and grows the card to fit its
 * content. drawItem paints each card's icon and two centered text lines. A confirm key passes the
 * chosen index back through the shared selection field and pops this mode.
 */
import javax.microedition.lcdui.Canvas;

final class CareerPanel extends Carousel {
    CareerPanel() {
        items = null;
        dirty = true;
    }

    static void loadImages(ResourceLoader loader) {
        loader.loadImage("ccareer01.png");
        loader.loadImage("career01.png");
    }

    public final void init() {
        selectedIndex = 0;
        itemCount = 2;
        items = new Element[2];
        super.initialize(-1);
        drawsBackground = false;
        dirty = true;
        ResourceLoader loader = GameScreen2.instance.imageCache;
        items[0] = new Element();
        items[0].icon = loader.getImage("ccareer01.png");
        items[1] = new Element();
        items[1].icon = loader.getImage("career01.png");
        // Content is the icon plus four text lines tall. If that leaves less than an eighth of the
        // card as margin, the card grows to content plus an eighth. E.g. content 80 in a card of
        // 88: 80 > 77, so the card becomes 90.
        contentHeight = (GameScreen2.instance.fontRenderer.lineHeight << 2) + items[0].icon.getHeight();
        if (contentHeight > cardHeight - cardHeight / 8) {
            cardHeight = contentHeight + contentHeight / 8;
        }
        label = new Icon();
        Icon icon;
        PackedString text;
        (icon = label).setText(text = TextFactory.get(36, null));
        label.layout(labelFont, 154);
    }

    public final void update() {}

    final void drawItem(Painter painter, int index, int x, int y) {
        TextRenderer renderer = GameScreen2.instance.fontRenderer;
        // Centers the content block vertically in the card. Drawing runs icon, a blank line, a
        // shared heading, then a per-card line: text 34 for the first card, 35 for the second.
        int top = y + (cardHeight - contentHeight) / 2;
        Element element;
        (element = items[index]).icon.draw(painter, x + (cardWidth - element.icon.getWidth()) / 2, top);
        top += element.icon.getHeight() + renderer.lineHeight;
        PackedString text;
        renderer.drawText(painter, text = TextFactory.get(33, null), x + (cardWidth - renderer.measureText(text)) / 2, top);
        top += renderer.lineHeight;
        text = (index == 0) ? TextFactory.get(34, null) : TextFactory.get(35, null);
        renderer.drawText(painter, text, x + (cardWidth - renderer.measureText(text)) / 2, top);
    }

    public final void paint(Painter painter) {
        // While dirty, the mode at position 1 of the mode stack is painted first, so the carousel
        // draws over it.
        if (dirty) {
            GameScreen2.instance.sceneManager.modeAt(1).paint(painter);
        }
        super.paint(painter);
    }

    public final void onKeyPressed(int key) {
        super.onKeyPressed(key);
        if (key == GameScreen2.instance.clearKeyCode || key == Canvas.KEY_NUM5) {
            // The selected index is handed back through the shared GameScreen2 field for the mode
            // resumed after the pop.
            GameScreen2.instance.selection = selectedIndex;
            GameScreen2.instance.sceneManager.popMode();
        }
    }
}
