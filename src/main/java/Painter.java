/*
 * Forwards drawing and clip calls to an LCDUI Graphics supplied through setGraphics, which has to
 * be called before any other instance method, and adds a helper that packs colour components.
 */
import javax.microedition.lcdui.Graphics;

final class Painter
{
    private Graphics graphics;

    public Painter() {
    }

    public final void setGraphics(final Graphics graphics) {
        this.graphics = graphics;
    }

    public final void setColor(final int color) {
        this.graphics.setColor(color);
    }

    public final void drawLine(final int x1, final int y1, final int x2, final int y2) {
        this.graphics.drawLine(x1, y1, x2, y2);
    }

    public final void drawRect(final int x, final int y, final int width, final int height) {
        this.graphics.drawRect(x, y, width, height);
    }

    public final void fillRect(final int x, final int y, final int width, final int height) {
        this.graphics.fillRect(x, y, width, height);
    }

    public final int getClipX() {
        return this.graphics.getClipX();
    }

    public final int getClipY() {
        return this.graphics.getClipY();
    }

    public final int getClipWidth() {
        return this.graphics.getClipWidth();
    }

    public final int getClipHeight() {
        return this.graphics.getClipHeight();
    }

    public final void setClip(final int x, final int y, final int width, final int height) {
        this.graphics.setClip(x, y, width, height);
    }

    public final Graphics getGraphics() {
        return this.graphics;
    }

    /**
     * Packs each component's low 8 bits into 0xRRGGBB; rgb(113, 113, 113) gives 0x717171, and an
     * out-of-range 256 contributes 0.
     */
    public static int rgb(int r, int g, int b) {
        g = ((g & 0xFF) << 8);
        r = ((r & 0xFF) << 16);
        b &= 0xFF;
        return r | g | b;
    }

}
