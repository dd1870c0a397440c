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
        Object game = Phone.play(Phone.SOFT_LEFT, "CubeGame", "loading");
        Phone.set(game, "ticksPerDrop", 1000000);
        Phone.set(game, "cells", Phone.board(10, 10, "rbcrbcrbcr"));
        Phone.set(game, "cursorRow", 7);
        // Paused, neither the passes nor the moves bring the rise nearer.
        Phone.press(Phone.SOFT_RIGHT);
        Phone.set(game, "idleTicks", 0);
        Phone.press('3', '1');
        assertEquals(0, Phone.getInt(game, "idleTicks"));
        Phone.press(Phone.SOFT_RIGHT);
        Phone.set(game, "ticksPerDrop", 200);
        Phone.set(game, "idleTicks", 190);
        Phone.waitFor(() -> Phone.getInt(game, "cursorRow") == 6);
        int[] board = (int[]) Phone.get(game, "cells");
        assertArrayEquals(Phone.board(10, 9, "rbcrbcrbcr"), Arrays.copyOf(board, 90));
        for (int i = 90; i < 100; i++)
            assertTrue(board[i] >= 0 && board[i] <= 2);

        // With a cube in the top row and a score of 0, any key after game over leads to the menu.
        board[3] = 0;
        Phone.set(game, "idleTicks", 200);
        Phone.waitFor(() -> Phone.getInt(game, "gameState") == 0);
        Phone.press(Phone.DOWN);
        Phone.shows("MenuCanvas");

        // A new game over with a score that makes the top 3 leads to name entry.
        Object again = Phone.play(Phone.SOFT_LEFT, "CubeGame", "loading");
        assertEquals(0, Phone.getInt(again, "score"));
        Phone.set(again, "score", 40);
        ((int[]) Phone.get(again, "cells"))[0] = 1;
        Phone.set(again, "idleTicks", 200);
        Phone.waitFor(() -> Phone.getInt(again, "gameState") == 0);
        Phone.press(Phone.SELECT);
        assertEquals(40, Phone.getInt(Phone.shows("NameEntryCanvas"), "score"));
    }
}
