/*
 * Runs a falling-block matching game on a 128×128 full-screen canvas: a 15-column by 12-row board
 * of three cube colours, stored row-major in one array with -1 for empty. The game thread started
 * by the constructor or getInstance loads the images, then loops every 10 ms. Each pass adds a
 * random bottom row whenever tick reaches tickLimit, and acts on the key that keyPressed recorded.
 * Firing on a cube clears its same-coloured group of three or more, drops the cubes above it and
 * closes empty columns toward the centre. The thread ends when running goes false, after which
 * getInstance resets the board and starts a new thread.
 */
package com.bellezo.cube;

import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends FullCanvas implements Runnable
{

	/**
	 * Cleared by getInstance when it revives an existing instance; the constructor leaves it true.
	 */
	public static boolean created = true;
	private static final int UP = -1;
	private static final int DOWN = -2;
	private static final int LEFT = -3;
	private static final int RIGHT = -4;
	private static final int FIRE = -6;
	private static final int CELL_WIDTH = 8;
	private static final int CELL_HEIGHT = 8;
	private static final int MIN_INDEX = 0;
	private static final int ORIGIN = 0;
	private static final int COLUMNS = 15;
	private static final int ROWS = 12;
	private static final int SCREEN_WIDTH = 128;
	private static final int SCREEN_HEIGHT = 128;
	private static final int BOARD_X = 4;
	private static final int BOARD_Y = 6;
	private static final int MIN_MATCH = 3;
	private static final int STATE_PLAY = 2;
	private static final int STATE_PAUSE = 1;
	private static final int STATE_LEVEL_UP = 3;
	private static final int STATE_OVER = 0;
	private static final int MAX_CHAIN = 10;
	private static final int BASE_TICKS = 100;
	private static final int START_ROW = 9;
	private static final int LEVEL_SCORE = 1000;
	private static final int CAT_COUNT = 5;
	private static GameScreen instance = null;
	private int state;
	private boolean keyHeld;
	private boolean running;
	private Thread thread;
	private Image redCube;
	private Image blueCube;
	private Image cyanCube;
	private Image background;
	private Image[] catImages;
	private Image yesNoImage;
	private Image levelUpImage;
	private Image gameOverImage;
	private int selectCol;
	private int selectRow;
	private int playerCol;
	private int playerRow;
	/**
	 * Index is row*15+col over 180 = 12*15 cells; -1 is empty and 0, 1, 2 select the red, blue and
	 * cyan cube images.
	 */
	private int[] board;
	private int[] matched;
	private int matchCount;
	private int lastKey;
	private int score;
	private int keyHold;
	/**
	 * Counts game-loop passes in STATE_PLAY; a new row comes when it reaches tickLimit, so with
	 * tickLimit 200 that is 200 passes of at least 10 ms each.
	 */
	private int tick;
	private int tickStep;
	private int tickLimit;
	private int level;
	private boolean loading;
	/**
	 * When true, paint redraws only the cell at selectRow/selectCol instead of the whole board.
	 */
	private boolean selecting;

	/**
	 * Creates the screen on first use. Afterwards, if the previous game thread has stopped, it
	 * starts a fresh game on the same object by resetting the board and launching a new thread,
	 * which loads the images again.
	 */
	public static GameScreen getInstance()
	{
		if (instance == null)
			instance = new GameScreen();
		else if (!instance.running)
		{
			created = false;
			instance.running = true;
			instance.reset();
			instance.thread = new Thread(instance);
			instance.thread.start();
		}
		return instance;
	}

	/**
	 * Most values set here are overwritten by reset, for example tickLimit 80 becomes 200. The
	 * thread is started last, after reset, so run begins with a dealt board.
	 */
	private GameScreen()
	{
		this.state = STATE_PLAY;
		this.keyHeld = false;
		this.redCube = null;
		this.blueCube = null;
		this.cyanCube = null;
		this.background = null;
		this.catImages = new Image[CAT_COUNT];
		this.yesNoImage = null;
		this.levelUpImage = null;
		this.gameOverImage = null;
		this.selectCol = 7;
		this.selectRow = START_ROW;
		this.playerCol = 7;
		this.playerRow = START_ROW;
		this.board = new int[180];
		this.matched = new int[2];
		this.matchCount = 0;
		this.lastKey = 0;
		this.score = 0;
		this.keyHold = 0;
		this.tick = 0;
		this.tickStep = 1;
		this.tickLimit = 80;
		this.level = 1;
		this.loading = true;
		this.selecting = false;
		System.out.println("Sys.Sys()");
		this.running = true;
		reset();
		this.thread = new Thread(this);
		this.thread.start();
	}

	/**
	 * Empties rows 0-5 (indexes 0-89), fills rows 6-11 with random colours, and restores score,
	 * level, speed, cursor and state for a new game.
	 */
	private void reset()
	{
		Random random = new Random();
		int i = 0;
		while (i < 90)
			this.board[i++] = -1;
		while (i < 180)
		{
			// nextInt() % 3 ranges from -2 to 2, so negating negatives gives 0, 1 or 2; e.g. -5 %
			// 3 is -2, which becomes 2.
			this.board[i] = (random.nextInt() % 3);
			if (this.board[i] < 0)
				this.board[i] = (-this.board[i]);
			i++;
		}
		this.lastKey = 0;
		this.score = 0;
		this.keyHold = 0;
		this.tick = 0;
		this.tickStep = 1;
		this.tickLimit = 200;
		this.level = 1;
		this.state = STATE_PLAY;
		this.keyHeld = false;
		this.selectCol = 7;
		this.selectRow = START_ROW;
		this.playerCol = 7;
		this.playerRow = START_ROW;
		this.matchCount = 0;
		this.selecting = false;
		this.loading = true;
	}

	/**
	 * Deals a new board as reset does but keeps score, level and tickLimit, so the shorter row
	 * interval carries into the next level.
	 */
	private void resetLevel()
	{
		Random random = new Random();
		int i = 0;
		while (i < 90)
			this.board[i++] = -1;
		while (i < 180)
		{
			this.board[i] = (random.nextInt() % 3);
			if (this.board[i] < 0)
				this.board[i] = (-this.board[i]);
			i++;
		}
		this.tick = 0;
		this.selecting = false;
		this.selectCol = 7;
		this.selectRow = START_ROW;
		this.playerCol = 7;
		this.playerRow = START_ROW;
	}

	/**
	 * Draws one of four things: the wait text while images load, the game-over picture, the pause
	 * prompt, or the board with level, score and cursor. The pause branch draws only the yes/no
	 * prompt, with no background.
	 */
	public void paint(Graphics g)
	{
		if (this.loading)
		{
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			g.setColor(255, 255, 255);
			g.drawString("Please wait...", 30, 54, Graphics.TOP | Graphics.LEFT);
		}
		else
		{
			int y = 0;
			if (this.state == STATE_OVER)
			{
				// Clips to the top 104 pixels, so the level and score area below is not redrawn.
				g.setClip(0, 0, SCREEN_WIDTH, 104);
				g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
				// The cat picture follows the level, capped at the last of the five: level 7 uses
				// index 4.
				int catIndex = this.level - 1;
				if (catIndex > CAT_COUNT - 1)
					catIndex = CAT_COUNT - 1;
				g.drawImage(this.catImages[catIndex], 64, 53, Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(this.gameOverImage, 64, 53, Graphics.HCENTER | Graphics.VCENTER);
				g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				return;
			}
			if (this.state == STATE_PAUSE)
			{
				g.drawImage(this.yesNoImage, 64, 116, Graphics.TOP | Graphics.HCENTER);
				return;
			}

			if (!this.selecting)
			{
				g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
				int catIndex = this.level - 1;
				if (catIndex > CAT_COUNT - 1)
					catIndex = CAT_COUNT - 1;
				g.drawImage(this.catImages[catIndex], 64, 53, Graphics.HCENTER | Graphics.VCENTER);
				NumberRenderer.getInstance().drawNumber(g, this.level, 30, 108);
				NumberRenderer.getInstance().drawNumber(g, this.score, 38, 119);
				if (this.state == STATE_LEVEL_UP)
				{
					g.drawImage(this.levelUpImage, 64, 53, Graphics.HCENTER | Graphics.VCENTER);
					return;
				}
				int col;
				int row;
				int x = BOARD_X;
				y = BOARD_Y;
				// Cell (row, col) is drawn at x = 4 + col*8, y = 6 + row*8, so the grid covers x
				// 4-123 and y 6-101; empty cells draw nothing over the background.
				for (row = 0; row < ROWS; row++)
				{
					for (col = 0; col < COLUMNS; col++)
					{
						switch (this.board[row * COLUMNS + col])
						{
						case 0:
							g.drawImage(this.redCube, x, y, Graphics.TOP | Graphics.LEFT);
							break;
						case 1:
							g.drawImage(this.blueCube, x, y, Graphics.TOP | Graphics.LEFT);
							break;
						case 2:
							g.drawImage(this.cyanCube, x, y, Graphics.TOP | Graphics.LEFT);
							break;
						}
						x += CELL_WIDTH;
					}
					x = BOARD_X;
					y += CELL_HEIGHT;
				}
			}
			else
			{
				// Redraws only the selected cell; an empty cell is restored from the background,
				// clipped to that 8×8 square.
				int x = BOARD_X + this.selectCol * CELL_WIDTH;
				y = BOARD_Y + this.selectRow * CELL_HEIGHT;
				switch (this.board[this.selectRow * COLUMNS + this.selectCol])
				{
				case 0:
					g.drawImage(this.redCube, x, y, Graphics.TOP | Graphics.LEFT);
					break;
				case 1:
					g.drawImage(this.blueCube, x, y, Graphics.TOP | Graphics.LEFT);
					break;
				case 2:
					g.drawImage(this.cyanCube, x, y, Graphics.TOP | Graphics.LEFT);
					break;
				default:
					g.setClip(x, y, CELL_WIDTH, CELL_HEIGHT);
					g.drawImage(this.background, x, y, Graphics.TOP | Graphics.LEFT);
					g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
					break;
				}
			}
			// The cursor is an 8×8 outline drawn as four lines around the player's cell.
			g.setColor(255, 255, 155);
			int x = BOARD_X + this.playerCol * CELL_WIDTH;
			y = BOARD_Y + this.playerRow * CELL_HEIGHT;
			g.drawLine(x, y, x + CELL_WIDTH - 1, y);
			g.drawLine(x, y + CELL_HEIGHT - 1, x + CELL_WIDTH - 1, y
					+ CELL_HEIGHT - 1);
			g.drawLine(x, y, x, y + CELL_HEIGHT - 1);
			g.drawLine(x + CELL_WIDTH - 1, y, x + CELL_WIDTH - 1, y
					+ CELL_HEIGHT - 1);
		}
	}

	/**
	 * loading stays true until the second image block finishes, so paint shows the wait text until
	 * then. Image load exceptions are ignored and the game loop still starts.
	 */
	public void run()
	{
		try
		{
			this.redCube = Image.createImage("/Red_Cube.png");
			this.blueCube = Image.createImage("/Blue_Cube.png");
			this.cyanCube = Image.createImage("/Cyan_Cube.png");
			this.background = Image.createImage("/background.png");
		}
		catch (Exception ee)
		{
		}
		repaint();
		serviceRepaints();
		try
		{
			Thread.sleep(100L);
		}
		catch (Exception e)
		{
		}
		try
		{
			this.redCube = Image.createImage("/Red_Cube.png");
			this.blueCube = Image.createImage("/Blue_Cube.png");
			this.cyanCube = Image.createImage("/Cyan_Cube.png");
			this.background = Image.createImage("/background.png");
			this.yesNoImage = Image.createImage("/yesno.png");
			this.gameOverImage = Image.createImage("/gameover.png");
			this.levelUpImage = Image.createImage("/levelup.png");
			for (int i = 0; i < CAT_COUNT; i++)
				this.catImages[i] = Image.createImage("/cat" + i + ".png");
		}
		catch (Exception e)
		{
		}
		this.loading = false;
		repaint();
		serviceRepaints();
		while (this.running)
		{
			if (this.state == STATE_PLAY)
			{
				this.tick++;
				if (this.tick >= this.tickLimit)
				{
					// A row is added only while the top row is empty; addNewRow overwrites row 0,
					// so with cubes there the game ends instead.
					if (isTopRowFull())
					{
						this.state = STATE_OVER;
						// A key still held from play does not also leave the game-over screen.
						this.keyHeld = false;
					}
					else
						addNewRow();
					repaint();
					serviceRepaints();
					this.tick = 0;
				}
			}
			// Keys are acted on here rather than in keyPressed, so all board changes happen on
			// this thread.
			handleKeys();
			try
			{
				Thread.sleep(10L);
			}
			catch (Exception ex)
			{
			}
		}
	}

	/**
	 * Returns true as soon as any top-row cell holds a cube, not only when all do, and plays sound
	 * 4 in that case.
	 */
	private boolean isTopRowFull()
	{
		for (int i = 0; i < COLUMNS; i++)
		{
			if (this.board[i] != -1)
			{
				SoundManager.getInstance().play(4, 1);
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies rows 1-11 into rows 0-10, discarding row 0, and fills row 11 with random colours.
	 */
	private void addNewRow()
	{
		int i = 0;
		int i2 = 0;
		Random random = new Random();
		for (i = 0; i < ROWS - 1; i++)
		{
			for (int j = i2; j < COLUMNS + i2; j++)
				this.board[j] = this.board[j + COLUMNS];
			i2 += COLUMNS;
		}
		for (int j = i2; j < COLUMNS + i2; j++)
		{
			this.board[j] = (random.nextInt() % 3);
			if (this.board[j] < 0)
				this.board[j] = (-this.board[j]);
		}
		// The cursor moves up with the board so it stays on the same cube, except in row 0, where
		// it stays put.
		if (this.playerRow > 0)
			this.playerRow -= 1;
		this.selectRow = this.playerRow;
	}

	/**
	 * Flood fill over the 4 neighbours of colour type. It empties each cell it visits, so no cell is
	 * counted twice. Only the first two positions are kept, which is all a failed match (fewer
	 * than 3 cells) needs to restore. Recursion can reach one level per board cell.
	 */
	private void clearMatch(int index, int type)
	{
		if (this.board[index] == type)
		{
			if (this.matchCount < 2)
				this.matched[this.matchCount] = index;
			this.matchCount += 1;
			this.board[index] = -1;
			// col and row guard the edges, so index-1 never wraps to the last column of the
			// previous row.
			int col = index % COLUMNS;
			int row = index / COLUMNS;
			if (col > MIN_INDEX)
				clearMatch(index - 1, type);
			if (row > MIN_INDEX)
				clearMatch(index - COLUMNS, type);
			if (col < COLUMNS - 1)
				clearMatch(index + 1, type);
			if (row < ROWS - 1)
				clearMatch(index + COLUMNS, type);
		}
	}

	/**
	 * Only records the key; handleKeys on the game thread acts on it within about one 10 ms pass.
	 */
	protected void keyPressed(int keyCode)
	{
		this.keyHeld = true;
		this.lastKey = keyCode;
	}

	/**
	 * Clearing keyHeld stops a held direction key from repeating.
	 */
	protected void keyReleased(int keyCode)
	{
		this.keyHeld = false;
		this.keyHold = 0;
	}

	/**
	 * Acts on the last pressed key while keyHeld is true. Direction keys leave keyHeld set, so
	 * holding one repeats the move about every 110 ms (this 100 ms sleep plus the loop's 10 ms).
	 * Fire, the -7 key and screen changes clear it, so they act once.
	 */
	private void handleKeys()
	{
		if (this.keyHeld)
		{
			// Any key leaves game over: images are dropped and the thread stopped. The name-entry
			// screen is shown if a positive score qualifies for the table, otherwise the menu.
			if (this.state == STATE_OVER)
			{
				this.redCube = null;
				this.blueCube = null;
				this.cyanCube = null;
				this.background = null;
				this.yesNoImage = null;
				this.gameOverImage = null;
				this.levelUpImage = null;
				for (int i = 0; i < CAT_COUNT; i++)
					this.catImages[i] = null;
				if (this.score > 0)
				{
					HighScoreCanvas hsc = new HighScoreCanvas();
					if (hsc.qualifiesForTop(this.score))
					{
						this.running = false;
						Display.getDisplay(Game.getInstance())
								.setCurrent(new NameEntryCanvas(this.score));
					}
					else
					{
						this.running = false;
						Display.getDisplay(Game.getInstance()).setCurrent(
								MenuCanvas.getInstance());
					}
				}
				else
				{
					this.running = false;
					Display.getDisplay(Game.getInstance()).setCurrent(
							MenuCanvas.getInstance());
				}
			}
			else if (this.state == STATE_LEVEL_UP)
			{
				// Any key starts the next level on a new board.
				this.level += 1;
				// Each level cuts 20 ticks from the row interval: 200, 180, 160 and so on, down to
				// 20 from level 10.
				if (this.tickLimit > 20)
					this.tickLimit -= 20;
				resetLevel();
				this.state = STATE_PLAY;
				SoundManager.getInstance().play(0, 1);
				repaint();
				serviceRepaints();
				this.keyHeld = false;
			}
			else
			{
				switch (this.lastKey)
				{
				// -7 toggles pause; while paused only this key and fire do anything, since the
				// moves check STATE_PLAY.
				case -7:
					if (this.state == STATE_PLAY)
					{
						this.state = STATE_PAUSE;
						repaint();
						serviceRepaints();
					}
					else
					{
						this.state = STATE_PLAY;
						repaint();
						serviceRepaints();
					}
					this.keyHeld = false;
					break;
				// Moves wrap at the edges (column 14 to 0, row 11 to 0) and add 5 to tick, so each
				// move brings the next row 5 passes sooner.
				case RIGHT:
					if (this.state == STATE_PLAY)
					{
						if (this.playerCol < 14)
							this.playerCol += 1;
						else
							this.playerCol = 0;
						repaint();
						serviceRepaints();
						this.selecting = false;
						this.selectCol = this.playerCol;
						this.tick += 5;
					}
					break;
				case LEFT:
					if (this.state == STATE_PLAY)
					{
						if (this.playerCol > 0)
							this.playerCol -= 1;
						else
							this.playerCol = 14;
						repaint();
						serviceRepaints();
						this.selecting = false;
						this.selectCol = this.playerCol;
						this.tick += 5;
					}
					break;
				case DOWN:
					if (this.state == STATE_PLAY)
					{
						if (this.playerRow < 11)
							this.playerRow += 1;
						else
							this.playerRow = 0;
						repaint();
						serviceRepaints();
						this.selecting = false;
						this.selectRow = this.playerRow;
						this.tick += 5;
					}
					break;
				case UP:
					if (this.state == STATE_PLAY)
					{
						if (this.playerRow > 0)
							this.playerRow -= 1;
						else
							this.playerRow = 11;
						repaint();
						serviceRepaints();
						this.selecting = false;
						this.selectRow = this.playerRow;
						this.tick += 5;
					}
					break;
				// In pause, fire quits to the menu; in play it tries to clear the group under the
				// cursor.
				case FIRE:
					if (this.state == STATE_PAUSE)
					{
						this.running = false;
						this.redCube = null;
						this.blueCube = null;
						this.cyanCube = null;
						this.background = null;
						this.yesNoImage = null;
						this.gameOverImage = null;
						this.levelUpImage = null;
						for (int i = 0; i < CAT_COUNT; i++)
							this.catImages[i] = null;
						Display.getDisplay(Game.getInstance()).setCurrent(
								MenuCanvas.getInstance());
					}
					else if (this.state == STATE_PLAY)
					{
						int k = this.playerRow * COLUMNS + this.playerCol;
						this.matchCount = 0;
						int type = this.board[k];
						if (type < 0)
						{
							// Firing at an empty cell costs 5% of the score, rounded down: 250
							// becomes 238, and scores under 20 lose nothing.
							this.score -= this.score / 20;
							SoundManager.getInstance().play(1, 1);
							repaint();
							serviceRepaints();
							this.keyHeld = false;
							return;
						}
						clearMatch(k, type);
						// Groups under three are put back from the two saved indexes and cost the
						// same 5%.
						if (this.matchCount < MIN_MATCH)
						{
							SoundManager.getInstance().play(1, 1);
							for (int m = 0; m < this.matchCount; m++)
								this.board[this.matched[m]] = type;
							this.score -= this.score / 20;
							repaint();
							serviceRepaints();
							this.keyHeld = false;
							return;
						}
						// The score rises by the group size squared over 5: 3 cubes give 1 point,
						// 10 give 20.
						this.score += this.matchCount * this.matchCount / 5;
						// Sound 3 plays when the score stays below the level*1000 threshold; sound
						// 6 plays further down when it reaches it.
						if (this.score / LEVEL_SCORE < this.level)
							SoundManager.getInstance().play(3, 1);
						int row;
						boolean gravityMoved = true;
						// Each pass moves, in every column, the cubes above the highest gap down
						// one cell, then repaints, so cubes visibly fall; passes repeat until no
						// column changes. A column reading -1, 0, -1 from the top with cubes below
						// stops at row 2, and rows 0-1 shift down to give -1, -1, 0.
						while (gravityMoved)
						{
							gravityMoved = false;
							for (int cx = 0; cx < COLUMNS; cx++)
							{
								int col = cx;
								row = 0;
								for (; (row < ROWS)
										&& (this.board[col] == -1);)
								{
									row++;
									col += COLUMNS;
								}
								for (; (row < ROWS)
										&& (this.board[col] != -1);)
								{
									row++;
									col += COLUMNS;
								}
								if (row < ROWS)
								{
									for (int shift = row; shift > 0; shift--)
									{
										this.board[col] = this.board[col
												- COLUMNS];
										col -= COLUMNS;
									}
									this.board[col] = -1;
									gravityMoved = true;
								}
							}
							repaint();
							serviceRepaints();
						}
						// Level-up is checked after gravity but before columns close; resetLevel
						// later replaces the board anyway.
						if (this.score / LEVEL_SCORE >= this.level)
						{
							SoundManager.getInstance().play(6, 1);
							this.state = STATE_LEVEL_UP;
							repaint();
							serviceRepaints();
							try
							{
								Thread.sleep(100L);
							}
							catch (Exception ex)
							{
							}
							this.keyHeld = false;
							return;
						}
						// Column 6 lies in both the left and the right scan ranges.
						int rightMinCol = 6;
						int leftMaxCol = 6;
						// close empty columns in the left half by shifting
						// the columns before them one step to the right
						while (true)
						{
							// Only the bottom row is tested, because after gravity a column with
							// an empty bottom cell holds no cubes. With bottom cells -1, 1, -1 in
							// columns 0-2, the scan stops at cx 2; columns 0 and 1 move to 1 and
							// 2, and column 0 is emptied. The loop ends once columns 0-6 hold only
							// leading empties followed by filled columns.
							int pos = (ROWS - 1) * COLUMNS;
							int cx = 0;
							for (; (cx <= leftMaxCol)
									&& (this.board[pos] == -1); pos++)
								cx++;
							for (; (cx <= leftMaxCol)
									&& (this.board[pos] != -1); pos++)
								cx++;
							if (cx > leftMaxCol)
								break;
							for (int col = cx; col > 0; col--)
							{
								int px = col;
								for (int py = 0; py < ROWS; py++)
								{
									this.board[px] = this.board[px - 1];
									px += COLUMNS;
								}
							}
							int px = 0;
							for (int py = 0; py < ROWS; py++)
							{
								this.board[px] = -1;
								px += COLUMNS;
							}
							repaint();
							serviceRepaints();
						}
						// close empty columns in the right half by shifting
						// the columns after them one step to the left
						while (true)
						{
							// Mirrors the left scan from column 14 down to 6. Empty columns at the
							// right edge stay, and a gap after filled columns is closed by moving
							// the columns to its right one step left, then emptying column 14.
							int pos = ROWS * COLUMNS - 1;
							int cx = COLUMNS - 1;
							for (; (cx >= rightMinCol)
									&& (this.board[pos] == -1); pos--)
								cx--;
							for (; (cx >= rightMinCol)
									&& (this.board[pos] != -1); pos--)
								cx--;
							if (cx < rightMinCol)
								break;
							for (int col = cx; col < COLUMNS - 1; col++)
							{
								int px = col;
								for (int py = 0; py < ROWS; py++)
								{
									this.board[px] = this.board[px + 1];
									px += COLUMNS;
								}
							}
							int px = COLUMNS - 1;
							for (int py = 0; py < ROWS; py++)
							{
								this.board[px] = -1;
								px += COLUMNS;
							}
							repaint();
							serviceRepaints();
						}
					}
					// Clearing keyHeld makes one fire press act once, even when held.
					this.keyHeld = false;
					break;
				}
			}
			try
			{
				Thread.sleep(100L);
			}
			catch (Exception ex)
			{
			}
		}
	}
}
