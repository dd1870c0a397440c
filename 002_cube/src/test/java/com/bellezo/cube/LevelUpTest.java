/*
 * Clears a group that lifts the score to 600 and expects the level-up state 3, then checks that
 * the next key starts level 2 in play state 2 with ticksPerDrop cut from 200 to 190, the score
 * kept and the lower half of the 10 by 10 board refilled.
 */
package com.bellezo.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelUpTest {
    @Test
    public void reachingTheThresholdShowsLevelUpAndAnyKeyStartsTheNextLevel() throws Exception {
        Phone.start("MenuCanvas");
        Object game = Phone.play(Phone.SOFT_LEFT, "CubeGame", "loading");
        Phone.set(game, "ticksPerDrop", 1000000);
        // Three blue cubes at the left of the bottom row, with the cursor on the first, form the
        // group that fire removes, taking 599 to 600.
        Phone.set(game, "cells", Phone.board(10, 10, "bbb......."));
        Phone.set(game, "score", 599);
        Phone.set(game, "cursorCol", 0);
        Phone.set(game, "cursorRow", 9);
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(3, Phone.getInt(game, "gameState"));
        assertEquals(600, Phone.getInt(game, "score"));

        Phone.set(game, "ticksPerDrop", 200);
        // Fire held a while past the press that starts the next level does not fire again there.
        Phone.display().keyPressed(Phone.SOFT_LEFT);
        Thread.sleep(300);
        Phone.display().keyReleased(Phone.SOFT_LEFT);
        Thread.sleep(100);
        assertEquals(2, Phone.getInt(game, "gameState"));
        assertEquals(2, Phone.getInt(game, "level"));
        assertEquals(190, Phone.getInt(game, "ticksPerDrop"));
        assertEquals(600, Phone.getInt(game, "score"));
        int[] board = (int[]) Phone.get(game, "cells");
        // The first 50 cells, the top five rows, must be empty and the last 50 filled.
        for (int i = 0; i < 100; i++)
            assertTrue(i < 50 ? board[i] == -1 : board[i] >= 0);
    }
}
