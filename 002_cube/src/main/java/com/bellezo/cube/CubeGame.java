/*
 * Runs a cube-clearing puzzle on a 10 by 10 grid stored row-major in cells, where -1 is empty and
 * 0 to 2 are cube colours. A single canvas owns a worker thread that loads images, then loops:
 * while running, it counts idle ticks and, when ticksPerDrop is reached, either ends the game if
 * row 0 holds a cube or pushes every row up and adds a random bottom row. keyPressed and
 * keyReleased only record lastKey and keyHeld, and handleInput on the worker thread acts on them
 * each loop. Selecting a cube flood-fills its same-colour group: three or more cells score, the
 * columns drop their gaps and empty columns close toward the middle, while a smaller group is put
 * back and costs points. Each 600 points ends a level, and any key then starts the next round with
 * a shorter rise interval.
 */
package com.bellezo.cube;

import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Gameplay canvas for the match-n-remove cube puzzle.
 */
public class CubeGame extends FullCanvas implements Runnable {
    /**
     * Shared instance that getInstance creates once and restarts after a session ends.
     */
    private static CubeGame INSTANCE = null;
    /**
     * Set to false whenever getInstance restarts a stopped session rather than creating the first
     * one.
     */
    public static boolean firstRun = true;

    /**
     * Number keys 2, 5, 1 and 3 move the cursor up, down, left and right; handleInput also treats
     * codes -1 and -2 as up and down.
     */
    private static final int UP = Canvas.KEY_NUM2;
    private static final int DOWN = Canvas.KEY_NUM5;
    private static final int LEFT = Canvas.KEY_NUM1;
    private static final int RIGHT = Canvas.KEY_NUM3;
    /**
     * While running this key selects the cube under the cursor; while paused it quits to the menu.
     */
    private static final int SOFT_LEFT_KEY = -6;
    private static final int CELL_SIZE = 6;
    private static final int CELL_DRAW_SIZE = 6;
    /**
     * gameState codes: 0 game over, 1 paused, 2 running, 3 level up.
     */
    private static final int STATE_GAME_OVER = 0;
    private static final int ORIGIN_OFFSET = 0;
    /**
     * Last row and column index; MAX_COLUMN and LAST_INDEX share this value.
     */
    private static final int AXIS_MAX = 9;
    private static final int GRID_ROWS = 10;
    private static final int GRID_COLUMNS = 10;
    /**
     * Cell (row, col) lives at row * 10 + col; because rows and columns are both 10, the code uses
     * GRID_ROWS and GRID_COLUMNS interchangeably as the row stride.
     */
    private static final int CELL_COUNT = GRID_ROWS * GRID_COLUMNS;
    private static final int SCREEN_WIDTH = 96;
    private static final int SCREEN_HEIGHT = 65;
    /**
     * Cell (col, row) is drawn at (4 + 6 * col, 3 + 6 * row); the starting cursor at column 5, row
     * 7 lands at (34, 45).
     */
    private static final int GRID_ORIGIN_X = 4;
    private static final int GRID_ORIGIN_Y = 3;
    private static final int STATE_RUNNING = 2;
    private static final int STATE_PAUSED = 1;
    private static final int STATE_LEVEL_UP = 3;
    /**
     * A selected group needs at least this many cells to be removed.
     */
    private static final int MATCH_MIN = 3;
    private static final int INDEX_MAX = GRID_ROWS - 1;
    private static final int LAST_INDEX = AXIS_MAX;
    /**
     * Level L ends once score reaches 600 * L, checked as score / 600 >= level.
     */
    private static final int LEVEL_SCORE_STEP = 600;
    private static final int MAX_COLUMN = AXIS_MAX;
    /**
     * A group of n cells adds n * n / 5 with integer division: 3 cells give 1 point, 10 cells give
     * 20.
     */
    private static final int SCORE_DIVISOR = 5;
    /**
     * nextInt() % 3 yields -2 to 2, and the sign is then folded away, so new cubes are always 0, 1
     * or 2.
     */
    private static final int SHUFFLE_RANGE = 3;
    private static final int CAT_IMAGE_COUNT = 9;
    /**
     * Each level removes this many ticks from ticksPerDrop, as long as it stays above 10.
     */
    private static final int LEVEL_SPEED_DELTA = 10;
    /**
     * A missed selection loses score / 20, rounded down: 130 drops to 124, and any score under 20
     * is left unchanged.
     */
    private static final int SCORE_PENALTY_DIVISOR = 20;
    private static final int MIN_QUALIFY_SCORE = 0;

