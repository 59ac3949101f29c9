public final class CursorSprite {
   private Icon2 sprite;
   int spacing;
   int baseY;
   private int originX;
   private int originY;
   boolean visible;

   final void attach(Icon2 var1, int var2) {
      this.setSprite(var1);
      this.spacing = 0;
   }

   final void setSprite(Icon2 var1) {
      this.sprite = var1;
      this.spacing = var1.getWidth() << 1;
      this.baseY = var1.getHeight() - 2;
   }

   final void draw(Painter var1) {
      if(this.visible) {
         int var2 = this.originX;
         int var3 = this.spacing / 4;
         var2 += var3;
         var3 = this.originY;
         int var4 = 3;
         var3 -= var4;
         this.sprite.draw(var1, var2, var3);
      }
   }

   final void setPosition(int var1, int var2) {
      this.originX = var1;
      this.originY = var2;
   }
}
