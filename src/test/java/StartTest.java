import org.junit.Assert;
import org.junit.Test;

public class StartTest {

    @Test
    public void theMidletStartsOnTheMainScreen() {
        // Phone.start returns the one canvas, which startApp also gave to InputField.
        AppUi ui = Phone.start();
        Assert.assertSame(ui, InputField.canvas);
        // The name field takes the focus at start.
        Assert.assertTrue(ScreenManager.focused instanceof InputField);
        // the focused field's case box and empty text, the password field, the two links, the
        // caption and the focused field's soft key
        Assert.assertEquals("|abc|||About|app.example|VITALK PASS |Clear|", Phone.screen());
    }
}
