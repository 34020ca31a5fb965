/*
 * Runs the falling-object game on a full-screen canvas with three states: play (1), game over (2)
 * and full-screen ad (5). A Timer fires RepaintTask every 100 ms, which calls updateGame and then
 * repaint. paint runs updateGame again, draws the scrolling background, player, barrels and coins,
 * moves the player per touchDirection, culls objects, detects hits and pickups, and draws the
 * score. Key and pointer handlers set touchDirection or switch states, and resetGame clears the
 * round. lives counts hits taken; the third hit leads to the ad screen and, when the ad ends,
 * resumeFromAd shows game over.
 */
package com.ralmetro;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.control.VolumeControl;


public final class GameCanvas extends Canvas implements CommandListener, obsatra.AdPanelListener{
    

    /**
     * Set from the canvas size in the constructor; Barrel reads these statically to size its
     * image.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Holds the value of playState, gameOverState or adState; paint and the input handlers branch
     * on it.
     */
    private  int currentState = 1;
    private int playState = 1;
    private int gameOverState = 2;
    private int adState = 5;

    private RollandRun owner;

    
    private Image backgroundImage, playerImage, lifeImage, tryImage, gameOverImage, backImage;
    /**
     * Y offset of the background copy drawn at the top; a second copy is drawn one image height
     * above it.
     */
    private int  scrollY;
    private int scrollX = 0;
    private static final int MAX_BARRELS = 1;
    private static final int MAX_COINS = 1;

    private static int barrelSpeed = 7;
    private static int coinSpeed = 10;
    private static int touchDirection; // 0: no move, 1: left, 2: right

    private Sprite playerSprite;
    /**
     * Evaluated while fields initialize, before the constructor switches to full-screen mode; used
     * as the sprite's reference pixel.
     */
    private int playerY = (getHeight() * 80) / 100 ;
    private int playerX = getWidth() * 50 / 100;

    private Barrel[] barrels = new Barrel[MAX_BARRELS];
    private Coin[] coins = new Coin[MAX_COINS];
    private int barrelX,coinX;
    /**
     * Starts at 150 and drops by 10 for each barrel that falls past the bottom without being hit.
     */
    private int missedPoints = 150;
    /**
     * Counts updateGame calls; a barrel may spawn on every 50th.
     */
    private int frameCounter = 0;
    /**
     * Counts updateGame calls; a coin may spawn on every 30th.
     */
    private int coinFrameCounter = 0;
    private long score = 0;
    private int coinCount;
    private Font scoreFont;
   
    /**
     * Set on a barrel collision and kept set for several paints before the hit is counted in
     * lives.
     */
    private boolean hitFlag;
    
    private Command backCommand;
    private MusicPlayer musicPlayer;
   
    // 1 when the game is over and the game over screen follows the ad screen
    private int pendingState = -1;
 
    //ad
    private obsatra.AdPanel adView;
    /**
     * Records which of the up or down keys last moved the ad panel focus on the game-over screen.
     */
    private int touchState = 0;
    private int skipCounter;
    private int animFrame;
    /**
     * Paints elapsed since hitFlag was set.
     */
    private int hitFrames;
    /**
     * Counts hits taken, not lives left: 0 shows three life icons, 1 shows two, 2 shows one, and 3
     * ends the round.
     */
    private int lives;

