/*
 * Main menu screen, kept as a lazy singleton. While its thread loads, paint shows a loading
 * message. Up and down keys cycle the highlighted item and play a click. Fire plays a sound, marks
 * the menu inactive and switches the display to the chosen screen or ends the app. A later
 * getInstance call on an inactive menu resets it and runs the loader again.
 */
package com.bellezo.cube;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main menu. A background thread loads the images and sounds. The five items, in selection order,
 * are start game, help, scores, credits and exit.
 */
public class MenuCanvas extends FullCanvas implements Runnable{

    /**
     * Starts true and is set to false whenever getInstance reactivates an inactive menu.
     */
    public static boolean restartPending = true;

    /**
     * Raw key codes that this menu compares against keyPressed; number keys 5 and 2 also act as
     * down and up.
     */
    private static final int UP = -1;
    private static final int DOWN = -2;
    private static final int LEFT = -3;
    private static final int RIGHT = -4;    
    private static final int FIRE_KEY = -6;

    private static final int SCREEN_WIDTH  = 96;
    private static final int SCREEN_HEIGHT = 65;

    
    /**
     * Stays true until run has tried its loads; paint draws only the message while it is set.
     */
    private boolean loading = true;
    
    private static final int FIRST_ITEM = 0;
    private static final int ITEM_COUNT = 5;
    private static MenuCanvas instance = null;    
    
    /**
     * Cleared when an item is chosen; getInstance uses it to tell that the menu must be restarted.
     */
    private boolean active = true;
    private Thread thread = null;
    /**
     * Set to 0 after a move and to 1 after fire.
     */
    private int pressed = 0;

    public static MenuCanvas getInstance(){
        if(instance == null)
            instance = new MenuCanvas();
        else if(!instance.active){
            restartPending = false;
            instance.active = true;
            instance.pressed = 0;
            // A finished Thread cannot be started again, so each reactivation creates a new one,
            // which reloads the images and repaints.
            instance.thread = new Thread(instance);
            instance.thread.start();
        }
       return instance;
    }
    
    private MenuCanvas(){
        super();
        thread = new Thread(this);

        active = true;
        pressed = 0;
        thread.start();
    }
    
    private Image menuImage = null;
    private Image[] itemImages = new Image[ITEM_COUNT];
    private int selected = FIRST_ITEM;

        public void paint(Graphics g){
                try {
                        if(loading){
                          // draw loading message
                          g.setColor(0,0,0);
                          g.fillRect(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
                          g.setColor(255,255,255);
                          g.drawString("Loading...",30,25,Graphics.TOP|Graphics.LEFT);
                        }else{
                          g.setClip(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
                          g.drawImage(menuImage,0,0,Graphics.TOP|Graphics.LEFT);
                          // The highlighted item's image is overlaid at 72,47 on the full menu
                          // background.
                          g.drawImage(itemImages[selected],72,47,Graphics.TOP|Graphics.LEFT);
                        }
                }catch(Exception e){
                        // Any drawing exception is printed and the frame is skipped, for example
                        // when an image was left null by a failed load.
                        System.out.println("sds");
                }
        }

    public void run() {
      try{
        menuImage = Image.createImage("/menu.png");
        for(int i=0; i<ITEM_COUNT; i++)
            itemImages[i] = Image.createImage("/item"+i+".png");
        // Creating the sound manager here builds every tone sound during loading, before the first
        // key press needs one.
        SoundManager.getInstance();
          }catch(Exception e){

          }
        // The first repaint still shows the loading message. The flag is then cleared even if a
        // load threw, and the second repaint draws the menu.
        this.repaint();
        this.serviceRepaints();
        loading = false;
        this.repaint();
        this.serviceRepaints();
    }

    protected void keyPressed(int keyCode) {

        switch(keyCode) {
            case DOWN:
            case Canvas.KEY_NUM5:{
                SoundManager.getInstance().play(5,1);
                pressed = 0;
                // Selection wraps: moving down from item 4 goes to item 0.
                if(selected  < (ITEM_COUNT-1))
                    selected++;
                else
                    selected = 0;

                this.repaint();
                this.serviceRepaints();
                break;                
            }
            case UP:
            case Canvas.KEY_NUM2:{

                SoundManager.getInstance().play(5,1);
                pressed = 0;
                // Moving up from item 0 wraps to item 4.
                if(selected  > 0)
                    selected--;
                else
                    selected = ITEM_COUNT -1;

                this.repaint();
                this.serviceRepaints();
                break;

            }
            case FIRE_KEY:
            {
                SoundManager.getInstance().play(0,1);
                pressed = 1;

                this.repaint();
                this.serviceRepaints();


                // Cleared before switching screens so that the next getInstance call, such as from
                // a Back key, restarts the menu.
                active = false;
                
                switch(selected){
                    case 0:

                        // Item 0 shows the shared game canvas; items 1 to 3 create a new screen
                        // each time.
                        Display.getDisplay(Game.getInstance()).setCurrent(CubeGame.getInstance());
                        break;
                    case 1:
                        Display.getDisplay(Game.getInstance()).setCurrent(new HelpCanvas());
                        break;
                    case 2:                        
                        Display.getDisplay(Game.getInstance()).setCurrent(new ScoreBoard());
                        break;
                    case 3:
                        Display.getDisplay(Game.getInstance()).setCurrent(new CreditsScreen());
                        break;
                    case 4:

                        try {
                            // Item 4 clears the display and notifies the platform through
                            // destroyApp; any exception it throws is ignored.
                            Game.getInstance().destroyApp(true);
                        } catch (Exception ex) {

                        }
                        break;
                }
            }
        }
    }
    
}
