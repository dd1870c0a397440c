package com.bellezo.cube;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Utility for drawing numbers.
 */
public class NumberRenderer
{
	Image digitImage = null;	
	
	private static NumberRenderer instance = null;
	
	public static NumberRenderer getInstance()
	{
		if (instance == null)
		{
			instance = new NumberRenderer();
		}
		
		return instance;
	}
	
	public NumberRenderer()
	{
		try
		{		
			digitImage = Image.createImage("/number.png");
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * Draws a number. The number is assumed to be five digits or less.
	 * 
	 * @param g Graphics component to use for rendering.
	 * @param number Number to draw.
	 * @param x Horizontal position.
	 * @param y Vertical position.
	 */
	public void drawNumber(Graphics g, int number, int x, int y)
	{
		int digit_val = 0;
		int idx = 0;
		int breakpoint = 100000;
		int next_break = number % breakpoint;
		int power = breakpoint / 10;
		
		//skip the leading zeros
		int i;
		for (i = 0; i < 4; i++)
		{
			digit_val = next_break/power;
			
			if (digit_val > 0)
			{
				break;
			}
			
			power /= 10;
		}
		
		//draw the significant digits until 1's position
		for (; i < 4; i++)
		{
			g.setClip(x, y, 5, 5);
			g.drawImage(digitImage, x - digit_val * 5, y, Graphics.TOP|Graphics.LEFT);
								
			x += 5;
			next_break = next_break % power;
			power /= 10;
			digit_val = next_break / power;	
		}
		
		//draw last digit
		int last_digit = next_break % 10;
		
		g.setClip(x, y, 5, 5);
		g.drawImage(digitImage, x - last_digit * 5, y, Graphics.TOP|Graphics.LEFT);
								
		g.setClip(0, 0, 128, 128);
	}
}
