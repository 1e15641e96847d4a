package javay.microedition.lcdui;

/**
 * The base of the app's canvas.
 */
public abstract class Canvas extends javax.microedition.lcdui.Canvas {
}
