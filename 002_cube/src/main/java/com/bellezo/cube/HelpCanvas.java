/*
 * Full-screen help reached from the menu. It shows four pages of fixed text, then a page counter
 * and a Back label. Down or 5 moves page forward and up or 2 moves it back, keeping it within 0 to
 * 3, and each press forces an immediate repaint. The right soft key returns to the shared menu
 * canvas. Every paint clears to black and redraws the current page from scratch.
 */
package com.bellezo.cube;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class HelpCanvas extends FullCanvas{
    private int page = 0;
    public HelpCanvas(){
        super();
        page = 0;
    }
    public void paint(Graphics g){

            // The clip and the black fill cover 176x208, which is larger than the 96x65 area that
            // the menu screen draws.
            g.setClip(0,0,176,208);

            g.setColor(0x000000);
            g.fillRect(0,0,176,208);

    Font f = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
    g.setFont(f);
            g.setColor(0xFFFFFF);
            switch(page){
                case 0:
                    g.drawString("   The player needs",0,0,Graphics.TOP|Graphics.LEFT);                    
                    g.drawString("to direct Garfield to",0,13,Graphics.TOP|Graphics.LEFT);
                    g.drawString(" eat     groups     of",0,26,Graphics.TOP|Graphics.LEFT);
                    g.drawString("adjacent     candies,",0,39,Graphics.TOP|Graphics.LEFT);
                    break;
                case 1:
                    g.drawString("three  or  more,  of",0,0,Graphics.TOP|Graphics.LEFT);
                    g.drawString("the same color.",0,13,Graphics.TOP|Graphics.LEFT);
                    g.drawString("   The     stick     joy",0,26,Graphics.TOP|Graphics.LEFT);
                    g.drawString(" controls 'up'/'down'",0,39,Graphics.TOP|Graphics.LEFT);
                    break;
                case 2:
                    g.drawString("/'left'/'right', or the",0,0,Graphics.TOP|Graphics.LEFT);
                    g.drawString("key '2' / '8' / '4' / '6'",0,13,Graphics.TOP|Graphics.LEFT);
                    g.drawString("can also achieve the",0,26,Graphics.TOP|Graphics.LEFT);
                    g.drawString("same.    Press    key",0,39,Graphics.TOP|Graphics.LEFT);
                    break;
                case 3:
                    g.setColor(0xFFFFFF);
                    g.drawString(" 'OK'  or  '5'  to  eat",0,0,Graphics.TOP|Graphics.LEFT);
                    g.drawString("candies    and    key",0,13,Graphics.TOP|Graphics.LEFT);
                    g.drawString("'CANCEL'   to   show",0,26,Graphics.TOP|Graphics.LEFT);
                    g.drawString("menu.",0,39,Graphics.TOP|Graphics.LEFT);
                    break;

            }
            g.setColor(0x0000FF);
            // The counter is 1-based: page 2 is shown as 3/4.
            g.drawString(""+(page+1)+"/4",30,54,Graphics.TOP|Graphics.LEFT);
            g.setColor(0xFF0000);
            g.drawString("Back",72,54,Graphics.TOP|Graphics.LEFT);
    }
    
    protected void keyPressed(int keyCode){
        switch (keyCode) {
            case KEY_DOWN_ARROW:
            case Canvas.KEY_NUM5:{

                // Only the increment is guarded, so page stays at 3 on the last page, but the
                // repaint below runs for every press.
                if(page<3) 
                    page++;
                    this.repaint();
                    this.serviceRepaints();
                break;
            }

            case KEY_UP_ARROW:
            case Canvas.KEY_NUM2:{
                // Page stays at 0 on the first page; the repaint still runs.
                if(page>0)
                    page--;
                    this.repaint();
                    this.serviceRepaints();
                break;
            }
            // The menu was marked inactive when this screen was chosen, so getInstance restarts
            // the menu's loader thread before the menu is shown again.
            case KEY_SOFTKEY2:
                Display.getDisplay(Game.getInstance()).setCurrent(MenuCanvas.getInstance());
            break;
        }
    }   
}
