/*
 * Edits a single line of text on a custom-drawn MIDP screen, taking letters directly from full
 * keyboards, cycling keypad presses through per-key character tables, or handing the whole text to
 * a system TextBox. handleKey and onKeyHeld change text and cursor, tick counts down the multi-tap
 * timer that decides whether the next press of the same key cycles the last character or starts a
 * new one, and paint draws the result. Text changes call updateMask and usually updateScroll,
 * which derive the shown (possibly masked) string and the horizontal offset that keeps the cursor
 * visible. Several settings are static and so shared by all fields.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

/**
 * Multi-mode text input field supporting:
 *  - System input mode (via MIDP TextBox)
 *  - Direct character input from keyboards that send letters
 *  - Multi-tap mode (keypad keys 0-9, * and #)
 *  - Password mask mode (shows last-typed char briefly)
 */
public final class InputField extends Widget {

    public boolean cursorLocked = false;      // disables arrow-key cursor movement
    public boolean highlighted = true;        // draws highlight border when focused

    /**
     * Selects the multi-tap timeout from timeouts; static, so one setting governs every field.
     * Index 2 gives 11 ticks.
     */
    public static int timeoutIndex = 2;
    /**
     * Ticks a pending multi-tap character stays open for another press of the same key; later
     * entries are shorter.
     */
    private static final int[] timeouts = {18, 14, 11, 9, 6, 4, 2};
    /**
     * Cursor bar height, line height plus one, set by init of the most recently built field.
     */
    private static int fontHeight = 0;
    public boolean numeric;                            // true = always edit via system TextBox

