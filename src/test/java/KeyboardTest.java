import org.junit.Assert;
import org.junit.Test;

/**
 * In a JVM of its own: once a letter comes from a keyboard, every field stays in keyboard mode, where
 * two quick hyphens make an underscore.
 */
public class KeyboardTest {

    @Test
    public void lettersFromAKeyboardGoInAsTypedAndTheCaseBoxGoes() {
        Phone.start();
        // Typed characters reach the field as their own codes, and '2' after a letter types the
        // digit.
        Phone.press('H', 'i', '!', '2', '2');
        Assert.assertEquals("Hi!22", Phone.text());
        Assert.assertTrue(Phone.screen().startsWith("|Hi!22|"));
        Phone.press('-', 'a', '-');
        Assert.assertEquals("Hi!22-a-", Phone.text());
        // LEFT moves the cursor before the last hyphen, and the two quick hyphens then insert one
        // underscore.
        Phone.press(-3, '-', '-');
        Assert.assertEquals("Hi!22-a_-", Phone.text());
        ((InputField) ScreenManager.focused).setText("0123456789012345678901234567890-");
        // With the field full at 32 characters, two hyphens change nothing, not even into an
        // underscore.
        Phone.press('-', '-');
        Assert.assertEquals("0123456789012345678901234567890-", Phone.text());
    }
}
