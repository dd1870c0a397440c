/*
 * Runs a block-matching game on a 16×16 grid. The field cubeMatrix holds one colour from 0 to 2
 * for each cell, or -1 for an empty cell, indexed row*16+column with row 0 at the top. A worker
 * thread, started by the constructor or by getInstance, loads the images and then loops: it counts
 * ticks toward pushing a new random row in from the bottom, ends the game when row 0 is occupied
 * at push time, and calls handleInput. Key events only record the key; handleInput acts on it on
 * that thread, moving the cursor, clearing matched groups, dropping cubes and closing empty
 * columns. It also switches sMode between ALIVE, PAUSE, LEVEL_UP and GAMEOVER, which decides what
 * paint draws.
 */
package com.bellezo.cube;

import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CubeGameCanvas extends FullCanvas implements Runnable{
    /**
     * Set false when getInstance restarts a stopped instance; nothing in this class reads it.
     */
    public static boolean firstRun=true ;
        /**
         * Key codes matched against lastKeyPressed in handleInput.
         */
        private final static int UP = -1;
	private final static int DOWN = -2;
	private final static int LEFT = -3;
	private final static int RIGHT = -4;
	private final static int FIRE = -5;
        
        /**
         * Cells are 10 pixels square, and the board's top-left corner is at (CUBE_BOARD_X,
         * CUBE_BOARD_Y) = (8, 6). Column j of row i is drawn at x = 8 + 10j, y = 6 + 10i, so the
         * grid spans 160×160 pixels.
         */
        private final static int CUBE_WIDTH=10;
        private final static int INTER_CUBE_DISTANCE=10;
        private final static int CUBE_ORIGIN_X=0;
        private final static int CUBE_ORIGIN_Y=0;
        private final static int CUBE_COL=16;
        private final static int CUBE_ROW=16;
        private final static int SCREEN_WIDTH =176;
        private final static int SCREEN_HEIGHT=208;
        private final static int CUBE_BOARD_X=8;
        private final static int CUBE_BOARD_Y=6;
        /**
         * A fire clears cubes only when at least this many same-coloured cells are connected.
         */
        private final static int MIN_HIT=3;
        /**
         * Values of sMode; run pushes rows only in ALIVE.
         */
        private final static int PAUSE=1;
        private final static int ALIVE=2;
        private final static int LEVEL_UP=3;
        private final static int GAMEOVER=0;
        private final static int INTERVAL_STEP=10;
        private final static int INFO_Y=190;
        /**
         * When empty columns are closed after a match, bottom-row columns 0–8 form the left half
         * and columns 9–15 the right half.
         */
        private final static int SPLIT_COLUMN=8;
        /**
         * The level rises once player1Score / 1000 reaches player1Level, e.g. at 1000 points on
         * level 1 and at 2000 on level 2.
         */
        private final static int LEVEL_SCORE=1000;
        private final static int CAT_COUNT=8;
        
	private static CubeGameCanvas instance = null;
    /**
     * One of GAMEOVER, PAUSE, ALIVE or LEVEL_UP; read by paint, run and handleInput.
     */
    private int sMode=ALIVE;
	/**
	 * Set by keyPressed and cleared by keyReleased or after a one-shot action in handleInput.
	 * While it stays true for an arrow key, every handleInput call repeats the move.
	 */
	private boolean keyPressed=false;
	/**
	 * Loop condition of run; clearing it lets the worker thread finish, after which getInstance
	 * starts a new one.
	 */
	private boolean running=true;
	private Thread thread=null;
	private Image redCube=null;
	private Image blueCube=null;
	private Image cyanCube=null;
        private Image bg=null;
	private Image catImage[]=new Image[CAT_COUNT];
	private Image yesNoImage=null;
	private Image bmpGameover=null;
	private Image bmpLevelup=null;
        // selected cell (column / row)
        private int selectedXCube=CUBE_BOARD_X;
        private int selectedYCube=12;
        // cursor cell (column / row)
        private int xCube=CUBE_BOARD_X;
        private int yCube=12;
	private int cubeMatrix[]=new int[CUBE_ROW*CUBE_COL];
	/**
	 * Holds the first MIN_HIT - 1 = 2 cells cleared by floodMatch, which is enough to restore any
	 * group smaller than MIN_HIT.
	 */
	private int hitArray[]=new int[2];
	private int hitCounter=0;
	private int lastKeyPressed=0;
	private int player1Score=0;
	private int repeatCounter=0;
	// ticks since the last row was pushed in
	private int pushCounter=0;
	private int speed=1;
	/**
	 * Ticks between pushed rows; resetGame sets it to 130 before the thread starts.
	 */
	private int gameInterval=80;
	private int player1Level=1;
	/**
	 * True until run has loaded the images; meanwhile paint shows only a waiting message.
	 */
	private boolean loadingFirst=true;
	/**
	 * Chooses in paint between a full redraw (false) and redrawing only the selected cell (true).
	 */
	private boolean fireAtStart=false;

	/**
	 * Returns the single instance. When its worker thread has ended (running false), it also
	 * starts a fresh game and a new thread, whose run reloads the images that handleInput
	 * released.
	 */
	public static CubeGameCanvas getInstance(){
		if(instance == null){
			instance = new CubeGameCanvas();
		}
		else{
			if(!instance.running){
                            CubeGameCanvas.firstRun=false;
				instance.running=true;
				instance.resetGame();
		              	instance.thread = new Thread(instance);
		              	instance.thread.start();
			}
		}
		return instance;
	}
	/**
	 * Starts a game and the worker thread at once; loadingFirst is true, so the first paints show
	 * the waiting message.
	 */
	private CubeGameCanvas() {
            super();
            System.out.println("Sys.Sys()");
				running = true;
				resetGame();
				thread = new Thread(this);
	           	thread.start();
        }
	/**
	 * Sets up a fresh game: rows 0–7 (the first 128 cells) empty, rows 8–15 random, score 0, level
	 * 1, an interval of 130 ticks and the cursor at column 8, row 12.
	 */
	private void resetGame(){
		Random rand=new Random();
		int i=0;
		// upper half empty, lower half random colours
		for(i=0;i<CUBE_COL*8;i++)
			cubeMatrix[i]=-1;
		for(i=CUBE_COL*8;i<CUBE_ROW*CUBE_COL;i++){
			// nextInt() % 3 lies in -2..2, so negating the negatives leaves a colour in 0..2.
			cubeMatrix[i]=rand.nextInt()%3;
			if(cubeMatrix[i]<0)cubeMatrix[i]=-cubeMatrix[i];
		}
		lastKeyPressed=0;
		player1Score=0;
		repeatCounter=0;
		pushCounter=0;
		// Replaces the field's initial value of 80.
		gameInterval=130;
		speed=1;
		sMode=ALIVE;
		player1Level=1;
		keyPressed=false;
		selectedXCube=CUBE_BOARD_X;
		selectedYCube=12;
		xCube=CUBE_BOARD_X;
		yCube=12;
		hitCounter=0;
		fireAtStart=false;
		// Makes paint show the waiting message again until run has reloaded the images.
		loadingFirst=true;
	}
	/**
	 * Builds the next level's board like resetGame, but keeps the score, level, speed and
	 * interval.
	 */
	private void resetRound(){
		Random rand=new Random();
		int i=0;
		for(i=0;i<CUBE_COL*8;i++)
			cubeMatrix[i]=-1;
		for(i=CUBE_COL*8;i<CUBE_ROW*CUBE_COL;i++){
			cubeMatrix[i]=rand.nextInt()%3;
			if(cubeMatrix[i]<0)cubeMatrix[i]=-cubeMatrix[i];
		}
		pushCounter=0;
		fireAtStart=false;
		selectedXCube=CUBE_BOARD_X;
		selectedYCube=12;
		xCube=CUBE_BOARD_X;
		yCube=12;
       }
	public void paint(Graphics g) {
	// Until run finishes loading, only a waiting message is drawn.
	if(loadingFirst){
		g.setColor(0,0,0);
        g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        g.setColor(255,255,255);
        g.drawString("Please wait...",60,80,Graphics.TOP|Graphics.LEFT);
	}
	else{
            int xOffset=CUBE_ORIGIN_X;
            int yOffset=CUBE_ORIGIN_Y;
            int xstart, ystart;
    		if(sMode==GAMEOVER){
			// Clips off the bottom 40 pixels, so the level and score drawn there earlier stay
			// visible under the game-over picture.
			g.setClip(0,0,SCREEN_WIDTH,SCREEN_HEIGHT-40);
                				g.drawImage(bg,0,0, Graphics.TOP|Graphics.LEFT);
						// The cat picture follows the level, capped at the last of the 8 images:
						// level 1 shows cat0, and level 8 or higher shows cat7.
						int catIndex=player1Level-1;
						if(catIndex>CAT_COUNT-1)catIndex=CAT_COUNT-1;
						g.drawImage(catImage[catIndex],SCREEN_WIDTH/2,SCREEN_HEIGHT/2-20, Graphics.VCENTER|Graphics.HCENTER);
						g.drawImage(bmpGameover,SCREEN_WIDTH/2,SCREEN_HEIGHT/2-20, Graphics.VCENTER|Graphics.HCENTER);
			
			g.setClip(0,0, SCREEN_WIDTH,SCREEN_HEIGHT);
			return;
		}
		else if(sMode==PAUSE){
			// Only the pause prompt is drawn, near the bottom, over whatever the previous paint
			// left.
			g.drawImage(yesNoImage,SCREEN_WIDTH/2,SCREEN_HEIGHT-20, Graphics.TOP|Graphics.HCENTER);
			return;
		}
		if(!fireAtStart){
			// Full redraw: background, then the level's cat, then the level at y = 174 and the
			// score at y = 192.
			g.drawImage(bg, 0,0, Graphics.TOP|Graphics.LEFT);
			int catIndex=player1Level-1;
			if(catIndex>CAT_COUNT-1)catIndex=CAT_COUNT-1;
			g.drawImage(catImage[catIndex],SCREEN_WIDTH/2,SCREEN_HEIGHT/2-20, Graphics.VCENTER|Graphics.HCENTER);
                        
			DigitRenderer.getInstance().drawNumber(g, player1Level,50,SCREEN_HEIGHT-34);
			DigitRenderer.getInstance().drawNumber(g, player1Score,55,SCREEN_HEIGHT-16);
                        // During LEVEL_UP the banner replaces the board and the cursor.
                        if(sMode==LEVEL_UP){
                            g.drawImage(bmpLevelup,SCREEN_WIDTH/2,SCREEN_HEIGHT/2-20, Graphics.VCENTER|Graphics.HCENTER);	
                            return;
                        }
                        yOffset=CUBE_ORIGIN_Y;
                        for(int i=0;i<CUBE_ROW;i++){
                            xOffset=CUBE_ORIGIN_X;

                            for(int j=0;j<CUBE_COL;j++){
                                // Empty cells (-1) match no case, so the background shows through.
                                switch(cubeMatrix[i*CUBE_COL+j]){
                                case 0:g.drawImage(redCube,xOffset+CUBE_BOARD_X,yOffset+CUBE_BOARD_Y, Graphics.TOP|Graphics.LEFT);	break;
                                case 1:g.drawImage(blueCube,xOffset+CUBE_BOARD_X,yOffset+CUBE_BOARD_Y, Graphics.TOP|Graphics.LEFT);	break;
                                case 2:g.drawImage(cyanCube,xOffset+CUBE_BOARD_X,yOffset+CUBE_BOARD_Y, Graphics.TOP|Graphics.LEFT);	break;
                                }
                                xOffset+=CUBE_WIDTH;
                            }
                        yOffset+=CUBE_WIDTH;
			}
		}
		else{
                    // Redraws only the selected cell; an empty cell is repainted with the
                    // background clipped to that cell.
                    xstart=CUBE_ORIGIN_X+selectedXCube*(CUBE_WIDTH);
                    ystart=CUBE_ORIGIN_Y+selectedYCube*CUBE_WIDTH;
                    switch(cubeMatrix[selectedYCube*CUBE_ROW+selectedXCube]){
                        case 0:g.drawImage(redCube,xstart+CUBE_BOARD_X,ystart+CUBE_BOARD_Y, Graphics.TOP|Graphics.LEFT);	break;
                        case 1:g.drawImage(blueCube,xstart+CUBE_BOARD_X,ystart+CUBE_BOARD_Y, Graphics.TOP|Graphics.LEFT);	break;
                        case 2:g.drawImage(cyanCube,xstart+CUBE_BOARD_X,ystart+CUBE_BOARD_Y, Graphics.TOP|Graphics.LEFT);	break;
                        default:g.setClip(xstart+CUBE_BOARD_X,ystart+CUBE_BOARD_Y,CUBE_WIDTH,CUBE_WIDTH);g.drawImage(bg,xstart+CUBE_BOARD_X,ystart+CUBE_BOARD_Y, Graphics.TOP|Graphics.LEFT);g.setClip(0,0, SCREEN_WIDTH,SCREEN_HEIGHT);;		break;

                    }

		}
		
		// Pale yellow 10×10 outline around cell (xCube, yCube), drawn over the board in ALIVE.
		g.setColor(255,255,155);
		int ccx=CUBE_ORIGIN_X+xCube*CUBE_WIDTH;
		int ccy=CUBE_ORIGIN_Y+yCube*CUBE_WIDTH;

		g.drawLine(ccx+CUBE_BOARD_X, ccy+CUBE_BOARD_Y, ccx+CUBE_WIDTH-1+CUBE_BOARD_X, ccy+CUBE_BOARD_Y);
		g.drawLine(ccx+CUBE_BOARD_X, ccy+CUBE_WIDTH-1+CUBE_BOARD_Y, ccx+CUBE_WIDTH-1+CUBE_BOARD_X, ccy+CUBE_WIDTH-1+CUBE_BOARD_Y);
		g.drawLine(ccx+CUBE_BOARD_X, ccy+CUBE_BOARD_Y, ccx+CUBE_BOARD_X, ccy+CUBE_WIDTH-1+CUBE_BOARD_Y);
		g.drawLine(ccx+CUBE_WIDTH-1+CUBE_BOARD_X, ccy+CUBE_BOARD_Y, ccx+CUBE_WIDTH-1+CUBE_BOARD_X, ccy+CUBE_WIDTH-1+CUBE_BOARD_Y);

	}
	}
	
        /**
         * Worker thread body: loads the cube images, shows the waiting screen, loads the full
         * image set, then ticks until running is cleared.
         */
        public void run(){
            try{
                redCube=Image.createImage("/Red_Cube.png");
                blueCube=Image.createImage("/Blue_Cube.png");
                cyanCube=Image.createImage("/Cyan_Cube.png");
                bg=Image.createImage("/background.png");
            }
            catch(Exception e){
            }
            // loadingFirst is still true here, so this paint shows the waiting message.
            this.repaint();
            this.serviceRepaints();
            try{
                Thread.sleep(100);
            }
            catch(Exception e){
            }
            try{
                redCube=Image.createImage("/Red_Cube.png");
                blueCube=Image.createImage("/Blue_Cube.png");
                cyanCube=Image.createImage("/Cyan_Cube.png");
                bg=Image.createImage("/background.png");
                yesNoImage=Image.createImage("/yesno.png");
                bmpGameover=Image.createImage("/gameover.png");
                this.bmpLevelup=Image.createImage("/levelup.png");
                for(int i=0;i<CAT_COUNT;i++){
                	catImage[i]=Image.createImage("/cat"+i+".png");
            	}
            }
            catch(Exception e){
            }

            // From here on, paint draws the game instead of the waiting message.
            loadingFirst=false;
            this.repaint();
            this.serviceRepaints();
            // Each pass sleeps about 10 ms here plus 100 ms at the end of handleInput, so a tick
            // is roughly 110 ms. At an interval of 130, a row arrives about every 14 seconds when
            // no key is pressed.
            while (running) {
                
            if(sMode==ALIVE){
                    pushCounter++;
                   // A row is due; if row 0 already holds a cube, pushing would lose it, so the
                   // game ends instead.
                   if(pushCounter>=gameInterval){
                    if(this.isTopOccupied()){
                        sMode=GAMEOVER;
                        // a key still held from play does not also leave the game over screen
                        keyPressed=false;

                    }
                    else
                        pushNewRow();
                    this.repaint();
                    this.serviceRepaints();
                    // Reset after either outcome, so the next push waits a full interval again.
                    pushCounter=0;
                   }
            }
		this.handleInput();

		try {
               Thread.sleep(10);

                }
                catch (Exception ex){
                }
            }


        }
	/**
	 * Scans row 0 (cells 0–15); at the first non-empty cell it plays sound 4 and returns true.
	 */
	private boolean isTopOccupied()
        {
        for(int i=0;i<CUBE_COL;i++){
            if(cubeMatrix[i]!=-1){
                

                SoundManager.getInstance().play(4,1);
                return true;
                }
            }
        return false;
        }
	/**
	 * Recursively clears the 4-connected group of cells equal to check, starting at index, and
	 * counts them in hitCounter. Each visited cell is set to -1 before recursing, which stops
	 * revisits, so check must not be -1; FIRE returns earlier for empty cells. The bounds tests
	 * keep left and right steps within one row and up and down steps within the grid. Recursion
	 * depth can reach the group size, at most 256.
	 */
	private void floodMatch(int index,int check)
        {
            if(cubeMatrix[index]==check){
            // Only the first two indices are kept; a group of 3 or more is never restored, so more
            // are not needed.
            if(hitCounter<MIN_HIT-1)hitArray[hitCounter]=index;
            hitCounter++;
            cubeMatrix[index]=-1;
            if(index%CUBE_COL>0)floodMatch(index-1,check);
            if(index/CUBE_COL>0)floodMatch(index-CUBE_COL,check);
            if(index%CUBE_COL<CUBE_COL-1)floodMatch(index+1,check);
            if(index/CUBE_COL<CUBE_ROW-1)floodMatch(index+CUBE_COL,check);
            }

        }

	/**
	 * Only records the key; handleInput acts on it on the worker thread.
	 */
	protected void keyPressed(int keyCode){
		keyPressed=true;
		lastKeyPressed=keyCode;
	}
	/**
	 * Release stops arrow repeats, which otherwise go on with every handleInput call.
	 */
	protected void keyReleased(int keyCode){
		keyPressed=false;
		repeatCounter=0;
	}

	/**
	 * Called every tick but acts only while a key is flagged. In GAMEOVER and LEVEL_UP any key
	 * advances.
	 */
	private void handleInput(){
            if(keyPressed){
	    if(sMode==GAMEOVER){
			// Drops the image references before leaving; a later getInstance starts a new thread
			// whose run loads them again.
			redCube=null;
			blueCube=null;
			cyanCube=null;
			bg=null;
			yesNoImage=null;
			bmpGameover=null;
			this.bmpLevelup=null;
              for(int i=0;i<CAT_COUNT;i++){
              catImage[i]=null;
              }
			if(player1Score>0){
				ScoreBoard board=new ScoreBoard();
                               // A positive score goes to NameInput only if ScoreBoard accepts
                               // it, otherwise back to the menu.
                               if(board.qualifies(player1Score)){
                                   // Clearing running ends run's loop, so the next getInstance
                                   // call restarts the game.
                                   running=false;
                                   Display.getDisplay(Game.getInstance()).setCurrent(new NameInput(player1Score));
                               					}
			else
                        {
                            running=false;
                            Display.getDisplay(Game.getInstance()).setCurrent(MenuCanvas.getInstance());
                        }
		}
			else
                        {
                            running=false;
		Display.getDisplay(Game.getInstance()).setCurrent(MenuCanvas.getInstance());
                        }
	}
	    else if(sMode==LEVEL_UP){
                // Any key on the level-up banner starts the next level.
                player1Level++;
                // Each level removes 10 ticks from the push interval, e.g. 130 → 120 → 110, down
                // to 10.
                if(gameInterval>INTERVAL_STEP)gameInterval-=INTERVAL_STEP;
                // Fresh board for the new level; score and level carry over.
                resetRound();
                sMode=ALIVE;
                SoundManager.getInstance().play(0, 1);
		this.repaint();
		this.serviceRepaints();
		// Cleared so that the same press does not also act as a move in ALIVE.
		keyPressed=false;
            }
            else{
		switch(lastKeyPressed){

		case -7:
			// right soft key toggles the pause screen
			if(sMode==ALIVE){
                            sMode=PAUSE;
                            this.repaint();
                            this.serviceRepaints();
			}
			else{
                            sMode=ALIVE;
                            this.repaint();
                            this.serviceRepaints();
			}
			keyPressed=false;
			break;

		case -6:
			// left soft key on the pause screen returns to the menu
			if(sMode==PAUSE){
                            // Ends the worker loop and releases the images, as on game over.
                            running=false;
                            redCube=null;
                            blueCube=null;
                            cyanCube=null;
                            bg=null;
                            yesNoImage=null;
                            bmpGameover=null;
                            this.bmpLevelup=null;
                            for(int i=0;i<CAT_COUNT;i++){
                                catImage[i]=null;
                            }
                            Display.getDisplay(Game.getInstance()).setCurrent(MenuCanvas.getInstance());
			}
			break;

		case DOWN:
			if(sMode==ALIVE){

                            // The cursor wraps around, from row 15 to row 0.
                            if(yCube<CUBE_ROW-1)yCube++;
                            else yCube=0;
                            this.repaint();
                            this.serviceRepaints();
                            
                            fireAtStart=false;
                           selectedYCube=yCube;
                            // Every arrow press or repeat brings the next row 5 ticks closer.
                            pushCounter+=5;
	    		   	}
                break;

		case UP:
                    if(sMode==ALIVE){//MOVE_UP

                        // Wraps from row 0 to row 15.
                        if(yCube>0)yCube--;
                        else yCube=CUBE_ROW-1;
                        this.repaint();
		        this.serviceRepaints();

                        fireAtStart=false;
                        selectedYCube=yCube;

                        pushCounter+=5;
		       		}
                	break;

		case LEFT:

                    if(sMode==ALIVE){

                        // Wraps from column 0 to column 15.
                        if(xCube>0)xCube--;
                        else xCube=CUBE_COL-1;
		        this.repaint();
		        this.serviceRepaints();
                        fireAtStart=false;
                        selectedXCube=xCube;

                        pushCounter+=5;
               		}
                	break;
		case RIGHT:

                    if(sMode==ALIVE){

                        // Wraps from column 15 to column 0.
                        if(xCube<CUBE_COL-1)xCube++;
                        else xCube=0;
			this.repaint();
                        this.serviceRepaints();
                        fireAtStart=false;
                        selectedXCube=xCube;
                        pushCounter+=5;
	    		}
                break;

			case FIRE:
			if(sMode==ALIVE){
                            int index=yCube*CUBE_COL+xCube;
                            hitCounter=0;
                            int check=cubeMatrix[index];
                            // Firing on an empty cell costs 5% of the score, e.g. 400 → 380, and
                            // nothing moves.
                            if(check<0){
                            	player1Score-=player1Score/20;
                            SoundManager.getInstance().play(1,1);
                            this.repaint();
                            this.serviceRepaints();
                           keyPressed=false;
                           return;
                            }
                            // Removes the whole group at once; a group that is too small is put
                            // back below.
                            floodMatch(index,check);

                            if(hitCounter>=MIN_HIT){
                            	
                            	boolean hasChange=true;
                                int col=0;
                            // The score grows with the square of the group size, integer-divided
                            // by 5: 3 cubes give 1 point, 10 give 20, 20 give 80.
                            player1Score+=hitCounter*hitCounter/5;
                            // Sound 3 plays when this match stays below the next level; sound 6
                            // plays further down when it reaches it.
                            if(player1Score/LEVEL_SCORE<player1Level)
                            	SoundManager.getInstance().play(3,1);
                     // let cubes fall into the emptied cells
                     while(hasChange){
                     	hasChange=false;
                            // For each column, the scan starts at the top and skips empty cells,
                            // then cubes. If it stops before the bottom, cell ci is a hole below a
                            // cube: every cell from the hole up moves down one row, and the top
                            // cell becomes empty. Passes repeat until none finds a hole. For
                            // example, a cube at row 10 above holes at rows 11–12 needs two moving
                            // passes to settle.
                            for(col=0;col<CUBE_COL;col++){
                                int k=0,ci=col;
                                while(k<CUBE_ROW&&cubeMatrix[ci]==-1)
                                { ci+=CUBE_COL;k++;}
                                while(k<CUBE_ROW&&cubeMatrix[ci]!=-1){
                                    ci+=CUBE_COL;k++;}
                                if(k<CUBE_ROW){
                                for(int m=k;m>0;m--){
                                    cubeMatrix[ci]=cubeMatrix[ci-CUBE_COL];
                                    ci-=CUBE_COL;
                                }
                                cubeMatrix[ci]=-1;

                                hasChange=true;
                                }
                            }
                            this.repaint();
                            this.serviceRepaints();
                      }
                            // Level reached: shows the banner and returns before closing columns,
                            // since resetRound rebuilds the board anyway.
                            if(player1Score/LEVEL_SCORE>=player1Level){
                            	SoundManager.getInstance().play(6,1);
                            sMode=LEVEL_UP;
		this.repaint();
		this.serviceRepaints();

                try {
                    Thread.sleep(100);

                    }
                    catch (Exception ex) {
                    }
			keyPressed=false;
			return;
                            }
                            // close empty columns: the left half shifts right, the right half shifts left
                            int leftLast=SPLIT_COLUMN;
                            int rightFirst=leftLast+1;
                            // Left half: the bottom row is scanned from column 0 to 8, skipping
                            // empty cells, then cubes. Stopping at column k ≤ 8 means k is an
                            // empty column with cubes to its left, so columns 0..k-1 each move one
                            // column right and column 0 is cleared. For example, with columns 0–2
                            // filled and 3 empty, they move to 1–3. After the drop, a column whose
                            // bottom cell is empty is wholly empty, so the bottom row decides.
                            while(true){
                                int k=0,ci=CUBE_ROW*CUBE_COL-CUBE_COL;
                                while(k<=leftLast&&cubeMatrix[ci]==-1)
                                { ci++;k++;}
                                while(k<=leftLast&&cubeMatrix[ci]!=-1)
                                { ci++;k++;}
                                if(k>leftLast){
                                    // Right half mirrors the left: the scan runs from column 15
                                    // down to 9, and an empty column rk with cubes to its right
                                    // makes columns rk+1..15 move one column left while column 15
                                    // is cleared. This repeats until no gap remains, and then the
                                    // outer loop ends.
                                    while(true){
                                        int rk=CUBE_COL-1;
                                        ci=CUBE_ROW*CUBE_COL-1;
                                        while(rk>=rightFirst&&cubeMatrix[ci]==-1)
                                        { ci--;rk--;}
                                        while(rk>=rightFirst&&cubeMatrix[ci]!=-1)
                                        { ci--;rk--;}
                                        if(rk<rightFirst)break;
                                        for(col=rk;col<CUBE_COL-1;col++){
                                            int cj=col;
                                            for(int row=0;row<CUBE_ROW;row++){
                                                cubeMatrix[cj]=cubeMatrix[cj+1];
                                                cj+=CUBE_COL;
                                            }
                                        }
                                        ci=CUBE_COL-1;
                                        for(int row=0;row<CUBE_ROW;row++){
                                            cubeMatrix[ci]=-1;
                                            ci+=CUBE_COL;
                                        }
                                        this.repaint();
                                        this.serviceRepaints();
                                    }
                                    break;
                                }
                                for(col=k;col>0;col--){
                                    int cj=col;
                                    for(int row=0;row<CUBE_ROW;row++){
                                        cubeMatrix[cj]=cubeMatrix[cj-1];
                                        cj+=CUBE_COL;
                                    }
                                }
                                ci=0;
                                for(int row=0;row<CUBE_ROW;row++){
                                    cubeMatrix[ci]=-1;
                                    ci+=CUBE_COL;
                                }
                                this.repaint();
                                this.serviceRepaints();
                            }


                        }
                        else{
                        SoundManager.getInstance().play(1,1);
                        // too few matches: put the removed cubes back
                        for(int i=0;i<hitCounter;i++)
                            cubeMatrix[hitArray[i]]=check;
                        // The same 5% penalty as firing on an empty cell.
                        player1Score-=player1Score/20;
                            this.repaint();
                            this.serviceRepaints();
                        keyPressed=false;
                        return;
                        }
		       	}
			keyPressed=false;
				break;
		}
            	}
                
	    // Every handleInput call ends with this 100 ms pause, which sets the key-repeat rate and
	    // most of the tick length.
	    try {
    	                    Thread.sleep(100);
            	    }
                    catch (Exception ex) {
                        }
            }
    	}
            

    /**
     * Moves every row up by one, overwriting row 0, which run only allows when row 0 is empty. It
     * then fills row 15 with random colours 0–2.
     */
    private void pushNewRow()
    	{
    	int base=0;
		int i=0,j=0;
		Random rand=new Random();
		// shift every row up by one
		for(i=0;i<CUBE_ROW-1;i++){
		    for(j=base;j<CUBE_COL+base;j++)
		        cubeMatrix[j]=cubeMatrix[j+CUBE_COL];
		base+=CUBE_COL;
		}

		for(i=base;i<CUBE_COL+base;i++){
			cubeMatrix[i]=rand.nextInt()%3;
			if(cubeMatrix[i]<0)cubeMatrix[i]=-cubeMatrix[i];
		}

		// The cursor moves up with the cubes so it stays on the same cube, except when it is
		// already in row 0.
		if(yCube>0)yCube--;

		selectedYCube=yCube;
    	}
	}
