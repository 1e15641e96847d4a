/*
 * Shows text wrapped into lines as an underlined, selectable block that runs a Callback. Selecting
 * it while focused runs the callback at once, while key 16 starts a two-tick countdown that tick
 * turns into the same call. The constructor sizes the block from the wrapped lines, and paint
 * highlights it while focused.
 */
import javax.microedition.lcdui.Graphics;

public final class MessagePanel extends Widget {

    private String[] lines;
    public int color;
    private int maxWidth;
    private int rowHeight;
    public Callback callback;
    private int countdown; // ticks remaining until callback fires (2 on press)
    private int rowPadding;   // (rowHeight>>1)+2
    private int textOffset;   // (rowHeight - TextUtil.charHeight>>1) + 1

    public MessagePanel() {
    }

    /**
     * Wraps the text to the screen width minus x rather than the given width; height is rowHeight
     * times the line count, and the highlight width comes from the widest line.
     */
    public MessagePanel(String text, int x, int y, int width, int rowHeight) {
        countdown = 0;

        lines = TextUtil.wrap(text, Layout.screenWidth - x);
        color = 4744893;
        int maxLineWidth = TextUtil.stringWidth(lines[0]);
        for (int i = 1; i < lines.length; i++) {
            int w = TextUtil.stringWidth(lines[i]);
            if (maxLineWidth < w) {
                maxLineWidth = w;
            }
        }

        maxWidth = maxLineWidth;
        this.x = x;
        this.y = y;
        this.width = width;
        this.rowHeight = rowHeight;

        height = rowHeight * lines.length;
        // The right soft key gets a close command with no task attached.
        rightCommand = new MenuCommand(Labels.closeLabel(), null);
        rowPadding = (rowHeight >> 1) + 2;
        textOffset = (rowHeight - TextUtil.charHeight >> 1) + 1;
    }

    /**
     * Only code 16 is consumed; every other code returns true.
     */
    public final boolean handleKey(int keyCode) {
        switch (keyCode) {
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 17:
            case 18:
            default:
                return true;

            case 16:
                // key 16: start the 2-tick countdown before the callback fires
                countdown = 2;
                return false;
        }
    }

    public final void onSelect(int keyCode) {
        if (isFocused()) {
            callback.execute();
            return;
        } else {
            ScreenManager.focus(this);
            return;
        }
    }

    public final void paint(Graphics g) {
        // draw the lines, underlined, on a highlight when focused
        boolean isFocused = isFocused();
        int lineX = x;

        g.setColor(color);

        // While focused, the highlight spans the widest line plus 4 pixels and the text switches
        // to white.
        if (isFocused) {
            g.setColor(Theme.highlightColor());
            g.fillRect(lineX, y + 1, maxWidth + 4, height - 1);
            g.setColor(16777215);
        }

        for (int i = 0; i < lines.length; i++) {
            TextUtil.drawString(g, lines[i], lineX + 2,
                y + rowHeight * i + textOffset, 0);
            // Each underline sits 2 pixels above its row's bottom and spans that line's width.
            g.fillRect(lineX + 2,
                y + rowHeight * i + rowHeight - 2,
                TextUtil.stringWidth(lines[i]), 1);
        }
    }

    public final void tick() {
        if (countdown > 0) {
            countdown--;
            // Without a callback the countdown simply runs out.
            if (countdown == 0 && callback != null) {
                callback.execute();
            }
        }
    }

    public final void drawOverlay(Graphics g) {

    }
}
