import org.junit.Test;

/**
 * In a JVM of its own, as the app quits.
 */
public class CloseTest {

    @Test
    public void closeOnTheMainScreenEndsTheApp() {
        Phone.start();
        // About's right soft key is Close, with no callback, so on the main screen it ends the
        // app.
        Phone.press(-2, -2, -7);
        Phone.waitForQuit();
    }
}
