public class ListCarousel extends Carousel
{
    Icon header;
    private Icon[] nameLabels;
    private Icon[] valueLabels;

    public ListCarousel() {
        new Animator();
    }

    final void initSingle(final StwCard card, final int n) {
        super.items = new Element[1];
        super.items[0] = card;
        super.itemCount = 1;
        this.initialize(-1);
        this.loaded = false;
        super.dirty = true;
        this.header = new Icon();
        this.header.setText(TextFactory.get(103, null));
        this.header.layout(GameScreen2.instance.fontRenderer, 7 * super.cardWidth / 8);
        super.cardWidth = 132;
        this.buildLabels();
        this.measureHeight();
    }

    final void initList(StwCard next) {
        this.initialize(-1);
        super.dirty = true;
        super.itemCount = 0;
        for (Element element = next; element != null; element = element.next) {
            ++super.itemCount;
        }
        super.cardWidth = 132;
        super.items = new Element[super.itemCount];
        Element element = next;
        for (int i = 0; i < super.itemCount; ++i) {
            super.items[i] = element;
            element = element.next;
        }
        this.buildLabels();
    }

    // Grows the card height so every item's icon and both labels fit.
    final void measureHeight() {
        final TextRenderer fontRenderer = GameScreen2.instance.fontRenderer;
        final int n = super.items[0].icon.getHeight();
        final int n2 = n + fontRenderer.scale / 2;
        final int n3 = n2 + (fontRenderer.scale << 1);
        for (int i = 0; i < super.itemCount; ++i) {
            if (super.items[i] != null) {
                int n4 = n3 + this.nameLabels[i].height;
                if (this.valueLabels[i] != null) {
                    n4 += this.valueLabels[i].height;
                }
                if (n4 > super.cardHeight) {
                    super.cardHeight = n4;
                }
            }
        }
    }

    final void drawItem(final Painter painter, final int n, final int n2, final int n3) {
        final TextRenderer fontRenderer = GameScreen2.instance.fontRenderer;
        final TextRenderer fontRenderer2 = GameScreen2.instance.fontRenderer;
        fontRenderer2.alignment = 2;
        fontRenderer.alignment = 2;
        if (super.items[n] == null) {
            fontRenderer2.drawWrapped(painter, this.header, 88, n3 + (super.cardHeight - this.header.height) / 2);
        }
        else {
            final TextRenderer textRenderer = fontRenderer;
            final int scale = fontRenderer.scale;
            final StwCard stwCard;
            if ((stwCard = (StwCard)super.items[n]).type != 3 && stwCard.type != 4) {
                stwCard.icon.draw(painter, n2 + (super.cardWidth - stwCard.icon.getWidth()) / 2, n3 + scale);
            }
            final int n4 = n3 + scale + (stwCard.icon.getHeight() + scale / 6);
            fontRenderer2.drawWrapped(painter, this.valueLabels[n], n2 + super.cardWidth / 2, n4);
            final int n5 = n4 + (this.valueLabels[n].height + scale / 6);
            textRenderer.drawWrapped(painter, this.nameLabels[n], n2 + super.cardWidth / 2, n5);
        }
        fontRenderer2.alignment = 0;
        fontRenderer.alignment = 0;
    }

    public void onKeyPressed(final int n) {
        if (!super.loaded) {
            super.dirty = true;
        }
        if (n == ((Config)GameScreen2.instance).fireKey || n == 53) {
            GameScreen2.instance.sceneManager.popMode();
        }
        super.onKeyPressed(n);
    }

    public void paint(final Painter painter) {
        if (super.dirty) {
            GameScreen2.instance.sceneManager.modeAt(1).paint(painter);
        }
        super.paint(painter);
    }

    final void buildLabels() {
        this.nameLabels = new Icon[super.itemCount];
        this.valueLabels = new Icon[super.itemCount];
        final TextRenderer fontRenderer = GameScreen2.instance.fontRenderer;
        final TextRenderer fontRenderer2 = GameScreen2.instance.fontRenderer;
        final int n = super.cardWidth - 16;
        fontRenderer.alignment = 2;
        fontRenderer2.alignment = 2;
        for (int i = 0; i < super.itemCount; ++i) {
            final StwCard stwCard = (StwCard)super.items[i];
            this.nameLabels[i] = new Icon();
            this.nameLabels[i].setText(stwCard.exemptionImage.getSdkString());
            this.nameLabels[i].layout(fontRenderer, n);
            this.valueLabels[i] = new Icon();
            this.valueLabels[i].setText(stwCard.wealthImage.getSdkString());
            this.valueLabels[i].layout(fontRenderer2, n);
        }
        if (super.items[0].icon != null) {
            super.items[0].icon.getWidth();
        }
        this.measureHeight();
        fontRenderer.alignment = 0;
        fontRenderer2.alignment = 0;
    }
}
