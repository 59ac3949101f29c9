/*
 * Shows a centred two-choice dialog over the scene at mode index 1, then reports the choice
 * through GameScreen2.instance.selection and pops itself. setup must run before paint or key
 * handling: it splits the model text at '|' characters into a first choice, a middle line and a
 * second choice, measures them, and sizes and centres the panel on a 176x220 layout. paint uses
 * those cached sizes to place the footer, the three texts and the arrows around the current
 * choice. onKeyReleased moves the choice between the two options, or confirms or cancels it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

public final class SelectorPanel extends Scene {

    private SwitchableString model;
    private Icon firstPart = new Icon();
    private Icon thirdPart = new Icon();
    private Icon secondPart = new Icon();
    private Icon footer = new Icon();
    private Emitter panel;
    private int originX;
    private int originY;
    private int panelWidth;
    private int contentHeight;
    private int firstWidth;
    private int firstHeight;
    private int secondHeight;
    private int secondWidth;
    private int thirdWidth;
    private int thirdHeight;
    /**
     * Index of the highlighted choice, either 0 (first part) or 1 (third part); the middle part
     * can never be selected.
     */
    private int selected;
    private Icon2 arrow;
    private int footerHeight;
    /**
     * When false, '#' does nothing, so the dialog can only be closed by confirming a choice.
     */
    private boolean interactive;
    int spacing;
    private boolean dirty = true;

    SelectorPanel() {
    }

    public final void paint(Painter g) {
        if (dirty) {
            // Repaints the scene underneath before the panel; dirty starts true and is set true
            // again by onPause.
            GameScreen2.instance.sceneManager.modeAt(1).paint(g);
        }

        panel.paint(g);

        panel.paintFrame(g, originX, originY, panelWidth, contentHeight, spacing);

        // draw footer
        TextRenderer fontRenderer = GameScreen2.instance.fontRenderer;

        // The footer is drawn first, at the top of the panel, centred on x = 88 (half of 176) by
        // alignment 2.
        int footerOriginY = originY + 12;
        fontRenderer.alignment = 2;
        fontRenderer.drawWrapped(g, footer, 88, footerOriginY);

        // reset alignment
        fontRenderer.alignment = 0;

        // draw first part
        int textFirstY = originY + footerHeight + secondHeight;

        // The left edge of the centred first part, e.g. firstWidth 60 gives (176 - 60) >> 1 = 58,
        // so the left arrow goes at 58 - arrowWidth - 4 and the right arrow at 58 + 60 + 4 = 122.
        int arrowsX = (176 - firstWidth) >> 1;

        // first part is selected
        if (selected == 0) {
            // draw left-sided arrow
            arrow.drawRegion(g, arrowsX - arrow.getWidth() - 4, textFirstY + ((firstHeight - arrow.getWidth()) / 2), 0, 0, arrow.getWidth(), arrow.getHeight(), Sprite.TRANS_ROT270);

            // draw right-sided arrow
            arrow.drawRegion(g, arrowsX + firstWidth + 4, textFirstY + ((firstHeight - arrow.getWidth()) / 2), 0, 0, arrow.getWidth(), arrow.getHeight(), Sprite.TRANS_ROT90);
        }

        // first part
        fontRenderer.alignment = 2;
        fontRenderer.drawWrapped(g, firstPart, 88, textFirstY);

        // second part
        int textSecondY = textFirstY + firstHeight + secondHeight;
        int textSecondX = (176 - secondWidth) >> 1;
        fontRenderer.drawWrapped(g, secondPart, textSecondX, textSecondY);

        // third part
        int thirdX = (176 - thirdWidth) >> 1;
        // Leaves a gap of one middle-part height between the middle and third parts, as between
        // the first and middle parts.
        int thirdY = textSecondY + secondHeight + secondHeight;

        // third part is selected
        if (selected == 1) {
            // draw left-sided arrow
            arrow.drawRegion(g, thirdX - arrow.getWidth() - 4, thirdY + ((thirdHeight - arrow.getWidth()) / 2), 0, 0, arrow.getWidth(), arrow.getHeight(), Sprite.TRANS_ROT270);

            // draw right-sided arrow
            arrow.drawRegion(g, thirdX + thirdWidth + 4, thirdY + ((thirdHeight - arrow.getWidth()) / 2), 0, 0, arrow.getWidth(), arrow.getHeight(), Sprite.TRANS_ROT90);
        }

        fontRenderer.drawWrapped(g, thirdPart, 88, thirdY);

        // reset alignment
        fontRenderer.alignment = 0;
    }

    public final void onPause() {
        dirty = true;
    }

    public final void onKeyReleased(int keyCode) {
        switch (keyCode) {
            case Canvas.UP:
            case Canvas.KEY_NUM2:
                // Up from 0 wraps to 1, so with only two choices up and down both toggle.
                selected--;

                if (selected < 0) {
                    selected = 1;
                }
                break;

            case Canvas.DOWN:
            case Canvas.KEY_NUM8:
                selected++;

                // wrap around
                if (selected > 1) {
                    selected = 0;
                }
                break;

            case Canvas.KEY_POUND:

                // user turned off selection
                if (interactive) {
                    // -1 reports that the dialog was dismissed without a choice.
                    GameScreen2.instance.selection = -1;
                    GameScreen2.instance.sceneManager.popMode();
                }
                break;

            default:
                break;

        }

        // This check runs after the switch, so a confirm key also handled there still confirms; it
        // stores 0 or 1 and closes the dialog.
        if (keyCode == GameScreen2.instance.clearKeyCode || keyCode == Canvas.KEY_NUM5) {
            GameScreen2.instance.selection = selected;
            GameScreen2.instance.sceneManager.popMode();
        }
    }

    final void setup(SwitchableString model, Emitter panel, SwitchableString footerText, boolean interactive) {
        this.model = model;
        this.panel = panel;
        this.interactive = interactive;

        PackedString full = this.model.getPackedString();
        char[] cs = {'|'};
        PackedString sep = new PackedString(cs, 0, 1);
        // The second search starts after the first '|', so the text is expected to hold two
        // separators that give three segments.
        int firstSep = full.indexOf(sep, 0);
        int secondSep = full.indexOf(sep, firstSep + 1);

        // split the text at the separators into three parts
        firstPart.setText(full.substring(0, firstSep));
        secondPart.setText(full.substring(firstSep + 1, secondSep));
        thirdPart.setText(full.substring(secondSep + 1, full.getLength()));

        TextRenderer fontRenderer = GameScreen2.instance.fontRenderer;
        arrow = GameScreen2.instance.imageCache.getImage("arrow_sm_down.png");

        // setup icons
        int wrapToWidth = 154 - (fontRenderer.leftPadding * 6) - (arrow.getHeight() << 2);

        firstPart.layout(fontRenderer, wrapToWidth);
        secondPart.layout(fontRenderer, wrapToWidth);
        thirdPart.layout(fontRenderer, wrapToWidth);

        firstWidth = firstPart.width;
        firstHeight = firstPart.height;
        secondWidth = secondPart.width;
        secondHeight = secondPart.height;
        thirdWidth = thirdPart.width;
        thirdHeight = thirdPart.height;

        // widest of the first and third parts
        if (firstWidth > thirdWidth) {
            panelWidth = firstWidth;
        } else {
            panelWidth = thirdWidth;
        }

        // Adds padding, two arrow heights and 8 pixels to the wider choice so the arrows fit
        // inside the frame.
        panelWidth += (fontRenderer.leftPadding * 6) + (arrow.getHeight() << 1) + 8;

        // Adds first + second + 4 × second + third, which covers the gaps above and below the
        // middle part and spacing around it.
        contentHeight = firstHeight + secondHeight + (secondHeight << 2) + thirdHeight;

        if (footerText == null) {
            // Without footer text, the default text with id 59 is used.
            footer.setText(TextFactory.get(59, null));
        } else {
            footer.setText(footerText.getPackedString());
        }

        int wrappedLineSpacing = fontRenderer.lineHeight;

        footer.layout(fontRenderer, panelWidth - (fontRenderer.leftPadding * 3));

        footerHeight = footer.height;

        // Half a line of extra space below the footer separates it from the first choice.
        footerHeight += wrappedLineSpacing / 2;

        contentHeight += footerHeight;

        // adjust panel position
        originX = (176 - panelWidth) / 2;
        // Centres vertically in the 220-pixel height that remains after subtracting the panel's
        // own height, e.g. panel height 20 and contentHeight 100 give originY = (220 - 20 - 100) /
        // 2 = 50.
        originY = ((220 - this.panel.getHeight()) - contentHeight) / 2;

        // Each setup starts on the first choice.
        selected = 0;
        spacing = 3;
    }
}
