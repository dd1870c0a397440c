/*
 * A worker thread loads the menu images and repaints, showing a loading message until the images
 * are in. After that, paint draws the buttons with a focus frame around the selected one.
 * keyPressed moves the selection with wrap-around and, on fire, shows the chosen button pressed
 * before switching the display to the game canvas or the score board, or exiting. getInstance
 * keeps one instance and restarts its loading thread each time the menu is shown again.
 */
package com.bellezo.cube;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main menu with three buttons: play, scores and exit. Key handling runs directly in keyPressed on
 * the event thread.
 */
public class MenuCanvas extends FullCanvas implements Runnable {

        private static final int UP = -1;
        private static final int DOWN = -2;
        private static final int LEFT = -3;
        private static final int RIGHT = -4;
        private static final int FIRE = -5;
        private final static int SCREEN_WIDTH =176;
        private final static int SCREEN_HEIGHT=208;
        private final static int ITEM_SCORES=1;
        private final static int ITEM_PLAY=0;
        private final static int ITEM_COUNT=3;
        private boolean loading=true;
        /**
         * Cleared when getInstance returns an existing menu again; nothing in this class reads it.
         */
        public static boolean menuFirstShow=true;

        private static MenuCanvas instance = null;

        /**
         * Cleared on fire, so the next getInstance call starts a new loading thread.
         */
        private boolean active=true;
        private Thread thread=null;
        // 1 while the chosen button is shown pressed
        private int pressed=0;
        private Image bg=null;
        private Image buttonImage=null;
        private Image buttonFocusFrame=null;
        private int currentSelectedIndex=0;
        /**
         * Returns the single instance; if fire has cleared active, it also resets the pressed
         * state and starts a new loading thread.
         */
        public static MenuCanvas getInstance() {
            if(instance == null) {
                instance = new MenuCanvas();

            }
            else {
                if(!instance.active) {
                    MenuCanvas.menuFirstShow=false;
                    instance.active=true;
                    instance.pressed=0;
                    instance.thread=new Thread(instance);
                    instance.thread.start();
                }
            }
            return instance;
        }

        private MenuCanvas() {
            super();
            thread=new Thread(this);
            active=true;
            pressed=0;
            thread.start();
        }
        public void paint(Graphics g) {
            if(!loading){
            
            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            g.drawImage(bg,0,0,Graphics.TOP|Graphics.LEFT);
            // Buttons are placed at x = 42 and y = 136, 156 and 176.
            int ox=42,oy=136;
            // While pressed, no focus frame is drawn and the chosen button sits one pixel lower.
            if(pressed==1){
                for(int i=0;i<ITEM_COUNT;i++){
                	if(i==this.currentSelectedIndex){
                		g.drawImage(buttonImage,ox,oy+1, Graphics.TOP|Graphics.LEFT);

                	}
                	else{
                		g.drawImage(buttonImage,ox,oy, Graphics.TOP|Graphics.LEFT);	
                	}
		 
    			oy+=20;
                }
            
            }
            else{
                for(int i=0;i<ITEM_COUNT;i++){
            		g.drawImage(buttonImage,ox,oy, Graphics.TOP|Graphics.LEFT);
    			if(i==this.currentSelectedIndex){
    				g.drawImage(buttonFocusFrame,ox,oy, Graphics.TOP|Graphics.LEFT);
    			}
    			oy+=20;
                }
            }
            }
            else {
            g.setColor(0,0,0);
            g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            g.setColor(255,255,255);
            g.drawString("Loading...",70,80,Graphics.TOP|Graphics.LEFT);
            }
	}
        /**
         * Loads the images and repaints while loading is still true, so the loading text shows. It
         * then clears loading, loads the images again and repaints the menu.
         */
        public void run() {
            try {
                bg=Image.createImage("/menu.png");
                buttonImage=Image.createImage("/button.png");
                buttonFocusFrame=Image.createImage("/frame.png");
                // Obtains SoundManager here, before any key handler uses it.
                SoundManager.getInstance();
            }
            catch (Exception ex) {
            }
            this.repaint();
            this.serviceRepaints();
            loading=false;
            try {
            	bg=Image.createImage("/menu.png");
                buttonImage=Image.createImage("/button.png");
                buttonFocusFrame=Image.createImage("/frame.png");
                
            }
            catch (Exception ex) {
            }
            this.repaint();
            this.serviceRepaints();
        }


        protected void keyPressed(int keyCode) {
            switch(keyCode) {
                case UP:
                	SoundManager.getInstance().play(5,1);
                	pressed=0;
                     // Up from play wraps to the last button (index 2); down from the last button
                     // wraps to play.
                     if(currentSelectedIndex>ITEM_PLAY)
                    	 currentSelectedIndex--;
                	 else
                		 currentSelectedIndex=ITEM_COUNT-1;
                	this.repaint();
                	this.serviceRepaints();

                    break;
                case DOWN:
                SoundManager.getInstance().play(5,1);
                pressed=0;
                    if(currentSelectedIndex<ITEM_COUNT-1)
                   	 currentSelectedIndex++;
               	 else
               		 currentSelectedIndex=ITEM_PLAY;
               	this.repaint();
               	this.serviceRepaints();

                    break;
                // Repaints the pressed state before switching screens. Clearing active makes
                // getInstance restart the thread when the menu returns.
                case FIRE:
                SoundManager.getInstance().play(0,1);
                   	pressed=1;
                   	this.repaint();
                	this.serviceRepaints();
                   	active=false;
                   	switch(currentSelectedIndex){
                   	case ITEM_PLAY:
		                Display.getDisplay(Game.getInstance()).setCurrent(CubeGameCanvas.getInstance());
                   		break;
                   	case ITEM_SCORES:
	                Display.getDisplay(Game.getInstance()).setCurrent(new ScoreBoard());
                   		break;
                   	// Index 2 is the exit button.
                   	case 2:
                   		try{
                   		Game.getInstance().destroyApp(true);	
                   		}
                   		catch(Exception e){}
                   		break;
                   	}

                	break;

            }
        }

    }
