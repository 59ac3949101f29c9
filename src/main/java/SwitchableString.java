// Note: this string type is implemented with a disgusting union style usage.
// It holds either a plain String or a PackedString; most text operations only work on the plain form.
final class SwitchableString
{
    /**
     * Tells which of text and packedString holds the content; each setter leaves the other one
     * null.
     */
    private boolean isPacked;

    private String text;

    private PackedString packedString;

    // Shared buffer used to join packed strings.
    private static PackedString scratchBuffer = new PackedString( 0x800, 0 );

    public SwitchableString()
    {
        reset();

        text = "";
    }

    /**
     * Marks the plain form and drops any packed form; callers set text themselves.
     */
    private void reset()
    {
        isPacked = false;
        packedString = null;
    }

    /**
     * One-way: builds a packed copy of the text and drops the text; a second call does nothing.
     */
    public final void convertToPacked()
    {
        if (isPacked) {
            return;
        }

        packedString = new PackedString( text );
        isPacked = true;

        text = null;
    }

    public SwitchableString(String text)
    {
        setText( text );
    }

    public SwitchableString(SwitchableString other)
    {
        copyFrom( other );
    }

    public final void setText(String text)
    {
        this.text = text;
        reset();
    }

    public final void copyFrom(SwitchableString other)
    {
        // A packed source is stored by reference, so both instances then share one PackedString.
        if ( other.isPacked ) {
            setPackedString( other.packedString );
        } else {
            setText( other.text );
        }
    }

    /**
     * Decodes the first buffer.used bytes as ISO-8859-1, one char per byte; on failure it logs,
     * keeps the previous text, and still switches to the plain form.
     */
    public final void setFromBytes(ByteBuffer buffer)
    {
        try {
            text = new String( buffer.data, 0, buffer.used, "ISO-8859-1" );
        } catch (Exception e) {
            Config.logError( "could not encode string with ISO-8859-1" );
        }

        reset();
    }


    public final void setPackedString(PackedString packed)
    {
        text = null;
        packedString = packed;
        isPacked = true;
    }

    public final boolean contentEquals(String other)
    {
        // Like the other plain-only operations below, a packed instance logs an error and returns
        // a neutral value (false, 0, -1, null or "") instead of throwing.
        if ( isPacked ) {
            Config.logError( "Invalid state FGString.equals2" );
            return false;
        }
        return getNativeString().equals(other);
    }
    final boolean startsWith(String prefix) {
        if ( isPacked ) {
            Config.logError( "Invalid state FGString.startsWith" );
            return false;
        }
        return getNativeString().startsWith(prefix);
    }

    /**
     * Non-numeric or null text also gives 0, so "12a" and "0" both return 0; canParseToInt tells
     * them apart.
     */
    public final int toInt()
    {
        if ( isPacked ) {
            Config.logError( "Invalid state FGString.toInt" );
            return 0;
        }

        try {
            return Integer.parseInt( text );
        } catch (Exception e) {
            return 0;
        }
    }

