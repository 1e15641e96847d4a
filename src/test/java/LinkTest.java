/*
 * Tests the About and website link rows and the message screen, with one app started for the whole
 * class. Each test begins with the focus on the About row and reads its results from the strings
 * that Phone.screen collects from paint.
 */
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class LinkTest {

    /**
     * The same device codes that AppUi.keyPressed switches on for up, down, select and the right
     * soft key.
     */
    private static final int UP = -1, DOWN = -2, SELECT = -5, SOFT_RIGHT = -7;
    private static final String MAIN = "VITALK PASS", ABOUT = "|Email: support@app.example|";

    private static AppUi ui;
    private Widget about;

    @BeforeClass
    public static void startApp() {
        ui = Phone.start();
    }

    @Before
    public void focusTheAboutLink() {
        // From any of the first three main-screen widgets, two ups reach the first field (index 0)
        // and two downs land on the About row (index 2).
        Phone.press(UP, UP, DOWN, DOWN);
        about = ScreenManager.focused;
    }

    private static void waitForScreen(final String part) {
        Phone.waitFor(new Phone.Until() {
            boolean holds() {
                return Phone.screen().contains(part);
            }
        });
    }

    private static void tap(Widget widget) {
        ui.pointerPressed(widget.x + 1, widget.y + 1);
    }

    @Test
    public void aboutShowsItsRowsAndCloseBringsBackTheMainScreen() {
        // The letter typed here stays in the first field, which is why the closed screen later
        // begins with |a|.
        Phone.press(UP, UP, '2', DOWN, DOWN);
        Assert.assertTrue(ScreenManager.focused instanceof MessagePanel);
        Phone.press(SELECT);
        // The message appears on another thread, so the test polls for it.
        waitForScreen(ABOUT);
        Assert.assertTrue(Phone.screen().startsWith("|Vitalk 0.734 "));
        Assert.assertFalse(Phone.screen().contains(MAIN));
        Widget first = ScreenManager.focused;
        // Rows stack from contentTop, each one starting at the previous row's y plus its height.
        Assert.assertEquals(ScreenManager.contentTop, first.y);
        Phone.press(DOWN);
        Assert.assertEquals(first.y + first.height, ScreenManager.focused.y);

        Phone.press(SOFT_RIGHT);
        Assert.assertEquals("|a||About|app.example|VITALK PASS |Close|", Phone.screen());
        // Closing restores the focus that showMessage saved.
        Assert.assertSame(about, ScreenManager.focused);
    }

    @Test
    public void selectOrATapOnARowClosesTheMessage() {
        // Called from the test thread; select on any row runs the close callback that all the rows
        // share.
        ui.showMessage(new String[]{"one", "two"});
        Phone.press(SELECT);
        waitForScreen(MAIN);

        ui.showMessage(new String[]{"one", "two"});
        tap(ScreenManager.focused);
        Assert.assertTrue(Phone.screen().contains(MAIN));
    }

    @Test
    public void aTapFocusesALinkASecondFollowsItAndSelectFollowsItTwoTicksLaterOnce() {
        // Moving the focus off About makes the first tap only focus it; the second tap follows the
        // link.
        Phone.press(UP);
        tap(about);
        Assert.assertSame(about, ScreenManager.focused);
        Assert.assertTrue(Phone.screen().contains(MAIN));
        tap(about);
        Assert.assertTrue(Phone.screen().contains(ABOUT));
        Phone.press(SOFT_RIGHT);

        // Holding the canvas's lock stops the tick loop, so only Phone.ticks advances time here.
        // keyPressed re-enters the same lock on this thread.
        synchronized (ui) {
            Phone.press(SELECT);
            Phone.ticks(1);
            Assert.assertTrue(Phone.screen().contains(MAIN));
            // The main screen is still shown after one tick and the message after the second. Five
            // more ticks after the close show no second opening.
            Phone.ticks(1);
            Assert.assertTrue(Phone.screen().contains(ABOUT));
            Phone.press(SOFT_RIGHT);
            Phone.ticks(5);
            Assert.assertTrue(Phone.screen().contains(MAIN));
        }
    }

    @Test
    public void aLongRowWrapsToTheScreenAndItsPanelGrowsWithIt() {
        String text = "one two three four five six seven eight nine ten supercalifragilisticexpialidocious-and-longer\nend";
        ui.showMessage(new String[]{"short", text});
        Widget shortRow = ScreenManager.focused;
        Phone.press(DOWN);
        Widget longRow = ScreenManager.focused;
        String[] lines = Phone.screen().split("\\|");
        // "", "short", the long row's lines, "Close"
        int count = lines.length - 3;
        Assert.assertTrue(count >= 4);
        // Every wrapped line adds one short-row height to the panel.
        Assert.assertEquals(count * shortRow.height, longRow.height);
        StringBuffer joined = new StringBuffer();
        for (int i = 2; i < lines.length - 1; i++) {
            Assert.assertTrue(lines[i], TextUtil.stringWidth(lines[i]) <= Layout.screenWidth - longRow.x);
            joined.append(lines[i]);
        }
        // Whitespace is ignored because wrapping drops the space at each break and the newline.
        Assert.assertEquals(text.replaceAll("\\s", ""), joined.toString().replaceAll("\\s", ""));
        Phone.press(SOFT_RIGHT);
    }
}
