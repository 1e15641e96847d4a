import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

import org.junit.Assert;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

/**
 * Starts ViTalk as MicroEmulator does, in its headless device, and uses it as a person would: by
 * its keys, and by reading what its screen draws.
 */
abstract class Phone {

    static AppUi ui;

    /** A state that a test waits for. */
    abstract static class Until {
        abstract boolean holds();
    }

    static AppUi start() {
        // The app runs on the test's class loader, so the tests and ViTalk share one AppUi and one
        // ScreenManager.
        Headless.main(new String[]{"--usesystemclassloader", "ViTalk"});
        waitFor(new Until() {
            boolean holds() {
                // Startup is done once startApp has set instance and shown the canvas.
                return ViTalk.instance != null && current() instanceof AppUi;
            }
        });
        ui = AppUi.getInstance();
        return ui;
    }

    static Displayable current() {
        return Display.getDisplay(ViTalk.instance).getCurrent();
    }

    /** Waits for the app to end: MicroEmulator then runs its launcher, and the JVM goes on. */
    static void waitForQuit() {
        waitFor(new Until() {
            boolean holds() {
                return MIDletBridge.getCurrentMIDlet() instanceof Launcher;
            }
        });
    }

    /** Polls the app, which moves on its own threads, for up to ten seconds. */
    static void waitFor(Until until) {
        // Ten seconds, after which the test fails with "timed out".
        long end = System.currentTimeMillis() + 10000L;
        while (!until.holds()) {
            Assert.assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Presses and releases each key: its own code for characters, or a device code. */
    static void press(int... keyCodes) {
        for (int i = 0; i < keyCodes.length; i++) {
            // The handlers run directly on the test thread. Each press is released at once, so no
            // key stays held.
            ui.keyPressed(keyCodes[i]);
            ui.keyReleased(keyCodes[i]);
        }
    }

    /** Runs n ticks of the focused widget while the app's own tick loop is held off. */
    static void ticks(int n) {
        // The canvas lock keeps AppUi.run's loop out, and only the focused widget ticks.
        synchronized (ui) {
            for (int i = 0; i < n; i++) {
                ScreenManager.focused.tick();
            }
        }
    }

    static String text() {
        // Only valid while an InputField has the focus.
        return ((InputField) ScreenManager.focused).getText();
    }

    /** Waits for the system text box to be shown, and gives it. */
    static TextBox box() {
        waitFor(new Until() {
            boolean holds() {
                return current() instanceof TextBox;
            }
        });
        return (TextBox) current();
    }

    /** Answers the text box as its soft key would, and waits for the app to come back. */
    static void answer(TextBox box, int commandType) {
        // Only the command type matters to the listener, so the label is empty.
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(new Command("", commandType, 0), box);
        waitFor(new Until() {
            boolean holds() {
                return current() == ui;
            }
        });
    }

    /** The strings that the screen draws, in order, each between '|'. */
    static String screen() {
        final StringBuffer drawn = new StringBuffer("|");
        // Only drawString is recorded, in the order paint calls it.
        ui.paint(new Graphics() {
            public void drawString(String s, int x, int y, int anchor) {
                drawn.append(s).append('|');
            }
        });
        return drawn.toString();
    }
}
