// Encoding 0 stores two bytes per character, 1 stores one byte; the high bit marks a growable buffer.
public final class PackedString {
   /**
    * Backing array, which substring shares rather than copies.
    */
   byte[] bytes;
   int offset;
   /**
    * Counted in characters, not bytes; a two-byte string of length 5 spans 10 bytes.
    */
   short length;
   /**
    * Methods mask with 127 before comparing widths, so a buffered string compares as two-byte.
    */
   byte encoding;

   /**
    * Copies count characters and returns the bytes written. It is a plain array copy when widths
    * allow. Otherwise each source byte becomes a big-endian pair, with bytes above 127 passed
    * through TextFactory.mapChar, so three characters into a two-byte target write 6 bytes.
    */
   private static int copyEncoded(byte[] src, int srcOffset, byte[] dst, int dstOffset, short count, int srcEncoding, int dstEncoding) {
      int byteCount = dstEncoding == 0?count << 1:count;
      if(srcEncoding == dstEncoding || srcEncoding == 1 && dstEncoding != 0) {
         System.arraycopy(src, srcOffset, dst, dstOffset, byteCount);
         return byteCount;
      } else {
         for(int i = srcOffset; i < srcOffset + count; ++i) {
            short b = (short)(src[i] & 255);
            int c = b;
            if(b > 127) {
               c = TextFactory.mapChar(b);
            }

            dst[dstOffset++] = (byte)(c >> 8);
            dst[dstOffset++] = (byte)c;
         }

         return byteCount;
      }
   }

   public PackedString() {
   }

   /**
    * Keeps only the low 8 bits of each char.
    */
   public PackedString(String text) {
      this.encoding = 1;
      this.offset = 0;
      this.length = (short)text.length();
      this.bytes = new byte[this.length];

      for(int i = 0; i < this.length; ++i) {
         this.bytes[i] = (byte)text.charAt(i);
      }

   }

   /**
    * Reads from chars[0] whatever offset is passed, storing each char high byte first.
    */
   public PackedString(char[] chars, int unusedOffset, int count) {
      this.encoding = 0;
      this.offset = 0;
      this.length = (short)count;
      this.bytes = new byte[count << 1];

      for(int i = 0; i < count; ++i) {
         int at = i << 1;
         this.bytes[at] = (byte)(chars[i] >> 8);
         this.bytes[at + 1] = (byte)chars[i];
      }

   }

