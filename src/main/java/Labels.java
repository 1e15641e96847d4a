/**
 * The texts that the widgets show.
 */
public final class Labels {

    public static String okLabel() {
        return "OK";
    }

    public static String backLabel() {
        return "Back";
    }

    /**
     * StartTest expects this label last in the drawn main screen, as the first field's soft key.
     */
    public static String clearLabel() {
        return "Clear";
    }

    public static String closeLabel() {
        return "Close";
    }

    public static String aboutText() {
        return "Type with the keypad, a keyboard or the text box.";
    }
}
