import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

final class TextRenderer {
   Image image;
   Object fontHandle;
   int scale;
   int leftPadding;
   int topPadding;
   int alignment = 0;

   public TextRenderer() {
   }

   // The bitmap font files are missing: the device's small proportional font stands in.
   public final void loadFont(String fontFile, String imageFile) {
      Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      this.fontHandle = font;
      this.scale = font.getHeight();
      this.leftPadding = 4;
      this.topPadding = 1;
   }

   private int anchorFlags() {
      return this.alignment == 0?20:(this.alignment == 2?17:24);
   }

   public final short[] getLineBreaks(PackedString var1, int var2) {
      short[] var5 = null;
      TextFactory.setFont(this.fontHandle);

      try {
         var5 = TextFactory.breakLines(var1, (short[])null, var2, (short)124);
      } catch (Exception var4) {
         try {
            var5 = new short[1024];
            TextFactory.breakLines(var1, var5, var2, (short)124);
         } catch (Exception var3) {
            Config.log("maximum number of line breaks exceeded in FGFont.getLineBreaks");
         }
      }

      return var5;
   }

   public final void drawText(Painter var1, PackedString var2, int var3, int var4) {
      TextFactory.setTarget(var1.getGraphics());
      TextFactory.setFont(this.fontHandle);
      TextFactory.draw(var2, var3, var4, this.anchorFlags());
   }

   public final void drawAligned(Painter var1, PackedString var2, int var3, int var4, int var5) {
      if(this.alignment == 2) {
         var3 += var5 / 2;
      } else if(this.alignment == 1) {
         var3 += var5;
      }

      TextFactory.setTarget(var1.getGraphics());
      TextFactory.setFont(this.fontHandle);
      short[] var11;
      short var6 = (var11 = this.getLineBreaks(var2, var5))[0];
      TextFactory.drawLines(var2, var11, 1, var6, var3, var4, this.anchorFlags());
   }

   public final void drawTextRange(Painter var1, PackedString var2, int var3, int var4, int var5, int var6, int var7) {
      int var8 = var7 + 1;
      int var10 = var6 / this.scale;
      if(this.alignment == 2) {
         var3 += var5 / 2;
      } else if(this.alignment == 1) {
         var3 += var5;
      }

      TextFactory.setTarget(var1.getGraphics());
      TextFactory.setFont(this.fontHandle);
      short[] var9 = this.getLineBreaks(var2, var5);
      if(var7 + var10 > var9[0]) {
         var10 = var9[0] - var7;
      }

      TextFactory.drawLines(var2, var9, var8, var10, var3, var4, this.anchorFlags());
   }

   public final void drawWrapped(Painter var1, Icon var2, int var3, int var4) {
      TextFactory.setTarget(var1.getGraphics());
      TextFactory.setFont(this.fontHandle);
      int var5 = var2.lineBreaks[0];
      short var6 = var2.lineBreaks[0];
      if(var5 + 0 - 1 >= var6) {
         var5 = var6 + 1;
      }

      TextFactory.drawLines(var2.text, var2.lineBreaks, 1, var5, var3, var4, this.anchorFlags());
   }

   public final int measureWidth(PackedString var1, int var2) {
      return this.countLines(var1, var2) * this.scale;
   }

   public final int countLines(PackedString var1, int var2) {
      short[] var3 = this.getLineBreaks(var1, var2);
      return var3[0];
   }

   public final int measureText(PackedString var1) {
      TextFactory.setFont(this.fontHandle);
      return TextFactory.measure(var1);
   }

   public final int getMaxLineWidth(PackedString var1, int var2) {
      TextFactory.setFont(this.fontHandle);
      short[] var3 = this.getLineBreaks(var1, var2);
      var2 = 0;
      short var7 = var3[0];

      for(int var4 = 0; var4 < var7; ++var4) {
         int var5 = var4 + 1;
         short var6 = var3[var5];
         int var8;
         if((var8 = TextFactory.measureSpan(var1, var6, var3[var5 + 1] - var6)) > var2) {
            var2 = var8;
         }
      }

      return var2;
   }
}
