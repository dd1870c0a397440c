/*
 * Keeps the top three scores, each with a name of up to six characters, in record 1 of the "point"
 * record store, and draws them as a table. The data array holds a count byte followed by three
 * 10-byte slots. Each slot stores a little-endian 32-bit score and six name bytes, and slots are
 * kept in descending score order. The constructor loads the record, insert changes data in memory,
 * and save followed by closeStore writes it back. Any key returns to the menu.
 */
package com.bellezo.cube;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class ScoreBoard extends FullCanvas{
    /**
     * load opens and closes the store. save opens it again and leaves it open until closeStore is
     * called.
     */
    RecordStore store = null;    
    private static final int MAX_ENTRIES = 3;   
    
    private static final int ENTRY_SIZE = 10;
    
    Image banner = null;

    /**
     * 31 bytes: one count byte plus 3 slots of 10 bytes.
     */
    byte[] data = new byte[1+MAX_ENTRIES*ENTRY_SIZE];
    public ScoreBoard(){
        load();
        try{
            banner = Image.createImage("/s30top.png");
        }catch(Exception e){
            System.out.println("err10");
        }
    }
    

    
    //database
    public void load(){
            try{
                // Passing false means the store is not created here; if it is missing, the
                // exception path sets the count to 0.
                store = RecordStore.openRecordStore( "point", false );
                if(store != null){
                    if(store.getNumRecords()>0)
                        data = store.getRecord(1);
                    else
                        data[0] = 0; // no record at this point
                    
                    store.closeRecordStore();
                }else{
                    data[0] = 0; // no record at this point
                }
            }catch(Exception e){
                System.out.println("err1");
                data[0] = 0;
            }

    } 
    
    public void save(){
        try{
            store = RecordStore.openRecordStore( "point",true );
            // A next record ID of 1 means nothing has been added yet, so the record is added;
            // otherwise record 1 is overwritten.
            if(store != null && store.getNextRecordID() != 1)
                store.setRecord(1,data,0,data.length);
            else                
                store.addRecord(data,0,data.length);
            
        }catch(Exception e){
            System.out.println("err2");
        }
    }    
    
    /**
     * When the table is full, a score qualifies only if it beats the last entry; ties do not
     * qualify. Worked example: with 900, 500, 300 stored, 300 gives false and 301 gives true.
     */
    public boolean qualifies(int point){
        boolean ret;
        byte count = data[0];
            ret = true;
            if(count>=MAX_ENTRIES){
                // Reads the score of slot count, at bytes (count-1)*10+1 to +4. Each byte is
                // masked after shifting because Java bytes are signed; without the mask, a byte
                // read as -56 would set every high bit.
                int point2 = data[(count-1)*ENTRY_SIZE+1]& 0xff | (data[(count-1)*ENTRY_SIZE+2]<<8 & 0xff00)
                        | (data[(count-1)*ENTRY_SIZE+3]<<16 & 0xff0000) | (data[(count-1)*ENTRY_SIZE+4]<<24& 0xff000000);
                if(point <= point2)
                        ret = false;
            }
        
        return ret;
    }
    
    public boolean insert(int point,char[] name){
        //return true if insertion ok, false if not
        byte count = data[0];
        
        if(count == 0){
            // add first record
            data[1] = (byte)(point & 0xff);
            data[2] = (byte) ((point&0xff00)>>8);
            data[3] = (byte) ((point&0xff0000)>>16);
            data[4] = (byte) (((point&0xff000000)>>24) & 0xff);
            
            int i=5,j=0;
            for(; i<=ENTRY_SIZE; i++,j++)
                data[i] = (byte)(name[j]);
            
            data[0] = 1;
            return true;
        }
        
        // find the rank; past the last entry if no entry is lower
        int rank = count + 1;
        for(int r = 1; r<=count; r++){
            int point2 = data[(r-1)*ENTRY_SIZE+1]& 0xff | (data[(r-1)*ENTRY_SIZE+2]<<8 & 0xff00)
                    | (data[(r-1)*ENTRY_SIZE+3]<<16 & 0xff0000) | (data[(r-1)*ENTRY_SIZE+4]<<24&0xff000000);
            if(point > point2){
                rank = r;
                break;
            }
        }
        
        
        
        // A rank of 4 happens only when the table is full and every stored score is at least as
        // high, so the score is rejected.
        if(rank > MAX_ENTRIES) return false;
        if(rank <=count ){
            // max is the last slot that will be filled. Slots from max down to rank+1 each copy
            // the slot above, which drops the old third entry when the table is full. Worked
            // example: count 3 and rank 1 copy slot 2 into slot 3, then slot 1 into slot 2.
            int max = ((count<MAX_ENTRIES)?(count+1):MAX_ENTRIES);
            // move from last to rank
            for(int i=max;i>rank;i--){
                int start = (i-1)*ENTRY_SIZE+1;
                for(int j=start;j<start+ENTRY_SIZE;j++){
                    data[j] = data[j-ENTRY_SIZE];
                }                    
            }
        }
        //insert at slot 'rank'
        int offset = (rank - 1)*ENTRY_SIZE+1;
        // The score is stored low byte first, matching the decoding used in qualifies, dump and
        // paint.
        data[offset] = (byte)(point & 0xff);
        data[offset+1] = (byte) ((point&0xff00)>>8);
        data[offset+2] = (byte) ((point&0xff0000)>>16);
        data[offset+3] = (byte) (((point&0xff000000)>>24) & 0xff);
        
        int i;
        for(i=0; i<6; i++)
            data[offset+4+i] = (byte)(name[i]);
        
        // The count grows by one per insert but never past 3.
        if(data[0]<MAX_ENTRIES)
            data[0] += 1;
        return true;

    }    
    
    /**
     * Prints each stored score to standard output, in table order.
     */
    public void dump(){
            int count = data[0];
            int point;
            for(int r = 1; r<=count; r++){
                point = data[(r-1)*ENTRY_SIZE+1]& 0xff | (data[(r-1)*ENTRY_SIZE+2]<<8 & 0xff00)
                    | (data[(r-1)*ENTRY_SIZE+3]<<16 & 0xff0000) | (data[(r-1)*ENTRY_SIZE+4]<<24&0xff000000);
                System.out.println(point);
            }
    }
    
    public void closeStore(){
        try{
            store.closeRecordStore();
        }catch(Exception e){
            System.out.println("err5");
        }
    }
    
    //end database
    
        public void paint(Graphics g){
            g.drawImage(banner,0,0,Graphics.LEFT|Graphics.TOP);
            g.setColor(0xFFC25F);
            g.drawString("Top3",48,1,Graphics.TOP|Graphics.HCENTER);
            g.drawLine(5,13,88,13);
            
                byte count = data[0];
                if(count == 0){
                    g.setColor(0x5FFF8A);
                    g.drawString("No records.",48,32,Graphics.TOP|Graphics.HCENTER);
                }else{
                    
                    g.drawString("Name        Point",8,15,Graphics.TOP|Graphics.LEFT);
                    g.setColor(0x5FFF8A);
                    int point = 0,i;
                    // y coordinate of the first row; each following row is 12 pixels lower.
                    int c = 27;
                    String s = "";
                    int charRead = 0; // start index of current record
                    for(int r = 1; r<=count; r++){
                        charRead = (r-1)*ENTRY_SIZE;
                        point = data[charRead+1]& 0xff | (data[charRead+2]<<8 & 0xff00)
                            | (data[charRead+3]<<16 & 0xff0000) | (data[charRead+4]<<24&0xff000000);
                        
                        // go name
                        s="";
                        // Reads name bytes until the first 0 or until all six have been read.
                        for(i = charRead+5; i<=charRead+10; i++){
                            if(data[i]!=0){
                                s += (char)data[i];
                            }
                            else
                                break;
                        }
                        
                        g.drawString(s,8,c,Graphics.TOP|Graphics.LEFT);
                        g.drawString(""+point,60,c,Graphics.TOP|Graphics.LEFT);
                        c += 12;
                    }
                }
        }      
        public void refresh(){
            this.repaint();
            this.serviceRepaints();
        }
        
        
    /**
     * Any key at all returns to the menu.
     */
    protected void keyPressed(int keyCode){
        Display.getDisplay(Game.getInstance()).setCurrent(MenuCanvas.getInstance());
        
    }
}
