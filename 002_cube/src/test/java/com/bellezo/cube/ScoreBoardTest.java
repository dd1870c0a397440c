package com.bellezo.cube;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScoreBoardTest {
    static String entries(byte[] t) {
        String s = "";
        for (int i = 0; i < t[0]; i++)
            s += ((t[1 + i * 10] & 0xff) | (t[2 + i * 10] & 0xff) << 8) + new String(t, 5 + i * 10, 1) + " ";
        return s.trim();
    }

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
        assertEquals("300b 100a 100c", entries(table.data));
        assertFalse(table.qualifies(100));
        assertTrue(table.qualifies(101));
        assertTrue(table.insert(150, name("d")));
        assertEquals("300b 150d 100a", entries(table.data));
        assertFalse(table.insert(100, name("e")));

        table.save();
        assertArrayEquals(table.data, new ScoreBoard().data);
    }
}
