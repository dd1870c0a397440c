/*
 * Checks that the right soft key toggles the game between paused state 1 and playing state 2, that
 * the left soft key while paused returns to the menu, and that playing again starts from a score
 * of 0.
 */
package com.bellezo.cube;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PauseTest {
    @Test
    public void rightSoftPausesAndResumesAndLeftSoftWhilePausedQuitsToTheMenu() throws Exception {
        Phone.start("MenuCanvas");
        Object game = Phone.play(Phone.SOFT_LEFT, "CubeGame", "loading");
        Phone.set(game, "score", 70);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(1, Phone.getInt(game, "gameState"));
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(2, Phone.getInt(game, "gameState"));
        Phone.press(Phone.SOFT_RIGHT, Phone.SOFT_LEFT);
        Phone.shows("MenuCanvas");

        // The same game object comes back, and its score of 70 is reset once it has reloaded.
        Phone.press(Phone.SOFT_LEFT);
        Phone.shows("CubeGame");
        Phone.waitFor(() -> !(Boolean) Phone.get(game, "loading"));
        assertEquals(0, Phone.getInt(game, "score"));
        assertEquals(2, Phone.getInt(game, "gameState"));
    }
}
