/**
 * Sizes shared between AppUi and the widgets it builds.
 */
public final class Layout {

    public static int screenWidth;   // the canvas's width, set by AppUi before any widget is built
}
