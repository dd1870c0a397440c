/*
 * Exercises firing and cursor moves on one game shared by all tests, loaded once with ticksPerDrop
 * too high for a row to rise between them. fireAt installs cells, score and cursor before pressing
 * fire, so each test sets all the state it checks.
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
        game = Phone.play(Phone.SOFT_LEFT, "CubeGame", "loading");
        Phone.set(game, "ticksPerDrop", 1000000);
    }

    static void fireAt(int col, int row, int score, int[] board) throws Exception {
        Phone.set(game, "cells", board);
        Phone.set(game, "score", score);
        Phone.set(game, "cursorCol", col);
        Phone.set(game, "cursorRow", row);
        // SOFT_LEFT, key code -6, fires at the cursor.
        Phone.press(Phone.SOFT_LEFT);
    }

    @Test
    public void aGroupIsRemovedTheCubesFallAndEmptyColumnsCloseTowardTheMiddle() throws Exception {
        // The four reds in columns 3 to 6 are removed, the c above column 4 drops, and the
        // remaining columns 1, 2, 4, 7 and 8 end up side by side in columns 3 to 7; the score goes
        // from 10 to 13.
        fireAt(3, 9, 10, Phone.board(10, 10,
                "....c.....",
                ".cbrrrrbc."));
        assertEquals(13, Phone.getInt(game, "score"));
        assertArrayEquals(Phone.board(10, 10, "...cbcbc.."), (int[]) Phone.get(game, "cells"));
    }

    @Test
    public void aGroupOfTwoOrAnEmptyCellIsPutBackAndCostsATwentieth() throws Exception {
        // A pair of reds is too small: the cells are unchanged and 250 / 20 = 12 is taken off,
        // giving 238; the empty cell at column 5 then takes 238 / 20 = 11, giving 227.
        int[] board = Phone.board(10, 10, "rrb.......");
        fireAt(1, 9, 250, board.clone());
        assertEquals(238, Phone.getInt(game, "score"));
        assertArrayEquals(board, (int[]) Phone.get(game, "cells"));
        fireAt(5, 9, 238, board.clone());
        assertEquals(227, Phone.getInt(game, "score"));
    }

    @Test
    public void theCursorWrapsAtTheEdges() throws Exception {
        Phone.set(game, "cursorCol", 0);
        Phone.set(game, "cursorRow", 0);
        // Key 1 moves left from column 0 to 9 and key 2 up from row 0 to 9; key 3 and DOWN wrap
        // them back to 0.
        Phone.press('1', '2');
        assertEquals(9, Phone.getInt(game, "cursorCol"));
        assertEquals(9, Phone.getInt(game, "cursorRow"));
        Phone.press('3', Phone.DOWN);
        assertEquals(0, Phone.getInt(game, "cursorCol"));
        assertEquals(0, Phone.getInt(game, "cursorRow"));
    }
}
