/*
 * Shows StwCard entries as 132-pixel-wide cards with an icon, a title and a description, painting
 * the scene-manager mode at index 1 underneath while dirty. initList builds the item array from a
 * linked chain of elements; initSingle wraps one card, turns off the background and prepares a
 * header text. buildLabels lays out the title and description text per item and then calls
 * measureHeight to grow cardHeight to fit, so labels must exist before measuring.
 */
import javax.microedition.lcdui.Canvas;

public class ListCarousel extends Carousel
{
    Icon header;
    private Icon[] descriptionLabels;
    private Icon[] titleLabels;

    public ListCarousel() {
        new Animator();
    }

    /**
     * The header is laid out at 7/8 of the default 88-pixel card width, 77 pixels, before
     * cardWidth becomes 132.
     */
    final void initSingle(final StwCard card, final int unused) {
        super.items = new Element[1];
        super.items[0] = card;
        super.itemCount = 1;
        this.initialize(-1);
        this.drawsBackground = false;
        super.dirty = true;
        this.header = new Icon();
        this.header.setText(TextFactory.get(103, null));
        this.header.layout(GameScreen2.instance.fontRenderer, 7 * super.cardWidth / 8);
        super.cardWidth = 132;
        this.buildLabels();
        this.measureHeight();
    }

    /**
     * Counts the chain first, then copies it into an array of that size; cardWidth is set before
     * buildLabels so labels wrap at 116 pixels (132-16).
     */
    final void initList(StwCard first) {
        this.initialize(-1);
        super.dirty = true;
        super.itemCount = 0;
        for (Element element = first; element != null; element = element.next) {
            ++super.itemCount;
        }
        super.cardWidth = 132;
        super.items = new Element[super.itemCount];
        Element element = first;
        for (int i = 0; i < super.itemCount; ++i) {
            super.items[i] = element;
            element = element.next;
        }
        this.buildLabels();
    }

    // Grows the card height so every item's icon and both labels fit.
    final void measureHeight() {
        final TextRenderer fontRenderer = GameScreen2.instance.fontRenderer;
        // Every item is measured with the first item's icon height.
        final int iconHeight = super.items[0].icon.getHeight();
        final int iconAndGap = iconHeight + fontRenderer.lineHeight / 2;
        final int heightWithoutLabels = iconAndGap + (fontRenderer.lineHeight << 1);
        for (int i = 0; i < super.itemCount; ++i) {
            if (super.items[i] != null) {
                int height = heightWithoutLabels + this.descriptionLabels[i].height;
                if (this.titleLabels[i] != null) {
                    height += this.titleLabels[i].height;
                }
                // cardHeight only grows from its current value, 110 after initialize. For example,
                // with lineHeight 12 and a 32-pixel icon, 32+6+24 plus a 36-pixel description and
                // a 12-pixel title gives 110, which leaves it unchanged.
                if (height > super.cardHeight) {
                    super.cardHeight = height;
                }
            }
        }
    }

    /**
     * A null slot shows the header centred vertically in the card at x 88; otherwise the icon is
     * skipped for types 3 and 4, yet its height still offsets the title, and each text block is
     * separated by a sixth of a line height.
     */
    final void drawItem(final Painter painter, final int index, final int x, final int y) {
        final TextRenderer fontRenderer = GameScreen2.instance.fontRenderer;
        fontRenderer.alignment = 2;
        if (super.items[index] == null) {
            fontRenderer.drawWrapped(painter, this.header, 88, y + (super.cardHeight - this.header.height) / 2);
        }
        else {
            final int lineHeight = fontRenderer.lineHeight;
            final StwCard stwCard = (StwCard)super.items[index];
            if (stwCard.type != 3 && stwCard.type != 4) {
                stwCard.icon.draw(painter, x + (super.cardWidth - stwCard.icon.getWidth()) / 2, y + lineHeight);
            }
            final int titleY = y + lineHeight + (stwCard.icon.getHeight() + lineHeight / 6);
            fontRenderer.drawWrapped(painter, this.titleLabels[index], x + super.cardWidth / 2, titleY);
            final int descriptionY = titleY + (this.titleLabels[index].height + lineHeight / 6);
            fontRenderer.drawWrapped(painter, this.descriptionLabels[index], x + super.cardWidth / 2, descriptionY);
        }
        fontRenderer.alignment = 0;
    }

    /**
     * The clear key or 5 pops this mode, but the key still reaches the base handler; dirty is set
     * first when no background is drawn so the mode underneath is repainted.
     */
    public void onKeyPressed(final int key) {
        if (!super.drawsBackground) {
            super.dirty = true;
        }
        if (key == GameScreen2.instance.clearKeyCode || key == Canvas.KEY_NUM5) {
            GameScreen2.instance.sceneManager.popMode();
        }
        super.onKeyPressed(key);
    }

    /**
     * The mode at index 1 is painted first as the backdrop, and only while dirty.
     */
    public void paint(final Painter painter) {
        if (super.dirty) {
            GameScreen2.instance.sceneManager.modeAt(1).paint(painter);
        }
        super.paint(painter);
    }

    final void buildLabels() {
        this.descriptionLabels = new Icon[super.itemCount];
        this.titleLabels = new Icon[super.itemCount];
        final TextRenderer fontRenderer = GameScreen2.instance.fontRenderer;
        final int labelWidth = super.cardWidth - 16;
        fontRenderer.alignment = 2;
        for (int i = 0; i < super.itemCount; ++i) {
            final StwCard stwCard = (StwCard)super.items[i];
            this.descriptionLabels[i] = new Icon();
            this.descriptionLabels[i].setText(stwCard.description.getPackedString());
            this.descriptionLabels[i].layout(fontRenderer, labelWidth);
            this.titleLabels[i] = new Icon();
            this.titleLabels[i].setText(stwCard.title.getPackedString());
            this.titleLabels[i].layout(fontRenderer, labelWidth);
        }
        if (super.items[0].icon != null) {
            super.items[0].icon.getWidth();
        }
        this.measureHeight();
        fontRenderer.alignment = 0;
    }
}
