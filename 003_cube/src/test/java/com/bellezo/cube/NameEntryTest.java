/*
 * Ends a game with a qualifying score, types a name by multi-tap and checks it in the score table,
 * in the "point" record store and in the menu's score view. A cube in cell 0 and a push counter of
 * 1000 make the next rise end the game (mode 0), and a key then opens name entry.
 */
package com.bellezo.cube;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class NameEntryTest {
    @Test
    public void multiTapNameIsSavedInTheSortedTable() throws Exception {
        Phone.start("MenuCanvas");
        Object game = Phone.play(Phone.SELECT, "CubeGameCanvas", "loadingFirst");
        Phone.set(game, "player1Score", 300);
        ((int[]) Phone.get(game, "cubeMatrix"))[0] = 1;
        Phone.set(game, "pushCounter", 1000);
        Phone.waitFor(() -> Phone.getInt(game, "sMode") == 0);
        Phone.press(Phone.RIGHT);
        Object entry = Phone.shows("NameInput");

        // Fire on an empty name leaves the entry screen up.
        Phone.press(Phone.SELECT);
        Phone.shows("NameInput");
        // The same key again within a second after its letter was deleted starts a new letter.
        Phone.press('5', Phone.SOFT_RIGHT, '5', '4');
        assertEquals("jg", Phone.get(entry, "text"));
        Phone.press(Phone.SOFT_RIGHT, Phone.SOFT_RIGHT);
        // Four taps of 2 cycle a, b, c and back to a, and 3 then adds d.
        Phone.press('2', '2', '2', '2', '3');
        assertEquals("ad", Phone.get(entry, "text"));
        // After more than a second, the next 3 starts a new letter instead of cycling d.
        Thread.sleep(1100);
        Phone.press('3', '4', '5', '6', '8');
        // The name holds at most six letters, so 8 adds nothing.
        assertEquals("addgjm", Phone.get(entry, "text"));
        Phone.press(Phone.SOFT_RIGHT, Phone.SELECT);

        byte[] table = (byte[]) Phone.get(Phone.shows("ScoreBoard"), "data");
        assertEquals(1, table[0]);
        // Byte 0 counts the entries, the score sits low byte first in bytes 1 and 2, and the name
        // is in bytes 5 to 9.
        assertEquals(300, (table[1] & 0xff) | (table[2] & 0xff) << 8);
        assertEquals("addgj", new String(table, 5, 5));
        RecordStore store = RecordStore.openRecordStore("point", false);
        assertEquals("addgj", new String(store.getRecord(1), 5, 5));

        // Any key returns to the menu, whose scores item shows the saved table.
        Phone.press(Phone.UP);
        Phone.shows("MenuCanvas");
        Phone.press(Phone.DOWN, Phone.SELECT);
        assertEquals(1, ((byte[]) Phone.get(Phone.shows("ScoreBoard"), "data"))[0]);
    }
}
