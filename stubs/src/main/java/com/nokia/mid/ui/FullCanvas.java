/*
 * Stand-in for the Nokia UI API's full-screen canvas, which no package registry serves. It holds
 * only what the game uses: a Canvas that fills the whole screen, and the key codes that 002's
 * HelpCanvas names.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
    public static final int KEY_UP_ARROW = -1;
    public static final int KEY_DOWN_ARROW = -2;
    public static final int KEY_SOFTKEY2 = -7;

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
