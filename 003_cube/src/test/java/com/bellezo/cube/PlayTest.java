/*
 * Tests firing and cursor moves on one game canvas that @BeforeClass opens once and all three
 * tests share. fireAt loads a board, a score and a cursor position into it, then presses fire.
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
        game = Phone.play(Phone.SELECT, "CubeGameCanvas", "loadingFirst");
        Phone.set(game, "gameInterval", 1000000);
    }

    static void fireAt(int col, int row, int score, int[] board) throws Exception {
        Phone.set(game, "cubeMatrix", board);
        Phone.set(game, "player1Score", score);
        Phone.set(game, "xCube", col);
        Phone.set(game, "yCube", row);
        Phone.press(Phone.SELECT);
    }

    @Test
    public void aGroupIsRemovedTheCubesFallAndEmptyColumnsCloseTowardTheMiddle() throws Exception {
        fireAt(7, 15, 10, Phone.board(16, 16,
                "........c.......",
                ".....cbrrrrbc..."));
        // The four-cube r group scores 3 (10 to 13). The c above it falls, and the emptied columns
        // 7, 9 and 10 close toward the middle, leaving c b c b c in columns 6 to 10.
        assertEquals(13, Phone.getInt(game, "player1Score"));
        assertArrayEquals(Phone.board(16, 16, "......cbcbc....."), (int[]) Phone.get(game, "cubeMatrix"));
    }

    @Test
    public void aGroupOfTwoOrAnEmptyCellIsPutBackAndCostsATwentieth() throws Exception {
        int[] board = Phone.board(16, 16, "rrb.............");
        fireAt(1, 15, 250, board.clone());
        // Fire on the two-cube group costs a twentieth, rounded down (250 - 12 = 238), and leaves
        // the board as it was.
        assertEquals(238, Phone.getInt(game, "player1Score"));
        assertArrayEquals(board, (int[]) Phone.get(game, "cubeMatrix"));
        fireAt(5, 15, 238, board.clone());
        // An empty cell costs the same: 238 - 11 = 227.
        assertEquals(227, Phone.getInt(game, "player1Score"));
    }

    @Test
    public void theCursorWrapsAtTheEdges() throws Exception {
        Phone.set(game, "xCube", 0);
        Phone.set(game, "yCube", 0);
        Phone.press(Phone.LEFT, Phone.UP);
        assertEquals(15, Phone.getInt(game, "xCube"));
        assertEquals(15, Phone.getInt(game, "yCube"));
        Phone.press(Phone.RIGHT, Phone.DOWN);
        assertEquals(0, Phone.getInt(game, "xCube"));
        assertEquals(0, Phone.getInt(game, "yCube"));
    }
}
