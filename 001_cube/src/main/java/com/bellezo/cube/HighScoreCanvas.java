package com.bellezo.cube;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * High score list. This is a full canvas which is used to show a high score 
 * list.
 */
public class HighScoreCanvas extends FullCanvas
{
	RecordStore recordStore = null;
	private static final int MAX_RECORDS = 5;
	private static final int RECORD_SIZE = 10;
	Image topImage = null;
	
	byte[] scoreData = new byte[1 + MAX_RECORDS * RECORD_SIZE]; //one byte for saving number of records and five worth of data
	
	public HighScoreCanvas()
	{
		loadRecords();
		
		try
		{		
			topImage = Image.createImage("/s40top.png");
		}
		catch(Exception e)
		{
		}
	}
	
	public void loadRecords()
	{
		try
		{
			recordStore = RecordStore.openRecordStore("point", false);
			
			if (recordStore != null)
			{
				if (recordStore.getNumRecords() > 0)
				{
					scoreData = recordStore.getRecord(1);
				}
				else
				{
					//zero records if nothing stored
					scoreData[0] = 0;
				}
				
				recordStore.closeRecordStore();
			}
			else
			{
				//zero records if no store
				scoreData[0] = 0;
			}
		}
		catch(Exception e)
		{
			System.out.println("err1");
			scoreData[0] = 0;
		}
	}
	
	public void saveRecords()
	{
		try
		{
			recordStore = RecordStore.openRecordStore("point", true);
			
			if (recordStore != null)
			{
				if (recordStore.getNextRecordID() == 1)
				{
					//no record yet, add
					recordStore.addRecord(scoreData, 0, scoreData.length);
				}
				else
				{
					//update first record
					recordStore.setRecord(1, scoreData, 0, scoreData.length);
				}
			}
			else
			{
				//no record store, add
				recordStore.addRecord(scoreData, 0, scoreData.length);
			}
		}
		catch(Exception e)
		{
			System.out.println("err2");
		}
	}
		
	/**
	 * Returns true if score qualifies for the top list.
	 * 
	 * @param s Score to test.
	 * @return true if score qualifies for the top list.
	 */
	public boolean qualifiesForTop(int s)
	{
		//see if s is greater than the smallest point in the list
		
		boolean bQualifies = true;
		
		if (scoreData[0] >= MAX_RECORDS)
		{
			//check if new score qualifies
			int startPos = (scoreData[0] - 1) * RECORD_SIZE;
			int lastPoints = (scoreData[startPos + 1] & 0xff) 
							+ ((scoreData[startPos + 2] << 8) & 0xff00)
							+ ((scoreData[startPos + 3] << 16) & 0xff0000)
							+ ((scoreData[startPos + 4] << 24) & 0xff000000);
			
			if (s <= lastPoints)
			{
				bQualifies = false;
			}
		}
		
		return bQualifies;
	}
	
	/**
	 * Inserts a new record into the list, which is kept sorted from the
	 * highest score down.
	 * 
	 * @param score Score value to add.
	 * @param name Name of top achiever.
	 * @return True if adding was ok.
	 */
	public boolean addScore(int score, char[] name)
	{
		boolean success = true;
		
		//0 is used to save number of records
		byte bNumRecords = scoreData[0];
		
		if (bNumRecords == 0)
		{
			scoreData[1] = (byte)(score & 0xff);
			scoreData[2] = (byte)((score & 0xff00) >> 8);
			scoreData[3] = (byte)((score & 0xff0000) >> 16);
			scoreData[4] = (byte)(((score & 0xff000000) >> 24) & 0xff);
			
			int nameIndex = 0;
			for (int i = 5; i <= RECORD_SIZE; i++)
			{
				scoreData[i] = (byte)name[nameIndex];
				
				nameIndex++;
			}
			
			scoreData[0] = 1;
		}
		else
		{
			//if we get here, there already is something
			
			int insertLoc = 1;
			int offset = 0;
			
			for (insertLoc = 1; insertLoc <= bNumRecords; insertLoc++)
			{
				offset = (insertLoc - 1) * RECORD_SIZE;
				
				int points = (scoreData[offset + 1] & 0xff) 
							+ ((scoreData[offset + 2] << 8) & 0xff00)
							+ ((scoreData[offset + 3] << 16) & 0xff0000)
							+ ((scoreData[offset + 4] << 24) & 0xff000000);
			
				if (score > points)
				{
					//found the location of score value
					break;
				}
			}
			
			//see if insert location is past the end of the list, in which case
			//we return false
			if (insertLoc > MAX_RECORDS)
			{
				//cannot be in the top list!
				return false;
			}
			
			//fall through if score was added to the list, therefore we need to move the
			//records after the insert location one location down
			if (insertLoc <= bNumRecords)
			{
				//determine the last record to fill
				int numberToMove = bNumRecords < MAX_RECORDS ? bNumRecords + 1 : MAX_RECORDS;
				
				//from numberToMove to insertLoc, -1
				for (int j = numberToMove; j > insertLoc; j--)
				{
					int startPos = 1 + (j - 1) * RECORD_SIZE;
					//copy from previous record(dec), to next record, for size
					for (int i = startPos; i < startPos + RECORD_SIZE; i++)
					{
						//copy from previous
						scoreData[i] = scoreData[i - RECORD_SIZE];
					}
				}
			}
			
			//now at new insert location, put the new score and name in
			int startPos = 1 + (insertLoc - 1) * RECORD_SIZE;
			
			scoreData[startPos] = (byte)(score & 0xff);
			scoreData[startPos + 1] = (byte)((score & 0xff00) >> 8);
			scoreData[startPos + 2] = (byte)((score & 0xff0000) >> 16);
			scoreData[startPos + 3] = (byte)(((score & 0xff000000) >> 24) & 0xff);
			
			int nameIndex = 0;
			for (int k = startPos + 4; k < startPos + 10; k++)
			{
				scoreData[k] = (byte)name[nameIndex];
				
				nameIndex++;
			}
				
			if (scoreData[0] < MAX_RECORDS)
			{
				scoreData[0] += 1;
			}
		}
		
		return success;
	}
	
