import javax.microedition.io.ConnectionNotFoundException;

/**
 * Opens a URL via MIDlet.platformRequest, waits two seconds, then calls ViTalk.quit().
 */
final class UrlLauncher implements Callback {

    private final String url;

    /**
     * @param parentCanvas unused, not stored
     * @param url          the URL string to open
     */
    UrlLauncher(AppUi parentCanvas, String url) {
        this.url = url;
    }

    /**
     * Opens the URL, waits two seconds before quitting, and ignores any failure to open it.
     */
    public final void execute() {
        try {
            ViTalk.instance.platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            // ignore
        }
        try {
            // Blocks the calling thread for the whole two seconds.
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            // ignore
        }
        ViTalk.quit();
    }
}
