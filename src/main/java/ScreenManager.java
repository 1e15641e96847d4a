/**
 * Which widget has the focus, and where the widgets' area begins.
 */
public final class ScreenManager {

    public static Widget focused;
    public static int contentTop = 0;   // AppUi draws no bar at the top

    /**
     * Null until AppUi's constructor focuses the name field, and AppUi reads it without a null
     * check.
     */
    public static void focus(Widget widget) {
        focused = widget;
    }
}
