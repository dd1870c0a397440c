/*
 * Fills a fresh ScoreBoard with ten entries, then checks their order, the entry threshold and the
 * round trip through saveRecords.
 */
package com.bellezo.cube;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScoreBoardTest {
    @Test
    public void insertKeepsTheTableSortedAndASaveIsReadBack() throws Exception {
        Phone.start("MenuCanvas");
        ScoreBoard table = new ScoreBoard();
        String[] scores = {"100a", "300b", "100c", "90d", "80e", "70f", "60g", "50h", "40i", "30j"};
        for (String e : scores)
            assertTrue(table.insert(Integer.parseInt(e.substring(0, e.length() - 1)),
                    (e.substring(e.length() - 1) + "\0\0\0\0\0").toCharArray()));
        // Equal scores keep insertion order, so 100a stays ahead of 100c.
        assertEquals("300b 100a 100c 90d 80e 70f 60g 50h 40i 30j", Phone.entries(table.data));
        // A score must beat the lowest entry, here 30, to qualify.
        assertFalse(table.qualifies(30));
        assertTrue(table.qualifies(31));
        assertTrue(table.insert(150, "k\0\0\0\0\0".toCharArray()));
        assertEquals("300b 150k 100a 100c 90d 80e 70f 60g 50h 40i", Phone.entries(table.data));
        // 40 only ties the new lowest entry, 40i, so it is refused.
        assertFalse(table.insert(40, "l\0\0\0\0\0".toCharArray()));

        table.saveRecords();
        assertArrayEquals(table.data, new ScoreBoard().data);
    }
}
