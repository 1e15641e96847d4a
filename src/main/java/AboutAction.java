/**
 * When executed, shows through the AppUi singleton a title line, the about text from Labels and
 * two contact lines.
 */
final class AboutAction implements Callback {

    AboutAction(AppUi parentCanvas) {
    }

    public final void execute() {
        AppUi.getInstance().showMessage(new String[]{
                "Vitalk 0.734 fix ch\u1ee5p m\u00e0n h\u00ecnh cho clan",
                Labels.aboutText(), "Website: app.example", "Email: support@app.example"
        });
    }
}
