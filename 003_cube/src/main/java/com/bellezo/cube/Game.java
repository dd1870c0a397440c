/*
 * MIDlet entry point that puts the menu screen on the display at start and clears the display on
 * destroy. The constructor records the running instance so other screens can reach the Display
 * through getInstance.
 */
package com.bellezo.cube;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Game extends MIDlet {
    private static Game instance = null;
    
    /** Creates new Game */
    public Game() {
        this.instance = this;
    }
    
    public static Game getInstance() {
        return instance;
    }    
    protected void destroyApp(boolean param) throws MIDletStateChangeException {
        Display.getDisplay(this).setCurrent(null);
        notifyDestroyed();
    }
    
    protected void pauseApp() {
    }
    
    protected void startApp() throws MIDletStateChangeException {
        Display.getDisplay(this).setCurrent(MenuCanvas.getInstance());
    }
}
