/**
 * A soft-key entry: its label is drawn at the bottom of the screen and its soft key runs the
 * callback.
 */
public final class MenuCommand {

    public final String label;
    public final Callback callback;   // null: AppUi decides (close the message, or quit)

    /**
     * Both fields are final, so a widget changes a soft key by assigning a new command.
     */
    public MenuCommand(String label, Callback callback) {
        this.label = label;
        this.callback = callback;
    }
}
