/*
 * Keeps two string tables indexed by id: a header table and a language table chosen from five text
 * resources. It draws and measures their strings with one shared device font. Call init first,
 * fill the tables with loadHeader and setLanguage, and call setTarget before draw or drawLines.
 * breakLines and the drawing methods both use the static font, so line widths only match if the
 * font is the same for both.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

// Text tables (UTF-8, one "<id><TAB><text>" a line) and text drawing with the device font.
final class TextFactory {
    private static final String[] TABLES = { "text_en", "text_fr", "text_it", "text_de", "text_es" };

    private static PackedString[] header;
    private static PackedString[] texts;
    private static Font font;
    private static Graphics target;

    private TextFactory() {
    }

    static final void init(MIDlet midlet) {
        header = null;
        texts = null;
        font = Font.getDefaultFont();
    }

    static final void loadHeader(byte[] data) {
        header = parse(data);
    }

    static final void setLanguage(int language) {
        // Any language out of range falls back to the first table, text_en.
        if (language < 0 || language >= TABLES.length) {
            language = 0;
        }
        texts = parse(StreamIO.loadResource(TABLES[language]).data);
    }

    static final void loadFontSet(int set) {
    }

    private static PackedString[] parse(byte[] data) {
        // The table starts with 512 slots; an id past the end grows it to id + 256, so id 600
        // gives 856 slots. Ids that never appear stay null.
        PackedString[] table = new PackedString[512];
        java.util.Vector lines = StreamIO.readLines(data);
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            int tab = line.indexOf('\t');
            if (tab < 0) {
                continue;
            }
            // The text before the tab must be a number, or parseInt throws NumberFormatException,
            // which is not caught here. Everything after the first tab, including any further
            // tabs, becomes the text.
            int id = Integer.parseInt(line.substring(0, tab).trim());
            if (id >= table.length) {
                PackedString[] grown = new PackedString[id + 256];
                System.arraycopy(table, 0, grown, 0, table.length);
                table = grown;
            }
            char[] chars = line.substring(tab + 1).toCharArray();
            table[id] = new PackedString(chars, 0, chars.length);
        }
        return table;
    }

    static final PackedString get(int id, short[] args) {
        return get(id, 1, args);
    }

    static final PackedString get(int id, int table, short[] args) {
        // Table 0 is the header; any other value picks the language table.
        PackedString[] strings = table == 0 ? header : texts;
        PackedString text = null;
        if (strings != null && id >= 0 && id < strings.length) {
            text = strings[id];
        }
        if (text == null) {
            return new PackedString("[" + id + "]");
        }
        if (args == null) {
            return text;
        }
        // There are always ten values, and missing args become empty strings, so args {5} gives
        // "5" followed by nine empty strings.
        PackedString[] values = new PackedString[10];
        for (int i = 0; i < 10; i++) {
            values[i] = new PackedString(i < args.length ? String.valueOf(args[i]) : "");
        }
        return text.format(values);
    }

    static final int mapChar(int c) {
        return c;
    }

    static final void setFont(Object fontHandle) {
        font = fontHandle instanceof Font ? (Font) fontHandle : Font.getDefaultFont();
    }

    static final void setTarget(Graphics g) {
        target = g;
    }

    // The characters start..end-1 as they are drawn: without '|' and trailing spaces.
    private static String span(PackedString text, int start, int end) {
        StringBuffer sb = new StringBuffer(end - start);
        for (int i = start; i < end; i++) {
            char c = (char) (text.charAt(i) & 0xFFFF);
            if (c != '|') {
                sb.append(c);
            }
        }
        int n = sb.length();
        // Trailing spaces are cut, so a line that was broken after a space is measured and
        // anchored without that space.
        while (n > 0 && sb.charAt(n - 1) == ' ') {
            n--;
        }
        sb.setLength(n);
        return sb.toString();
    }

    // the device font stands in for the bitmap font, whose glyphs are black
    static final void draw(PackedString text, int x, int y, int anchor) {
        target.setColor(0);
        target.setFont(font);
        target.drawString(span(text, 0, text.getLength()), x, y, anchor);
    }

    static final void drawLines(PackedString text, short[] breaks, int firstLine, int count, int x, int y, int anchor) {
        target.setColor(0);
        target.setFont(font);
        // breaks[0] is the line count, so drawing stops at the last line even if count asks for
        // more; each line is drawn one font height lower.
        for (int line = firstLine; line < firstLine + count && line <= breaks[0]; line++) {
            target.drawString(span(text, breaks[line], breaks[line + 1]), x, y, anchor);
            y += font.getHeight();
        }
    }

    // result[0] = n lines, result[1..n] their starts, result[n + 1] the end; breakChar forces a break.
    static final short[] breakLines(PackedString text, short[] buffer, int width, short breakChar) {
        int length = text.getLength();
        // A new array needs length + 3 slots: the count, up to one start per character plus an
        // empty forced last line, and the end.
        short[] result = buffer != null ? buffer : new short[length + 3];
        int lines = 0;
        int start = 0;
        while (start < length) {
            result[++lines] = (short) start;
            int next = length;
            int lastSpace = -1;
            int w = 0;
            boolean forced = false;
            // A line breaks after its last space, or, if it has no space, before the character
            // that overflows; it never breaks before its first character.
            for (int i = start; i < length; i++) {
                char c = (char) (text.charAt(i) & 0xFFFF);
                if (c == breakChar) {
                    next = i + 1;
                    forced = true;
                    break;
                }
                w += font.charWidth(c);
                if (c == ' ') {
                    lastSpace = i;
                } else if (w > width && i > start) {
                    next = lastSpace >= start ? lastSpace + 1 : i;
                    while (next < length && text.charAt(next) == ' ') {
                        next++;
                    }
                    break;
                }
            }
            start = next;
            // Text that ends with the break character gets an empty last line starting at length.
            if (forced && start == length) {
                result[++lines] = (short) start;
            }
        }
        // With a wide enough width, "ab|cd" and breakChar '|' give {2, 0, 3, 5}: lines start at 0
        // and 3, and the text ends at 5.
        result[0] = (short) lines;
        result[lines + 1] = (short) length;
        // A buffer passed in is filled in place and must hold length + 3 shorts; only a new array
        // is cut down to lines + 2.
        if (buffer == null) {
            short[] fitting = new short[lines + 2];
            System.arraycopy(result, 0, fitting, 0, lines + 2);
            result = fitting;
        }
        return result;
    }

    static final int measure(PackedString text) {
        return font.stringWidth(span(text, 0, text.getLength()));
    }

    /**
     * This takes a start and a length, while span takes a start and an end.
     */
    static final int measureSpan(PackedString text, int start, int length) {
        return font.stringWidth(span(text, start, start + length));
    }
}
