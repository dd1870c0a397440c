/*
 * Full-screen name entry after a game: number keys 2 to 9 type lowercase letters by multi-tap, the
 * right soft key deletes, and the left soft or select key stores the name with the score in a
 * ScoreBoard and shows that board. keyPressed edits text and tracks the last key and its time for
 * multi-tap. paint draws the full layout on its first call and afterwards redraws only the text
 * box. Names hold at most six letters, the number of name bytes ScoreBoard keeps per entry.
 */
package com.bellezo.cube;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public class NameInput extends FullCanvas {
        private static final int KEY_LEFT_SOFT = -6;
        private static final int KEY_RIGHT_SOFT = -7;
        private static final int KEY_LEFT = -3;
        private static final int KEY_RIGHT = -4;
        private static final int KEY_UP = -1;
        private static final int KEY_DOWN = -2;
        private static final int KEY_SELECT = -5;
        
        // my own key codes for numbers
        private static final int KEY_CODE_ONE = 1;
        
        // each character is input by selecting number key. Each number key has several
        //  characters referenced, for example: key '2' have characters 'abc'
        private static final int MAX_LENGTH = 10;
        /**
         * Letter counts and first letters for keys 2 to 9, indexed 0 to 7; index 5 (key 7) and
         * index 7 (key 9) have four letters, the rest three.
         */
        private static final int[] KEY_LETTER_COUNTS = { 3, 3, 3, 3, 3, 4, 3, 4 };
        private static final char[] KEY_LETTERS =    { 'a', 'd', 'g', 'j', 'm', 'p', 't', 'w' };
        
        private String text = "";
        /**
         * Six-slot buffer handed to ScoreBoard.insert, which copies exactly six chars; slots past
         * a shorter name are left as they were, zero on a new instance, and a zero byte ends the
         * name when the board is drawn.
         */
        private char[] chars = new char[6];
        private int pending = 0;
        /**
         * Holds a key index from 0 to 7; 255 matches none of them, so the next digit key always
         * starts a new letter.
         */
        private int lastKey = 255;  // invalid key
        
        private long lastKeyTime = 0;
        private char currentLetter = 0;
        
        /**
         * True until the first paint has drawn the labels and frame.
         */
        private boolean needsClear = true;
        
        private int score = 0;
        
        NameInput(int score) {
            needsClear = true;
            text = "";
            this.score = score;
        }
        
        public void paint(Graphics g) {
            if (needsClear) {
                // prepare layout
                // clear screen
                g.setColor(0x00FFFFFF);
                g.fillRect(0, 0, 176, 208);
                g.setColor(0x00000000);
                g.drawString("Please input your name:", 4, 24, Graphics.TOP | Graphics.LEFT);
                g.drawString("Confirm                          Clear", 2 , 190, Graphics.TOP | Graphics.LEFT);
                g.setColor(0xFF0000);
                g.drawRect(4, 40, 80, 20);
                
                needsClear = false;
            }
            else {
                // just text update
                g.setColor(0x00FFFFFF);
                // Clears only the inside of the red box, leaving the labels and frame from the
                // first paint in place.
                g.fillRect(6, 42, 70, 16);
                
                g.setColor(0x00000000);
                g.drawString(text, 8, 42, Graphics.TOP | Graphics.LEFT);
            }
        }
        
        protected void keyPressed(int keyCode) {
            switch (keyCode) {
                case KEY_LEFT_SOFT:
                case KEY_SELECT:
                    if (text.length() > 0) {
                        // accept the name for record insertion
                        text.getChars(0, text.length(), chars, 0);
                        ScoreBoard scoreBoard = new ScoreBoard();
                        // insert returns false when the board is full and the score beats no
                        // entry; the screen then stays as it is and no store is written.
                        if (scoreBoard.insert(score, chars)) {
                            scoreBoard.saveRecords();
                            scoreBoard.closeStore();
                            Display.getDisplay(Game.getInstance()).setCurrent(scoreBoard);
                        }
                    }
                    break;
                case KEY_RIGHT_SOFT:    // erase last character
                    if (text.length() > 0) {
                        text = text.substring(0, text.length() - 1);
                        lastKey = 255;  // the next key starts a new letter
                        repaint();
                        serviceRepaints();
                    }
                    break;
                    
                case KEY_LEFT:
                case KEY_RIGHT:
                    break;
                    
                default:
                    if (keyCode < KEY_NUM2 || keyCode > KEY_NUM9)
                        break;
                    
                    // Maps the key to an index from 0 to 7; for example, KEY_NUM5 becomes 3, whose
                    // letters start at 'j'.
                    keyCode -= KEY_NUM2;
                    
                    if (keyCode == lastKey && text.length() > 0) {
                        // A repeat of the same key within 1000 ms replaces the last letter with
                        // the next one on that key instead of adding a letter.
                        if (System.currentTimeMillis() - lastKeyTime < 1000) {
                            // On key 2 (index 0) this gives a, b, c; at c, which equals 'a'+3-1,
                            // the letter wraps back to 'a'.
                            if (currentLetter < (KEY_LETTERS[keyCode] + KEY_LETTER_COUNTS[keyCode] - 1)) {
                                currentLetter ++;
                            } else {
                                currentLetter = KEY_LETTERS[keyCode];
                            }
                            text = text.substring(0, text.length() - 1) + currentLetter;
                            lastKeyTime = System.currentTimeMillis();
                        } else {
                            // The same key pressed after the timeout starts a new letter, but only
                            // while fewer than six letters are present.
                            if (text.length() < 6) {
                                currentLetter = KEY_LETTERS[keyCode];
                                text += currentLetter;
                                lastKeyTime = System.currentTimeMillis();
                            }
                        }
                    } else {
                            if (text.length() < 6) {
                                currentLetter = KEY_LETTERS[keyCode];
                                text += currentLetter;
                                lastKeyTime = System.currentTimeMillis();
                            }
                    }
                    repaint();
                    serviceRepaints();
                    // Stored after the edit, so the next press of this key within the timeout
                    // cycles the letter just written.
                    lastKey = keyCode;
                    break;
            }
        }
    }