    /**
     * Read by paint and by both the worker loop and handleInput to pick what to draw and which
     * keys apply.
     */
    private int gameState = STATE_RUNNING;
    /**
     * Set on key press and cleared on release; handleInput also clears it after one-shot actions
     * so that holding the key does not repeat them.
     */
    private boolean keyHeld = false;
    /**
     * Loop flag for run; clearing it ends the worker thread after its current pass.
     */
    private boolean running = true;
    private Thread gameThread = null;

    private Image redCubeImage = null;
    private Image blueCubeImage = null;
    private Image cyanCubeImage = null;
    private Image backgroundImage = null;
    private Image[] catImages = new Image[CAT_IMAGE_COUNT];
    private Image yesNoImage = null;
    private Image levelUpImage = null;
    private Image gameOverImage = null;

    /**
     * Follows the cursor whenever it moves.
     */
    private int selectedCol = 5;
    private int selectedRow = 7;
    /**
     * The cursor starts at column 5, row 7, inside the filled lower half of a new board.
     */
    private int cursorCol = 5;
    private int cursorRow = 7;

    /**
     * 100 cells: -1 empty, 0 red, 1 blue, 2 cyan, as paint maps them.
     */
    private int[] cells = new int[CELL_COUNT];
    /**
     * floodFill records at most the first two cleared indices here, for restoring a group that is
     * too small.
     */
    private int[] matchedCells = new int[2];
    /**
     * Cells cleared by the current floodFill; reset to 0 before each selection.
     */
    private int matchCount = 0;
    /**
     * The key code of the most recent press, which handleInput keeps acting on while keyHeld stays
     * true.
     */
    private int lastKey = 0;
    private int score = 0;
    private int holdTicks = 0;
    /**
     * Loop passes since the last rise; cursor moves add 5 extra, so moving brings the next rise
     * closer.
     */
    private int idleTicks = 0;
    private int levelSpeed = 1;
    /**
     * Overwritten to 200 by the resetGame call in the constructor before the thread starts.
     */
    private int ticksPerDrop = 80;
    /**
     * Also chooses the cat picture at index level - 1, capped at 8.
     */
    private int level = 1;
    /**
     * While true, paint shows only a wait message instead of reading the images.
     */
    private boolean loading = true;
    private boolean moved = false;

    /**
     * Returns the single instance, resuming it if stopped.
     *
     * @return game canvas instance
     */
    public static CubeGame getInstance() {
        // The first call builds the canvas, which also resets the board and starts the worker
        // thread.
        if (INSTANCE == null) {
            INSTANCE = new CubeGame();
        } else if (!INSTANCE.running) {
            firstRun = false;
            INSTANCE.running = true;
            // resetGame sets loading, so the new thread reloads the images that were dropped on
            // exit before paint uses them again.
            INSTANCE.resetGame();
            // A new Thread is created because a Java thread object cannot be started twice.
            INSTANCE.gameThread = new Thread(INSTANCE);
            INSTANCE.gameThread.start();
        }
        return INSTANCE;
    }

