package com.bellezo.cube;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class RiseAndGameOverTest {
    @Test
    public void aRowRisesAndWithTheTopRowTakenTheGameEnds() throws Exception {
        Phone.start("MenuCanvas");
        Object game = Phone.play(Phone.SELECT, "CubeGameCanvas", "loadingFirst");
        Phone.set(game, "gameInterval", 1000000);
        Phone.set(game, "cubeMatrix", Phone.board(16, 16, "rbcrbcrbcrbcrbcr"));
        Phone.set(game, "yCube", 12);
        // Paused, neither the passes nor the moves bring the rise nearer.
        Phone.press(Phone.SOFT_RIGHT);
        Phone.set(game, "pushCounter", 0);
        Phone.press(Phone.RIGHT, Phone.LEFT);
        assertEquals(0, Phone.getInt(game, "pushCounter"));
        Phone.press(Phone.SOFT_RIGHT);
        Phone.set(game, "gameInterval", 130);
        Phone.set(game, "pushCounter", 120);
        Phone.waitFor(() -> Phone.getInt(game, "yCube") == 11);
        int[] board = (int[]) Phone.get(game, "cubeMatrix");
        assertArrayEquals(Phone.board(16, 15, "rbcrbcrbcrbcrbcr"), Arrays.copyOf(board, 240));
        for (int i = 240; i < 256; i++)
            assertTrue(board[i] >= 0 && board[i] <= 2);

        // With a cube in the top row and a score of 0, any key after game over leads to the menu.
        board[3] = 0;
        Phone.set(game, "pushCounter", 130);
        Phone.waitFor(() -> Phone.getInt(game, "sMode") == 0);
        Phone.press(Phone.DOWN);
        Phone.shows("MenuCanvas");

        // A new game over with a score that makes the top 10 leads to name entry.
        Object again = Phone.play(Phone.SELECT, "CubeGameCanvas", "loadingFirst");
        assertEquals(0, Phone.getInt(again, "player1Score"));
        Phone.set(again, "player1Score", 40);
        ((int[]) Phone.get(again, "cubeMatrix"))[0] = 1;
        Phone.set(again, "pushCounter", 130);
        Phone.waitFor(() -> Phone.getInt(again, "sMode") == 0);
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(40, Phone.getInt(Phone.shows("NameInput"), "score"));
    }
}