	public void printRecords()
	{
		for (int i = 1; i <= scoreData[0]; i++)
		{
			int startPos = (i - 1) * RECORD_SIZE;
			int points = (scoreData[startPos + 1] & 0xff) 
						+ ((scoreData[startPos + 2] << 8) & 0xff00)
						+ ((scoreData[startPos + 3] << 16) & 0xff0000)
						+ ((scoreData[startPos + 4] << 24) & 0xff000000);
			System.out.println(points);
		}
	}
	
	public void closeStore()
	{
		try
		{
			recordStore.closeRecordStore();
		}
		catch(Exception e)
		{
			System.out.println("err5");
		}
	}
	
	/**
	 * Paints this canvas.
	 * 
	 * @param g Graphics object to use.
	 */
	public void paint(Graphics g)
	{
		g.drawImage(topImage, 0, 0, Graphics.TOP|Graphics.LEFT);
		
		g.setColor(0xffc25f);
		
		g.drawString("Top5", 64, 5, Graphics.TOP|Graphics.HCENTER);

		g.drawLine(5, 20, 123, 20);
				
		byte bNumRecords = scoreData[0];
		
		if (bNumRecords == 0)
		{
			g.setColor(0x5fff8a);
			g.drawString("No records.", 64, 64, Graphics.TOP|Graphics.HCENTER);
		}
		else
		{
			g.drawString("Pos   Name     Point", 10, 25, Graphics.TOP|Graphics.LEFT);
			
			g.setColor(0x5fff8a);
			
			int y_draw = 40;
			
			String name = "";
	
			for (int i = 1; i <= bNumRecords; i++)
			{
				int startPos = (i - 1) * RECORD_SIZE;
				int points = (scoreData[startPos + 1] & 0xff) 
							+ ((scoreData[startPos + 2] << 8) & 0xff00)
							+ ((scoreData[startPos + 3] << 16) & 0xff0000)
							+ ((scoreData[startPos + 4] << 24) & 0xff000000);
				name = "";
				
				for (int k = startPos + 5; k <= startPos + 10; k++)
				{
					if (scoreData[k] == 0)
					{
						break;
					}
					name += (char)scoreData[k];
				}
				
				g.drawString("" + i, 15, y_draw, Graphics.TOP|Graphics.LEFT);
				g.drawString(name, 40, y_draw, Graphics.TOP|Graphics.LEFT);
				g.drawString("" + points, 90, y_draw, Graphics.TOP|Graphics.LEFT);
			
				y_draw += 17;
			}
		}
	}
	
	public void refresh()
	{
		repaint();
		serviceRepaints();
	}
	
	/**
	 * Switches to main menu upon key press.
	 * 
	 * @param keyCode Unused.
	 */
	protected void keyPressed(int keyCode)
	{
		Display.getDisplay(Game.getInstance()).setCurrent(MenuCanvas.getInstance());
	}
}