   /**
    * Both arguments are ignored: the buffer is always 4096 bytes, and the low bits of
    * Byte.MIN_VALUE are 0, so it is two-byte and holds up to 2048 characters.
    */
   public PackedString(int capacity, int encoding) {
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

   /**
    * Only buffered strings grow; any other string is returned unchanged.
    */
   public final PackedString append(PackedString tail) {
      if(!this.isBuffered()) {
         return this;
      } else {
         byte encoding = (byte)(this.encoding & 127);
         byte tailEncoding = (byte)(tail.encoding & 127);
         // Accepted when the widths match, the tail is one-byte or this string is two-byte; other
         // mixes leave this string as it was.
         if(tailEncoding != encoding && tailEncoding != 1 && encoding != 0) {
            return this;
         } else {
            // Writes after the used bytes: a two-byte buffer of 5 characters appends at offset +
            // 10, and a one-byte tail "ab" is widened to 4 bytes there, giving length 7.
            int usedBytes = encoding == 0?this.length << 1:this.length;
            copyEncoded(tail.bytes, tail.offset, this.bytes, this.offset + usedBytes, tail.length, tailEncoding, encoding);
            this.length = (short)(this.length + tail.length);
            return this;
         }
      }
   }

   final short charAt(int index) {
      return (this.encoding & 127) == 0?(short)((this.bytes[this.offset + (index << 1)] & 255) << 8 | this.bytes[this.offset + (index << 1) + 1] & 255):(short)(this.bytes[this.offset + index] & 255);
   }

   // Replaces each "\N" escape with the matching argument; "\\" yields a single backslash.
   public final PackedString format(PackedString[] args) {
      byte encoding = (byte)(this.encoding & 127);
      PackedString result = new PackedString();
      result.encoding = encoding;
      result.offset = 0;
      int extra = 0;

      // Each escape is two characters replaced by its argument, so extra estimates the growth; the
      // result becomes two-byte when an argument has another width that is not one-byte.
      for(int i = 0; i < args.length; ++i) {
         if(args[i] != null) {
            extra += args[i].length - 2;
            byte argEncoding = (byte)(args[i].encoding & 127);
            if(argEncoding != result.encoding && argEncoding != 1) {
               result.encoding = 0;
            }
         }
      }

      int outShift = result.encoding == 0?1:0;
      // The estimate may be off, so growth checks below cover a shortfall and the trim at the end
      // removes surplus.
      if(extra < 0) {
         extra = 0;
      }

      // Addition binds tighter than the shift, so this is extra + length characters in the
      // result's width.
      result.bytes = new byte[extra + this.length << outShift];
      int outPos = 0;
      int segmentStart = 0;
      int inShift = encoding == 0?1:0;

      int bytePos;
      for(int index = 0; index < this.length; ++index) {
         bytePos = this.offset + (index << inShift);
         short c;
         if(encoding == 0) {
            c = (short)((this.bytes[bytePos] & 255) << 8 | this.bytes[bytePos + 1] & 255);
         } else {
            c = (short)(this.bytes[bytePos] & 255);
         }

         // At a backslash the literal run since segmentStart is flushed first.
         if(c == 92) {
            short segmentLength = (short)(index - segmentStart);
            if(outPos + (segmentLength << outShift) > result.bytes.length) {
               byte[] grown = new byte[outPos + (segmentLength << outShift)];
               System.arraycopy(result.bytes, 0, grown, 0, outPos);
               result.bytes = grown;
            }

            outPos += copyEncoded(this.bytes, this.offset + (segmentStart << inShift), result.bytes, outPos, segmentLength, encoding, result.encoding);
            // segmentStart now points at the backslash, so an unrecognised escape or a trailing
            // backslash is later copied as literal text.
            segmentStart = index++;
            if(index < this.length) {
               bytePos = bytePos + (1 << inShift);
               if(encoding == 0) {
                  c = (short)((this.bytes[bytePos] & 255) << 8 | this.bytes[bytePos + 1] & 255);
               } else {
                  c = (short)(this.bytes[bytePos] & 255);
               }

               // The second backslash starts the next run, so only one is output.
               if(c == 92) {
                  segmentStart = index;
               } else if(c >= 48 && c <= 90) {
                  int arg = c - 48;
                  if(outPos + (args[arg].length << outShift) > result.bytes.length) {
                     byte[] grown = new byte[outPos + (args[arg].length << outShift)];
                     System.arraycopy(result.bytes, 0, grown, 0, outPos);
                     result.bytes = grown;
                  }

                  outPos += copyEncoded(args[arg].bytes, args[arg].offset, result.bytes, outPos, args[arg].length, (byte)(args[arg].encoding & 127), result.encoding);
                  segmentStart = index + 1;
               }
            }
         }
      }

      // "Hi \0!" with argument "Bob" copies "Hi ", then "Bob", and here "!", filling exactly the 7
      // bytes allocated.
      short tailLength = (short)(this.length - segmentStart);
      if(outPos + (tailLength << outShift) > result.bytes.length) {
         byte[] grown = new byte[outPos + (tailLength << outShift)];
         System.arraycopy(result.bytes, 0, grown, 0, outPos);
         result.bytes = grown;
      }

      // Shrinks the array when fewer bytes were written than allocated.
      if((outPos += copyEncoded(this.bytes, this.offset + (segmentStart << inShift), result.bytes, outPos, tailLength, encoding, result.encoding)) < result.bytes.length) {
         byte[] trimmed = new byte[outPos];
         System.arraycopy(result.bytes, 0, trimmed, 0, outPos);
         result.bytes = trimmed;
      }

      // outPos counts bytes; shifting turns it back into characters.
      result.length = (short)(outPos >> outShift);
      return result;
   }

   public final String toString() {
      StringBuffer sb = new StringBuffer();

      for(int i = 0; i < this.length; ++i) {
         // One-byte values are cast straight to char, without the mapChar step used when widening.
         sb.append((char)this.charAt(i));
      }

      return sb.toString();
   }

   /**
    * Joining with an empty one-byte string keeps this string's width, so the result is a fresh
    * array of the same characters without the buffered bit.
    */
   public final PackedString copy() {
      PackedString empty = new PackedString("");
      byte encoding = (byte)(this.encoding & 127);
      byte emptyEncoding = (byte)(empty.encoding & 127);
      PackedString result = new PackedString();
      result.length = (short)(this.length + empty.length);
      result.offset = 0;
      if(encoding == emptyEncoding || emptyEncoding == 1) {
         result.encoding = encoding;
      } else {
         result.encoding = 0;
      }

      result.bytes = new byte[result.encoding == 0?result.length << 1:result.length];
      int written = copyEncoded(this.bytes, this.offset, result.bytes, 0, this.length, encoding, result.encoding);
      copyEncoded(empty.bytes, empty.offset, result.bytes, written, empty.length, emptyEncoding, result.encoding);
      return result;
   }

   public final int getLength() {
      return this.length;
   }

   /**
    * Shares bytes without copying or bounds checks; end is exclusive and the result is never
    * buffered.
    */
   public final PackedString substring(int start, int end) {
      PackedString result = new PackedString();
      result.encoding = (byte)(this.encoding & 127);
      byte bytesPerChar = 1;
      if(result.encoding == 0) {
         bytesPerChar = 2;
      }

      result.length = (short)(end - start);
      result.offset = this.offset + start * bytesPerChar;
      result.bytes = this.bytes;
      return result;
   }

   /**
    * Resets only a buffered string's length; the array stays and later appends overwrite it.
    */
   public final void clear(int unused) {
      if(!this.isBuffered()) {
         return;
      } else {
         this.length = 0;
      }
   }

   /**
    * Tries each start from "from" and returns the first full match; an empty pattern never
    * matches, so the result is -1.
    */
   public final int indexOf(PackedString pattern, int from) {
      while(from + pattern.length <= this.length) {
         int i = 0;

         while(i < pattern.length && this.charAt(from + i) == pattern.charAt(i)) {
            if(i == pattern.length - 1) {
               return from;
            }

            ++i;
         }

         ++from;
      }

      return -1;
   }
}
