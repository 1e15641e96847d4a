import javax.microedition.lcdui.Graphics;

/**
 * The base of everything that AppUi lays out, focuses and sends keys to.
 */
public abstract class Widget {

    public int x;
    public int y;
    public int width;
    public int height;
    public MenuCommand leftCommand;   // the soft-key commands this widget offers while focused
    public MenuCommand rightCommand;

    public final boolean isFocused() {
        return ScreenManager.focused == this;
    }

    /**
     * Called about every 100 ms while a key is down: 0 to 9 for digits, 10 for star, 11 for pound,
     * 19 for clear.
     */
    public void onKeyHeld(int keyCode) {
    }

    /**
     * @return true when the key is not consumed
     */
    public abstract boolean handleKey(int keyCode);

    /**
     * keyCode is 16 for both select and a tap.
     */
    public abstract void onSelect(int keyCode);

    public abstract void paint(Graphics g);

    /**
     * Runs after every widget's paint.
     */
    public abstract void drawOverlay(Graphics g);

    /**
     * Runs about every 100 ms from AppUi.run, holding the canvas lock.
     */
    public abstract void tick();
}
