/*
 * Checks that selecting the website row makes the app ask the emulated device to open its address
 * and then quit. A listener collects the emulator's messages so that the test can look for that
 * request.
 */
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * In a JVM of its own, as the app quits.
 */
public class WebsiteTest {

    /**
     * The emulator thread appends to this buffer and the test reads it, both under the buffer's
     * lock.
     */
    private static final StringBuffer messages = new StringBuffer();

    @Test
    public void theWebsiteLinkAsksTheDeviceToOpenItThenQuits() {
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                synchronized (messages) {
                    messages.append(title).append(text);
                }
            }
        });
        Phone.start();
        // Three downs from the first field reach the website row at index 3, and select follows
        // it.
        Phone.press(-2, -2, -2, -5);
        Phone.waitFor(new Phone.Until() {
            boolean holds() {
                synchronized (messages) {
                    return messages.toString().indexOf("http://app.example") >= 0;
                }
            }
        });
        Phone.waitForQuit();
    }
}
