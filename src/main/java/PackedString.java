// Encoding 0 stores two bytes per character, 1 stores one byte; the high bit marks a growable buffer.
public final class PackedString {
   byte[] bytes;
   int offset;
   short length;
   byte encoding;

   private static int copyEncoded(byte[] var0, int var1, byte[] var2, int var3, short var4, int var5, int var6) {
      int var7 = var6 == 0?var4 << 1:var4;
      if(var5 == var6 || var5 == 1 && var6 != 0) {
         System.arraycopy(var0, var1, var2, var3, var7);
         return var7;
      } else {
         for(var6 = var1; var6 < var1 + var4; ++var6) {
            short var8 = (short)(var0[var6] & 255);
            var5 = var8;
            if(var8 > 127) {
               var5 = TextFactory.mapChar(var8);
            }

            var2[var3++] = (byte)(var5 >> 8);
            var2[var3++] = (byte)var5;
         }

         return var7;
      }
   }

   public PackedString() {
   }

   public PackedString(String var1) {
      this.encoding = 1;
      this.offset = 0;
      this.length = (short)var1.length();
      this.bytes = new byte[this.length];

      for(int var3 = 0; var3 < this.length; ++var3) {
         this.bytes[var3] = (byte)var1.charAt(var3);
      }

   }

   public PackedString(char[] var1, int var2, int var3) {
      this.encoding = 0;
      this.offset = 0;
      this.length = (short)var3;
      this.bytes = new byte[var3 << 1];

      for(int var5 = 0; var5 < var3; ++var5) {
         int var4 = var5 << 1;
         this.bytes[var4] = (byte)(var1[var5] >> 8);
         this.bytes[var4 + 1] = (byte)var1[var5];
      }

   }

   public PackedString(int var1, int var2) {
      this.encoding = Byte.MIN_VALUE;
      this.bytes = new byte[4096];
      this.offset = 0;
      this.length = 0;
   }

   private boolean isBuffered() {
      if((this.encoding & -128) != 0) {
         return true;
      }
      return false;
   }

   public final PackedString append(PackedString var1) {
      if(!this.isBuffered()) {
         return this;
      } else {
         byte var2 = (byte)(this.encoding & 127);
         byte var3;
         if((var3 = (byte)(var1.encoding & 127)) != var2 && var3 != 1 && var2 != 0) {
            return this;
         } else {
            int var6 = this.offset;
            int var4 = var2 == 0?this.length << 1:this.length;
            copyEncoded(var1.bytes, var1.offset, this.bytes, var6 + var4, var1.length, var3, var2);
            this.length = (short)(this.length + var1.length);
            return this;
         }
      }
   }

   final short charAt(int var1) {
      return (this.encoding & 127) == 0?(short)((this.bytes[this.offset + (var1 << 1)] & 255) << 8 | this.bytes[this.offset + (var1 << 1) + 1] & 255):(short)(this.bytes[this.offset + var1] & 255);
   }

