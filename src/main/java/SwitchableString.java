// Note: this string type is implemented with a disgusting union style usage.
// It holds either a plain String or a PackedString; most text operations only work on the plain form.
final class SwitchableString
{
    private boolean isSdkBacked;

    private String text;

    private PackedString sdkString;

    // Shared buffer used to join packed strings.
    private static PackedString scratchBuffer = new PackedString( 0x800, 0 );

    public SwitchableString()
    {
        reset();

        text = "";
    }

    private void reset()
    {
        isSdkBacked = false;
        sdkString = null;
    }

    public final void convertToSdk()
    {
        if (isSdkBacked) {
            return;
        }

        sdkString = new PackedString( text );
        isSdkBacked = true;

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
        if ( other.isSdkBacked ) {
            setSdkString( other.sdkString );
        } else {
            setText( other.text );
        }
    }

    public final void setFromBytes(ByteBuffer buffer)
    {
        try {
            text = new String( buffer.data, 0, buffer.readPos, "ISO-8859-1" );
        } catch (Exception e) {
            Config.logError( "could not encode string with ISO-8859-1" );
        }

        reset();
    }


    public final void setSdkString(PackedString packed)
    {
        text = null;
        sdkString = packed;
        isSdkBacked = true;
    }

    public final boolean contentEquals(String other)
    {
        if ( isSdkBacked ) {
            Config.logError( "Invalid state FGString.equals2" );
            return false;
        }
        return getNativeString().equals(other);
    }
    final boolean startsWith2(String prefix) {
        if ( isSdkBacked ) {
            Config.logError( "Invalid state FGString.startsWith" );
            return false;
        }
        return getNativeString().startsWith(prefix);
    }

    public final int toInt()
    {
        if ( isSdkBacked ) {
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
        if ( isSdkBacked ) {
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
        if ( isSdkBacked ) {
            Config.logError( "Invalid state FGString.toIntFromHex" );
            return 0;
        }

        try {
            return Integer.parseInt( text, 16 );
        } catch (Exception e) {
            return 0;
        }
    }

    public final void appendFrom(SwitchableString other)
    {
        if ( other.isSdkBacked ) {
            appendSdk( other.sdkString );
        } else {
            appendText( other.getNativeString() );
        }
    }

    public final void appendSdk(PackedString tail)
    {
        if (isSdkBacked == false) {
            convertToSdk();
        }

        scratchBuffer.clear( 0 );
        scratchBuffer.append( sdkString );
        scratchBuffer.append( tail );
        sdkString = scratchBuffer.copy();
    }

    public final void appendInt(int value)
    {
        String s = "" + value;
        appendText( s );
    }

    public final void appendText(String tail)
    {
        if (isSdkBacked) {
            appendSdk(new PackedString(tail));
        } else {
            text += tail;
        }
    }

    public final int length()
    {
        if ( isSdkBacked ) {
            return sdkString.getLength();
        }
        return text.length();
    }

    public final int indexOf(char c)
    {
        if ( isSdkBacked ) {
            Config.logError( "Invalid state FGString.indexOf1" );
            return -1;
        }
        return indexOfFrom(c, 0);
    }

    public final int indexOfFrom(char c, int from)
    {
        if ( isSdkBacked ) {
            Config.logError( "Invalid state FGString.indexOf2" );
            return -1;
        }
        return text.indexOf( c, from );
    }

    public final int indexOfString(String s)
    {
        if ( isSdkBacked ) {
            Config.logError( "Invalid state FGString.indexOf5" );
            return -1;
        }
        return indexOfStringFrom(s, 0);
    }

    public final int indexOfStringFrom(String s, int from)
    {
        if ( isSdkBacked ) {
            Config.logError( "Invalid state FGString.indexOf6" );
            return -1;
        }
        return text.indexOf( s, from );
    }

    public final SwitchableString substringFrom(int start)
    {
        if ( isSdkBacked ) {
            Config.logError( "Invalid state FGString.substring1" );
            return null;
        }
        return substring(start, length());
    }

    public final SwitchableString substring(int start, int end)
    {
        if ( isSdkBacked ) {
            Config.logError( "Invalid state FGString.substring2" );
            return null;
        }
        String s = text.substring(start, end);
        SwitchableString ret = new SwitchableString(s);
        return ret;
    }

    public final void concat(PackedString pattern, PackedString arg0)
    {
        PackedString[] args = new PackedString[1];
        args[0] = arg0;
        setSdkString( pattern.format( args ) );
    }

    public final void concat(PackedString pattern, PackedString arg0, PackedString arg1)
    {
        PackedString[] args = new PackedString[2];
        args[0] = arg0;
        args[1] = arg1;
        setSdkString( pattern.format( args ) );
    }

    public final void concat(PackedString pattern, PackedString arg0, PackedString arg1, PackedString arg2)
    {
        PackedString[] args = new PackedString[3];
        args[0] = arg0;
        args[1] = arg1;
        args[2] = arg2;
        setSdkString( pattern.format( args ) );
    }

    public final void concat(PackedString pattern, PackedString arg0, PackedString arg1,
    PackedString arg2, PackedString arg3)
    {
        PackedString[] args = new PackedString[4];
        args[0] = arg0;
        args[1] = arg1;
        args[2] = arg2;
        args[3] = arg3;
        setSdkString( pattern.format( args ) );
    }

    public final String getNativeString()
    {
        if ( isSdkBacked ) {
            Config.logError( "getNativeString called on sdk string" );
            return "";
        }

        return text;
    }

    public final PackedString getSdkString()
    {
        if ( isSdkBacked ) {
            return sdkString;
        }
        else {
            return new PackedString( text );
        }
    }

    public final int getHash()
    {
        if ( isSdkBacked ) {
            Config.logError( "Invalid state FGString.getHash" );
            return 0;
        }
        return computeHash( text );
    }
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
