/*
 * MIDlet entry point. The constructor records the running instance so that screens can reach the
 * Display through getInstance. startApp shows the menu, and destroyApp clears the screen before
 * reporting that the app is finished.
 */
package com.bellezo.cube;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Game extends MIDlet {
    private static Game instance = null;

    public static Game getInstance() {
        return instance;
    }

    public Game() {
        instance = this;
    }

    protected void pauseApp() {
    }

    protected void startApp() throws MIDletStateChangeException {
        Display.getDisplay(this).setCurrent(MenuCanvas.getInstance());
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        Display.getDisplay(this).setCurrent(null);
        notifyDestroyed();
    }
}