    /**
     * Per-key character tables, indexed by key code minus 48 after '*' and '#' are mapped to 58
     * and 59, so entries 10 and 11 serve those keys. Repeated presses step through an entry, its
     * last character is what long press and the 123 case mode insert, and setLanguage rewrites
     * entries 0, 10 and 11.
     */
    private static String[] keyChars =
    {
        " 0\n-\u797c\u7919\u791a\u7918~0", "'. \u0301?\"_!:,1;+[]()@\u2248&\u7530\u7531\u7532\u7533\u75341", "abc2\u00e1\u00e0\u1ea3\u00e3\u1ea1\u00e2\u1ea5\u1ea7\u1ea9\u1eab\u1ead\u0103\u1eaf\u1eb1\u1eb3\u1eb5\u1eb7\u00b6\u00e5\u0104\u00c7\u266b\u266a\u2260\u2591\u2592\u2593\u2588\u2019\u2018\u201b\u201c\u201d\u7535\u7536\u7537\u7538\u75392", "def3\u0111\u00e9\u00e8\u1ebb\u1ebd\u1eb9\u00ea\u1ebf\u1ec1\u1ec3\u1ec5\u1ec7\u03be\u0404\u0118\u00f0\u010e\u2126\u2127\u2116\u25b2\u25ba\u25bc\u25c4\ufb96\ufdf2\ufed0\ufed0\ufef5\ufef6\u06dd\u06f5\u200e\u200f\u753a\u753b\u753c\u753d\u753e\u20193", "ghi4\u00ed\u00ec\u1ec9\u0129\u1ecb\u0122\u0125\u0126\u012e\u2642\u2640\u00ba\u00f8\u03b1\u00df\u0393\u03a3\u03c3\u00b5\u03c4\u03a6\u0398\u03b4\u221e\u03c6\u03b5\u25ca\u25cb\u25d8\u25d9\u753f\u7540\u7541\u7542\u75434", "jkl5\u0134\u0136\u041a\u013b\u20a4\u2113\u2605\u2606\u10e6\u00e5\u00a5\u00fb\u00ef\u00e6\u03c0\u0416\u03aa\u03c7\u0259\u0668\u0665\u0666\u00ba\u00b0\u0e51\u06e9\u7544\u7545\u7546\u7547\u75485",
        "mno6\u00f3\u00f2\u1ecf\u00f5\u1ecd\u00f4\u1ed1\u1ed3\u1ed5\u1ed7\u1ed9\u01a1\u1edb\u1edd\u1edf\u1ee1\u1ee3\u0146\u0147\u014b\u00ae\u00a9\u0e1d\u0e28\u0e29\u0e2a\u0e2b\u0e04\u0622\u0624\u0625\u0626\u0628\u0629\u062a\u062c\u0662\u0665\u0667\u0668\u066a\u066b\u066c\u200e\u00ab\u00bb6", "pqrs7\u03c1\u0157\u015f\u25c7\u2581\u2582\u2583\u2584\u2585\u2586\u2587\u2588\u3010\u3011\u2320\u2321\u2462\u2463\u2464\u2465\u2466\u2467\u2468\u24697", "tuv8\u00fa\u00f9\u1ee7\u0169\u1ee5\u01b0\u1ee9\u1eeb\u1eed\u1eef\u1ef1\u0163\u0172\u0173\u0163\u0173\u2665\u2666\u2663\u2660\u2120\u2122\u2211\u206a\u2020\u00bd\u00bc\u00be\u215b\u215c\u215d\u215e8", "wxyz9\u00fd\u1ef3\u1ef7\u1ef9\u1ef5\u0174\u0176\u017b\u263a\u263b\u263c\u221a\u2190\u2191\u2192\u2193\u2194\u2195\u2551\u2554\u2557\u255a\u255d\u2560\u2563\u2566\u2569\u256c\u20229", "`^~=<>*%/", "#"
    };
    private String text = "";
    private String maskedText = "";
    private String displayText = "";
    private int cursor = 0;
    private int blinkTicks = 0;       // counts ticks unconditionally, drives cursor blink
    private int maxLength = 50000;
    private int scrollX = 0;
    /**
     * -1984 marks no pending multi-tap key, so the next keypad press starts a new character
     * instead of cycling one.
     */
    private int lastKey = -1984;
    /**
     * Ticks left before the pending character is committed; zero means nothing is pending.
     */
    private int multiTapTimer = 0;
    /**
     * Position within the pending key's entry in keyChars.
     */
    private int charIndex = 0;
    /**
     * Ticks the cursor stays solid after a cursor move before blinking resumes.
     */
    private int cursorTimer = 10;
    private int inputMode = 0;        // 0=multi-tap, 1=digits, 2=password
    /**
     * Set once a key code in the letter range arrives; static, so every field then inserts
     * characters directly and hides the case indicator.
     */
    private static boolean alphaMode;
    /**
     * Width reserved at the right for the case indicator; zeroed when alphaMode starts.
     */
    private static int indicatorWidth;
    /**
     * Index into caseLabels: 0 lower case, 1 capitalizes one letter, 2 upper case, 3 inserts only
     * each entry's last character.
     */
    private int caseMode = 0;
    private static String[] caseLabels =
    {
        "abc", "Abc", "ABC", "123"
    };
    /**
     * Key code that cycles caseMode; starts at 11 until setLanguage picks 35 or 42.
     */
    private static int caseKey = 11;

    public static Canvas canvas;
    /**
     * Used to reach the Display when openTextBox shows the system editor.
     */
    public static MIDlet midlet;
    private boolean editing;
    public static int language;
    private int holdTicks;            // ticks a key has been held
    private int textX;

