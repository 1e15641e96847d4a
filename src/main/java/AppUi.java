/*
 * Holds the app's single canvas and the state behind it: a fixed main screen of two input fields
 * and two link rows, and the screen shown now, which showMessage and closeMessage swap. Key
 * presses and releases, taps, the tick loop and painting each hold the canvas's lock. They reach
 * widgets through ScreenManager.focused or the current widget array. The constructor sets
 * Layout.screenWidth before it builds any widget.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The app's one canvas, in full-screen mode: it lays out the current screen's widgets, turns the
 * device's keys into the codes that the widgets read, ticks them about every 100 ms and draws the
 * focused widget's soft-key labels.
 */
public final class AppUi extends Canvas implements Runnable {

    /**
     * Created on the first getInstance call; ViTalk and the tests reach the canvas through it.
     */
    private static AppUi instance;

    /**
     * Kept so that runCommand and paint can tell the main screen from a message by identity, and
     * so that closeMessage can put it back.
     */
    private final Widget[] mainScreen;
    private Widget[] widgets;      // the screen shown now: mainScreen or a message
    private Widget mainFocus;      // the main screen's focus while a message is shown
    /**
     * Top of the caption drawn between the two fields. With lineHeight 12, fieldHeight is 20, so
     * name sits at y 8, captionY is 8+20+6 = 34, pass sits at 34+12+2 = 48 and About at 48+20+10 =
     * 78.
     */
    private final int captionY;
    private int heldKey = -1;      // what onKeyHeld gets while a key is held; -1 for none

    public static AppUi getInstance() {
        if (instance == null) {
            instance = new AppUi();
        }
        return instance;
    }

    private AppUi() {
        // Set before any getWidth call so that the widths below span the full-screen canvas.
        setFullScreenMode(true);
        Layout.screenWidth = getWidth();
        int width = getWidth() - 8;
        int fieldHeight = TextUtil.lineHeight() + 8;
        int rowHeight = TextUtil.lineHeight() + 6;

        InputField name = new InputField("", 32, 0);
        place(name, 8, width, fieldHeight);
        captionY = name.y + fieldHeight + 6;
        InputField pass = new InputField("", 32, 2);
        place(pass, captionY + TextUtil.lineHeight() + 2, width, fieldHeight);
        MessagePanel about = new MessagePanel("About", 4, pass.y + fieldHeight + 10, width, rowHeight);
        about.callback = new AboutAction(this);
        MessagePanel site = new MessagePanel("app.example", 4, about.y + about.height + 2, width, rowHeight);
        site.callback = new UrlLauncher(this, "http://app.example");

        // The array order is the up/down focus order and the order in which taps are tested.
        mainScreen = new Widget[]{name, pass, about, site};
        widgets = mainScreen;
        ScreenManager.focus(name);
    }

    private static void place(Widget widget, int y, int width, int height) {
        widget.x = 4;
        widget.y = y;
        widget.width = width;
        widget.height = height;
    }

    /**
     * Shows one message row a line, the first focused, until Close, select or a tap closes it.
     */
    public synchronized void showMessage(String[] rows) {
        Callback close = new Callback() {
            public void execute() {
                closeMessage();
            }
        };
        Widget[] message = new Widget[rows.length];
        // Each row starts where the previous one ends, using the row's height after construction,
        // so a row that grows to hold wrapped text pushes the next row down.
        int y = ScreenManager.contentTop;
        for (int i = 0; i < rows.length; i++) {
            MessagePanel row = new MessagePanel(rows[i], 2, y, getWidth() - 4, TextUtil.lineHeight() + 4);
            row.callback = close;
            message[i] = row;
            y += row.height;
        }
        // Saved so that closeMessage can give the focus back. rows needs at least one entry, since
        // message[0] takes the focus.
        mainFocus = ScreenManager.focused;
        widgets = message;
        ScreenManager.focus(message[0]);
        repaint();
    }

    private synchronized void closeMessage() {
        widgets = mainScreen;
        ScreenManager.focus(mainFocus);
        repaint();
    }

    /**
     * A command with no callback closes the message, or on the main screen ends the app.
     */
    private void runCommand(MenuCommand command) {
        // A focused widget with no command on that soft key makes the key do nothing.
        if (command == null) {
            return;
        }
        if (command.callback != null) {
            command.callback.execute();
        } else if (widgets == mainScreen) {
            ViTalk.quit();
        } else {
            closeMessage();
        }
    }