    public final boolean canParseToInt()
    {
        if ( isPacked ) {
            Config.logError( "Invalid state FGString.canParseToInt" );
            return false;
        }

        try {
            Integer.parseInt(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public final int toIntFromHex()
    {
        if ( isPacked ) {
            Config.logError( "Invalid state FGString.toIntFromHex" );
            return 0;
        }

        try {
            // Reads base 16, so "ff" gives 255.
            return Integer.parseInt( text, 16 );
        } catch (Exception e) {
            return 0;
        }
    }

    public final void appendFrom(SwitchableString other)
    {
        if ( other.isPacked ) {
            appendPacked( other.packedString );
        } else {
            appendText( other.getNativeString() );
        }
    }

    public final void appendPacked(PackedString tail)
    {
        // Appending always leaves this instance packed, even when it started plain.
        if (isPacked == false) {
            convertToPacked();
        }

        // The join is built in the buffer shared by every instance, so the result is taken with
        // copy() before the next append reuses it.
        scratchBuffer.clear( 0 );
        scratchBuffer.append( packedString );
        scratchBuffer.append( tail );
        packedString = scratchBuffer.copy();
    }

    public final void appendInt(int value)
    {
        // Appends the decimal form, so -5 appends "-5".
        String s = "" + value;
        appendText( s );
    }

    public final void appendText(String tail)
    {
        if (isPacked) {
            // A packed instance wraps the tail in a PackedString; a plain one uses ordinary String
            // concatenation.
            appendPacked(new PackedString(tail));
        } else {
            text += tail;
        }
    }

    /**
     * Works in both forms, unlike most of the read operations.
     */
    public final int length()
    {
        if ( isPacked ) {
            return packedString.getLength();
        }
        return text.length();
    }

    public final int indexOf(char c)
    {
        if ( isPacked ) {
            Config.logError( "Invalid state FGString.indexOf1" );
            return -1;
        }
        return indexOfFrom(c, 0);
    }

    public final int indexOfFrom(char c, int from)
    {
        if ( isPacked ) {
            Config.logError( "Invalid state FGString.indexOf2" );
            return -1;
        }
        return text.indexOf( c, from );
    }

    public final int indexOfString(String s)
    {
        if ( isPacked ) {
            Config.logError( "Invalid state FGString.indexOf5" );
            return -1;
        }
        return indexOfStringFrom(s, 0);
    }

    public final int indexOfStringFrom(String s, int from)
    {
        if ( isPacked ) {
            Config.logError( "Invalid state FGString.indexOf6" );
            return -1;
        }
        return text.indexOf( s, from );
    }

    public final SwitchableString substringFrom(int start)
    {
        if ( isPacked ) {
            Config.logError( "Invalid state FGString.substring1" );
            return null;
        }
        // Returns a new plain string; indices follow String.substring, so out-of-range values
        // throw.
        return substring(start, length());
    }

    public final SwitchableString substring(int start, int end)
    {
        if ( isPacked ) {
            Config.logError( "Invalid state FGString.substring2" );
            return null;
        }
        String s = text.substring(start, end);
        SwitchableString ret = new SwitchableString(s);
        return ret;
    }

    public final void format(PackedString pattern, PackedString arg0)
    {
        // Each overload puts its arguments in an array in order and replaces the content with the
        // formatted result, leaving this instance packed.
        PackedString[] args = new PackedString[1];
        args[0] = arg0;
        setPackedString( pattern.format( args ) );
    }

    public final void format(PackedString pattern, PackedString arg0, PackedString arg1)
    {
        PackedString[] args = new PackedString[2];
        args[0] = arg0;
        args[1] = arg1;
        setPackedString( pattern.format( args ) );
    }

    public final void format(PackedString pattern, PackedString arg0, PackedString arg1, PackedString arg2)
    {
        PackedString[] args = new PackedString[3];
        args[0] = arg0;
        args[1] = arg1;
        args[2] = arg2;
        setPackedString( pattern.format( args ) );
    }

    public final void format(PackedString pattern, PackedString arg0, PackedString arg1,
    PackedString arg2, PackedString arg3)
    {
        PackedString[] args = new PackedString[4];
        args[0] = arg0;
        args[1] = arg1;
        args[2] = arg2;
        args[3] = arg3;
        setPackedString( pattern.format( args ) );
    }

    public final String getNativeString()
    {
        if ( isPacked ) {
            Config.logError( "getNativeString called on packed string" );
            return "";
        }

        return text;
    }

    public final PackedString getPackedString()
    {
        if ( isPacked ) {
            return packedString;
        }
        else {
            // For plain text this builds a fresh PackedString on every call and leaves this object
            // plain.
            return new PackedString( text );
        }
    }

    public final int getHash()
    {
        if ( isPacked ) {
            Config.logError( "Invalid state FGString.getHash" );
            return 0;
        }
        return computeHash( text );
    }
    /**
     * Adds up character codes, so order is ignored: "ab" and "ba" both give 97 + 98 = 195.
     */
    public static int computeHash(String s) {
        int sum = 0;
        int len = s.length();
        for ( int i = 0; i < len; i++ ) {
            int c = s.charAt( i );
            if ( c < 0 ) {
                c += 256;
            }
            sum += c;
        }
        return sum;
    }
}
