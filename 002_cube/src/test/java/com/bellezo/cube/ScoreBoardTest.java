/*
 * Fills a three-entry score board and checks that entries come out highest first with ties in the
 * order added, that only a score above the lowest qualifies, that a new entry pushes out the
 * lowest, and that a fresh board reads back what save stored.
 */
package com.bellezo.cube;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScoreBoardTest {
    /**
     * Pads one letter with five NUL characters to make a six-char name.
     */
    static char[] name(String letter) {
        return (letter + "\0\0\0\0\0").toCharArray();
    }

    @Test
    public void insertKeepsTheTableSortedAndASaveIsReadBack() throws Exception {
        Phone.start("MenuCanvas");
        ScoreBoard table = new ScoreBoard();
        assertTrue(table.insert(100, name("a")));
        assertTrue(table.insert(300, name("b")));
        assertTrue(table.insert(100, name("c")));
        assertEquals("300b 100a 100c", Phone.entries(table.data));
        // With the table full the lowest is 100, so 100 does not qualify but 101 does.
        assertFalse(table.qualifies(100));
        assertTrue(table.qualifies(101));
        assertTrue(table.insert(150, name("d")));
        assertEquals("300b 150d 100a", Phone.entries(table.data));
        assertFalse(table.insert(100, name("e")));

        table.save();
        assertArrayEquals(table.data, new ScoreBoard().data);
    }
}
