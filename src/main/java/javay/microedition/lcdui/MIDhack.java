package javay.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

/**
 * The app's MIDlet base.
 */
public abstract class MIDhack extends MIDlet {
}
