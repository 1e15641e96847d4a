import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * Listens to the system TextBox that InputField.openTextBox builds: OK takes its text into the
 * field, Back leaves the field as it was; both return to the app's canvas.
 */
final class InputFieldTextBoxListener implements CommandListener {

    private final InputField field;
    private final TextBox textBox;

    InputFieldTextBoxListener(InputField field, TextBox textBox) {
        this.field = field;
        this.textBox = textBox;
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Any command but OK, Back among them, leaves the field's text as it was.
        if (command.getCommandType() == Command.OK) {
            field.setText(textBox.getString());
        }
        // Both answers return to the canvas. InputField.midlet and InputField.canvas must be set
        // first, as ViTalk.startApp does.
        Display.getDisplay(InputField.midlet).setCurrent(InputField.canvas);
    }
}
