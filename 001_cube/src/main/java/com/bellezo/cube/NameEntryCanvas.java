/*
 * Collects a player name of up to six letters typed multi-tap style on number keys 2 to 9, then
 * stores it with the score passed to the constructor. Digit presses build the name in keyPressed,
 * and each repaint redraws it. The right soft key deletes the last letter. The left soft key or
 * fire hands the name to a new HighScoreCanvas, which saves the list and is shown.
 */
package com.bellezo.cube;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * Text entry canvas.
 */
public class NameEntryCanvas extends FullCanvas
{
	private static final int KEY_SOFT_LEFT = -6;
	private static final int KEY_SOFT_RIGHT = -7;
	private static final int KEY_NAV_LEFT = -3;
	private static final int KEY_NAV_RIGHT = -4;
	private static final int KEY_NAV_UP = -1;
	private static final int KEY_NAV_DOWN = -2;
	private static final int KEY_FIRE = -5;
	
	private static final int FIRST_KEY_VALUE = 1;
	
	private static final int NAME_MAX_LENGTH = 10;
	
	/**
	 * Indexed by keyCode minus KEY_NUM2, so index 0 is key 2 (a to c) and index 5 is key 7 (p to
	 * s, four letters).
	 */
	private static final int[] LETTERS_PER_KEY = {3, 3, 3, 3, 3, 4, 3, 4};
	private static final char[] KEY_FIRST_LETTERS = {'a', 'd', 'g', 'j', 'm', 'p', 't', 'w'};
	
	private String name = "";
	/**
	 * Six chars, matching the six name bytes addScore copies per record; the name never grows past
	 * 6, so getChars fits.
	 */
	private char[] nameChars = new char[6];
		
	private int cursor = 0;
	/**
	 * 0xff equals no digit key code, so the next digit press always starts a new letter instead of
	 * cycling one.
	 */
	private int lastKeyCode = 0xff;
	
	private long lastKeyTime = 0;
	
	private char currentChar = '\0';	
	
	private boolean firstPaint = true;
	
	private int score = 0;
	
	NameEntryCanvas(int score_) 
	{
		firstPaint = true;
		name = "";		
		score = score_;
	}
	
	/**
	 * Paints this canvas.
	 * 
	 * @param g Graphics object to use.
	 */
	public void paint(Graphics g)
	{		
		// Only the first paint draws the full frame; later paints clear and redraw just the inside
		// of the name box and rely on the rest staying on screen.
		if (firstPaint)
		{		
			g.setColor(0xffffff);
			g.fillRect(0, 0, 128, 128);
			
			g.setColor(0x000000);
			
			g.drawString("Your name:", 4, 20, Graphics.TOP|Graphics.LEFT);
			
			g.drawString("Confirm              Clear", 2, 110, Graphics.TOP|Graphics.LEFT);
			g.setColor(0xff0000);
			g.drawRect(4, 40, 80, 20);
			
			firstPaint = false;
		}
		else
		{
			g.setColor(0xffffff);
			g.fillRect(6, 42, 70, 16);
			
			g.setColor(0x000000);
			g.drawString(name, 8, 42, Graphics.TOP|Graphics.LEFT);
		}
	}
	
	protected void keyPressed(int keyCode)
	{
		switch(keyCode)
		{
			case KEY_SOFT_RIGHT:
			{
				if (name.length() > 0)
				{
					//clear
					name = name.substring(0, name.length() - 1);
					//the next key starts a new letter
					lastKeyCode = 0xff;
					repaint();
					serviceRepaints();
				}
				
				break;
			}
			
			case KEY_SOFT_LEFT:
			case KEY_FIRE:
			{
				if (name.length() > 0)
				{
					//confirm
					name.getChars(0, name.length(), nameChars, 0);
					// The constructor loads the stored list first; if addScore returns false
					// because the score is too low, this screen stays current.
					HighScoreCanvas scores = new HighScoreCanvas();
					boolean bAdded = scores.addScore(score, nameChars);
					if (bAdded)
					{
						scores.saveRecords();
						scores.closeStore();
						
						Display.getDisplay(Game.getInstance()).setCurrent(scores);
					}
				}
								
				break;
			}
			
			case KEY_NAV_LEFT:
			case KEY_NAV_RIGHT:
			{
				break;
			}
			
			default:
			{
				if (keyCode >= Canvas.KEY_NUM2 && keyCode <= Canvas.KEY_NUM9)
				{
					//convert keyCode to keyValue based on key
					int keyValue = keyCode - Canvas.KEY_NUM2;
										
					// Same key again within 1000 ms replaces the last letter with the next one for
					// that key; otherwise a new letter is appended.
					if (keyCode == lastKeyCode)
					{
						if ( (System.currentTimeMillis() - lastKeyTime) < 1000 && name.length() > 0)
						{
							//within the second, cycle the last letter
							if (currentChar < KEY_FIRST_LETTERS[keyValue] + LETTERS_PER_KEY[keyValue] - 1)
							{
								currentChar++;
							}
							else
							{
								currentChar = KEY_FIRST_LETTERS[keyValue];
							}							
							
							name = name.substring(0, name.length() - 1) + currentChar;
								
							lastKeyTime = System.currentTimeMillis();
							
						}
						else
						{
							if (name.length() < 6)
							{
								currentChar = KEY_FIRST_LETTERS[keyValue];
							
								name += currentChar;
							
								lastKeyTime = System.currentTimeMillis();
							}
						}
					}
					else
					{
						if (name.length() < 6)
						{
							currentChar = KEY_FIRST_LETTERS[keyValue];
						
							name += currentChar;
						
							lastKeyTime = System.currentTimeMillis();
						}
					}
					
					repaint();
					serviceRepaints();
					
					lastKeyCode = keyCode;
				}
				
				break;
			}
		}
	}	
}
