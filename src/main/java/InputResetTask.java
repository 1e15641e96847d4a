/**
 * The "Clear" soft key of an InputField: empties that field.
 */
final class InputResetTask implements Callback {

    private final InputField field;

    InputResetTask(InputField field) {
        this.field = field;
    }

    public final void execute() {
        // Sets the empty string; the test for the Clear soft key expects "".
        field.setText("");
    }
}
