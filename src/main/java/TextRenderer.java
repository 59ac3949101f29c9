/*
 * Draws and measures PackedString text through TextFactory with the device's small proportional
 * font. Each drawing method first gives TextFactory the painter's Graphics and this font. Wrapping
 * relies on a break array whose element 0 is the line count; the later elements are line start
 * offsets, and each line ends where the next starts. The alignment field, 0 left, 1 right or 2
 * centred, sets the anchor flags and how far x moves across the width.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class TextRenderer {
   Image image;
   Object fontHandle;
   int lineHeight;
   int leftPadding;
   int topPadding;
   int alignment = 0;

   public TextRenderer() {
   }

   // The bitmap font files are missing: the device's small proportional font stands in.
   public final void loadFont(String fontFile, String imageFile) {
      Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      this.fontHandle = font;
      this.lineHeight = font.getHeight();
      this.leftPadding = 4;
      this.topPadding = 1;
   }

   private int anchorFlags() {
      return this.alignment == 0?Graphics.TOP | Graphics.LEFT:(this.alignment == 2?Graphics.TOP | Graphics.HCENTER:Graphics.TOP | Graphics.RIGHT);
   }

   public final short[] getLineBreaks(PackedString text, int width) {
      short[] breaks = null;
      TextFactory.setFont(this.fontHandle);

      // First asks TextFactory without an array; if that throws, retries with a 1024-entry array,
      // and if that fails too, logs and returns null.
      try {
         breaks = TextFactory.breakLines(text, null, width, (short)124);
      } catch (Exception e) {
         try {
            breaks = new short[1024];
            TextFactory.breakLines(text, breaks, width, (short)124);
         } catch (Exception e2) {
            Config.log("maximum number of line breaks exceeded in FGFont.getLineBreaks");
         }
      }

      return breaks;
   }

   public final void drawText(Painter painter, PackedString text, int x, int y) {
      TextFactory.setTarget(painter.getGraphics());
      TextFactory.setFont(this.fontHandle);
      TextFactory.draw(text, x, y, this.anchorFlags());
   }

   public final void drawAligned(Painter painter, PackedString text, int x, int y, int width) {
      // Centred text anchors at the middle of width and right-aligned text at its right edge,
      // matching anchorFlags.
      if(this.alignment == 2) {
         x += width / 2;
      } else if(this.alignment == 1) {
         x += width;
      }

      TextFactory.setTarget(painter.getGraphics());
      TextFactory.setFont(this.fontHandle);
      short[] breaks = this.getLineBreaks(text, width);
      short lineCount = breaks[0];
      TextFactory.drawLines(text, breaks, 1, lineCount, x, y, this.anchorFlags());
   }

   public final void drawTextRange(Painter painter, PackedString text, int x, int y, int width, int height, int firstLine) {
      // Break entries begin at index 1, so line n starts at breaks[n + 1].
      int firstBreak = firstLine + 1;
      int visibleLines = height / this.lineHeight;
      if(this.alignment == 2) {
         x += width / 2;
      } else if(this.alignment == 1) {
         x += width;
      }

      TextFactory.setTarget(painter.getGraphics());
      TextFactory.setFont(this.fontHandle);
      short[] breaks = this.getLineBreaks(text, width);
      if(firstLine + visibleLines > breaks[0]) {
         visibleLines = breaks[0] - firstLine;
      }

      TextFactory.drawLines(text, breaks, firstBreak, visibleLines, x, y, this.anchorFlags());
   }

   public final void drawWrapped(Painter painter, Icon label, int x, int y) {
      TextFactory.setTarget(painter.getGraphics());
      TextFactory.setFont(this.fontHandle);
      // Uses breaks already stored on the label instead of computing them here.
      int count = label.lineBreaks[0];
      short lineCount = label.lineBreaks[0];
      if(count - 1 >= lineCount) {
         count = lineCount + 1;
      }

      TextFactory.drawLines(label.text, label.lineBreaks, 1, count, x, y, this.anchorFlags());
   }

   public final int measureHeight(PackedString text, int width) {
      // Three wrapped lines at a line height of 12 measure 36.
      return this.countLines(text, width) * this.lineHeight;
   }

   public final int countLines(PackedString text, int width) {
      short[] breaks = this.getLineBreaks(text, width);
      return breaks[0];
   }

   public final int measureText(PackedString text) {
      TextFactory.setFont(this.fontHandle);
      return TextFactory.measure(text);
   }

   public final int getMaxLineWidth(PackedString text, int width) {
      TextFactory.setFont(this.fontHandle);
      short[] breaks = this.getLineBreaks(text, width);
      int widest = 0;
      short lineCount = breaks[0];

      for(int line = 0; line < lineCount; ++line) {
         int index = line + 1;
         short start = breaks[index];
         // Each line spans from its start offset to the next line's start.
         int lineWidth = TextFactory.measureSpan(text, start, breaks[index + 1] - start);
         if(lineWidth > widest) {
            widest = lineWidth;
         }
      }

      return widest;
   }
}
