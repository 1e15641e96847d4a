/**
 * The app's colours, as 0xRRGGBB.
 */
public final class Theme {

    /**
     * AppUi.paint draws the caption and the soft-key labels in this colour, on the white it first
     * fills the canvas with.
     */
    public static int foregroundColor() {
        return 0x000000;
    }

    public static int focusBackground() {
        return 0xFFFFFF;
    }

    public static int indicatorColor() {
        return 0xD6DFEA;
    }

    public static int borderColor() {
        return 0x7F9DB9;
    }

    public static int focusFrameColor() {
        return 0x3C7FB1;
    }

    public static int highlightColor() {
        return 0x4866BD;
    }
}
