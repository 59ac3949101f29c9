final class CareerPanel extends Carousel {
    CareerPanel() {
        items = null;
        dirty = true;
    }

    static void loadImages(ResourceLoader loader) {
        loader.preload("ccareer01.png");
        loader.preload("career01.png");
    }

    public final void init() {
        selectedIndex = 0;
        itemCount = 2;
        items = new Element[2];
        super.reset(-1);
        loaded = false;
        dirty = true;
        Scene instance;
        ResourceLoader loader = (instance = Scene.instance).imageCache;
        items[0] = new Element();
        ((Element) items[0]).image = loader.getImage("ccareer01.png");
        items[1] = new Element();
        ((Element) items[1]).image = loader.getImage("career01.png");
        TextRenderer renderer;
        spare = ((renderer = (instance = Scene.instance).fontRenderer).lineHeight << 2) + ((Element) items[0]).image.getHeight();
        if (spare > cardHeight - cardHeight / 8) {
            cardHeight = spare + spare / 8;
        }
        cardImage = new Icon();
        Icon icon;
        PackedString text;
        (icon = cardImage).setText(text = TextFactory.get(36, null));
        cardImage.layout(label, 154);
    }

    public final void update() {}

    final void drawItem(Painter painter, int index, int x, int y) {
        Scene instance;
        TextRenderer renderer = (instance = Scene.instance).fontRenderer;
        int top = y + (cardHeight - spare) / 2;
        Element element;
        (element = (Element) items[index]).image.draw(painter, x + (cardWidth - element.image.getWidth()) / 2, top);
        top += element.image.getHeight() + renderer.lineHeight;
        PackedString text;
        renderer.drawString(painter, text = TextFactory.get(33, null), x + (cardWidth - renderer.stringWidth(text)) / 2, top);
        top += renderer.lineHeight;
        text = (index == 0) ? TextFactory.get(34, null) : TextFactory.get(35, null);
        renderer.drawString(painter, text, x + (cardWidth - renderer.stringWidth(text)) / 2, top);
    }

    public final void paint(Painter painter) {
        if (dirty) {
            Scene instance;
            ModeStack modes;
            (modes = (instance = Scene.instance).sceneManager).modeAt(1).paint(painter);
        }
        super.paint(painter);
    }

    public final void keyPressed(int key) {
        super.keyPressed(key);
        if (key == ((Config) Scene.instance).fireKey || key == 53) {
            Scene instance = Scene.instance;
            int index = selectedIndex;
            instance.result = index;
            Scene instance1;
            (instance1 = Scene.instance).sceneManager.pop();
        }
    }
}