    /**
     * Creates the gameplay canvas with initialized board.
     */
    private CubeGame() {
        // running must be true before the thread starts, or run would skip its loop at once.
        running = true;
        resetGame();
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Resets board, scores, and board state for a new game.
     */
    private void resetGame() {
        int k;
        Random randomGenerator = new Random();
        // top half of the board starts empty
        for (k = 0; k < CELL_COUNT / 2; k++) {
            cells[k] = -1;
        }
        // Rows 5 to 9, indices 50 to 99, get random cubes.
        for (; k < GRID_ROWS * GRID_COLUMNS; k++) {
            // Java keeps the dividend's sign: -7 % 3 is -1, which the next step turns into 1.
            cells[k] = randomGenerator.nextInt() % SHUFFLE_RANGE;
            if (cells[k] < 0) {
                cells[k] = -cells[k];
            }
        }
        lastKey = 0;
        score = 0;
        holdTicks = 0;
        idleTicks = 0;
        levelSpeed = 1;
        // Every new game starts with a rise every 200 loop passes.
        ticksPerDrop = 200;
        level = 1;
        gameState = STATE_RUNNING;
        keyHeld = false;
        selectedCol = 5;
        selectedRow = 7;
        cursorCol = 5;
        cursorRow = 7;
        matchCount = 0;
        moved = false;
        // Set last so paint shows the wait screen until run has loaded the images.
        loading = true;
    }

    /**
     * Clears current board and refills it for a new level run.
     */
    private void resetRound() {
        // Refills the board between levels; score, level, ticksPerDrop and gameState are left for
        // the caller.
        Random randomGenerator = new Random();
        int k;
        
        // top half of the board starts empty
        for (k = 0; k < CELL_COUNT / 2; k++) {
            cells[k] = -1;
        }
        // Same fill as resetGame: random cubes in rows 5 to 9.
        for (; k < GRID_ROWS * GRID_COLUMNS; k++) {
            cells[k] = randomGenerator.nextInt() % SHUFFLE_RANGE;
            if (cells[k] < 0) {
                cells[k] = -cells[k];
            }
        }
        // Restarts the rise countdown so the new round gets a full interval.
        idleTicks = 0;
        moved = false;
        selectedCol = 5;
        selectedRow = 7;
        cursorCol = 5;
        cursorRow = 7;
    }

    /**
     * Draws the current game state, including the board and UI.
     *
     * @param g graphics context
     */
    public void paint(Graphics g) {
        int y;
        int x;
        // The wait screen clears the whole 96 by 65 area and needs no images.
        if (loading) {
            g.setClip(ORIGIN_OFFSET, ORIGIN_OFFSET, SCREEN_WIDTH, SCREEN_HEIGHT);
            g.setColor(0, 0, 0);
            g.fillRect(ORIGIN_OFFSET, ORIGIN_OFFSET, SCREEN_WIDTH, SCREEN_HEIGHT);
            g.setColor(255, 255, 255);
            g.drawString("Please wait...", 22, 25, Graphics.TOP | Graphics.LEFT);
        } else {
            x = 0;
            y = 0;
            // Game over draws the background, the level's cat and the game-over overlay inside a
            // 66 by 65 clip, then skips the grid and cursor.
            if (gameState == STATE_GAME_OVER) {
                g.setClip(ORIGIN_OFFSET, ORIGIN_OFFSET, 66, 65);
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // Levels past 9 keep showing the last cat picture.
                int catIndex = level - 1;
                if (catIndex > CAT_IMAGE_COUNT - 1) {
                    catIndex = CAT_IMAGE_COUNT - 1;
                }
                g.drawImage(catImages[catIndex], 34, 32, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(gameOverImage, 34, 32, Graphics.HCENTER | Graphics.VCENTER);
                // Puts back the full-screen clip after the narrower one used above.
                g.setClip(ORIGIN_OFFSET, ORIGIN_OFFSET, SCREEN_WIDTH, SCREEN_HEIGHT);
                return;
            }
            // Paused draws only the yes/no strip at y 54 on top of what is already shown, without
            // clearing the screen.
            if (gameState == STATE_PAUSED) {
                g.drawImage(yesNoImage, 0, 54, Graphics.TOP | Graphics.LEFT);
                return;
            }

            // Full redraw: background, cat, level and score, then every cell.
            if (!moved) {
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                int catIndex = level - 1;
                if (catIndex > CAT_IMAGE_COUNT - 1) {
                    catIndex = CAT_IMAGE_COUNT - 1;
                }
                g.drawImage(catImages[catIndex], 34, 32, Graphics.HCENTER | Graphics.VCENTER);
                // DigitRenderer draws the level at (78, 14) and the score at (72, 46).
                DigitRenderer.getInstance().drawNumber(g, level, 78, 14);
                DigitRenderer.getInstance().drawNumber(g, score, 72, 46);
                // On level up the overlay replaces the grid and cursor until a key is pressed.
                if (gameState == STATE_LEVEL_UP) {
                    g.drawImage(levelUpImage, 34, 32, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }

                x = GRID_ORIGIN_X;
                y = GRID_ORIGIN_Y;
                // Row i, column k reads cells[i * 10 + k]; empty cells (-1) fall to default and
                // leave the background showing.
                for (int i = 0; i < GRID_ROWS; i++) {
                    for (int k = 0; k < GRID_COLUMNS; k++) {
                        switch (cells[i * GRID_ROWS + k]) {
                        case 0:
                            g.drawImage(redCubeImage, x, y, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 1:
                            g.drawImage(blueCubeImage, x, y, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 2:
                            g.drawImage(cyanCubeImage, x, y, Graphics.TOP | Graphics.LEFT);
                            break;
                        default:
                            break;
                        }
                        x += CELL_DRAW_SIZE;
                    }
                    x = GRID_ORIGIN_X;
                    y += CELL_DRAW_SIZE;
                }
            } else {
                x = GRID_ORIGIN_X + selectedCol * CELL_DRAW_SIZE;
                y = GRID_ORIGIN_Y + selectedRow * CELL_DRAW_SIZE;
                switch (cells[selectedRow * GRID_ROWS + selectedCol]) {
                case 0:
                    g.drawImage(redCubeImage, x, y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 1:
                    g.drawImage(blueCubeImage, x, y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 2:
                    g.drawImage(cyanCubeImage, x, y, Graphics.TOP | Graphics.LEFT);
                    break;
                default:
                    g.setClip(x, y, CELL_DRAW_SIZE, CELL_DRAW_SIZE);
                    g.drawImage(backgroundImage, x, y, Graphics.TOP | Graphics.LEFT);
                    g.setClip(ORIGIN_OFFSET, ORIGIN_OFFSET, SCREEN_WIDTH, SCREEN_HEIGHT);
                    break;
                }
            }

            // Four lines form a hollow 6 by 6 square on the cursor cell; the far edges sit at +5
            // so the outline stays inside the cell.
            g.setColor(255, 255, 155);
            x = GRID_ORIGIN_X + cursorCol * CELL_DRAW_SIZE;
            y = GRID_ORIGIN_Y + cursorRow * CELL_DRAW_SIZE;
            g.drawLine(x, y,
                    x + CELL_DRAW_SIZE - 1, y);
            g.drawLine(x, y + CELL_DRAW_SIZE - 1,
                    x + CELL_DRAW_SIZE - 1, y + CELL_DRAW_SIZE - 1);
            g.drawLine(x, y,
                    x, y + CELL_DRAW_SIZE - 1);
            g.drawLine(x + CELL_DRAW_SIZE - 1, y,
                    x + CELL_DRAW_SIZE - 1, y + CELL_DRAW_SIZE - 1);
        }
    }

    /**
     * Main game loop: loads assets, updates, and triggers redraws.
     */
    public void run() {
        int i;
        //start load image
        try {
            // First pass loads every image; any failure is silently ignored here.
            this.redCubeImage = Image.createImage("/Red_Cube.png");
            this.blueCubeImage = Image.createImage("/Blue_Cube.png");
            this.cyanCubeImage = Image.createImage("/Cyan_Cube.png");
            this.backgroundImage = Image.createImage("/background.png");
            this.yesNoImage = Image.createImage("/yesno.png");
            this.gameOverImage = Image.createImage("/gameover.png");
            this.levelUpImage = Image.createImage("/levelup.png");
            for (i = 0; i < CAT_IMAGE_COUNT; i++) {
                catImages[i] = Image.createImage("/cat" + i + ".png");
            }
        } catch (Exception e) {}
        // loading is still true, so this repaint shows the wait message.
        repaint();
        serviceRepaints();

        try {
            Thread.sleep(100);
        } catch (Exception e) {}

        // All images are loaded again after a 100 ms pause; a failure here prints "err" and play
        // goes on with whatever loaded.
        try {
            this.redCubeImage = Image.createImage("/Red_Cube.png");
            this.blueCubeImage = Image.createImage("/Blue_Cube.png");
            this.cyanCubeImage = Image.createImage("/Cyan_Cube.png");
            this.backgroundImage = Image.createImage("/background.png");
            this.yesNoImage = Image.createImage("/yesno.png");
            this.gameOverImage = Image.createImage("/gameover.png");
            this.levelUpImage = Image.createImage("/levelup.png");
            for (i = 0; i < CAT_IMAGE_COUNT; i++) {
                catImages[i] = Image.createImage("/cat" + i + ".png");
            }
        } catch (Exception e) {
            System.out.println("err");
        }
        // Only now may paint read the images.
        loading = false;
        repaint();
        serviceRepaints();

        // Each pass sleeps 10 ms, plus 100 ms inside handleInput while a key is held, so rises
        // come after a count of passes rather than a fixed time.
        while (running) {
            if (gameState == STATE_RUNNING) {
                ++idleTicks;
                // When a rise is due, a cube in row 0 ends the game because pushing up would drop
                // it off the board; otherwise the rows move up.
                if (idleTicks >= ticksPerDrop) {
                    if (isTopRowOccupied()) {
                        gameState = STATE_GAME_OVER;
                        // A key still held from play does not also leave the game over screen.
                        keyHeld = false;
                    } else {
                        shiftRowsUp();
                    }
                    repaint();
                    serviceRepaints();
                    // The count restarts even after game over, which is harmless since it is only
                    // read while running.
                    idleTicks = 0;
                }
            }
            // Input is handled on every pass, in every state, including game over and level up.
            handleInput();

            try {
                Thread.sleep(10);
            } catch (Exception e) {}
        }
    }

    /**
     * Checks whether the top row has any non-empty cell.
     *
     * @return true if game is over
     */
    private boolean isTopRowOccupied() {
        // Scans indices 0 to 9, the top row; when it finds a cube it also plays sound 4 as the
        // game-over cue.
        for (int k = 0; k < GRID_ROWS; k++) {
            if (cells[k] != -1) {
                SoundManager.getInstance().play(4, 1);
                return true;
            }
        }
        return false;
    }

    /**
     * Flood-fills contiguous cells of the same type and clears them.
     *
     * @param index start index
     * @param type cube type to match
     */
    private void floodFill(int index, int type) {
        // Cleared cells are -1 and never equal a type of 0 or more, so each cell is counted once
        // and the recursion always ends.
        if (cells[index] != type) {
            return; // different type, empty or already cleared
        }
        // Two slots are enough: a group under MATCH_MIN has at most two cells, and only such
        // groups are restored.
        if (matchCount < 2) {
            matchedCells[matchCount] = index;
        }
        matchCount++;
        cells[index] = -1;
        // For index 47, col is 7 and row is 4.
        int col = index % GRID_ROWS;
        int row = index / GRID_ROWS;
        // The column guards stop index - 1 and index + 1 from wrapping into the next row; a board
        // filled with one colour recurses up to 100 deep.
        if (col > 0) {
            floodFill(index - 1, type);
        }
        if (row > 0) {
            floodFill(index - GRID_ROWS, type);
        }
        if (col < MAX_COLUMN) {
            floodFill(index + 1, type);
        }
        if (row < INDEX_MAX) {
            floodFill(index + GRID_ROWS, type);
        }
    }

    /**
     * Handles key press events and stores the key code.
     *
     * @param keyCode pressed key
     */
    protected void keyPressed(int keyCode) {
        // Only records the key; the worker thread acts on it in handleInput.
        keyHeld = true;
        lastKey = keyCode;
    }

    /**
     * Handles key release events and clears key-held state.
     *
     * @param keyCode released key
     */
    protected void keyReleased(int keyCode) {
        // Releasing any key stops the repeat of the held action.
        keyHeld = false;
        holdTicks = 0;
    }

    /**
     * Processes the last key input for navigation and actions.
     */
    private void handleInput() {
        // Nothing happens while no key is down.
        if (keyHeld) {
            // Any key leaves the game-over screen; the images are dropped, and resetGame's loading
            // flag makes run reload them on restart.
            if (gameState == STATE_GAME_OVER) {
                redCubeImage = null;
                blueCubeImage = null;
                cyanCubeImage = null;
                backgroundImage = null;
                yesNoImage = null;
                gameOverImage = null;
                levelUpImage = null;
                for (int k = 0; k < CAT_IMAGE_COUNT; k++) {
                    catImages[k] = null;
                }
                // A score above 0 that the ScoreBoard accepts goes to name entry; every other case
                // returns to the menu.
                if (score > MIN_QUALIFY_SCORE) {
                    ScoreBoard board = new ScoreBoard();
                    if (board.qualifies(score)) {
                        running = false;
                        Display.getDisplay(Game.getInstance())
                                .setCurrent(new NameEntryCanvas(score));
                    } else {
                        running = false;
                        Display.getDisplay(Game.getInstance())
                                .setCurrent(MenuCanvas.getInstance());
                    }
                } else {
                    running = false;
                    Display.getDisplay(Game.getInstance())
                            .setCurrent(MenuCanvas.getInstance());
                }
            } else if (gameState == STATE_LEVEL_UP) {
                // Any key continues to the next level. The rise comes 10 ticks sooner, down to 10,
                // and the board is refilled while score and level carry over.
                level++;
                if (ticksPerDrop > LEVEL_SPEED_DELTA) {
                    ticksPerDrop -= LEVEL_SPEED_DELTA;
                }
                resetRound();
                gameState = STATE_RUNNING;
                SoundManager.getInstance().play(0, 1);
                repaint();
                serviceRepaints();
                keyHeld = false;
            } else {
                // Only running or paused can reach here, since game over and level up are handled
                // above.
                switch (lastKey) {
                // Code -7 toggles between running and paused; keyHeld is cleared so one press
                // toggles once.
                case -7:
                    if (gameState == STATE_RUNNING) {
                        gameState = STATE_PAUSED;
                        repaint();
                        serviceRepaints();
                    } else {
                        gameState = STATE_RUNNING;
                        repaint();
                        serviceRepaints();
                    }
                    keyHeld = false;
                    break;
                case SOFT_LEFT_KEY:
                    // From pause this key ends the session: the loop stops, images are dropped and
                    // the menu is shown.
                    if (gameState == STATE_PAUSED) {
                        running = false;
                        redCubeImage = null;
                        blueCubeImage = null;
                        cyanCubeImage = null;
                        backgroundImage = null;
                        yesNoImage = null;
                        gameOverImage = null;
                        levelUpImage = null;
                        for (int k = 0; k < CAT_IMAGE_COUNT; k++) {
                            catImages[k] = null;
                        }
                        Display.getDisplay(Game.getInstance())
                                .setCurrent(MenuCanvas.getInstance());
                    } else if (gameState == STATE_RUNNING) {
                        // Selection uses the cell under the cursor; matchCount must be zeroed
                        // before floodFill counts into it.
                        int index = cursorRow * GRID_ROWS + cursorCol;
                        matchCount = 0;
                        int type = cells[index];
                        // An empty cell (-1) skips the flood fill and costs the miss penalty
                        // below.
                        if (type >= 0) {
                            floodFill(index, type);
                            if (matchCount >= MATCH_MIN) {
                                boolean shifted = true;
                                score += matchCount * matchCount / SCORE_DIVISOR;
                                // Sound 3 plays for a scoring match that does not finish the
                                // level; sound 6 plays below when it does.
                                if (score / LEVEL_SCORE_STEP < level) {
                                    SoundManager.getInstance().play(3, 1);
                                }
                                // Gravity runs in passes until one pass moves nothing; each pass
                                // drops, in every column, the cells above the highest gap by one
                                // row.
                                while (shifted) {
                                    shifted = false;
                                    for (int col = 0; col < GRID_COLUMNS; col++) {
                                        int row = 0;
                                        int cell = col;
                                        // Skips the empty cells at the top of the column.
                                        while (row < GRID_ROWS) {
                                            if (cells[cell] != -1) {
                                                break;
                                            }
                                            cell += GRID_ROWS;
                                            row++;
                                        }
                                        // Skips the run of cubes below them; stopping on an empty
                                        // cell means a gap.
                                        while (row < GRID_ROWS) {
                                            if (cells[cell] == -1) {
                                                break;
                                            }
                                            cell += GRID_ROWS;
                                            row++;
                                        }
                                        // For a column empty in rows 0 to 3, filled in 4 and 5,
                                        // empty in 6 and filled below, row is 6: rows 0 to 5 shift
                                        // down into 1 to 6, and the next pass finds no gap.
                                        if (row < GRID_ROWS) {
                                            for (int k = row; k > 0; k--) {
                                                cells[cell] = cells[cell - GRID_ROWS];
                                                cell -= GRID_ROWS;
                                            }
                                            // After the shift, cell points at row 0, which must
                                            // become empty.
                                            cells[cell] = -1;
                                            shifted = true;
                                        }
                                    }
                                    // Repainting after each pass shows the cubes falling one row
                                    // at a time.
                                    repaint();
                                    serviceRepaints();
                                }
                                // Example at level 1: 595 plus an 8-cell group (64 / 5 = 12) gives
                                // 607, and 607 / 600 = 1 reaches the level, so column closing is
                                // skipped since resetRound will refill the board.
                                if (score / LEVEL_SCORE_STEP >= level) {
                                    SoundManager.getInstance().play(6, 1);
                                    gameState = STATE_LEVEL_UP;
                                    repaint();
                                    serviceRepaints();
                                    try {
                                        Thread.sleep(100);
                                    } catch (Exception e) {}
                                    keyHeld = false;
                                    return;
                                }
                                // close empty columns: the left half moves right, the right half moves left
                                int leftHalfEnd = 5;
                                int rightHalfStart = leftHalfEnd + 1;
                                while (true) {
                                    // Starts at index 90, the bottom row; after gravity a column
                                    // is empty exactly when its bottom cell is empty.
                                    int cell = GRID_ROWS * AXIS_MAX;
                                    int col = 0;
                                    // Skips empty columns at the left edge, then the filled run;
                                    // stopping at column 5 or earlier means an empty column sits
                                    // right of a filled one.
                                    while (col <= leftHalfEnd && cells[cell] == -1) {
                                        cell++;
                                        col++;
                                    }
                                    while (col <= leftHalfEnd && cells[cell] != -1) {
                                        cell++;
                                        col++;
                                    }
                                    // No gap left in columns 0 to 5, so the right half is closed
                                    // next.
                                    if (col > leftHalfEnd) {
                                        while (true) {
                                            cell = CELL_COUNT - 1;
                                            col = AXIS_MAX;
                                            // Mirror scan from column 9 leftward: skip empty edge
                                            // columns, then the filled run, staying within columns
                                            // 6 to 9.
                                            while (col >= rightHalfStart && cells[cell] == -1) {
                                                cell--;
                                                col--;
                                            }
                                            while (col >= rightHalfStart && cells[cell] != -1) {
                                                cell--;
                                                col--;
                                            }
                                            // No empty column left in the right half, so closing
                                            // is finished.
                                            if (col < rightHalfStart) {
                                                break;
                                            }
                                            // Columns col + 1 to 9 each move one step left, over
                                            // all 10 rows.
                                            for (int k = col; k < MAX_COLUMN; k++) {
                                                int shiftCell = k;
                                                for (int n = 0; n < GRID_ROWS; n++) {
                                                    cells[shiftCell] = cells[shiftCell + 1];
                                                    shiftCell += GRID_ROWS;
                                                }
                                            }
                                            // Column 9, now a copy of column 8's old contents, is
                                            // emptied.
                                            cell = MAX_COLUMN;
                                            for (int n = 0; n < GRID_ROWS; n++) {
                                                cells[cell] = -1;
                                                cell += GRID_ROWS;
                                            }
                                            repaint();
                                            serviceRepaints();
                                        }
                                        break;
                                    }
                                    // Columns 0 to col - 1 move one step right; with empty columns
                                    // 0 and 2 and a filled column 1, col is 2, so column 1 moves
                                    // into 2, column 0 into 1, and then column 0 is emptied.
                                    for (int k = col; k > 0; k--) {
                                        int shiftCell = k;
                                        for (int n = 0; n < GRID_ROWS; n++) {
                                            cells[shiftCell] = cells[shiftCell - 1];
                                            shiftCell += GRID_ROWS;
                                        }
                                    }
                                    cell = 0;
                                    for (int n = 0; n < GRID_ROWS; n++) {
                                        cells[cell] = -1;
                                        cell += GRID_ROWS;
                                    }
                                    // Each single-column step is repainted, animating the close.
                                    repaint();
                                    serviceRepaints();
                                }
                            } else {
                                // A group of one or two cells is put back from matchedCells with
                                // its colour, and the miss penalty applies.
                                SoundManager.getInstance().play(1, 1);
                                for (int i = 0; i < matchCount; i++) {
                                    cells[matchedCells[i]] = type;
                                }
                                score -= score / SCORE_PENALTY_DIVISOR;
                                repaint();
                                serviceRepaints();
                                keyHeld = false;
                                // Returning here skips the 100 ms throttle at the end of
                                // handleInput.
                                return;
                            }
                        } else {
                            SoundManager.getInstance().play(1, 1);
                            score -= score / SCORE_PENALTY_DIVISOR;
                            repaint();
                            serviceRepaints();
                            keyHeld = false;
                            return;
                        }
                    }
                    // A scoring match clears keyHeld so holding the key does not select again.
                    keyHeld = false;
                    break;
                // Moving left from column 0 wraps to column 9.
                case LEFT:
                    if (gameState == STATE_RUNNING) {
                        if (cursorCol > 0) {
                            --cursorCol;
                        } else {
                            cursorCol = MAX_COLUMN;
                        }
                        repaint();
                        serviceRepaints();
                        moved = false;
                        selectedCol = cursorCol;
                        // keyHeld stays set, so a held direction repeats about every 110 ms, and
                        // each step also adds 5 idle ticks.
                        idleTicks += 5;
                    }
                    break;
                // Codes -1 and UP both move up; from row 0 the cursor wraps to row 9.
                case -1:
                case UP:
                    if (gameState == STATE_RUNNING) {
                        if (cursorRow > 0) {
                            --cursorRow;
                        } else {
                            cursorRow = INDEX_MAX;
                        }
                        repaint();
                        serviceRepaints();
                        moved = false;
                        selectedRow = cursorRow;
                        idleTicks += 5;
                    }
                    break;
                // Moving right from column 9 wraps to column 0.
                case RIGHT:
                    if (gameState == STATE_RUNNING) {
                        if (cursorCol < MAX_COLUMN) {
                            cursorCol++;
                        } else {
                            cursorCol = 0;
                        }
                        repaint();
                        serviceRepaints();
                        moved = false;
                        selectedCol = cursorCol;
                        idleTicks += 5;
                    }
                    break;
                // Codes -2 and DOWN both move down; from row 9 the cursor wraps to row 0.
                case -2:
                case DOWN:
                    if (gameState == STATE_RUNNING) {
                        if (cursorRow < INDEX_MAX) {
                            cursorRow++;
                        } else {
                            cursorRow = 0;
                        }
                        repaint();
                        serviceRepaints();
                        moved = false;
                        selectedRow = cursorRow;
                        idleTicks += 5;
                    }
                    break;
                }
            }

            // This pause throttles repeats while a key stays held.
            try {
                Thread.sleep(100);
            } catch (Exception e) {}
        }
    }

    /**
     * Shifts all rows up by one and fills the bottom row with new cubes.
     */
    private void shiftRowsUp() {
        // Drops row 0, which the caller has checked to be empty, then moves rows 1 to 9 up into
        // rows 0 to 8.
        int dstIndex = 0;
        Random randomGenerator = new Random();

        int y = 0;
        while (true) {
            // Nine passes: pass y copies row y + 1 into row y, and dstIndex steps by 10 each pass.
            if (y >= LAST_INDEX) {
                break;
            }
            int offset = dstIndex;
            while (offset < GRID_ROWS + dstIndex) {
                cells[offset] = cells[offset + GRID_COLUMNS];
                offset++;
            }
            dstIndex += GRID_COLUMNS;
            y++;
        }

        // dstIndex is now 90, so the bottom row gets fresh random cubes from 0 to 2.
        int offset = dstIndex;
        while (offset < GRID_ROWS + dstIndex) {
            cells[offset] = randomGenerator.nextInt() % SHUFFLE_RANGE;
            if (cells[offset] < 0) {
                cells[offset] = -cells[offset];
            }
            offset++;
        }
        // The cursor moves up with the board to stay on the same cube, except at row 0 where it
        // stays put.
        if (cursorRow > 0) {
            cursorRow--;
        }
        selectedRow = cursorRow;
    }
}
