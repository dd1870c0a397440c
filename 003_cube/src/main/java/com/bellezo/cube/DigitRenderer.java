/*
 * Draws a non-negative integer as a row of digit glyphs cut from one image strip, which is loaded
 * once and shared through a lazily created instance. drawNumber keeps the last five decimal digits
 * and skips leading zeros. It shows each digit by clipping a 6 by 7 pixel window and sliding the
 * strip left under it.
 */
package com.bellezo.cube;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DigitRenderer {
        
        private static DigitRenderer instance = null;
        Image digits = null;
        
        public static DigitRenderer getInstance() {
            if (instance == null) {
                instance = new DigitRenderer();
            }
            return instance;
        }
        
        public DigitRenderer() {
            try {
                digits = Image.createImage("/number.png");
            }
            catch (Exception e) {
            }
        }
        
        public void drawNumber(Graphics g, int num, int x, int y) {
            int mod = 100000;
            // Keeps at most five digits, so 123456 is drawn as 23456.
            num = num % mod;
            int d;
            int i;
            
            mod = mod / 10;
            d = 0;
            // skip leading zeros
            for (i = 0; i < 4; i++) {
                d = num / mod;
                if (d > 0)
                {
                    break;
                }
                mod = mod / 10;
            }
            
            for (; i < 4; i++) {
                g.setClip(x, y, 6, 7);
                // Sliding the strip left by d*6 puts glyph d under the clip; for example, digit 3
                // draws the strip at x-18.
                g.drawImage(digits, x - (d * 6), y, Graphics.TOP | Graphics.LEFT);
                x += 6;
                num = num % mod;
                mod = mod / 10;
                d = num / mod;
            }
            // The ones digit is drawn outside the loop so that zero still shows one glyph: for
            // num=7 the first loop ends with i=4, and only this step draws.
            int last = num % 10;
            g.setClip(x, y, 6, 7);
            g.drawImage(digits, x - (last * 6), y, Graphics.TOP | Graphics.LEFT);
            // Restores the 176 by 208 full-screen clip for later drawing.
            g.setClip(0, 0, 176, 208);
        }
    }
