/*
 * Exercises InputField through AppUi's key handling: multi-tap letters, the case key, held keys,
 * clear, cursor limits, the password display, the soft key, the system text box, the length limit
 * and digit mode. One app serves every test, so each test starts with both fields emptied and the
 * first focused.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TypingTest {

    private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT_LEFT = -6, CLEAR = -8;

    private static AppUi ui;

    @BeforeClass
    public static void startApp() {
        ui = Phone.start();
    }

    @Before
    public void emptyBothFieldsAndFocusTheFirst() {
        // From either field, up then down lands on the password field, the second widget of the
        // main screen.
        Phone.press(UP, DOWN);
        ((InputField) ScreenManager.focused).setText("");
        Phone.press(UP);
        ((InputField) ScreenManager.focused).setText("");
    }

    /**
     * Presses without releasing, so heldKey stays set and the tick loop calls onKeyHeld about
     * every 100 ms until the text matches; only then is the key released.
     */
    private static void hold(int keyCode, final String until) {
        ui.keyPressed(keyCode);
        Phone.waitFor(new Phone.Until() {
            boolean holds() {
                return Phone.text().equals(until);
            }
        });
        ui.keyReleased(keyCode);
    }

    @Test
    public void keypadLettersCommitWhenTheMultiTapTimeoutRunsOut() {
        Phone.press('2');
        Assert.assertEquals("a", Phone.text());
        Phone.press('2');
        Assert.assertEquals("b", Phone.text());
        // Eleven ticks run out the multi-tap timeout, so the next '2' starts a new letter instead
        // of cycling "b".
        Phone.ticks(11);
        Phone.press('2');
        Assert.assertEquals("ba", Phone.text());
    }

    @Test
    public void theCaseKeyCyclesTheCaseBoxAndTheLettersFollowIt() {
        // The case box cycles abc, Abc, ABC, 123 and back to abc.
        Phone.press('#');
        Assert.assertTrue(Phone.screen().startsWith("|Abc|"));
        Phone.press('#');
        Assert.assertTrue(Phone.screen().startsWith("|ABC|"));
        Phone.press('2', '2');
        Phone.ticks(11);
        Phone.press('#');
        Assert.assertTrue(Phone.screen().startsWith("|123|"));
        Phone.press('2');
        // "22" in ABC gives B, and in 123 mode the '2' key types the digit.
        Assert.assertEquals("B2", Phone.text());
        Phone.press('#');
        Assert.assertTrue(Phone.screen().startsWith("|abc|"));
    }

    @Test
    public void holdingADigitReplacesTheLetterJustTypedWithTheDigit() {
        Phone.press('2', '2');
        Phone.ticks(11);
        // "b" plus a press of '3' gives "bd"; holding it turns that d into 3.
        hold('3', "b3");
        hold('*', "b3/");
    }

    @Test
    public void clearDeletesBeforeTheCursorAndHoldingItEmptiesTheField() {
        // Trace: a, then "ad"; LEFT puts the cursor between them and CLEAR deletes the a.
        Phone.press('2', RIGHT, '3', LEFT, CLEAR);
        Assert.assertEquals("d", Phone.text());
        Phone.press('3', '3', '3');
        hold(CLEAR, "");
    }

    @Test
    public void theCursorStopsAtEitherEnd() {
        ((InputField) ScreenManager.focused).setText("bc");
        // RIGHT at the end stays put; five LEFTs stop at the start; CLEAR at the start deletes
        // nothing.
        Phone.press(RIGHT, '2');
        Assert.assertEquals("bca", Phone.text());
        Phone.press(LEFT, LEFT, LEFT, LEFT, LEFT, '3');
        Assert.assertEquals("dbca", Phone.text());
        Phone.press(LEFT, CLEAR);
        Assert.assertEquals("dbca", Phone.text());
    }

    @Test
    public void thePasswordFieldShowsTheLetterJustTypedThenAStar() {
        Phone.press(DOWN, '2', '2', '3');
        Assert.assertEquals("bd", Phone.text());
        // The last letter shows in clear beside a star for the earlier one, until ticks mask it
        // too.
        Assert.assertTrue(Phone.screen().contains("|*d|"));
        Phone.waitFor(new Phone.Until() {
            boolean holds() {
                return Phone.screen().contains("|**|");
            }
        });
    }

    @Test
    public void theClearSoftKeyEmptiesTheField() {
        // The left soft key runs the field's Clear command.
        Phone.press('2', '3', SOFT_LEFT);
        Assert.assertEquals("", Phone.text());
    }

    @Test
    public void theTextBoxGivesItsTextOnOkAndKeepsTheOldOnBack() {
        // The field leaves select unconsumed, so it opens the system text box; OK takes its text
        // and Back keeps the old text.
        Phone.press(SELECT);
        TextBox box = Phone.box();
        box.setString("typed there");
        Phone.answer(box, Command.OK);
        Assert.assertEquals("typed there", Phone.text());

        Phone.press(SELECT);
        box = Phone.box();
        Assert.assertEquals("typed there", box.getString());
        box.setString("dropped");
        Phone.answer(box, Command.BACK);
        Assert.assertEquals("typed there", Phone.text());

        Phone.press(DOWN);
        InputField pass = (InputField) ScreenManager.focused;
        ui.pointerPressed(pass.x + 5, pass.y + 5);
        // A tap opens the box too, and the password field's box is masked.
        Assert.assertEquals(TextField.PASSWORD, Phone.box().getConstraints());
        Phone.answer(Phone.box(), Command.BACK);
    }

    @Test
    public void theAbcCaseCapitalisesOneLetter() {
        // In Abc case only the next letter is capital, so "2" then "3" give "Ad".
        Phone.press('#');
        Phone.ticks(1);
        Phone.press('2', '3');
        Assert.assertEquals("Ad", Phone.text());
        Phone.press('#');
        Phone.ticks(1);
        Phone.press('4');
        Phone.ticks(11);
        Phone.press('5');
        Assert.assertEquals("AdGj", Phone.text());
    }

    @Test
    public void multiTapWrapsAroundTheKeysList() {
        // Each press within the timeout replaces the letter instead of adding one, so the text
        // stays one character long.
        Phone.press('*', '*', '*', '*', '*', '*', '*', '*', '*');
        Assert.assertEquals("/", Phone.text());
        Phone.press('*');
        Assert.assertEquals("`", Phone.text());
    }

    @Test
    public void aFullFieldTakesNoMore() {
        // Thirty-two characters fill the field, so the following keys add nothing.
        String full = "0123456789012345678901234567890";
        ((InputField) ScreenManager.focused).setText(full + "1");
        Phone.press('2', '2');
        Assert.assertEquals(full + "1", Phone.text());
    }

    @Test
    public void digitModeTypesDigitsAndRefusesLetters() {
        InputField field = (InputField) ScreenManager.focused;
        field.setInputMode(1);
        Phone.press('2', '2', 'a');
        // The mode is set back because the field is shared with later tests.
        field.setInputMode(0);
        Assert.assertEquals("22", Phone.text());
    }
}
