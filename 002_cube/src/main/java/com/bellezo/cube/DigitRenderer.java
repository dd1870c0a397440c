/*
 * Draws an integer as a row of 4x5-pixel digit glyphs cut from one image strip. The strip is
 * loaded once in the constructor, and getInstance returns a lazily created shared renderer.
 */
package com.bellezo.cube;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DigitRenderer{
    Image digits = null;


    private static DigitRenderer instance = null;
    
    

    public static DigitRenderer getInstance(){
        if(instance == null)
            instance = new DigitRenderer();
        return instance;
    }
    public DigitRenderer(){
        try{
            digits = Image.createImage("/number.png");
        }
        catch(Exception e){
        }
    }
    
    public void drawNumber(Graphics g, int number, int x,int y){
        // clipped rendering, digits are 4 pixels wide
        
        int maxDigits = 4;
        // Taking the number modulo 100000 keeps at most its five lowest digits.
        int m = 100000;
 
        int value = number % m;
        
        int p = m/10; // starting position
        int digit=0,i=0;
        
        // skip leading zeros
        for(i=0; i<maxDigits; i++){
            digit = value / p;  // [0-9]
            if(digit > 0){
                break;
            }            
            p/=10;
        }
        for(; i<maxDigits; i++){
            g.setClip(x,y,4,5);
            // Glyphs sit side by side in the strip, 4 pixels apart, so shifting the image left by
            // digit*4 under a 4x5 clip shows only that digit.
            g.drawImage(digits,x-digit*4, y, Graphics.TOP|Graphics.LEFT);
            x+=4;
            value%=p;
            p/=10;

            digit = value / p;
        }
        
        // Worked example: for 345 the first loop stops at p=100 with digit 3, the second loop
        // draws 3 and 4 and leaves value 5, and 5 is drawn here. For 0 both loops are skipped and
        // a single 0 is drawn.
        digit = value % 10;

        g.setClip(x,y,4,5);
        g.drawImage(digits,x-digit*4, y, Graphics.TOP|Graphics.LEFT);
        // back to normal clip
        g.setClip(0,0,96,65);
        
    }
}
