/**
 * An action that a soft key, a link or a menu entry runs.
 */
public interface Callback {

    /**
     * AppUi runs soft-key callbacks inside its synchronized key handlers.
     */
    void execute();
}
