/*
 * Shows the main menu of three buttons, with up and down moving the highlight. Fire plays a sound
 * and switches the display to the game or the high-score screen, or destroys the application. The
 * constructor starts a thread that loads the menu images and SoundManager, then clears loading so
 * paint swaps its loading text for the buttons. getInstance reuses the one instance and restarts
 * that loading thread once fire has cleared running.
 */
package com.bellezo.cube;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuCanvas extends FullCanvas implements Runnable
{

	public static boolean created = true;
	private static final int UP = -1;
	private static final int DOWN = -2;
	private static final int LEFT = -3;
	private static final int RIGHT = -4;
	private static final int FIRE = -6;
	private static final int SCREEN_WIDTH = 128;
	private static final int SCREEN_HEIGHT = 128;
	private static final int OPTION_SCORES = 1;
	private static final int OPTION_PLAY = 0;
	private static final int OPTION_COUNT = 3;
	private boolean loading;
	private static MenuCanvas instance = null;
	private boolean running;
	private Thread thread;
	/**
	 * Set to 1 by fire, making paint draw the chosen button one pixel lower without the frame;
	 * getInstance and the up and down keys reset it to 0.
	 */
	private int pressed;
	private Image background;
	private Image buttonImage;
	private Image frameImage;
	/**
	 * The highlighted button, 0 to 2 from the top: play, high scores, exit.
	 */
	private int selected;

	public static MenuCanvas getInstance()
	{
		if (instance == null)
			instance = new MenuCanvas();
		else if (!instance.running)
		{
			created = false;
			instance.running = true;
			instance.pressed = 0;
			instance.thread = new Thread(instance);
			instance.thread.start();
		}
		return instance;
	}

	private MenuCanvas()
	{
		this.loading = true;
		this.background = null;
		this.buttonImage = null;
		this.frameImage = null;
		this.selected = 0;
		this.thread = new Thread(this);
		this.running = true;
		this.pressed = 0;
		this.thread.start();
	}

	/**
	 * Buttons are drawn at x 32 and y 82, 94 and 106; the frame is offset one pixel up and left to
	 * surround the highlighted one.
	 */
	public void paint(Graphics g)
	{
		if (!this.loading)
		{
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
			int x = 32;
			int y = 82;
			if (this.pressed != 1)
			{
				for (int i = 0; i < 3; i++)
				{
					g.drawImage(this.buttonImage, x, y, Graphics.TOP | Graphics.LEFT);
					if (i == this.selected)
					{
						g.drawImage(this.frameImage, x - 1, y - 1, Graphics.TOP | Graphics.LEFT);
					}
					y += 12;
				}
			}
			else
			{
				for (int i = 0; i < 3; i++)
				{
					if (i == this.selected)
					{
						g.drawImage(this.buttonImage, x, y + 1, Graphics.TOP | Graphics.LEFT);
					}
					else
					{
						g.drawImage(this.buttonImage, x, y, Graphics.TOP | Graphics.LEFT);
					}
					y += 12;
				}
			}
		}
		else
		{
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			g.setColor(255, 255, 255);
			g.drawString("Loading...", 30, 54, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Runs once per start and ends after loading; keys are handled directly in keyPressed, not on
	 * this thread.
	 */
	public void run()
	{
		try
		{
			this.background = Image.createImage("/menu.png");
			this.buttonImage = Image.createImage("/button.png");
			this.frameImage = Image.createImage("/frame.png");
			SoundManager.getInstance();
		}
		catch (Exception e)
		{
		}
		try
		{
			Thread.sleep(100L);
		}
		catch (Exception e)
		{
		}
		repaint();
		serviceRepaints();
		this.loading = false;
		repaint();
		serviceRepaints();
	}

	protected void keyPressed(int keyCode)
	{
		switch (keyCode)
		{
		case DOWN:
			SoundManager.getInstance().play(5, 1);
			this.pressed = 0;
			// Selection wraps: down from 2 goes to 0, and up from 0 goes to 2.
			if (this.selected < 2)
				this.selected += 1;
			else
				this.selected = 0;
			repaint();
			serviceRepaints();
			break;
		case UP:
			SoundManager.getInstance().play(5, 1);
			this.pressed = 0;
			if (this.selected > 0)
				this.selected -= 1;
			else
				this.selected = 2;
			repaint();
			serviceRepaints();
			break;
		case FIRE:
			SoundManager.getInstance().play(0, 1);
			this.pressed = 1;
			repaint();
			serviceRepaints();
			// running is cleared before leaving, so the next getInstance restarts the loading
			// thread and resets pressed.
			this.running = false;
			switch (this.selected)
			{
			case OPTION_PLAY:
				Display.getDisplay(Game.getInstance()).setCurrent(
						GameScreen.getInstance());
				break;
			case OPTION_SCORES:
				Display.getDisplay(Game.getInstance()).setCurrent(new HighScoreCanvas());
				break;
			case 2:
				try
				{
					Game.getInstance().destroyApp(true);
				}
				catch (Exception localException)
				{
				}
				break;
			}
			break;
		}
	}
}
