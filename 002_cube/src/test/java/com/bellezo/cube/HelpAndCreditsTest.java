/*
 * Opens help from the second menu item and credits after it, checking that help turns over four
 * pages with the arrows and with keys 2 and 5, that credits turns over two, that neither goes past
 * its first or last page, and that the right soft key returns to the menu.
 */
package com.bellezo.cube;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpAndCreditsTest {
    @Test
    public void helpTurnsFourPagesAndCreditsTwoAndRightSoftReturnsToTheMenu() throws Exception {
        Phone.start("MenuCanvas");
        Phone.press(Phone.DOWN, Phone.SOFT_LEFT);
        Object help = Phone.shows("HelpCanvas");
        Phone.press(Phone.UP);
        assertEquals(0, Phone.getInt(help, "page"));
        // Four forward steps from page 0 stop on page 3, the last page.
        Phone.press(Phone.DOWN, '5', Phone.DOWN, Phone.DOWN);
        assertEquals(3, Phone.getInt(help, "page"));
        Phone.press('2');
        assertEquals(2, Phone.getInt(help, "page"));
        Phone.press(Phone.SOFT_RIGHT);
        Phone.shows("MenuCanvas");

        // From the help item, which the menu is still on, two steps down reach credits.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.SOFT_LEFT);
        Object credits = Phone.shows("CreditsScreen");
        Phone.press(Phone.DOWN, Phone.DOWN);
        assertEquals(1, Phone.getInt(credits, "page"));
        Phone.press(Phone.UP);
        assertEquals(0, Phone.getInt(credits, "page"));
        Phone.press(Phone.SOFT_RIGHT);
        Phone.shows("MenuCanvas");
    }
}
