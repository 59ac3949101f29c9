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

    public SwitchableString(SwitchableString s)
    {
        copyFrom( s );
    }

    public final void setText(String text)
    {
        this.text = text;
        reset();
    }

    public final void copyFrom(SwitchableString s)
    {
        if ( s.isSdkBacked ) {
            setSdkString( s.sdkString );
        } else {
            setText( s.text );
        }
    }

    public final void setFromBytes(ByteBuffer li)
    {
        try {
            text = new String( li.data, 0, li.readPos, "ISO-8859-1" );
        } catch (Exception e) {
            Config.logError( "could not encode string with ISO-8859-1" );
        }

        reset();
    }


    public final void setSdkString(PackedString pl)
    {
        text = null;
        sdkString = pl;
        isSdkBacked = true;
    }

    public final boolean contentEquals(String foo)
    {
        if ( isSdkBacked ) {
            Config.logError( "Invalid state FGString.equals2" );
            return false;
        }
        return getNativeString().equals(foo);
    }
    final boolean startsWith2(String ss) {
        if ( isSdkBacked ) {
            Config.logError( "Invalid state FGString.startsWith" );
            return false;
        }
        return getNativeString().startsWith(ss);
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

    public final void appendFrom(SwitchableString s)
    {
        if ( s.isSdkBacked ) {
            appendSdk( s.sdkString );
        } else {
            appendText( s.getNativeString() );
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

    public final void appendInt(int i)
    {
        String s = "" + i;
        appendText( s );
    }

    public final void appendText(String foo)
    {
        if (isSdkBacked) {
            appendSdk(new PackedString(foo));
        } else {
            text += foo;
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

    public final SwitchableString substringFrom(int a)
    {
        if ( isSdkBacked ) {
            Config.logError( "Invalid state FGString.substring1" );
            return null;
        }
        return substring(a, length());
    }

    public final SwitchableString substring(int a, int b)
    {
        if ( isSdkBacked ) {
            Config.logError( "Invalid state FGString.substring2" );
            return null;
        }
        String s = text.substring(a, b);
        SwitchableString ret = new SwitchableString(s);
        return ret;
    }

    public final void concat(PackedString pl, PackedString a)
    {
        PackedString[] ppl = new PackedString[1];
        ppl[0] = a;
        setSdkString( pl.format( ppl ) );
    }

    public final void concat(PackedString pl, PackedString a, PackedString b)
    {
        PackedString[] ppl = new PackedString[2];
        ppl[0] = a;
        ppl[1] = b;
        setSdkString( pl.format( ppl ) );
    }

    public final void concat(PackedString pl, PackedString a, PackedString b, PackedString c)
    {
        PackedString[] ppl = new PackedString[3];
        ppl[0] = a;
        ppl[1] = b;
        ppl[2] = c;
        setSdkString( pl.format( ppl ) );
    }

    public final void concat(PackedString pl, PackedString a, PackedString b,
    PackedString c, PackedString d)
    {
        PackedString[] ppl = new PackedString[4];
        ppl[0] = a;
        ppl[1] = b;
        ppl[2] = c;
        ppl[3] = d;
        setSdkString( pl.format( ppl ) );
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
        int ret = 0;
        int len = s.length();
        for ( int i = 0; i < len; i++ ) {
            int c = s.charAt( i );
            if ( c < 0 ) {
                c += 256;
            }
            ret += c;
        }
        return ret;
    }
}
