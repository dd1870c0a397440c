/*
 * Exercises firing and cursor moves on one game screen shared by all tests, loaded once with a
 * tick limit too high for a row to rise between them. fireAt installs a board, score and cursor
 * before pressing fire, so each test sets all the state it checks.
 */
package com.bellezo.cube;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest {
    static Object game;

    @BeforeClass
    public static void play() throws Exception {
        Phone.start("MenuCanvas");
        game = Phone.play(Phone.SOFT_LEFT, "GameScreen", "loading");
        Phone.set(game, "tickLimit", 1000000);
    }

    static void fireAt(int col, int row, int score, int[] board) throws Exception {
        Phone.set(game, "board", board);
        Phone.set(game, "score", score);
        Phone.set(game, "playerCol", col);
        Phone.set(game, "playerRow", row);
        // SOFT_LEFT is key code -6, the code the menu also handles as fire.
        Phone.press(Phone.SOFT_LEFT);
    }

    @Test
    public void aGroupIsRemovedTheCubesFallAndEmptyColumnsCloseTowardTheMiddle() throws Exception {
        // The four reds in columns 6 to 9 are removed, the c above column 7 drops, and the
        // remaining columns 4, 5, 7, 10 and 11 end up side by side in columns 5 to 9; the score
        // goes from 10 to 13.
        fireAt(6, 11, 10, Phone.board(15, 12,
                ".......c.......",
                "....cbrrrrbc..."));
        assertEquals(13, Phone.getInt(game, "score"));
        assertArrayEquals(Phone.board(15, 12, ".....cbcbc....."), (int[]) Phone.get(game, "board"));
    }

    @Test
    public void aGroupOfTwoOrAnEmptyCellIsPutBackAndCostsATwentieth() throws Exception {
        // A pair of reds is too small: the board is unchanged and 250 / 20 = 12 is taken off,
        // giving 238; the empty cell at column 5 then takes 238 / 20 = 11, giving 227.
        int[] board = Phone.board(15, 12, "rrb............");
        fireAt(1, 11, 250, board.clone());
        assertEquals(238, Phone.getInt(game, "score"));
        assertArrayEquals(board, (int[]) Phone.get(game, "board"));
        fireAt(5, 11, 238, board.clone());
        assertEquals(227, Phone.getInt(game, "score"));
    }

    @Test
    public void theCursorWrapsAtTheEdges() throws Exception {
        // LEFT from column 0 gives 14 and UP from row 0 gives 11, the last column and row of the
        // 15 by 12 board.
        Phone.set(game, "playerCol", 0);
        Phone.set(game, "playerRow", 0);
        Phone.press(Phone.LEFT, Phone.UP);
        assertEquals(14, Phone.getInt(game, "playerCol"));
        assertEquals(11, Phone.getInt(game, "playerRow"));
        Phone.press(Phone.RIGHT, Phone.DOWN);
        assertEquals(0, Phone.getInt(game, "playerCol"));
        assertEquals(0, Phone.getInt(game, "playerRow"));
    }
}
