/**
 * Keeps one icon with a box size and a position, and draws the icon near that position only while
 * visible is set.
 */
public final class CursorSprite {
   private Icon2 sprite;
   int boxWidth;
   int boxHeight;
   private int originX;
   private int originY;
   boolean visible;

   final void attach(Icon2 icon, int unused) {
      this.setSprite(icon);
      // setSprite made boxWidth twice the icon width; zeroing it here removes draw's x offset of
      // boxWidth / 4, which for a 10-wide icon would be 5.
      this.boxWidth = 0;
   }

   final void setSprite(Icon2 icon) {
      this.sprite = icon;
      this.boxWidth = icon.getWidth() << 1;
      this.boxHeight = icon.getHeight() - 2;
   }

   final void draw(Painter painter) {
      if(this.visible) {
         this.sprite.draw(painter, this.originX + this.boxWidth / 4, this.originY - 3);
      }
   }

   final void setPosition(int x, int y) {
      this.originX = x;
      this.originY = y;
   }
}
