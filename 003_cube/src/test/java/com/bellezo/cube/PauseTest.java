/*
 * Checks that the right soft key toggles the game between mode 2 and paused mode 1, and that the
 * left soft key while paused returns to the menu. Choosing play again reuses the same game canvas,
 * reset to score 0 and mode 2.
 */
package com.bellezo.cube;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PauseTest {
    @Test
    public void rightSoftPausesAndResumesAndLeftSoftWhilePausedQuitsToTheMenu() throws Exception {
        Phone.start("MenuCanvas");
        Object game = Phone.play(Phone.SELECT, "CubeGameCanvas", "loadingFirst");
        Phone.set(game, "player1Score", 70);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(1, Phone.getInt(game, "sMode"));
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(2, Phone.getInt(game, "sMode"));
        Phone.press(Phone.SOFT_RIGHT, Phone.SOFT_LEFT);
        Phone.shows("MenuCanvas");

        Phone.press(Phone.SELECT);
        Phone.shows("CubeGameCanvas");
        Phone.waitFor(() -> !(Boolean) Phone.get(game, "loadingFirst"));
        assertEquals(0, Phone.getInt(game, "player1Score"));
        assertEquals(2, Phone.getInt(game, "sMode"));
    }
}
