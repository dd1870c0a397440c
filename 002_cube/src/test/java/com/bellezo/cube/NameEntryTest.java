/*
 * Ends a game with a score of 300 so that any key opens multi-tap name entry, types and confirms a
 * name, and checks that the stored table holds it once even when a second confirm reaches the
 * entry screen, then that the menu's scores item shows the saved table.
 */
package com.bellezo.cube;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class NameEntryTest {
    @Test
    public void multiTapNameIsSavedOnceInTheSortedTable() throws Exception {
        Phone.start("MenuCanvas");
        Object game = Phone.play(Phone.SOFT_LEFT, "CubeGame", "loading");
        Phone.set(game, "score", 300);
        ((int[]) Phone.get(game, "cells"))[0] = 1;
        // A cube in cell 0, the top row, together with idleTicks past the limit, ends the game in
        // state 0.
        Phone.set(game, "idleTicks", 1000);
        Phone.waitFor(() -> Phone.getInt(game, "gameState") == 0);
        Phone.press('3');
        Object entry = Phone.shows("NameEntryCanvas");

        Phone.press(Phone.SOFT_LEFT);
        Phone.shows("NameEntryCanvas");
        // Four taps on 2 cycle back to a and 3 starts d; after the 1100 ms pause the next 3 adds
        // another d, and 8 leaves the six-letter name unchanged.
        Phone.press('2', '2', '2', '2', '3');
        assertEquals("ad", Phone.get(entry, "name"));
        Thread.sleep(1100);
        Phone.press('3', '4', '5', '6', '8');
        assertEquals("addgjm", Phone.get(entry, "name"));
        // The right soft key drops the last letter, so addgj is saved.
        Phone.press(Phone.SOFT_RIGHT, Phone.SOFT_LEFT);

        byte[] table = (byte[]) Phone.get(Phone.shows("ScoreBoard"), "data");
        assertEquals(1, table[0]);
        assertEquals(300, (table[1] & 0xff) | (table[2] & 0xff) << 8);
        assertEquals("addgj", new String(table, 5, 5));

        // A second confirm that still reaches the name entry adds nothing.
        Method key = entry.getClass().getDeclaredMethod("keyPressed", int.class);
        key.setAccessible(true);
        key.invoke(entry, Phone.SOFT_LEFT);
        byte[] stored = RecordStore.openRecordStore("point", false).getRecord(1);
        // The count is still 1, so the second confirm did not add the name again.
        assertEquals(1, stored[0]);
        assertEquals("addgj", new String(stored, 5, 5));

        // Any key returns to the menu, whose scores item shows the saved table.
        Phone.press(Phone.UP);
        Phone.shows("MenuCanvas");
        // Two steps down from the first item reach the scores item.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.SOFT_LEFT);
        assertEquals(1, ((byte[]) Phone.get(Phone.shows("ScoreBoard"), "data"))[0]);
    }
}
