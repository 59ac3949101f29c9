public abstract class Carousel extends Scene {
    int itemCount;
    Element[] items;
    int selectedIndex;
    private Icon2 arrowIcon;
    private Icon2 cornerTopLeft;
    private Icon2 cornerBottomLeft;
    private Icon2 cornerTopRight;
    private Icon2 cornerBottomRight;
    private int fillColor;
    private int borderColor;
    private int shadowColor;
    Icon label;
    TextRenderer labelLayout;
    int cardHeight;
    int cardWidth;
    public boolean dirty;
    int spare;
    private int focusId;
    private Animator scroller;
    boolean selectable;
    boolean noWrap;
    boolean loaded;
    private int topMargin;

    Carousel() {
        this.scroller = new Animator();
        this.selectedIndex = 0;
        this.itemCount = 0;
        this.items = null;
        this.labelLayout = GameScreen2.instance.fontRenderer;
        this.dirty = true;
    }

    static void loadImages(ResourceLoader resourceLoader) {
        resourceLoader.getImage("card_tl.png");
        resourceLoader.getImage("card_bl.png");
        resourceLoader.getImage("card_tr.png");
        resourceLoader.getImage("card_br.png");
        resourceLoader.getImage("arrow_sm_down.png");
    }

    void initialize(int selectedIndex) {
        this.topMargin = 12;
        this.fillColor = Painter.rgb(253, 252, 252);
        this.borderColor = Painter.rgb(113, 113, 113);
        this.shadowColor = Painter.rgb(43, 43, 43);
        this.cardHeight = 110;
        this.cardWidth = 88;
        this.focusId = selectedIndex;
        if (selectedIndex != -1) {
            this.scroller.setIndex(selectedIndex);
        }
        ResourceLoader imageCache = GameScreen2.instance.imageCache;
        this.cornerTopLeft = imageCache.getImage("card_tl.png");
        this.cornerBottomLeft = imageCache.getImage("card_bl.png");
        this.cornerTopRight = imageCache.getImage("card_tr.png");
        this.cornerBottomRight = imageCache.getImage("card_br.png");
        this.arrowIcon = imageCache.getImage("arrow_sm_down.png");
        this.noWrap = false;
        this.loaded = true;
    }

    public void update() {
        if (this.focusId != -1 && this.scroller.isRunning()) {
            GameScreen2.instance.sceneManager.popMode();
        }
    }

    void onIndexChanged(int n) {
    }

    // Draws the rounded card frame, then lets the subclass draw the item inside it.
    final void drawCard(Painter painter, int n, int n2, int n3) {
        this.onIndexChanged(n);
        this.cornerTopLeft.draw(painter, n2, n3);
        this.cornerTopRight.draw(painter, n2 + this.cardWidth - this.cornerTopRight.getWidth(), n3);
        this.cornerBottomLeft.draw(painter, n2, n3 + this.cardHeight - this.cornerBottomLeft.getHeight());
        this.cornerBottomRight.draw(painter, n2 + this.cardWidth - this.cornerBottomRight.getWidth(), n3 + this.cardHeight - this.cornerBottomRight.getHeight());
        final int n4 = this.cardWidth - (this.cornerTopLeft.getWidth() << 1);
        final int n5 = this.cardHeight - (this.cornerTopLeft.getHeight() << 1);
        painter.setColor(this.borderColor);
        painter.fillRect(n2 + this.cornerTopLeft.getWidth(), n3, n4, 1);
        painter.fillRect(n2 + this.cornerTopLeft.getWidth(), n3 + this.cardHeight - 1 - 2, n4, 2);
        painter.fillRect(n2, n3 + this.cornerTopLeft.getHeight(), 1, n5);
        painter.fillRect(n2 + this.cardWidth - 1 - 2, n3 + this.cornerTopLeft.getHeight(), 1, n5);
        painter.setColor(this.shadowColor);
        painter.fillRect(n2 + this.cornerBottomLeft.getWidth(), n3 + this.cardHeight - 2, n4, 2);
        painter.fillRect(n2 + this.cardWidth - 2, n3 + this.cornerTopRight.getHeight(), 2, n5);
        painter.setColor(this.fillColor);
        painter.fillRect(n2 + this.cornerTopLeft.getWidth(), n3 + 1, n4, this.cornerTopLeft.getHeight() - 1);
        painter.fillRect(n2 + this.cornerTopLeft.getWidth(), n3 + this.cardHeight - this.cornerBottomLeft.getHeight(), n4, this.cornerBottomLeft.getHeight() - 1 - 2);
        painter.fillRect(n2 + 1, n3 + this.cornerTopLeft.getHeight(), this.cardWidth - 1 - 1 - 2, this.cardHeight - (this.cornerTopLeft.getHeight() << 1));
        this.drawItem(painter, n, n2, n3);
    }

    public void paint(final Painter painter) {
        if (this.loaded) {
            Screen.drawBackground(painter, null, 16317692);
        }
        int n = 0;
        if (this.label != null) {
            n = this.label.width;
        }
        this.labelLayout.alignment = 2;
        int n2 = this.topMargin;
        if (this.label != null && n != 0 && !this.loaded && this.labelLayout == GameScreen2.instance.fontRenderer) {
            painter.setColor(Painter.rgb(255, 255, 255));
            painter.fillRect((176 - n) / 2 - 2, n2 - 2, n + 4, this.label.height + 4);
        }
        if (this.label != null) {
            this.labelLayout.drawWrapped(painter, this.label, 88, n2);
        }
        this.labelLayout.alignment = 0;
        int n3 = n2;
        if (this.label != null) {
            n3 += this.label.height;
        }
        switch (this.itemCount) {
            case 1: {
                this.drawCard(painter, 0, (176 - this.cardWidth) / 2, n3 + 4);
                break;
            }
            case 2: {
                final int n4 = n3 + 11 + 4;
                this.arrowIcon.getHeight();
                final int n5 = n4 + this.cardHeight / 8;
                if (this.selectedIndex == 1) {
                    this.drawCard(painter, 0, 8, n4 + 11);
                    this.drawCard(painter, 1, 176 - this.cardWidth - 8, n4 - 11);
                }
                else {
                    this.drawCard(painter, 1, 176 - this.cardWidth - 8, n4 + 11);
                    this.drawCard(painter, 0, 8, n4 - 11);
                }
                if (this.selectedIndex == 1) {
                    this.arrowIcon.drawRegion(painter, 0, n5, 0, 0, this.arrowIcon.getWidth(), this.arrowIcon.getHeight(), 5);
                    break;
                }
                final int n7 = 176 - this.arrowIcon.getHeight();
                this.arrowIcon.drawRegion(painter, n7, n5, 0, 0, this.arrowIcon.getWidth(), this.arrowIcon.getHeight(), 6);
                break;
            }
            default: {
                final int n8 = n3 + 11 + 4;
                final int n9 = this.selectedIndex - 1;
                int flag;
                if (this.noWrap && n9 < 0) {
                    flag = 1;
                }
                else {
                    flag = 0;
                }
                if (flag == 0) {
                    this.drawCard(painter, (n9 < 0) ? (this.itemCount - 1) : n9, 88 - (this.cardWidth >> 1) + (this.cardWidth >> 3) - this.cardWidth, n8 + 11);
                }
                final int n10 = this.selectedIndex + 1;
                int flag2;
                if (this.noWrap && n10 >= this.itemCount) {
                    flag2 = 1;
                }
                else {
                    flag2 = 0;
                }
                if (flag2 == 0) {
                    this.drawCard(painter, (n10 >= this.itemCount) ? 0 : n10, 88 + (this.cardWidth >> 1) - (this.cardWidth >> 3), n8 + 11);
                }
                this.drawCard(painter, this.selectedIndex, 88 - (this.cardWidth >> 1), n8 - 11);
                final int n11 = 88 - (this.cardWidth >> 1) - this.arrowIcon.getHeight();
                final int n12 = n8 - 11 + (this.cardHeight >> 1);
                int flag3;
                if (this.noWrap && this.selectedIndex == 0) {
                    flag3 = 1;
                }
                else {
                    flag3 = 0;
                }
                if (flag3 == 0) {
                    this.arrowIcon.drawRegion(painter, n11, n12, 0, 0, this.arrowIcon.getWidth(), this.arrowIcon.getHeight(), 5);
                }
                final int n13 = 88 + (this.cardWidth >> 1);
                int flag4;
                if (this.noWrap && this.selectedIndex == this.itemCount - 1) {
                    flag4 = 1;
                }
                else {
                    flag4 = 0;
                }
                if (flag4 == 0) {
                    this.arrowIcon.drawRegion(painter, n13, n12, 0, 0, this.arrowIcon.getWidth(), this.arrowIcon.getHeight(), 6);
                    break;
                }
                break;
            }
        }
    }

    abstract void drawItem(Painter p0, int p1, int p2, int p3);

    public final void onPause() {
        this.dirty = true;
    }

    public void onKeyPressed(final int n) {
        switch (n) {
            default: {
                break;
            }
            // left: game action or key '4'
            case 2:
            case 52: {
                this.dirty = true;
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    if (this.noWrap) {
                        this.selectedIndex = 0;
                    }
                    else {
                        this.selectedIndex = this.itemCount - 1;
                    }
                }
                break;
            }
            // right: game action or key '6'
            case 5:
            case 54: {
                this.dirty = true;
                ++this.selectedIndex;
                if (this.selectedIndex >= this.itemCount) {
                    if (this.noWrap) {
                        this.selectedIndex = this.itemCount - 1;
                    }
                    else {
                        this.selectedIndex = 0;
                    }
                }
                break;
            }
        }
    }
}
