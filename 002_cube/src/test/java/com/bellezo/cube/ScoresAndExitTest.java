/*
 * With an empty store the score board holds zero entries and a key returns to the menu, and the
 * fifth menu item ends the MIDlet.
 */
package com.bellezo.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

import org.microemu.MIDletBridge;

public class ScoresAndExitTest {
    @Test
    public void anEmptyTableReturnsToTheMenuAndTheLastItemEndsTheMidlet() throws Exception {
        Object menu = Phone.start("MenuCanvas");
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.SOFT_LEFT);
        assertEquals(0, ((byte[]) Phone.get(Phone.shows("ScoreBoard"), "data"))[0]);
        Phone.press(Phone.SELECT);
        Phone.shows("MenuCanvas");

        // The menu is still on item 2, so two steps down reach the last item.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.SOFT_LEFT);
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Game.getInstance());
        assertNotSame(menu, Phone.screen());
    }
}
