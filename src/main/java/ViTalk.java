/*
 * Starts the app. Each startApp call links InputField to this MIDlet and to the shared canvas,
 * then shows the canvas. The tick thread is started only once; quit ends the MIDlet.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the device starts.
 */
public final class ViTalk extends MIDlet {

    public static ViTalk instance;
    private Thread ticker;

    protected void startApp() {
        instance = this;
        InputField.midlet = this;
        InputField.setLanguage(0);
        AppUi ui = AppUi.getInstance();
        InputField.canvas = ui;
        Display.getDisplay(this).setCurrent(ui);
        // MIDP can call startApp again after pauseApp, so this guard keeps a second tick thread
        // from starting.
        if (ticker == null) {
            ticker = new Thread(ui);
            ticker.start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public static void quit() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
}
