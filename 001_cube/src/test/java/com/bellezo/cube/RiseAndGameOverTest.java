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
        Object game = Phone.play(Phone.SOFT_LEFT, "GameScreen", "loading");
        Phone.set(game, "tickLimit", 1000000);
        Phone.set(game, "board", Phone.board(15, 12, "rbcrbcrbcrbcrbc"));
        Phone.set(game, "playerRow", 9);
        // Paused, neither the passes nor the moves bring the rise nearer.
        Phone.press(Phone.SOFT_RIGHT);
        Phone.set(game, "tick", 0);
        Phone.press(Phone.RIGHT, Phone.LEFT);
        assertEquals(0, Phone.getInt(game, "tick"));
        Phone.press(Phone.SOFT_RIGHT);
        Phone.set(game, "tickLimit", 200);
        Phone.set(game, "tick", 190);
        Phone.waitFor(() -> Phone.getInt(game, "playerRow") == 8);
        int[] board = (int[]) Phone.get(game, "board");
        assertArrayEquals(Phone.board(15, 11, "rbcrbcrbcrbcrbc"), Arrays.copyOf(board, 165));
        for (int i = 165; i < 180; i++)
            assertTrue(board[i] >= 0 && board[i] <= 2);

        // With a cube in the top row and a score of 0, any key after game over leads to the menu.
        // An arrow held since before the game ended does not count as that key.
        board[3] = 0;
        Phone.display().keyPressed(Phone.DOWN);
        Phone.set(game, "tick", 200);
        Phone.waitFor(() -> Phone.getInt(game, "state") == 0);
        Thread.sleep(300);
        assertEquals("GameScreen", Phone.screen().getClass().getSimpleName());
        Phone.display().keyReleased(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.shows("MenuCanvas");

        // A new game over with a score that makes the top 5 leads to name entry.
        Object again = Phone.play(Phone.SOFT_LEFT, "GameScreen", "loading");
        assertEquals(0, Phone.getInt(again, "score"));
        Phone.set(again, "score", 40);
        ((int[]) Phone.get(again, "board"))[0] = 1;
        Phone.set(again, "tick", 200);
        Phone.waitFor(() -> Phone.getInt(again, "state") == 0);
        Phone.press(Phone.SELECT);
        assertEquals(40, Phone.getInt(Phone.shows("NameEntryCanvas"), "score"));
    }
}
