public final class CursorSprite {
   private Icon2 sprite;
   int spacing;
   int baseY;
   private int originX;
   private int originY;
   boolean visible;

   final void attach(Icon2 icon, int unused) {
      this.setSprite(icon);
      this.spacing = 0;
   }

   final void setSprite(Icon2 icon) {
      this.sprite = icon;
      this.spacing = icon.getWidth() << 1;
      this.baseY = icon.getHeight() - 2;
   }

   final void draw(Painter painter) {
      if(this.visible) {
         this.sprite.draw(painter, this.originX + this.spacing / 4, this.originY - 3);
      }
   }

   final void setPosition(int x, int y) {
      this.originX = x;
      this.originY = y;
   }
}
