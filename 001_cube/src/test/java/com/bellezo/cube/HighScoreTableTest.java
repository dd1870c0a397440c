/*
 * Fills the score table with five entries and checks that they come out highest first with ties
 * kept in the order added, that only a score above the lowest qualifies, that a new entry pushes
 * out the lowest, and that a fresh table reads back what saveRecords stored.
 */
package com.bellezo.cube;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HighScoreTableTest {
    @Test
    public void insertKeepsTheTableSortedAndASaveIsReadBack() throws Exception {
        Phone.start("MenuCanvas");
        HighScoreCanvas table = new HighScoreCanvas();
        // Each string is a score followed by one name letter, padded with NUL characters, so
        // "100a" adds score 100 for name a.
        for (String e : new String[] {"100a", "300b", "100c", "200d", "50e"})
            assertTrue(table.addScore(Integer.parseInt(e.substring(0, e.length() - 1)),
                    (e.substring(e.length() - 1) + "\0\0\0\0\0").toCharArray()));
        assertEquals("300b 200d 100a 100c 50e", Phone.entries(table.scoreData));
        assertFalse(table.qualifiesForTop(50));
        assertTrue(table.qualifiesForTop(51));
        assertTrue(table.addScore(150, "f\0\0\0\0\0".toCharArray()));
        assertEquals("300b 200d 150f 100a 100c", Phone.entries(table.scoreData));
        assertFalse(table.addScore(100, "g\0\0\0\0\0".toCharArray()));

        table.saveRecords();
        assertArrayEquals(table.scoreData, new HighScoreCanvas().scoreData);
    }
}
