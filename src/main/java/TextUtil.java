import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text helpers over MIDP's default font.
 */
public final class TextUtil {

    /**
     * One font for measuring and for drawing, so stringWidth matches what drawString puts on
     * screen.
     */
    private static final Font font = Font.getDefaultFont();
    /**
     * Read once when the class loads.
     */
    public static int charHeight = font.getHeight();

    public static int lineHeight() {
        return font.getHeight();
    }

    public static int stringWidth(String s) {
        return font.stringWidth(s);
    }

    /**
     * @param anchor 0 puts (x, y) at the text's top left, 1 centres the text on x
     */
    public static void drawString(Graphics g, String s, int x, int y, int anchor) {
        g.setFont(font);
        // Any anchor other than 1 left-aligns the text.
        g.drawString(s, x, y, (anchor == 1 ? Graphics.HCENTER : Graphics.LEFT) | Graphics.TOP);
    }

    /**
     * Breaks the text at '\n' and wherever a line would grow wider than width: after the last
     * space, or inside a word that is wider than width by itself. Gives at least one line.
     */
    public static String[] wrap(String text, int width) {
        Vector lines = new Vector();
        int start = 0;
        int space = -1;
        // i runs up to text.length() so the last line is flushed; an empty text gives one empty
        // line.
        for (int i = 0; i <= text.length(); i++) {
            if (i == text.length() || text.charAt(i) == '\n') {
                lines.addElement(text.substring(start, i));
                // The '\n' itself is dropped.
                start = i + 1;
                space = -1;
            } else {
                if (text.charAt(i) == ' ') {
                    space = i;
                }
                // i > start keeps at least one character on each line, even one wider than width,
                // so the scan always moves on.
                if (i > start && stringWidth(text.substring(start, i + 1)) > width) {
                    if (space > start) {
                        lines.addElement(text.substring(start, space));
                        // The space at the break is dropped. "one two three" breaks at the space
                        // after "two" when "one two t" no longer fits.
                        start = space + 1;
                    } else {
                        lines.addElement(text.substring(start, i));
                        // The character that overflowed starts the next line.
                        start = i;
                    }
                    space = -1;
                    // The loop's i++ brings i back to start.
                    i = start - 1;   // scans the new line from its start
                }
            }
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
