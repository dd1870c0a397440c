/*
 * Lets the player type a name of up to six lowercase letters with multi-tap number keys, then
 * submits it with the score to the high-score table. Each key edits the name string and repaints.
 * paint draws the frame and labels on the first call, and after that redraws only the text box.
 * Confirm copies the name into a char buffer, inserts it into a newly loaded ScoreBoard, and saves
 * and shows that board.
 */
package com.bellezo.cube;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public class NameEntryCanvas extends FullCanvas{
    /**
     * Raw key codes for the soft keys and the direction keys; left and right are accepted but do
     * nothing.
     */
    private static final int SOFT_CONFIRM_KEY = -6;
    private static final int SOFT_CLEAR_KEY = -7;
    
    private static final int LEFT_KEY = -3;
    private static final int RIGHT_KEY = -4;
    private static final int UP_KEY = -1;
    private static final int DOWN_KEY = -2;
    private static final int FIRE_KEY = -5;
    
    private static final int KEY_ONE = 1;
    private static final int KEY_TEN = 10;
    
    /**
     * Number of letters on each of keys 2 to 9, in key order; keys 7 and 9 carry four letters.
     */
    private static final int[] keyCounts =
        {3,3,3,3,3,4,3,4};
    /**
     * First letter on each of keys 2 to 9; the other letters on a key follow it alphabetically.
     */
    private static final char[] keyLetters =
        {'a','d','g','j','m','p','t','w'};
    
    private String name = "";
    /**
     * Six-slot buffer handed to ScoreBoard. Slots past the name stay 0, which the board's paint
     * treats as the end of the name.
     */
    private char[] nameChars = new char[6];
    
    private int cursor = 0;
    /**
     * 255 matches no number-key code, so the next digit press always starts a new letter instead
     * of cycling.
     */
    private int lastKey = 255;
    private long lastKeyTime = 0;
    private char currentLetter = 0;
    
    /**
     * True only until the first paint, which draws the static frame.
     */
    private boolean needsRedraw = true;
    
    private int score = 0;
    private boolean submitted = false;
    
    NameEntryCanvas(int score){
        super();
        needsRedraw = true;
        name = "";
        this.score = score;
        submitted = false;
    }
    public void paint(Graphics g) {
        // Later frames clear only the inside of the box and redraw the current name.
        if(needsRedraw){
            // this should be done only once
        g.setColor(0,0,0);
        g.fillRect(0,0,96,65);

            g.setColor(255,255,255);
            g.drawString("Your name:",4,10,Graphics.TOP|Graphics.LEFT);
            
            g.drawString("Confirm          Clear", 2,52,Graphics.TOP|Graphics.LEFT);
            // input box border
            g.setColor(255,0,0);
            g.drawRect(4,24,80,20);

            needsRedraw = false;
        }else{
            // refresh the editing area            
            g.setColor(0,0,0);
            g.fillRect(6,28,70,16);

            g.setColor(255,255,255);
            g.drawString(name, 8,28,Graphics.TOP|Graphics.LEFT);
        }
    }    
    
    protected void keyPressed(int keyCode){
        switch (keyCode) {
            case SOFT_CLEAR_KEY:
                if(name.length()>0){
                    name = name.substring(0,name.length()-1);
                    // the next key starts a new letter
                    lastKey = 255;
                    this.repaint();
                    this.serviceRepaints();
                }
                break;
            case SOFT_CONFIRM_KEY:
            case FIRE_KEY:
                check:{
                    // Once a name has been submitted, further confirm presses do nothing.
                    if(submitted)
                        break check;

                    // An empty name is ignored and the screen stays open.
                    if(name.length()>0){
                        name.getChars(0,name.length(),nameChars,0);
                        // insert into score board
                        submitted = true;
                        ScoreBoard board = new ScoreBoard();
                        // The table is saved and shown only when insert accepts the score;
                        // otherwise the display does not change.
                        if(board.insert(score,nameChars)){
                            board.save();
                            board.closeStore();
                            Display.getDisplay(Game.getInstance()).setCurrent(board);
                        }

                    }
                }
                break;

            case LEFT_KEY:
            case RIGHT_KEY:{
                break;
            }
            default:{
                if(keyCode>=KEY_NUM2 && keyCode<=KEY_NUM9){
                    // Maps key codes to table indices, so key 2 gives index 0 and key 7 gives
                    // index 5, whose letters are p to s.
                    int index = keyCode - KEY_NUM2;
                    if(keyCode == lastKey && name.length()>0){
                        
                        // A repeat of the same key within 1000 ms replaces the last letter with
                        // the next one on that key, wrapping around. Worked example: pressing 8
                        // three times gives t, u, v, and a fourth press gives t again.
                        if((System.currentTimeMillis() - lastKeyTime) < 1000){
                        // within timeout
                            if(currentLetter < keyLetters[index]+ keyCounts[index]- 1)
                                currentLetter++;
                            else
                                currentLetter = keyLetters[index];

                            name = name.substring(0,name.length()-1)+currentLetter;
                            lastKeyTime = System.currentTimeMillis();
                        }else{
                        // time out
                            if(name.length()<6){
                                currentLetter = keyLetters[index];
                                name = name+currentLetter;
                                lastKeyTime = System.currentTimeMillis();
                            }
                        }
                    }else{
                        // A different key starts a new letter at its first character; once six
                        // letters are present the press is dropped.
                        if(name.length()<6){
                            currentLetter = keyLetters[index];
                            name = name+currentLetter;
                            lastKeyTime = System.currentTimeMillis();
                        }                        
                        
                    }
                    
                    this.repaint();
                    this.serviceRepaints();
                    // lastKey is updated even when nothing was appended, so a quick repeat of that
                    // key then cycles the last letter.
                    lastKey = keyCode;
                }
            }
        }

        
    }
    
}
