/**
 * Shows a block of wrapped label text that scrolls by pages, with optional room for a hint line
 * above it and an icon row below it that draws scroll arrows. attach works out how many lines fit
 * and how far the text can scroll from the renderer's metrics, so it must run before paint or any
 * scroll call; setup and setLabel both call it. A bound of -1 means a default: origin 0, width
 * 176, height 220.
 */
final class ListItemWidget {
    private SwitchableString label;
    private SwitchableString hint;
    private Icon2 icon;
    private TextRenderer renderer;
    /**
     * Number of wrapped lines beyond one page, clamped to 0, so it is the largest valid
     * scrollOffset.
     */
    private int maxScroll;
    private int backgroundColor;
    private int scrollOffset;
    /**
     * Whole lines of text that fit in the text area.
     */
    private int pageSize;
    /**
     * Only ever set to 0, in setup.
     */
    private int state;
    private int boundsX;
    private int boundsY;
    private int boundsWidth;
    private int boundsHeight;

    public ListItemWidget() {
        label = new SwitchableString();
        hint = new SwitchableString();
        // All -1 makes paint and the size helpers use the defaults.
        setBounds(-1, -1, -1, -1);
    }

    public final void setBounds( int boundsX, int boundsY, int boundsWidth, int boundsHeight ) {
        this.boundsX = boundsX;
        this.boundsY = boundsY;
        this.boundsWidth = boundsWidth;
        this.boundsHeight = boundsHeight;
    }

    public final int getBoundsX() {
        return boundsX;
    }
    public final int getBoundsY() {
        return boundsY;
    }
    public final int getBoundsWidth() {
        return boundsWidth;
    }
    public final int getBoundsHeight() {
        return boundsHeight;
    }

    public final void setup( TextRenderer textRenderer, Icon2 iconImage, PackedString labelText, PackedString hintText, int color ) {
        // This first attach stores renderer, icon and colour, which setLabel reads; setLabel then
        // attaches again once the hint is set, so the page size accounts for the hint line.
        attach( textRenderer, iconImage, color );

        // A null hint becomes an empty string, so the hint takes only topPadding instead of a full
        // line.
        if ( hintText == null ) {
            hint.setText( "" );
            hint.convertToPacked();
        }
        else {
            hint.setPackedString( hintText );
        }

        setLabel( labelText );
        state = 0;
    }

    /**
     * Re-attaching with the stored renderer returns to the top and recomputes maxScroll for the
     * new text, so attach or setup must have run first.
     */
    public final void setLabel( PackedString text ) {
        label.setPackedString( text );
        attach( renderer, icon, backgroundColor );
    }

    /**
     * The direction argument is ignored; the view always goes back to the top.
     */
    public final void resetScroll(int direction) {
        scrollOffset = 0;
    }

    public final void attach(TextRenderer renderer, Icon2 iconImage, int color) {
        this.renderer = renderer;
        icon = iconImage;
        backgroundColor = color;
        scrollOffset = 0;

        // Example: a 180-pixel text area with lineHeight 12 and topPadding 3 fits 180 / 15 = 12
        // lines.
        pageSize = getTextAreaHeight() / (this.renderer.lineHeight + renderer.topPadding);
        // Example: a label that wraps to 20 lines with a 12-line page gives maxScroll 8.
        maxScroll = renderer.countLines( label.getPackedString(), getContentWidth() ) - pageSize;
        if ( maxScroll < 0 ) {
            maxScroll = 0;
        }
    }

    public final void paint(Painter painter) {
        boolean hasIcon = icon != null;
        int drawX = boundsX == -1 ? 0 : boundsX;
        int drawY = boundsY == -1 ? 0 : boundsY;
        int width = getContentWidth();
        int fullWidth = boundsWidth == -1 ? 176 : boundsWidth;
        int height = boundsHeight == -1 ? 220 : boundsHeight;
        int textY = drawY + renderer.topPadding;

        // With a hint, the label starts one line plus padding lower, leaving room for the hint.
        if ( !( hint.length() == 0 ) ) {
            textY += renderer.lineHeight + renderer.topPadding;
        }

        // 0xff00ff marks a transparent background
        if ( backgroundColor != 0xff00ff ) {
            painter.setColor( backgroundColor );
            painter.fillRect( drawX, drawY, fullWidth, height );
        }

        int iconHeight = 0;
        if ( hasIcon ) {
            iconHeight = icon.getHeight();
            if ( icon.getHeight() > iconHeight ) {
                iconHeight = icon.getHeight();
            }
            // Two extra pixels of gap around the icon row, matching getTextAreaHeight.
            iconHeight += 2;
        }

        renderer.alignment = 0;
        renderer.drawTextRange( painter, label.getPackedString(), drawX + 2, textY, width, getTextAreaHeight(), scrollOffset );
        renderer.alignment = 0;

        // textY now sits at the top of the icon row, below the full text area.
        textY += getTextAreaHeight();

        if ( hasIcon ) {
            // Centres the icon vertically in the row; with the 2-pixel gap the offset is 1.
            int iconBaseY = textY + ( iconHeight - icon.getHeight() ) / 2;
            int centerX = drawX + fullWidth / 2;

            // Scroll arrows, centred below the text.
            {
                boolean hasPrev = scrollOffset > 0;
                boolean hasNext = scrollOffset < maxScroll;
                int arrowWidth = icon.getWidth();
                icon.getHeight();
                int totalWidth;

                // Example: with 8-pixel arrows and both directions available, the pair is 16 wide
                // and starts 8 pixels left of centre.
                if ( hasNext && hasPrev )
                {
                    totalWidth = arrowWidth << 1;
                }
                else if ( hasNext )
                {
                    totalWidth = arrowWidth;
                }
                else if ( hasPrev )
                {
                    totalWidth = arrowWidth;
                }
                else
                {
                    totalWidth = 0;
                }

                int arrowX = centerX - totalWidth / 2;

                if ( hasPrev )
                {
                    // The backward arrow is the icon mirrored and sits left of the forward arrow.
                    icon.drawMirroredY( painter, arrowX, iconBaseY );
                    arrowX += icon.getWidth();
                }

                if ( hasNext )
                {
                    icon.draw( painter, arrowX, iconBaseY );
                }
            }
        }
    }

    public final void scrollPageDown() {
        // Moves one line less than a page so the last visible line stays on screen; example:
        // offset 0, page 12, maxScroll 8 gives 11, clamped to 8.
        scrollOffset += pageSize-1;
        if ( scrollOffset > maxScroll ) {
            scrollOffset = maxScroll;
        }
    }

    public final void scrollPageUp() {
        // Mirrors scrollPageDown, clamping at the top.
        scrollOffset -= pageSize-1;
        if ( scrollOffset < 0 ) {
            scrollOffset = 0;
        }
    }

    private int getContentWidth() {
        // Leaves 2 pixels each side; paint draws the label at drawX + 2.
        return (boundsWidth == -1 ? 176 : boundsWidth) - 4;
    }

    private int getTextAreaHeight() {
        int height = boundsHeight == -1 ? 220 : boundsHeight;
        boolean hasIcon = icon != null;

        int hintHeight = renderer.topPadding + renderer.lineHeight + renderer.topPadding;
        if ( hint.length() == 0 ) {
            hintHeight = renderer.topPadding;
        }

        int iconHeight = 0;
        if ( hasIcon ) {
            iconHeight = icon.getHeight();
            iconHeight += 2;
        }

        int heightAboveIcon = height - iconHeight;
        return heightAboveIcon - hintHeight;
    }
}
