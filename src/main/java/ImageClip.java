/**
 * A rectangular clip of a larger image, placed at offsetX, offsetY with the given width and
 * height; each draw hands the translated region to the superclass drawRegion. When mirrored is
 * set, the draw position is shifted back by the pivot. The mirrored draws reflect the pivot across
 * the clip for one call and restore it afterwards.
 */
final class ImageClip extends Icon2 {
    int offsetX;
    int offsetY;
    int width;
    int height;
    int pivotX;
    int pivotY;
    boolean mirrored;

    public ImageClip() {}

    @Override
    public final int getWidth() {
        return width;
    }

    @Override
    public final int getHeight() {
        return height;
    }

    @Override
    public final void draw(Painter painter, int x, int y) {
        int drawX = x;
        int drawY = y;
        if (mirrored) {
            drawX = x - pivotX;
            drawY = y - pivotY;
        }
        super.drawRegion(painter, drawX, drawY, offsetX, offsetY, width, height);
    }

    @Override
    public final void drawCentered(Painter painter, int cx, int cy, int unused) {
        int x = cx - (width / 2);
        draw(painter, x, cy);
    }

    @Override
    public final void drawRegion(Painter painter, int x, int y, int regionX, int regionY, int regionW, int regionH) {
        // Negative origins become 0, and the size is trimmed to the clip's edge. With width 30,
        // regionX 20 and regionW 20, regionW becomes 10.
        int rx = regionX < 0 ? 0 : regionX;
        int ry = regionY < 0 ? 0 : regionY;
        if (rx + regionW > width) {
            regionW = width - rx;
        }
        if (ry + regionH > height) {
            regionH = height - ry;
        }
        int imgRegionX = rx + offsetX;
        int imgRegionY = ry + offsetY;
        int drawX = x;
        int drawY = y;
        if (mirrored) {
            drawX = x - pivotX;
            drawY = y - pivotY;
        }
        super.drawRegion(painter, drawX, drawY, imgRegionX, imgRegionY, regionW, regionH);
    }

    @Override
    public final void drawMirroredX(Painter painter, int x, int y) {
        int oldPivotX = pivotX;
        // Reflects the pivot: a width of 16 and pivotX of 3 give 12.
        pivotX = (width - pivotX) - 1;
        super.drawMirroredX(painter, x, y);
        pivotX = oldPivotX;
    }

    @Override
    public final void drawMirroredY(Painter painter, int x, int y) {
        int oldPivotY = pivotY;
        pivotY = (height - pivotY) - 1;
        super.drawMirroredY(painter, x, y);
        pivotY = oldPivotY;
    }
}