    /**
     * Moves the focus step places along the current array. At either end, or when the focused
     * widget is not in the array, the focus stays where it is.
     */
    private void moveFocus(int step) {
        for (int i = 0; i < widgets.length; i++) {
            if (widgets[i] == ScreenManager.focused) {
                if (i + step >= 0 && i + step < widgets.length) {
                    ScreenManager.focus(widgets[i + step]);
                }
                return;
            }
        }
    }

    protected synchronized void keyPressed(int keyCode) {
        Widget focused = ScreenManager.focused;
        // Reset first, so that a key outside the held set, such as an arrow, stops any earlier
        // hold.
        heldKey = -1;
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            heldKey = keyCode - KEY_NUM0;   // the key's place in InputField's key table
        } else if (keyCode == KEY_STAR) {
            heldKey = 10;
        } else if (keyCode == KEY_POUND) {
            heldKey = 11;
        }
        switch (keyCode) {
            case -1:
                moveFocus(-1);
                break;
            case -2:
                moveFocus(1);
                break;
            case -6:
                runCommand(focused.leftCommand);
                break;
            case -7:
                runCommand(focused.rightCommand);
                break;
            default:
                // Codes not listed, such as a character from a keyboard, reach the widget
                // unchanged; -3, -4, -5 and -8 become 14, 15, 16 and 19.
                int code = keyCode;
                if (keyCode == -3) {
                    code = 14;
                } else if (keyCode == -4) {
                    code = 15;
                } else if (keyCode == -5) {
                    code = 16;
                } else if (keyCode == -8) {
                    code = 19;
                    // Clear is also held, so keeping it down repeats through onKeyHeld on each
                    // tick.
                    heldKey = 19;
                }
                // handleKey returns true when it does not consume the key, so a select key that
                // the widget leaves unused counts as selecting it.
                if (focused.handleKey(code) && code == 16) {
                    focused.onSelect(code);
                }
        }
        repaint();
    }

    protected synchronized void keyReleased(int keyCode) {
        heldKey = -1;
    }

    /**
     * The first widget in array order whose box holds the point gets the same onSelect(16) that
     * the select key gives. The box's right and bottom edges are excluded.
     */
    protected synchronized void pointerPressed(int px, int py) {
        Widget[] screen = widgets;
        for (int i = 0; i < screen.length; i++) {
            Widget w = screen[i];
            if (px >= w.x && px < w.x + w.width && py >= w.y && py < w.y + w.height) {
                w.onSelect(16);
                break;
            }
        }
        repaint();
    }

    public void run() {
        while (true) {
            synchronized (this) {
                // Reads the screen once per pass, so every tick in the pass goes to one array.
                Widget[] screen = widgets;
                for (int i = 0; i < screen.length; i++) {
                    screen[i].tick();
                }
                if (heldKey >= 0) {
                    ScreenManager.focused.onKeyHeld(heldKey);
                }
            }
            // The repaint is requested outside the lock, and an interrupt during the sleep ends
            // the loop.
            repaint();
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected synchronized void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setClip(0, 0, w, h);
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, w, h);
        Widget[] screen = widgets;
        for (int i = 0; i < screen.length; i++) {
            screen[i].paint(g);
            // The clip is reset after each widget so that one widget's clip cannot cut off the
            // next.
            g.setClip(0, 0, w, h);
        }
        // Overlays are drawn in a second pass so that they lie over every widget's body.
        for (int i = 0; i < screen.length; i++) {
            screen[i].drawOverlay(g);
            g.setClip(0, 0, w, h);
        }
        g.setColor(Theme.foregroundColor());
        if (screen == mainScreen) {
            TextUtil.drawString(g, PassLabel.getPassLabel(), 4, captionY, 0);
        }
        Widget focused = ScreenManager.focused;
        // Soft-key labels sit one line plus 2 pixels above the bottom; the right label ends 2
        // pixels from the right edge.
        int labelY = h - TextUtil.lineHeight() - 2;
        if (focused.leftCommand != null) {
            TextUtil.drawString(g, focused.leftCommand.label, 2, labelY, 0);
        }
        if (focused.rightCommand != null) {
            String label = focused.rightCommand.label;
            TextUtil.drawString(g, label, w - 2 - TextUtil.stringWidth(label), labelY, 0);
        }
    }
}
