/*
 * Checks that the three-item menu wraps both ways, with UP from the first item setting current
 * sound 5, and that fire on the first item opens a game at score 0.
 */
package com.bellezo.cube;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
    @Test
    public void theMenuWrapsWithASoundAndFireOnPlayOpensTheGame() throws Exception {
        Object menu = Phone.start("MenuCanvas");
        Phone.press(Phone.UP);
        assertEquals(2, Phone.getInt(menu, "currentSelectedIndex"));
        assertEquals(5, Phone.getInt(SoundManager.getInstance(), "currentSound"));
        Phone.press(Phone.DOWN);
        assertEquals(0, Phone.getInt(menu, "currentSelectedIndex"));
        Object game = Phone.play(Phone.SELECT, "CubeGameCanvas", "loadingFirst");
        assertEquals(0, Phone.getInt(game, "player1Score"));
    }
}
