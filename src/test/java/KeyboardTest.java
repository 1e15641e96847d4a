import org.junit.Assert;
import org.junit.Test;

/**
 * In a JVM of its own: once a letter comes from a keyboard, every field stays in keyboard mode.
 */
public class KeyboardTest {

    @Test
    public void lettersFromAKeyboardGoInAsTypedAndTheCaseBoxGoes() {
        Phone.start();
        Phone.press('H', 'i', '!', '2', '2');
        Assert.assertEquals("Hi!22", Phone.text());
        Assert.assertTrue(Phone.screen().startsWith("|Hi!22|"));
    }
}
