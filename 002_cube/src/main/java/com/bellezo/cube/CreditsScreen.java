package com.bellezo.cube;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Credits screen for development and design roles.
 */
public class CreditsScreen extends FullCanvas {
    /**
     * Only pages 0 and 1 exist; the keys keep page in that range.
     */
    private int page = 0;

    /**
     * Creates the credits screen starting at the first page.
     */
    public CreditsScreen() {
        page = 0;
    }

    /**
     * Renders the credits text for the current page.
     *
     * @param g graphics context
     */
    public void paint(Graphics g) {
        // Colours are packed as 0xRRGGBB: 255 is blue, 16777215 is white and 16711680 is red.
        g.setClip(0, 0, 176, 208);
        g.setColor(0);
        g.fillRect(0, 0, 176, 208);
        g.setColor(255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if (page == 0) {
            g.drawString("Planner：", 0, 0, Graphics.TOP | Graphics.LEFT);
            g.setColor(16777215);
            g.drawString("Alex Morgan", 20, 13, Graphics.TOP | Graphics.LEFT);
            g.setColor(255);
            g.drawString("Programmer：", 0, 26, Graphics.TOP | Graphics.LEFT);
            g.setColor(16777215);
            g.drawString("Sam Rivers", 20, 39, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawString("Art Designer:", 0, 0, Graphics.TOP | Graphics.LEFT);
            g.setColor(16777215);
            g.drawString("Jamie Lake", 20, 13, Graphics.TOP | Graphics.LEFT);
            g.setColor(255);
            g.drawString("Audio Designer：", 0, 26, Graphics.TOP | Graphics.LEFT);
            g.setColor(16777215);
            g.drawString("Sam Rivers", 20, 39, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(255);
        // Page indicator, for example "1/2" on the first page.
        g.drawString("" + (page + 1) + "/2",
                     30, 54, Graphics.TOP | Graphics.LEFT);
        g.setColor(16711680);
        g.drawString("Back", 72, 54, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Handles navigation keys for page turning and exit.
     *
     * @param keyCode pressed key
     */
    protected void keyPressed(int keyCode) {
        switch (keyCode) {
        // Down or 5 shows the next page and up or 2 the previous one. Both repaint even
        // when already at the end of the range.
        case KEY_DOWN_ARROW:
        case Canvas.KEY_NUM5:
            if (page < 1) {
                page++;
            }
            repaint();
            serviceRepaints();
            break;
        case KEY_UP_ARROW:
        case Canvas.KEY_NUM2:
            if (page > 0) {
                page--;
            }
            repaint();
            serviceRepaints();
            break;
        // The right soft key returns to the menu.
        case KEY_SOFTKEY2:
            Display.getDisplay(Game.getInstance()).setCurrent(MenuCanvas.getInstance());
            break;
        default:
            break;
        }
    }
}
