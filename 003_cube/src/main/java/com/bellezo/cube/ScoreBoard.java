/*
 * Keeps a top-ten score table in one byte array, stored as record 1 of the record store "point",
 * and shows it as a full-screen list. Byte 0 holds the entry count, and each entry takes ten
 * bytes: a little-endian four-byte score followed by six name bytes, with the highest score first.
 * The constructor loads the table; callers then use insert, saveRecords and closeStore in that
 * order, since saveRecords leaves the store open. Any key press returns to the menu.
 */
package com.bellezo.cube;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class ScoreBoard extends FullCanvas {
        RecordStore store = null;
        
        private static final int MAX_RECORDS = 10;
        private static final int RECORD_SIZE = 10;
        
        Image background = null;
        
        /**
         * Holds 101 bytes; entry n (counting from 1) starts at index 1+(n-1)*10.
         */
        byte[] data = new byte[1 + MAX_RECORDS * RECORD_SIZE];
     
        public ScoreBoard() {
            loadRecords();
            try {
                background = Image.createImage("/s60top.png");
            }
            catch (Exception e) {
            }
        }
        public void loadRecords() {
            try {
                // With create set to false, a missing store throws, and the catch below leaves an
                // empty table.
                store = RecordStore.openRecordStore("point", false);
                if (store != null) {
                    if (store.getNumRecords() > 0) {
                        // Replaces the whole array with the stored bytes.
                        data = store.getRecord(1);
                    }
                    else {
                        data[0] = 0;    // zero records;
                    }
                    store.closeRecordStore();
                }
                else
                    data[0] = 0;    // zero records;
            }
            catch (Exception e) {
                System.out.println("err1");
                data[0] = 0;
            }
        }
        public void saveRecords() {
            try {
                store = RecordStore.openRecordStore("point", true);
                // The next ID is 1 only when no record has ever been added, so the first save
                // creates record 1 and later saves overwrite it.
                if (store != null && store.getNextRecordID() != 1) 
                    store.setRecord(1, data, 0, data.length);
                else
                    store.addRecord(data, 0, data.length);
            }
            catch (Exception e) {
                System.out.println("err2");
            }
        }
        /*
         * qualify if score is higher than one of the current top10 scores.
         */
        public boolean qualifies(int score) {
            int nRecords = data[0];
            
            if (nRecords >= MAX_RECORDS) {
                // The table is sorted in descending order, so the last entry holds the lowest
                // score.
                int pos = (nRecords - 1) * RECORD_SIZE;
                // Each byte is masked after shifting so that its sign extension is dropped; for
                // example, bytes 0x2C, 0x01, 0, 0 decode to 300.
                int last = (data[1 + pos] & 0xFF) + ((data[2 + pos] << 8) & 0xFF00) + ((data[3 + pos] << 16) & 0xFF0000) + ((data[4 + pos] << 24) & 0xFF000000);

                // The score must be strictly higher; a score equal to the lowest entry of a full
                // table does not qualify.
                return !(score <= last);
            }
            else
                return true;
        }
        /*
         * insert record into proper place in sorted list. Highest scores are first.
         */
        public boolean insert(int score, char[] name) {
            int nRecords = data[0];
            
            // An empty table gets the score and six name bytes written straight into entry 1.
            if (nRecords == 0) {
                data[1] = (byte) (score & 0xFF);
                data[2] = (byte) ((score & 0xFF00) >> 8);
                data[3] = (byte) ((score & 0xFF0000) >> 16);
                // The extra mask is needed because >> carries the sign bit of a negative score
                // into the high bits.
                data[4] = (byte) (((score & 0xFF000000) >> 24) & 0xFF);
                int pos = 5;
                for (int i = 0; pos <= (RECORD_SIZE); pos++, i++) {
                    data[pos] = (byte) name[i]; 
                }
                data[0] = 1;
                return true;
            }
            // find insertion point
            int ipoint = 1;
            // Stops at the first entry with a lower score, so equal scores go after existing ones;
            // with 50, 30, 10, inserting 30 stops at ipoint 3.
            for (ipoint = 1; ipoint <= nRecords; ipoint++) {
                int ppoint = (ipoint-1) * RECORD_SIZE;
                int t = (data[1 + ppoint] & 0xFF) + ((data[2 + ppoint] << 8) & 0xFF00) + ((data[3 + ppoint] << 16) & 0xFF0000) + ((data[4 + ppoint] << 24) & 0xFF000000);
                if (score > t) {
                    break;
                }
            }
            // Reached only when ten entries exist and none is lower than the score.
            if (ipoint > MAX_RECORDS) // otherwise, score is not good enough to insert.
                return false; 
            if (ipoint <= nRecords) {   // we need to make room for new record.
                // ns is the new entry count; when the table is already full, the tenth entry is
                // overwritten and so dropped.
                int ns = (nRecords < MAX_RECORDS) ? (nRecords+1) : MAX_RECORDS;
                // Moves entries down one slot from back to front so that none is overwritten
                // before it is copied; with 50, 30, 10 and inserting 20, ipoint is 3, ns is 4, and
                // slot 3 moves to slot 4.
                for (int n = ns; n > ipoint; n--) {
                    int ppoint = (n-1) * RECORD_SIZE;
                    for (int i = 1 + ppoint; i < (1 + ppoint + RECORD_SIZE); i++) {
                        data[i] = data[i - RECORD_SIZE];
                    }
                }
            }
            // we have room for new record, write data at insertion point.
            int end = (ipoint -1 ) * RECORD_SIZE + 1;
            data[end++] = (byte) (score & 0xFF);
            data[end++] = (byte) ((score & 0xFF00) >> 8);
            data[end++] = (byte) ((score & 0xFF0000) >> 16);
            data[end++] = (byte) (((score & 0xFF000000) >> 24) & 0xFF);
            for (int i = 0; i < 6; i++) {
                data[end + i] = (byte) name[i];
            }
            // The count grows only up to ten; an insert into a full table replaces the dropped
            // last entry.
            if (data[0] < MAX_RECORDS)
                data[0] ++;
            return true;
        }
        public void dumpScores() {
            int nRecords = data[0];
            for (int i = 1; i <= nRecords; i++) {
                int pos = (i -1) * RECORD_SIZE;
                int t = (data[1 + pos] & 0xFF) + ((data[2 + pos] << 8) & 0xFF00) + ((data[3 + pos] << 16) & 0xFF0000) + ((data[4 + pos] << 24) & 0xFF000000);
                System.out.println(t); 
            }
        }
        public void closeStore() {
            try {
                // Any failure here, including a store never opened, prints err5 instead of
                // throwing.
                store.closeRecordStore();
            }
            catch (Exception e) {
                System.out.println("err5");
            }
        }
        
        public void paint(Graphics g) {
            // draw background
            
            g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
            
            g.setColor(0xFFC25F);
            g.drawString("Top10", 70, 5, Graphics.TOP | Graphics.LEFT);
            
            g.drawLine(10, 20, 160, 20);
            
            int nRecords = data[0];
            if (nRecords == 0) {
                g.setColor(0x5FFF8A);
                g.drawString("No records.", 50, 100, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawString("Position     Name        Point", 15, 25, Graphics.TOP | Graphics.LEFT);
                g.setColor(0x5FFF8A);
                String entry = "";
                int jx = 40;
                // Draws one row per stored entry, with position, name and score in three columns.
                for (int i = 1; i <= nRecords; i++) {
                    int pos = (i -1) * RECORD_SIZE;
                    int t = (data[1 + pos] & 0xFF) + ((data[2 + pos] << 8) & 0xFF00) + ((data[3 + pos] << 16) & 0xFF0000) + ((data[4 + pos] << 24) & 0xFF000000);
                    
                    String name = "";
                    // Reads up to six name bytes, stopping at the first zero byte.
                    for (int p = pos + 5; p <= (pos + RECORD_SIZE); p++) {
                        if (data[p] != 0) {
                            name = name + ((char) data[p]);
                        } 
                        else
                            break;
                    }

                    g.drawString("" + i, 20, jx, Graphics.TOP | Graphics.LEFT);
                    g.drawString(name, 75, jx, Graphics.TOP | Graphics.LEFT);
                    g.drawString("" + t, 130, jx, Graphics.TOP | Graphics.LEFT);
                    // Rows are 17 px apart from y=40, so ten rows reach y=193.
                    jx += 17;
                }

    
            }
        }
        
        public void refresh() {
            // repaint followed by serviceRepaints makes the board redraw before this method
            // returns.
            repaint();
            serviceRepaints();
        }
        protected void keyPressed(int keyCode) {
            Display.getDisplay(Game.getInstance()).setCurrent(MenuCanvas.getInstance());
        }
    }