    /**
     * Hands editing to a system TextBox prefilled with the current text; InputFieldTextBoxListener
     * receives its OK and Back commands. Constraints follow the MIDP TextField values: numeric
     * fields get PHONENUMBER, password mode PASSWORD, digit mode NUMERIC, otherwise ANY.
     */
    public final void openTextBox() {
        TextBox tb = new TextBox("", "", 500, 0);
        tb.addCommand(new Command(Labels.okLabel(), Command.OK, 0));
        tb.addCommand(new Command(Labels.backLabel(), Command.CANCEL, 0));
        tb.setCommandListener(new InputFieldTextBoxListener(this, tb));
        // If setConstraints throws, the trace is printed and the box is still shown with the
        // constraints it already had.
        try {
            if (numeric) {
                tb.setConstraints(3);
            } else {
                if (inputMode == 2) {
                    tb.setConstraints(65536);
                } else if (inputMode == 1) {
                    tb.setConstraints(2);
                } else {
                    tb.setConstraints(0);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Resizing before setString lets existing text longer than the initial 500-character limit
        // fit, up to maxLength.
        tb.setMaxSize(maxLength);
        tb.setString(text);
        Display.getDisplay(midlet).setCurrent(tb);
    }

    /**
     * Rewrites the keypad tables per language: 0 keeps the full key-0 entry with space and
     * newline, 1 and 2 reduce key 0 to its digit, and 2 moves space onto '#' while '*' becomes the
     * case key. Other values change nothing.
     */
    public static void setLanguage(int i) {
        language = i;
        if (i == 1) {
            keyChars[0] = "0";
            keyChars[10] = "`^~=<>*%/";
            keyChars[11] = "#";
            caseKey = 35;
        } else if (i == 0) {
            keyChars[0] = " 0\n-\u797c\u7919\u791a\u7918~0";
            keyChars[10] = "`^~=<>*%/";
            keyChars[11] = "#";
            caseKey = 35;
        } else if (i == 2) {
            keyChars[0] = "0";
            keyChars[10] = "`^~=<>*%/";
            keyChars[11] = " #";
            caseKey = 42;
        }
    }

    /**
     * Shared by both constructors: takes the cursor height and indicator width from the current
     * font and gives the left soft key a clear action.
     */
    private void init() {
        fontHeight = TextUtil.lineHeight() + 1;
        leftCommand = new MenuCommand(Labels.clearLabel(), new InputResetTask(this));
        indicatorWidth = TextUtil.stringWidth("ABC") + 5;
    }

    public InputField() {
        text = "";
        init();
    }

    /**
     * Takes initial text, maximum length and input mode; the cursor starts at 0, before the text.
     */
    public InputField(String s, int i, int j) {
        text = s;
        maxLength = i;
        inputMode = j;
        init();
    }

    /**
     * Removes the character before the cursor like backspace; at position 0 nothing changes.
     */
    public final void deleteChar() {
        if (cursor > 0 && text.length() > 0) {
            String s = text.substring(0, cursor - 1);
            String s1 = s + text.substring(cursor, text.length());
            text = s1;
            cursor--;
            updateScroll();
            updateMask();
        }
    }

    /**
     * Computes scrollX, a pixel offset of zero or less added to the text position, so the cursor
     * stays inside the visible span left of the indicator.
     */
    private void updateScroll() {
        if (inputMode == 2) {
            displayText = maskedText;
        } else {
            displayText = text;
        }
        // When the text is scrolled and its end no longer reaches the right edge, pull it right so
        // the end meets that edge instead of leaving empty space.
        if (scrollX < 0 && TextUtil.stringWidth(displayText) + scrollX < width - 4 - 13 - indicatorWidth) {
            scrollX = width - 10 - indicatorWidth - TextUtil.stringWidth(displayText);
        }
        // Cursor off the left edge: scroll so it sits 40 pixels in; past the right limit, pull it
        // back. Example: width 120, indicatorWidth 25, text before cursor 100 px, scrollX 0: 100
        // >= 83, so scrollX = 120-10-25-100-8 = -23 and the cursor sits 77 px from the text
        // origin.
        if (scrollX + TextUtil.stringWidth(displayText.substring(0, cursor)) <= 0) {
            scrollX = -TextUtil.stringWidth(displayText.substring(0, cursor));
            scrollX += 40;
        } else if (scrollX + TextUtil.stringWidth(displayText.substring(0, cursor)) >= width - 12 - indicatorWidth) {
            scrollX = width - 10 - indicatorWidth - TextUtil.stringWidth(displayText.substring(0, cursor)) - 8;
        }
        // Never offset right of the origin, so short text stays left-aligned.
        if (scrollX > 0) {
            scrollX = 0;
        }
    }

    /**
     * Inserts one character at the cursor and advances it; a numeric field opens the TextBox
     * instead, and a full field drops the character without notice.
     */
    private void insertChar(int i) {
        editing = true;
        if (numeric) {
            openTextBox();
            return;
        }
        if (text.length() < maxLength) {
            String s = text.substring(0, cursor) + (char) i;
            if (cursor < text.length()) {
                s += text.substring(cursor, text.length());
            }
            text = s;
            cursor++;
            updateMask();
            updateScroll();
        }
    }

    /**
     * Called repeatedly while a key is held; holdTicks counts calls since the last handleKey,
     * which resets it.
     */
    public final void onKeyHeld(int i) {
        holdTicks++;
        super.onKeyHeld(i);
        // In multi-tap mode with a held code that indexes keyChars, the 16th call swaps the
        // character before the cursor for the entry's last character and restarts the multi-tap
        // timer; resetting holdTicks repeats this every 16 calls.
        if (holdTicks > 15 && !alphaMode && i < keyChars.length) {
            // long press replaces the last char with the key's digit
            deleteChar();
            insertChar(keyChars[i].charAt(keyChars[i].length() - 1));
            multiTapTimer = timeouts[timeoutIndex];
            holdTicks = 0;
        }
        // Holding code 19 for more than 20 calls empties the field.
        if (holdTicks > 20) {
            if (i == 19) {
                setText("");
                holdTicks = 0;
            }
        }
    }

    /**
     * Returns false on the paths that end early here; keypad entry, unhandled keys and a left move
     * at position 0 fall through to true.
     */
    public final boolean handleKey(int param) {
        // empty field and key 16: open text box
        if (text.length() <= 0 && param == 16) {
            openTextBox();
            return false;
        }
        holdTicks = 0;
        // Codes 65 to 122 cover ASCII letters, which only a keyboard that sends letters produces;
        // digit mode ignores them.
        if (param >= 65 && param <= 122) {
            if (inputMode == 1) {
                return false;
            }
            alphaMode = true;
            indicatorWidth = 0;
        }
        if (alphaMode) {
            editing = true;
            // Pressing key 45 twice within the timeout replaces the character before the cursor
            // with '_'.
            if (param == 45 && param == lastKey && multiTapTimer > 0) {
                text = text.substring(0, cursor - 1) + '_' + text.substring(cursor);
                displayText = text;
                updateMask();
                updateScroll();
                lastKey = -1984;
                return false;
            }
            lastKey = text.length() < maxLength ? param : -1984;   // a full field takes no character
            if (param == 45) {
                multiTapTimer = timeouts[timeoutIndex];
            }
            // Any printable code is inserted as is, so in alphaMode digit keys bypass multi-tap
            // too; codes below 32 fall through to the key handling below.
            if (param >= 32) {
                insertChar(param);
                return false;
            }
        }
        // Cycles abc, Abc, ABC, 123. A timer of 1 commits any pending character on the next tick,
        // and storing the case key as lastKey makes tick keep Abc until a letter is typed.
        if (param == caseKey) {
            caseMode++;
            if (caseMode > 3) {
                caseMode = 0;
            }
            multiTapTimer = 1;
            lastKey = param;
            return false;
        }
        // Map '*' and '#' to 58 and 59 so they index entries 10 and 11 like digits; a key that is
        // caseKey has already returned above.
        if (param == 42) {
            param = 58;
        }
        if (param == 35) {
            param = 59;
        }
        if (param >= 48 && param <= 59) {
            // Digit mode inserts the pressed digit; modes other than 0, 1 and 2 ignore keypad
            // keys.
            if (inputMode != 0 && inputMode != 2) {
                if (inputMode == 1) {
                    insertChar(param);
                    multiTapTimer = 1;
                }
            } else {
                editing = false;
                if (numeric) {
                    openTextBox();
                } else {
                    // Same key again before the timer ran out: step to the next character of the
                    // entry and replace the one before the cursor. Example on key 2 in abc mode:
                    // presses give a, b, c, then 2; in ABC mode they give A, B, C.
                    if (param == lastKey) {
                        charIndex = (charIndex + 1) % keyChars[param - 48].length();
                        char c;
                        if (caseMode == 0) {
                            c = Character.toLowerCase(keyChars[param - 48].charAt(charIndex));
                        } else if (caseMode == 1) {
                            c = Character.toUpperCase(keyChars[param - 48].charAt(charIndex));
                        } else if (caseMode == 2) {
                            c = Character.toUpperCase(keyChars[param - 48].charAt(charIndex));
                        } else {
                            c = keyChars[param - 48].charAt(keyChars[param - 48].length() - 1);
                        }
                        String s = text.substring(0, cursor - 1) + c;
                        if (cursor < text.length()) {
                            s += text.substring(cursor, text.length());
                        }
                        text = s;
                        multiTapTimer = timeouts[timeoutIndex];
                        updateMask();
                    } else if (text.length() < maxLength) {
                        // Abc capitalizes only one letter: a new key pressed while another is
                        // still pending drops to lower case before the character is chosen.
                        if (caseMode == 1 && lastKey != -1984) {
                            caseMode = 0;
                        }
                        charIndex = 0;
                        char c;
                        if (caseMode == 0) {
                            c = Character.toLowerCase(keyChars[param - 48].charAt(charIndex));
                        } else if (caseMode == 1) {
                            c = Character.toUpperCase(keyChars[param - 48].charAt(charIndex));
                        } else if (caseMode == 2) {
                            c = Character.toUpperCase(keyChars[param - 48].charAt(charIndex));
                        } else {
                            c = keyChars[param - 48].charAt(keyChars[param - 48].length() - 1);
                        }
                        String s = text.substring(0, cursor) + c;
                        if (cursor < text.length()) {
                            s += text.substring(cursor, text.length());
                        }
                        text = s;
                        multiTapTimer = timeouts[timeoutIndex];
                        cursor++;
                        updateMask();
                        updateScroll();
                    } else {
                        param = -1984;   // a full field takes no character
                    }
                    // Stores the mapped code, so the next press of the same key cycles this
                    // character.
                    lastKey = param;
                }
            }
        } else {
            // Any other key ends the pending character, so a later keypad press starts fresh.
            charIndex = 0;
            lastKey = -1984;
            // Code 14 moves left and 15 right unless cursorLocked; resetting cursorTimer keeps the
            // cursor solid briefly.
            if (param == 14 && !cursorLocked) {
                if (cursor > 0) {
                    cursor--;
                    updateScroll();
                    cursorTimer = 10;
                    return false;
                }
            } else if (param == 15) {
                if (!cursorLocked && cursor < text.length()) {
                    cursor++;
                    updateScroll();
                    cursorTimer = 10;
                    return false;
                } else {
                    // At the end of the text, or when locked, code 15 toggles editing and returns
                    // true only when editing turns off.
                    editing = !editing;
                    return !editing;
                }
            } else if (param == 19) {
                deleteChar();
                return false;
            } else {
                lastKey = param;
            }
        }
        return true;
    }

    /**
     * A select on the focused field opens the system TextBox; otherwise it only takes focus.
     */
    public final void onSelect(int i) {
        if (isFocused()) {
            openTextBox();
            return;
        } else {
            ScreenManager.focus(this);
            return;
        }
    }

    public final void paint(Graphics g) {
        {
            // Top of the text, centering the character height within the field.
            int cursorY = y + (height - TextUtil.charHeight >> 1);
            boolean focused = isFocused();
            if (inputMode == 2) {
                displayText = maskedText;
            } else {
                displayText = text;
            }
            g.setColor(Theme.foregroundColor());
            if (focused && highlighted) {
                int arrowX = x + width - 3;

                g.setColor(Theme.focusBackground());
                g.fillRect(x + 1, y + 1, width - 2, height - 2);
                // The indicator is left out once alphaMode is on, matching indicatorWidth being
                // zero.
                if (!alphaMode) {
                    // case mode indicator box
                    g.setColor(Theme.indicatorColor());
                    Painter.fillPanel(g, arrowX - indicatorWidth, y + 3, indicatorWidth, height - 6);
                    g.setColor(Theme.foregroundColor());
                    TextUtil.drawString(g, caseLabels[caseMode], arrowX - (indicatorWidth >> 1), cursorY, 1);
                }
                g.setColor(Theme.borderColor());
                g.drawRect(x, y, width, height);
                g.setColor(Theme.focusFrameColor());
            }
            // Unfocused, or focused without highlight: draw a light inset line along the top and
            // left.
            if (focused && !highlighted || !focused) {
                int top = y + 2;
                g.setColor(14081764);
                g.fillRect(x + 1, top, width - 2, 1);
                g.fillRect(x + 2, top, 1, height - 2);
                g.setColor(Theme.foregroundColor());
            }
            // One-pixel frame in whatever color the branches above left set.
            g.fillRect(x + 2, y + 2 - 1, width - 3, 1);
            int bottom = y + 2 + (height - 3);
            g.fillRect(x + 2, bottom, width - 3, 1);
            g.fillRect(x + 2 - 1, y + 2, 1, height - 3);
            g.fillRect(x + 2 + (width - 3), y + 2, 1, height - 3);
            int clipY = y + 1;
            textX = 4 + scrollX + x;
            // The clip never starts above ScreenManager.contentTop, so nothing is drawn above the
            // content area's top.
            int clipTop = clipY > ScreenManager.contentTop ? clipY : ScreenManager.contentTop;
            // The clip width excludes the indicator, so long text never runs under it.
            g.setClip(x + 3, clipTop, width - indicatorWidth - 8, height - 4);
            g.setColor(0);
            TextUtil.drawString(g, displayText, textX, cursorY, 0);

            if (focused) {
                // Solid color when no multi-tap is pending and the cursor either just moved or is
                // in the on half of a 10-tick blink; otherwise the second color, which also marks
                // a pending character.
                if (multiTapTimer == 0 && (cursorTimer > 0 || blinkTicks / 5 % 2 == 0)) {
                    g.setColor(255);
                } else {
                    g.setColor(11184895);
                }
                // The bar sits one pixel left of the character at the cursor, measured on
                // displayText so masked text places it too.
                g.fillRect((textX + TextUtil.stringWidth(displayText.substring(0, cursor))) - 1, y + (height - fontHeight) / 2 + 1, 1, fontHeight);
            }
        }
    }

    /**
     * Password mode shows one '*' per character; while a multi-tap character is pending, the one
     * before the cursor stays visible until tick commits it and calls this again.
     */
    private void updateMask() {
        if (inputMode == 2) {
            maskedText = "";
            for (int i = 0; i < text.length(); i++) {
                maskedText += '*';
            }

            if (multiTapTimer > 0 && cursor > 0) {
                maskedText = maskedText.substring(0, cursor - 1) + text.charAt(cursor - 1) + maskedText.substring(cursor, maskedText.length());
            }
        }
    }

    public final void drawOverlay(Graphics g) {
    }

    /**
     * Called once per tick: blinkTicks drives the cursor blink, and the multi-tap timer reaching
     * zero commits the pending character.
     */
    public final void tick() {
        blinkTicks++;
        if (multiTapTimer > 0) {
            multiTapTimer--;
            if (multiTapTimer == 0) {
                charIndex = 0;
                // Abc reverts to abc after the timeout unless the case key was the last press.
                if (caseMode == 1 && lastKey != caseKey) {
                    caseMode = 0;
                }
                lastKey = -1984;
                updateMask();
            }
        }
        if (cursorTimer > 0) {
            cursorTimer--;
        }
    }

    public final String getText() {
        return text;
    }

    /**
     * Replaces the text, drops any pending multi-tap state and puts the cursor at the end; null
     * leaves the field unchanged.
     */
    public final void setText(String s) {
        if (s == null) {
            return;
        }
        lastKey = -1984;
        multiTapTimer = 0;
        charIndex = 0;
        text = s;
        displayText = s;
        updateMask();
        cursor = s.length();
        updateScroll();
    }

    /**
     * Inserts at the cursor and moves the cursor past the inserted text.
     */
    public final void insertText(String toInsert) {
        text = text.substring(0, cursor) + toInsert + text.substring(cursor);
        updateMask();
        cursor += toInsert.length();
        updateScroll();
    }

    public final void setMaxLength(int i) {
        maxLength = i;
    }

    public final void setInputMode(int i) {
        inputMode = i;
    }
}
