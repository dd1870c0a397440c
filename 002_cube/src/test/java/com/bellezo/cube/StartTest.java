/*
 * Checks that UP on the first menu item wraps to item 4 and plays sound 5, that key 5 steps down
 * and wraps back to 0, and that fire on the first item opens the game with score 0.
 */
package com.bellezo.cube;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
    @Test
    public void theMenuWrapsWithASoundAndFireOnPlayOpensTheGame() throws Exception {
        Object menu = Phone.start("MenuCanvas");
        Phone.press(Phone.UP);
        assertEquals(4, Phone.getInt(menu, "selected"));
        assertEquals(5, Phone.getInt(SoundManager.getInstance(), "currentSound"));
        Phone.press('5');
        assertEquals(0, Phone.getInt(menu, "selected"));
        Object game = Phone.play(Phone.SOFT_LEFT, "CubeGame", "loading");
        assertEquals(0, Phone.getInt(game, "score"));
    }
}
