/*
 * Lays out a horizontal carousel of framed cards on a 176-pixel-wide screen, with an optional
 * wrapped label above them. initialize must run before paint, since it loads the corner and arrow
 * icons that drawCard and paint dereference; loadImages can request the same images from a loader
 * beforehand. paint chooses a layout by item count and calls drawCard for each visible card, which
 * draws the frame and then hands off to the subclass's drawItem. onKeyPressed moves selectedIndex
 * left or right, wrapping or clamping according to noWrap, and sets dirty.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

public abstract class Carousel extends Scene {
    /**
     * Number of entries in items used by painting and key handling; the layout switch in paint
     * keys off this count.
     */
    int itemCount;
    Element[] items;
    /**
     * Index of the centred card; onKeyPressed keeps it within 0..itemCount-1 for a non-empty list.
     */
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
    TextRenderer labelFont;
    int cardHeight;
    int cardWidth;
    public boolean dirty;
    int contentHeight;
    /**
     * -1 means no starting index: the scroller is left unset and update never pops the mode.
     */
    private int initialIndex;
    private Animator scroller;
    boolean selectable;
    /**
     * When true, selection clamps at both ends and the neighbour card and arrow past an end are
     * hidden; when false, selection wraps around.
     */
    boolean noWrap;
    boolean drawsBackground;
    private int topMargin;

    Carousel() {
        this.scroller = new Animator();
        this.selectedIndex = 0;
        this.itemCount = 0;
        this.items = null;
        this.labelFont = GameScreen2.instance.fontRenderer;
        this.dirty = true;
    }

    /**
     * Requests the same five images that initialize fetches, so they can be loaded before a
     * carousel is set up.
     */
    static void loadImages(ResourceLoader resourceLoader) {
        resourceLoader.getImage("card_tl.png");
        resourceLoader.getImage("card_bl.png");
        resourceLoader.getImage("card_tr.png");
        resourceLoader.getImage("card_br.png");
        resourceLoader.getImage("arrow_sm_down.png");
    }

    /**
     * Sets the default 88x110 card size and the frame colours; subclasses may overwrite cardWidth
     * or cardHeight after this call, because drawing reads those fields on every paint.
     */
    void initialize(int selectedIndex) {
        this.topMargin = 12;
        this.fillColor = Painter.rgb(253, 252, 252);
        this.borderColor = Painter.rgb(113, 113, 113);
        this.shadowColor = Painter.rgb(43, 43, 43);
        this.cardHeight = 110;
        this.cardWidth = 88;
        this.initialIndex = selectedIndex;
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
        this.drawsBackground = true;
    }

    /**
     * Leaves this mode once the scroller is running, but only when a starting index was passed to
     * initialize.
     */
    public void update() {
        if (this.initialIndex != -1 && this.scroller.isRunning()) {
            GameScreen2.instance.sceneManager.popMode();
        }
    }

    /**
     * Hook that drawCard calls with the index of each card as it is drawn, so it runs for
     * neighbour cards too and on every repaint, not only when the selection changes; empty by
     * default.
     */
    void onIndexChanged(int index) {
    }

    // Draws the rounded card frame, then lets the subclass draw the item inside it.
    final void drawCard(Painter painter, int index, int x, int y) {
        this.onIndexChanged(index);
        this.cornerTopLeft.draw(painter, x, y);
        this.cornerTopRight.draw(painter, x + this.cardWidth - this.cornerTopRight.getWidth(), y);
        this.cornerBottomLeft.draw(painter, x, y + this.cardHeight - this.cornerBottomLeft.getHeight());
        this.cornerBottomRight.draw(painter, x + this.cardWidth - this.cornerBottomRight.getWidth(), y + this.cardHeight - this.cornerBottomRight.getHeight());
        // Edge lengths assume all four corners share the top-left corner's size; border-coloured
        // lines go on all four sides, then a 2-pixel shadow along the bottom and right is drawn
        // after them and covers where they overlap.
        final int edgeWidth = this.cardWidth - (this.cornerTopLeft.getWidth() << 1);
        final int edgeHeight = this.cardHeight - (this.cornerTopLeft.getHeight() << 1);
        painter.setColor(this.borderColor);
        painter.fillRect(x + this.cornerTopLeft.getWidth(), y, edgeWidth, 1);
        painter.fillRect(x + this.cornerTopLeft.getWidth(), y + this.cardHeight - 1 - 2, edgeWidth, 2);
        painter.fillRect(x, y + this.cornerTopLeft.getHeight(), 1, edgeHeight);
        painter.fillRect(x + this.cardWidth - 1 - 2, y + this.cornerTopLeft.getHeight(), 1, edgeHeight);
        painter.setColor(this.shadowColor);
        painter.fillRect(x + this.cornerBottomLeft.getWidth(), y + this.cardHeight - 2, edgeWidth, 2);
        painter.fillRect(x + this.cardWidth - 2, y + this.cornerTopRight.getHeight(), 2, edgeHeight);
        // The fill covers the strips between the corners and the full-height middle band, stopping
        // short of the right border and shadow.
        painter.setColor(this.fillColor);
        painter.fillRect(x + this.cornerTopLeft.getWidth(), y + 1, edgeWidth, this.cornerTopLeft.getHeight() - 1);
        painter.fillRect(x + this.cornerTopLeft.getWidth(), y + this.cardHeight - this.cornerBottomLeft.getHeight(), edgeWidth, this.cornerBottomLeft.getHeight() - 1 - 2);
        painter.fillRect(x + 1, y + this.cornerTopLeft.getHeight(), this.cardWidth - 1 - 1 - 2, this.cardHeight - (this.cornerTopLeft.getHeight() << 1));
        // drawItem runs last so the item's content sits on top of the fill.
        this.drawItem(painter, index, x, y);
    }

    public void paint(final Painter painter) {
        if (this.drawsBackground) {
            Screen.drawBackground(painter, null, Screen.backgroundColor);
        }
        int labelWidth = 0;
        if (this.label != null) {
            labelWidth = this.label.width;
        }
        // Alignment mode 2 is set only for the label and reset to 0 below, so cards are drawn with
        // the renderer back at mode 0.
        this.labelFont.alignment = 2;
        int labelY = this.topMargin;
        // A white box padded by 2 pixels goes behind the label only when no background is drawn
        // and the default font is in use, so the label stays readable over what lies beneath.
        if (this.label != null && labelWidth != 0 && !this.drawsBackground && this.labelFont == GameScreen2.instance.fontRenderer) {
            painter.setColor(Painter.rgb(255, 255, 255));
            painter.fillRect((176 - labelWidth) / 2 - 2, labelY - 2, labelWidth + 4, this.label.height + 4);
        }
        if (this.label != null) {
            this.labelFont.drawWrapped(painter, this.label, 88, labelY);
        }
        this.labelFont.alignment = 0;
        // Cards start below the label; without a label they start at topMargin.
        int cardsY = labelY;
        if (this.label != null) {
            cardsY += this.label.height;
        }
        switch (this.itemCount) {
            case 1: {
                // A single card is centred: with cardWidth 88 it sits at x 44.
                this.drawCard(painter, 0, (176 - this.cardWidth) / 2, cardsY + 4);
                break;
            }
            case 2: {
                // Two cards sit 8 pixels in from each side; the selected one is raised 22 pixels
                // above the other and drawn second so it overlaps on top.
                final int cardY = cardsY + 11 + 4;
                this.arrowIcon.getHeight();
                final int arrowY = cardY + this.cardHeight / 8;
                if (this.selectedIndex == 1) {
                    this.drawCard(painter, 0, 8, cardY + 11);
                    this.drawCard(painter, 1, 176 - this.cardWidth - 8, cardY - 11);
                }
                else {
                    this.drawCard(painter, 1, 176 - this.cardWidth - 8, cardY + 11);
                    this.drawCard(painter, 0, 8, cardY - 11);
                }
                // One arrow is drawn, on the edge facing the unselected card: at the left when
                // card 1 is selected, at the right otherwise.
                if (this.selectedIndex == 1) {
                    this.arrowIcon.drawRegion(painter, 0, arrowY, 0, 0, this.arrowIcon.getWidth(), this.arrowIcon.getHeight(), Sprite.TRANS_ROT90);
                    break;
                }
                this.arrowIcon.drawRegion(painter, 176 - this.arrowIcon.getHeight(), arrowY, 0, 0, this.arrowIcon.getWidth(), this.arrowIcon.getHeight(), Sprite.TRANS_ROT270);
                break;
            }
            // Any count other than one or two shows the previous, next and selected cards, side
            // cards first so the raised selected card covers them. With cardWidth 88 the previous
            // card is at x -33 (88-44+11-88), partly off-screen, the next at x 121 and the
            // selected at x 44, so each side card tucks 11 pixels (cardWidth/8) under it.
            default: {
                final int cardY = cardsY + 11 + 4;
                final int prevIndex = this.selectedIndex - 1;
                int hidePrev;
                if (this.noWrap && prevIndex < 0) {
                    hidePrev = 1;
                }
                else {
                    hidePrev = 0;
                }
                if (hidePrev == 0) {
                    // With wrapping, index -1 maps to the last item, so selecting item 0 of 5
                    // shows item 4 on the left.
                    this.drawCard(painter, (prevIndex < 0) ? (this.itemCount - 1) : prevIndex, 88 - (this.cardWidth >> 1) + (this.cardWidth >> 3) - this.cardWidth, cardY + 11);
                }
                final int nextIndex = this.selectedIndex + 1;
                int hideNext;
                if (this.noWrap && nextIndex >= this.itemCount) {
                    hideNext = 1;
                }
                else {
                    hideNext = 0;
                }
                if (hideNext == 0) {
                    this.drawCard(painter, (nextIndex >= this.itemCount) ? 0 : nextIndex, 88 + (this.cardWidth >> 1) - (this.cardWidth >> 3), cardY + 11);
                }
                this.drawCard(painter, this.selectedIndex, 88 - (this.cardWidth >> 1), cardY - 11);
                // Arrows sit at half the selected card's height; the rotated arrow's height serves
                // as its width, so the left arrow ends flush with the card's left edge and the
                // right one starts at its right edge.
                final int leftArrowX = 88 - (this.cardWidth >> 1) - this.arrowIcon.getHeight();
                final int arrowY = cardY - 11 + (this.cardHeight >> 1);
                int hideLeftArrow;
                if (this.noWrap && this.selectedIndex == 0) {
                    hideLeftArrow = 1;
                }
                else {
                    hideLeftArrow = 0;
                }
                if (hideLeftArrow == 0) {
                    this.arrowIcon.drawRegion(painter, leftArrowX, arrowY, 0, 0, this.arrowIcon.getWidth(), this.arrowIcon.getHeight(), Sprite.TRANS_ROT90);
                }
                final int rightArrowX = 88 + (this.cardWidth >> 1);
                int hideRightArrow;
                if (this.noWrap && this.selectedIndex == this.itemCount - 1) {
                    hideRightArrow = 1;
                }
                else {
                    hideRightArrow = 0;
                }
                if (hideRightArrow == 0) {
                    this.arrowIcon.drawRegion(painter, rightArrowX, arrowY, 0, 0, this.arrowIcon.getWidth(), this.arrowIcon.getHeight(), Sprite.TRANS_ROT270);
                    break;
                }
                break;
            }
        }
    }

    abstract void drawItem(Painter painter, int index, int x, int y);

    public final void onPause() {
        this.dirty = true;
    }

    /**
     * Handles both the LEFT/RIGHT game-action constants and the 4/6 number keys. For example, with
     * 3 items and selectedIndex 0, LEFT gives 2 when wrapping and stays 0 with noWrap; RIGHT from
     * 2 gives 0 or stays 2.
     */
    public void onKeyPressed(final int key) {
        switch (key) {
            default: {
                break;
            }
            case Canvas.LEFT:
            case Canvas.KEY_NUM4: {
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
            case Canvas.RIGHT:
            case Canvas.KEY_NUM6: {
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
