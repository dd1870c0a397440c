/*
 * Drives one level-up: a fire that lifts the score from 999 to 1000 puts the game in mode 3, and
 * the next key press starts level 2 in mode 2 with the interval cut from 130 to 120, the score
 * kept and a new board.
 */
package com.bellezo.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelUpTest {
    @Test
    public void reachingTheThresholdShowsLevelUpAndAnyKeyStartsTheNextLevel() throws Exception {
        Phone.start("MenuCanvas");
        Object game = Phone.play(Phone.SELECT, "CubeGameCanvas", "loadingFirst");
        Phone.set(game, "gameInterval", 1000000);
        Phone.set(game, "cubeMatrix", Phone.board(16, 16, "bbb............."));
        Phone.set(game, "player1Score", 999);
        Phone.set(game, "xCube", 0);
        Phone.set(game, "yCube", 15);
        Phone.press(Phone.SELECT);
        // The three-cube group at the cursor scores 1, enough to reach 1000.
        assertEquals(3, Phone.getInt(game, "sMode"));
        assertEquals(1000, Phone.getInt(game, "player1Score"));

        Phone.set(game, "gameInterval", 130);
        // Fire held a while past the press that starts the next level does not fire again there.
        Phone.display().keyPressed(Phone.SELECT);
        Thread.sleep(300);
        Phone.display().keyReleased(Phone.SELECT);
        Thread.sleep(100);
        assertEquals(2, Phone.getInt(game, "sMode"));
        assertEquals(2, Phone.getInt(game, "player1Level"));
        assertEquals(120, Phone.getInt(game, "gameInterval"));
        assertEquals(1000, Phone.getInt(game, "player1Score"));
        int[] board = (int[]) Phone.get(game, "cubeMatrix");
        // Cells 0 to 127, the top eight rows, are empty (-1), and every cell below holds a cube.
        for (int i = 0; i < 256; i++)
            assertTrue(i < 128 ? board[i] == -1 : board[i] >= 0);
    }
}
