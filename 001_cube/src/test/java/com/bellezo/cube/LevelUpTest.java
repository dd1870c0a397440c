/*
 * Clears a group that lifts the score to 1000 and expects the level-up state 3, then checks that
 * the next key starts level 2 in play state 2 with the tick limit cut from 200 to 180, the score
 * kept and the lower half of the board refilled.
 */
package com.bellezo.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelUpTest {
    @Test
    public void reachingTheThresholdShowsLevelUpAndAnyKeyStartsTheNextLevel() throws Exception {
        Phone.start("MenuCanvas");
        Object game = Phone.play(Phone.SOFT_LEFT, "GameScreen", "loading");
        // A tick limit this high keeps a row from rising while the board is set up.
        Phone.set(game, "tickLimit", 1000000);
        // Three blue cubes at the left of the bottom row, with the cursor on the first, form the
        // group that fire removes, taking the score from 999 to 1000.
        Phone.set(game, "board", Phone.board(15, 12, "bbb............"));
        Phone.set(game, "score", 999);
        Phone.set(game, "playerCol", 0);
        Phone.set(game, "playerRow", 11);
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(3, Phone.getInt(game, "state"));
        assertEquals(1000, Phone.getInt(game, "score"));

        Phone.set(game, "tickLimit", 200);
        // Fire held a while past the press that starts the next level does not fire again there.
        Phone.display().keyPressed(Phone.SOFT_LEFT);
        Thread.sleep(300);
        Phone.display().keyReleased(Phone.SOFT_LEFT);
        Thread.sleep(100);
        assertEquals(2, Phone.getInt(game, "state"));
        assertEquals(2, Phone.getInt(game, "level"));
        assertEquals(180, Phone.getInt(game, "tickLimit"));
        assertEquals(1000, Phone.getInt(game, "score"));
        int[] board = (int[]) Phone.get(game, "board");
        // On the 15 by 12 board the first 90 cells, the top six rows, must be empty and the last
        // 90 filled.
        for (int i = 0; i < 180; i++)
            assertTrue(i < 90 ? board[i] == -1 : board[i] >= 0);
    }
}