      /**
     * Constructs a new <code>GameCanvas</code> instance.
     */
    public GameCanvas(RollandRun owner) {
    	super();
        setFullScreenMode(true);
        this.owner = owner; 
        // These are static and set here before any Barrel is built, since Barrel scales its image
        // by them.
        screenWidth = getWidth();
        screenHeight = getHeight();
    	barrels = new Barrel[MAX_BARRELS];
    	coins = new Coin[MAX_COINS];
        adView=obsatra.AdPanel.create(this.owner, screenWidth, screenHeight, this, this, RollandRun.isRFWP);
         //screen adjustments
        if (screenWidth == 320 || screenWidth == 400 || screenWidth == 240) {
            // Widths of 240, 320 or 400 get the large font; any other width gets the small one.
            this.scoreFont = Font.getFont(Font.FACE_SYSTEM , Font.STYLE_BOLD, Font.SIZE_LARGE);
        } else {
            this.scoreFont = Font.getFont(Font.FACE_SYSTEM , Font.STYLE_BOLD, Font.SIZE_SMALL);
        }
        //asha
        if(RollandRun.isNokiaAsha501()){
        // Only on an Asha 501 is a BACK command used; other devices get the drawn back image and
        // its tap area instead.
        backCommand = new Command("BACK", Command.BACK, 1);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
        }
        //load images
        try {
        this.tryImage = Image.createImage("/res/menu/try.png");
        this.tryImage = CommanFunctions.scale(this.tryImage, (screenWidth*20)/100, (screenHeight*10)/100);
        this.backImage = Image.createImage("/res/menu/back.png");
        this.backImage = CommanFunctions.scale(this.backImage, (screenWidth*20)/100, (screenHeight*10)/100);
         
        this.gameOverImage = Image.createImage("/res/game_over.png");
        this.gameOverImage = CommanFunctions.scale(this.gameOverImage, (screenWidth*80)/100, (screenHeight*25)/100);
        
        this.lifeImage = Image.createImage("/res/life.png");
        
        	this.playerImage = Image.createImage("/res/player.png");
            // The player strip holds seven frames, so the target width is seven frame widths. On a
            // 240 px screen that is (240*25/100)*7 = 420 px, aiming at 60 px frames.
            this.playerImage = CommanFunctions.scale(this.playerImage, ((screenWidth*25)/100)*7, (screenHeight*15)/100);
            
            this.backgroundImage = Image.createImage("/res/background1.png");
            // The background is scaled to the full screen, so the two stacked copies in paint
            // cover the whole height.
            this.backgroundImage = CommanFunctions.scale(this.backgroundImage, screenWidth, screenHeight);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
       
        musicPlayer = new MusicPlayer(this.owner);
        // MusicPlayer.start only prepares the player with a loop count of 1; controlMusic(2) is
        // what calls start on it.
        this.musicPlayer.start("/res/m_music.mid", 1);
        
        // The timer starts immediately and ticks every 100 ms, each tick running RepaintTask.
        final Timer timer = new Timer();
        int delay = 0; // delay before the first execution
        
        int interval = 100; 

        // Throws if playerImage failed to load, since the catch above leaves it null. Built before
        // the timer starts, so no paint runs without it.
        playerSprite = new Sprite(this.playerImage, this.playerImage.getWidth() / 7, this.playerImage.getHeight());
        timer.schedule(new RepaintTask(this), delay, interval);
    }

    /**
     * Main game paint method, which paints the current state of the game. It, updateGame and
     * resetGame are synchronized, as the timer thread and the UI thread both change the barrel and
     * coin slots.
     *
     * @param g The current graphics context.
     */
    
    protected synchronized void paint(Graphics g) {
    	
    	// The listener is registered again on every paint, whatever the state.
    	this.adView.setListener(this);
        if (this.currentState == this.playState) {
        	
        // Two copies are stacked, one at scrollY and one directly above it, so the gap left as
        // scrollY grows is always filled.
        g.drawImage(this.backgroundImage, 0 , this.scrollY, 0);
        g.drawImage(this.backgroundImage, 0, this.scrollY - this.backgroundImage.getHeight(), 0);

        // updateGame runs once per paint as well as once per RepaintTask tick, so scrolling and
        // spawn counters advance on both.
        this.updateGame();
            if(this.lives == 0){
                    
                    // Life icons sit at x=5, 30 and 55 with y=35; each hit removes one, starting
                    // from the right.
                    g.drawImage(this.lifeImage, 5 , 35, 0);
                    g.drawImage(this.lifeImage, 30 , 35, 0);
                    g.drawImage(this.lifeImage, 55 , 35, 0);
             }else  if(this.lives == 1){

            	 g.drawImage(this.lifeImage, 5 , 35, 0);
                 g.drawImage(this.lifeImage, 30 , 35, 0);
             	
             }else  if(this.lives == 2){
                 g.drawImage(this.lifeImage, 5 , 35, 0);
             }else if(this.lives == 3){
            	// The ad screen shows first; resumeFromAd then moves on to game over because
            	// pendingState is 1.
            	this.pendingState = 1;
                 // Music stops before the ad, and lives is set back to 0.
                 this.controlMusic(1);
                 this.currentState = this.adState;
                 this.lives = 0;
             }


        // Draw player sprite
            this.playerSprite.setFrame(this.animFrame);
            // A Sprite's reference pixel defaults to its top-left corner, so playerX and playerY
            // place that corner.
            this.playerSprite.setRefPixelPosition(this.playerX, this.playerY);
            this.playerSprite.paint(g);
            // The player frame index cycles from 0 to 5, advancing once per paint.
            if(this.animFrame < 5)
            {
                    this.animFrame ++;
            }
            else
            {
                    this.animFrame = 0;
            }

        // A left move steps 8 px per paint while playerX is at least 40 on screens taller than
        // 240, or at least 20 otherwise. From x=44 on a tall screen, one step gives 36, and no
        // further left move follows.
        if(touchDirection == 1)
        {
             if (screenHeight > 240) {
                if(this.playerX >= 40)
                {
                    this.playerX = this.playerX - 8;
                    this.scrollX--;
                    
                }
             }else{
            	 if(this.playerX >= 20)
                 {
                     this.playerX = this.playerX - 8;
                     this.scrollX--;
                     
                 }
             }
        }

        // A right move stops once playerX reaches 60% of the width. On a 240 px screen the limit
        // is 144, so from x=140 one step gives 148 and no further right move follows.
        if(touchDirection == 2)
        {
        	 if (screenHeight > 240) {
                if(this.playerX < (screenWidth*60)/100)
                {
                    this.playerX = this.playerX + 8;
                    this.scrollX++;
                }
        	 }
        	 else{
            	 if(this.playerX < (screenWidth*60)/100)
                 {
                     this.playerX = this.playerX + 8;
                     this.scrollX++;
                 }
             }
        }
    
            // Draw and remove barrels
            for (int i = 0; i < MAX_BARRELS; i++) {
                // Barrels move while being drawn, then are culled once their y passes
                // screenHeight; each one culled here costs 10 missedPoints.
                if (this.barrels[i] != null) {
                    this.barrels[i].draw(g);
                    if (this.barrels[i].getY() > screenHeight) {
                        this.missedPoints -= 10;
                        this.barrels[i] = null;
                    }
                }
            }
            // Draw and remove coins
            for (int i = 0; i < MAX_COINS; i++) {
                if (this.coins[i] != null) {
                    this.coins[i].draw(g);
                    if (this.coins[i].getY() > screenHeight) {
                        this.coins[i] = null;
                    }
                }
            }
            // Check collision between player and barrels
            for (int i = 0; i < MAX_BARRELS; i++) {
                // Collision uses pixel-level testing. A hit removes the barrel at once, so one
                // barrel can count as only one hit.
                if (this.playerImage != null && this.barrels[i] != null) {
                    if (this.playerSprite.collidesWith(this.barrels[i].getSprite(), true)) {
                        this.hitFlag = true;
                        this.barrels[i] = null;
                       
                    }
                }
            }

          // A hit is counted only after a delay. The paint that detects it and the next four raise
          // hitFrames from 1 to 5, and the sixth paint resets both fields and increments lives. A
          // second collision inside that window only sets hitFlag again, so it does not add
          // another hit.
          if(this.hitFlag)
          {
             if(this.hitFrames > 4)
             {
                    this.hitFlag = false;
                    this.hitFrames = 0;
                    this.lives++;
             }
             else
             {
                    this.hitFrames++;
             }
          }
          //checks if player collides with a coin

          for (int i = 0; i < MAX_COINS; i++) {
            if (this.playerImage != null && this.coins[i] != null) {
                // Each coin caught adds 1 to coinCount and 10 to score, so between resets score is
                // always ten times coinCount.
                if (this.playerSprite.collidesWith(this.coins[i].getSprite(), true)) {
                    this.coinCount++;
                    this.score += 10;
                    this.coins[i] = null;
                    
                }
            }
          }

        //draw score and coin count on gameboard

        if (screenHeight > 240) {
        	// Text is anchored at baseline y=30 and centred horizontally. The score sits at x=43
        	// on screens taller than 240 and at x=30 otherwise; the coin count sits 50 or 30 px
        	// right of the middle.
        	g.setFont(scoreFont);
        g.setColor(0xffff00); //yellow
        g.drawString("Score:" + this.score, 43, 30,
        Graphics.BASELINE | Graphics.HCENTER);
        }else{
        	g.setFont(scoreFont);
            g.setColor(0xffff00); //yellow
            g.drawString("Score:" + this.score, 30, 30,
            Graphics.BASELINE | Graphics.HCENTER);
        }
		if (this.screenHeight > 240) {
		    g.setFont(scoreFont);
		    g.setColor(0xffff00); //yellow
		    g.drawString("Coin:" + this.coinCount, this.screenWidth / 2 + 50, 30, Graphics.BASELINE | Graphics.HCENTER);
		} else {
		    g.setFont(scoreFont);
		    g.setColor(0xffff00); //yellow
		    g.drawString("Coin:" + this.coinCount, this.screenWidth / 2 + 30, 30, Graphics.BASELINE | Graphics.HCENTER);
		}

        } else if (this.currentState == this.gameOverState) {
        	// Game-over screen: the background at the top, the game-over image at 10% across and
        	// 30% down, the ad panel in its non-full-screen form, and the try image at the
        	// bottom-left, where a tap is read as key -6.
        	g.drawImage(this.backgroundImage, 0, 0, 0);
            g.drawImage(this.gameOverImage, (this.screenWidth*10)/100, (this.screenHeight*30)/100, 0);
            this.adView.setFullScreen(false);
            this.adView.paint(g, 0, 0);   
            g.drawImage(this.tryImage, 0, this.screenHeight, Graphics.BOTTOM|Graphics.LEFT);
        } else if (this.currentState == this.adState) {
            this.adView.setBackgroundColor(0xFF009DF4);
            this.adView.setFullScreen(true);
            // A false result from paintFullScreen ends the ad screen through resumeFromAd.
            boolean stillShowing = this.adView.paintFullScreen(g);
            if (!stillShowing) {
                this.resumeFromAd();
            }
        }
        // The back image, drawn bottom-right on the play and game-over screens, gives devices
        // without the BACK command a tap target.
        if ((this.currentState == this.playState  || this.currentState == this.gameOverState) ){
        	 if(!RollandRun.isNokiaAsha501()){
        		 g.drawImage(this.backImage,this.getWidth(),this.getHeight(), Graphics.BOTTOM|Graphics.RIGHT);
        	 }
        }
    }
    
    /**
     * Scrolls the background and spawns barrels and coins.
     */
    public final synchronized void updateGame() {
    	// Once the top copy has slid past the bottom, it steps back up by one image height. With
    	// screen height 320, scrollY goes 318 to 324 and then to 4.
    	if(this.scrollY >= this.getHeight())
    	{
    		this.scrollY =  this.scrollY -  this.backgroundImage.getHeight();
    	}
    	else
    	{
    		this.scrollY = this.scrollY +  6;
    	}

        // Increase barrel spawn counter
        frameCounter++;
        // Check if we can spawn a barrel (spawn one every 50 frames)
        if (frameCounter % 50 == 0) {
            //Spawn a barrel at a random X location above the screen
            for (int i = 0; i < MAX_BARRELS; i++) {
                // With one slot, a barrel spawns on a 50th call only if the slot is empty.
                // Otherwise, a barrel already past the bottom is cleared so that a later 50th call
                // can fill the slot.
                if (this.barrels[i] == null) {
                    // Spawn the new barrel above the screen
                    this.barrelX = CommanFunctions.randam(16, (screenWidth*56)/100); 
                     //random X spawn point
                    int lane = CommanFunctions.randam(1, 2); // pick random lane
                    // The image index and x position both come from CommanFunctions.randam, with
                    // bounds as written here.
                    int barrelImageIndex = CommanFunctions.randam(0, 3); // random barrel type

                    this.barrels[i] = new Barrel(this.barrelX, -200, barrelImageIndex, lane,
                        this.barrelSpeed);
                    break; // Spawn only one barrel per interval
                } else if (this.barrels[i].getY() > (this.getHeight())) {
                    this.barrels[i] = null;

                }
            }
        }
        // coin logic
        // Increase coin spawn counter
        this.coinFrameCounter++;

        // Check if we can spawn a coin (spawn one every 30 frames)
        if (this.coinFrameCounter % 30 == 0) {
            //Spawn a coin at a random X location above the screen
            for (int i = 0; i < MAX_COINS; i++) {
                // An empty coin slot is filled on every 30th call.
                if (this.coins[i] == null) {
                    // Spawn the new coin above the screen
                    this.coinX = CommanFunctions.randam(50, this.screenWidth - 80); // random X spawn point
                    
                    this.coins[i] = new Coin(this.coinX, 5, 0,
                        this.coinSpeed);
                    
                }
                // There is no break here, so the slot just filled is checked at once; it is kept
                // because a new coin's y is 5.
                if (this.coins[i].getY() > (this.getHeight())) {
                    this.coins[i] = null;
                }
            }
        }
    }
    
    protected void pointerPressed(int x, int y){
    	if (this.currentState == this.playState) {
            // The screen's halves steer; the 5 px just right of the middle do nothing.
            if((x > 0 && x < this.screenWidth / 2) && (y > 0 && y < this.screenHeight)){
                // Taps are turned into key codes so that touch and keys share keyPressed, and the
                // move lasts until pointerReleased clears touchDirection.
                keyPressed(-3);
            }else if((x > this.screenWidth / 2 + 5 && x < this.screenWidth) && (y > 0 && y < this.screenHeight)){
                keyPressed(-4);
            }
            
        }
    	if (this.currentState == this.gameOverState) {
            // backImage and tryImage are scaled to the same size, so this bottom-left box matches
            // the try image; a tap there restarts through key -6.
            if((y > (this.screenHeight-this.backImage.getHeight()) && y < this.screenHeight) && (x > 0 && x < this.backImage.getWidth())){
                keyPressed(-6);
                return;
            }
    	}
    	if(! RollandRun.isNokiaAsha501()){   
         // This box around the bottom-right back image maps to -7 in any state on devices other
         // than the Asha 501. In play, a tap here has already set a right move through -4 above.
         if((y > (this.screenHeight-this.backImage.getHeight()) && y < (this.screenHeight+this.backImage.getHeight())) && (x > (this.screenWidth-this.backImage.getWidth()) && x < (this.screenWidth+this.backImage.getWidth()))){
            keyPressed(-7);
            this.adView.setFocus(false, false);
            return;
         }
    	}
    	// Other taps request a repaint and are passed on to the ad panel.
    	this.repaint();
        this.adView.pointerPressed(x, y);
    	
    }
    
    protected void pointerReleased(int x, int y){
    	this.touchDirection = 0;
    }

    protected void keyPressed(int keyCode) {
        if (this.currentState == this.playState) {
            // -3 sets a left move and -4 a right move, following the touchDirection codes.
            if (keyCode == -3) {
                this.touchDirection = 1;

                if (this.skipCounter == 0) {
                    this.skipCounter = 0;
                } else if (this.skipCounter == 0) {
                    this.skipCounter = 0;
                }
            } else if (keyCode == -4) {
                this.touchDirection = 2;

                if (this.skipCounter == 0) {
                    this.skipCounter = 0;
                } else if (this.skipCounter == 0) {
                    this.skipCounter = 0;
                }
            } else if (keyCode == -7) {
            	this.controlMusic(1);
                // The next game starts over, with all three lives.
                this.resetGame();
                this.owner.callMainCanvas();
                
            }
        }
        // This is a separate if, not an else, but -7 in play leaves currentState unchanged, so
        // this block does not run for it.
        if (this.currentState == this.gameOverState) {
            if (keyCode == -7) {

                // Back from game over resets the round and sets the play state, so the next time
                // this canvas is shown it begins a fresh round.
                this.resetGame();
                this.controlMusic(1);
                this.owner.callMainCanvas();
                this.currentState = this.playState;
                
            } else if (keyCode == -6) {

                // -6, the try tap, restarts the round in place and restarts the music looping.
                this.resetGame();
                this.controlMusic(2);
                this.currentState = this.playState;
            }else if(keyCode == -1){
            	// -1 calls setFocus(true, false) and -2 calls setFocus(false, true), recording the
            	// choice in touchState.
            	this.touchState = 1;
            	if(this.touchState == 1){
            		this.adView.setFocus(true, false);
            	}else{
            		this.adView.setFocus(false, false);	
            	}
            }else if(keyCode == -2){
            	this.touchState = 2;
            	if(this.touchState == 2){
            		this.adView.setFocus(false, true);
            	}else{
            		this.adView.setFocus(false, false);	
            	}
            }
        }
        // Every key, in any state, is also passed on to the ad panel after a repaint request.
        this.repaint();
        this.adView.keyPressed(keyCode);
    }

    /**
     * Called when a key is released
     * @param keyCode
     */
    protected void keyReleased(int keyCode) {
          // Any key release stops movement, as pointerReleased does for touch.
          this.touchDirection = 0;
    }

    /**
     * Method to request a repaint of my game.
     */
    public final void refresh() {
        repaint();
    }

    /**
     * Method to reset my game.
     */
    private synchronized void resetGame() {
        //Reset all game variables and objects
        for (int i = 0; i < MAX_BARRELS; i++) {
            if (this.barrels[i] != null) {
                this.barrels[i] = null;
            }
        }
       
        for (int i = 0; i < MAX_COINS; i++) {
            if (this.coins[i] != null) {
            	this.coins[i] = null;
            }
        }
        
        // Scores, hits and scroll return to their start values; currentState, the spawn counters
        // and animFrame are left to the caller.
        this.score = 0;
        this.coinCount = 0;
        this.lives = 0;
        this.hitFlag = false;
        this.hitFrames = 0;
        this.scrollY = 0;
        this.scrollX = 0;
    }
    
    
    
    /**
     * Stops the background music (1) or restarts it looping at full volume (2).
     */
    public final void controlMusic(int state) {
    	// Sound errors are ignored; a null player throws NullPointerException, which is caught
    	// here.
    	if(state == 1){
    		try {
			// stop pauses the prefetched player, so state 2 can start it again later.
			this.musicPlayer.player.stop();
			return; // stop playing
			
    		} catch (Exception e) {	
    		}
    	} else if(state == 2){
    		    try {
    		    // Volume is set to 100 first; a failure here does not prevent the restart attempt
    		    // below.
    		    this.musicPlayer.volumeControl = (VolumeControl)this.musicPlayer.player.getControl("VolumeControl");
    		    this.musicPlayer.volumeControl.setLevel(100);
    		    } catch (Exception e) {
    		    }
    		    // Restarts only while isSound is 1, the field default, and then loops 1000 times.
    		    if (this.musicPlayer.isSound == 1) {
    		    try {
    		    this.musicPlayer.player.stop();
    		    this.musicPlayer.player.setLoopCount(1000);
    		    this.musicPlayer.player.start();
    		    return;

    		    } catch (Exception e) {
    		    }
    		    }
    	}
    	
    }
    
    /**
     * Leaves the ad screen, showing the game over screen if one is pending.
     */
    public final void resumeFromAd() {
        // pendingState is cleared after use, so a later end of an ad does not reopen game over.
        if (this.pendingState == 1) {
            this.currentState = this.gameOverState;
        }
        this.pendingState = -1;
    }
    
    
    public final void commandAction(Command c, Displayable s) {
        // The BACK command, added only on an Asha 501, behaves like the -7 back tap.
        if (c == this.backCommand) {
            this.keyPressed(-7);
        }
    }
    
}
