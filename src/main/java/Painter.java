import javax.microedition.lcdui.Graphics;

public final class Painter {

    /**
     * Fills a box in the current colour.
     */
    public static void fillPanel(Graphics g, int x, int y, int w, int h) {
        // Draws in whatever colour the caller last set on g.
        g.fillRect(x, y, w, h);
    }
}