   // Replaces each "\N" escape with the matching argument; "\\" yields a single backslash.
   public final PackedString format(PackedString[] var1) {
      byte var2 = (byte)(this.encoding & 127);
      PackedString var3;
      (var3 = new PackedString()).encoding = var2;
      var3.offset = 0;
      int var4 = 0;

      for(int var5 = 0; var5 < var1.length; ++var5) {
         if(var1[var5] != null) {
            var4 += var1[var5].length - 2;
            byte var17 = (byte)(var1[var5].encoding & 127);
            if(var17 != var3.encoding && var17 != 1) {
               var3.encoding = 0;
            }
         }
      }

      int var5 = var3.encoding == 0?1:0;
      if(var4 < 0) {
         var4 = 0;
      }

      var3.bytes = new byte[var4 + this.length << var5];
      int var12 = 0;
      var4 = 0;
      int var6 = var2 == 0?1:0;

      int var13;
      for(int var7 = 0; var7 < this.length; ++var7) {
         var13 = this.offset + (var7 << var6);
         short var8;
         if(var2 == 0) {
            var8 = (short)((this.bytes[var13] & 255) << 8 | this.bytes[var13 + 1] & 255);
         } else {
            var8 = (short)(this.bytes[var13] & 255);
         }

         if(var8 == 92) {
            short var9;
            if(var12 + ((var9 = (short)(var7 - var4)) << var5) > var3.bytes.length) {
               byte[] var10 = new byte[var12 + (var9 << var5)];
               System.arraycopy(var3.bytes, 0, var10, 0, var12);
               var3.bytes = var10;
            }

            var12 += copyEncoded(this.bytes, this.offset + (var4 << var6), var3.bytes, var12, var9, var2, var3.encoding);
            var4 = var7++;
            if(var7 < this.length) {
               var13 = var13 + (1 << var6);
               if(var2 == 0) {
                  var8 = (short)((this.bytes[var13] & 255) << 8 | this.bytes[var13 + 1] & 255);
               } else {
                  var8 = (short)(this.bytes[var13] & 255);
               }

               if(var8 == 92) {
                  var4 = var7;
               } else if(var8 >= 48 && var8 <= 90) {
                  int var18 = var8 - 48;
                  if(var12 + (var1[var18].length << var5) > var3.bytes.length) {
                     byte[] var14 = new byte[var12 + (var1[var18].length << var5)];
                     System.arraycopy(var3.bytes, 0, var14, 0, var12);
                     var3.bytes = var14;
                  }

                  var12 += copyEncoded(var1[var18].bytes, var1[var18].offset, var3.bytes, var12, var1[var18].length, (byte)(var1[var18].encoding & 127), var3.encoding);
                  var4 = var7 + 1;
               }
            }
         }
      }

      short var11;
      if(var12 + ((var11 = (short)(this.length - var4)) << var5) > var3.bytes.length) {
         byte[] var15 = new byte[var12 + (var11 << var5)];
         System.arraycopy(var3.bytes, 0, var15, 0, var12);
         var3.bytes = var15;
      }

      if((var4 = var12 + copyEncoded(this.bytes, this.offset + (var4 << var6), var3.bytes, var12, var11, var2, var3.encoding)) < var3.bytes.length) {
         byte[] var16 = new byte[var4];
         System.arraycopy(var3.bytes, 0, var16, 0, var4);
         var3.bytes = var16;
      }

      var3.length = (short)(var4 >> var5);
      return var3;
   }

   public final String toString() {
      StringBuffer var1 = new StringBuffer();

      for(int var2 = 0; var2 < this.length; ++var2) {
         var1.append((char)this.charAt(var2));
      }

      return var1.toString();
   }

   public final PackedString copy() {
      PackedString var1 = new PackedString("");
      byte var2 = (byte)(this.encoding & 127);
      byte var3 = (byte)(var1.encoding & 127);
      PackedString var4;
      (var4 = new PackedString()).length = (short)(this.length + var1.length);
      var4.offset = 0;
      if(var2 == var3 || var3 == 1) {
         var4.encoding = var2;
      } else {
         var4.encoding = 0;
      }

      var4.bytes = new byte[var4.encoding == 0?var4.length << 1:var4.length];
      int var6 = copyEncoded(this.bytes, this.offset, var4.bytes, 0, this.length, var2, var4.encoding);
      copyEncoded(var1.bytes, var1.offset, var4.bytes, var6, var1.length, var3, var4.encoding);
      return var4;
   }

   public final int getLength() {
      return this.length;
   }

   public final PackedString substring(int var1, int var2) {
      PackedString var3;
      (var3 = new PackedString()).encoding = (byte)(this.encoding & 127);
      byte var4 = 1;
      if(var3.encoding == 0) {
         var4 = 2;
      }

      var3.length = (short)(var2 - var1);
      var3.offset = this.offset + var1 * var4;
      var3.bytes = this.bytes;
      return var3;
   }

   public final void clear(int var1) {
      if(!this.isBuffered()) {
         return;
      } else {
         this.length = 0;
      }
   }

   public final int indexOf(PackedString var1, int var2) {
      while(var2 + var1.length <= this.length) {
         int var3 = 0;

         while(var3 < var1.length && this.charAt(var2 + var3) == var1.charAt(var3)) {
            if(var3 == var1.length - 1) {
               return var2;
            }

            ++var3;
         }

         ++var2;
      }

      return -1;
   }
}
