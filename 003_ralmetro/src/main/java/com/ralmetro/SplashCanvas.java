/*
 * A splash screen. It shows a logo on black for the first two paints, then the full-screen splash
 * image. Once more than skipDelay paints have passed and canSkip is set, it shows a prompt bar at
 * the bottom; a key press or tap then stops the timer and opens the main menu. A SplashTimerTask
 * is scheduled every second while the canvas is shown; hideNotify stops it and showNotify starts
 * it again.
 */
package com.ralmetro;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;


public final class SplashCanvas extends Canvas {
    private int screenHeight;
    private int screenWidth;
    private Timer logoTimer;
    private Image splashImage;
    private Image mainImage;
    private Image titleImage;
    private RollandRun midlet;
    /**
     * Its height sizes the bottom prompt bar.
     */
    private Font textFont = Font.getFont(Font.FACE_SYSTEM , Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Counts paint calls. It decides when the logo gives way to the splash image and when the
     * prompt and skip input become active.
     */
    private int frameTicks = 0;
    /**
     * Public so the owner can allow skipping after construction.
     */
    public boolean canSkip = false;
    private int skipDelay = 5;

    public SplashCanvas(RollandRun midlet, boolean canSkip) {
        super();
        this.setFullScreenMode(true);
        this.canSkip = canSkip;
        this.midlet = midlet;
        this.screenHeight = this.getHeight();
        this.screenWidth = this.getWidth();

        try {
        	this.titleImage =  Image.createImage("/res/tt.png");
        	this.splashImage =  Image.createImage("/res/splash.png");
        	this.mainImage = Image.createImage("/res/main.png");
        	// Only the splash image is scaled to the screen; the logo and title images are drawn
        	// at their own size.
        	this.splashImage = CommanFunctions.scale(this.splashImage, this.screenWidth, this.screenHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.startLogoTimer();
    }

    /**
     * Starts the logo timer unless it runs already.
     */
    private void startLogoTimer() {
        // The null check keeps repeated showNotify calls from scheduling a second timer.
        if (this.logoTimer == null) {
            this.logoTimer = new Timer();
            this.logoTimer.schedule(new SplashTimerTask(this), 0, 1000);
        }        
    }

    private void stopLogoTimer() {
    	System.out.println("call logo");
        if (this.logoTimer != null) {
            this.logoTimer.cancel();
            // Clearing the reference lets startLogoTimer make a fresh Timer, since a cancelled
            // Timer cannot take new tasks.
            this.logoTimer = null;
        }
    }

    /**
     * A splash that another screen replaces stops its timer, and starts it again if shown anew.
     */
    protected void hideNotify() {
        this.stopLogoTimer();
    }

    protected void showNotify() {
        this.startLogoTimer();
    }
    
    
    public final void paint(Graphics g) {

        g.setFont(this.textFont);
        
        this.frameTicks++;
        
        // Color scheme
        g.setColor(0xFFFFFF);
        
		// White is filled first, so the screen shows white wherever the splash image does not
		// cover it, or if it failed to load.
		g.fillRect(0, 0, screenWidth, screenHeight);
		
		// From the third paint on, the splash image is drawn, centred horizontally at the top.
		if (splashImage != null && frameTicks > 2) {
			g.drawImage(splashImage, (screenWidth)/2, 0, Graphics.HCENTER |Graphics.TOP);
		}
		
       // On paints one and two, the logo covers everything on black; if mainImage is null, those
       // paints show only white.
       if(this.frameTicks <= 2){
		// Draw the logo (centered)
    	if(this.mainImage!=null){
        g.setColor(0x000000);
        g.fillRect(0,0,screenWidth,screenHeight);
		
        g.drawImage(this.mainImage, (this.screenWidth)/2, (this.screenHeight)/2, Graphics.HCENTER|Graphics.VCENTER);
    	}
       }
        
        // The prompt appears from the sixth paint (frameTicks > 5), and only if skipping is
        // allowed. Screens wider than 128 px show the title image in a bar 20 px taller than the
        // font; narrower ones show a text prompt in a bar 5 px taller.
        if(this.canSkip && this.frameTicks > this.skipDelay){
        	if (screenWidth > 128) {
        		g.setColor(0x000000);
        		g.fillRect(0, screenHeight - (textFont.getHeight() + 20), screenWidth, textFont.getHeight() + 20);
        		g.setColor(0xFFFFFF);
        		g.drawImage(this.titleImage, (screenWidth)/2, screenHeight - (textFont.getHeight() + 20), Graphics.HCENTER |Graphics.TOP); 
            	
            } else {
            	g.setColor(0x000000);
                g.fillRect(0, screenHeight - (textFont.getHeight() + 5), screenWidth, textFont.getHeight() + 5);
                g.setColor(0xFFFFFF);
                g.drawString("Press Any Key", (screenWidth)/2, screenHeight - (textFont.getHeight() + 8), Graphics.HCENTER|Graphics.TOP);
               
            }
        }
   
    }
    
    protected void pointerPressed(int x, int y){
        // Uses the same gate as the prompt, so taps are ignored until the prompt can show. The
        // timer is stopped here as well as in hideNotify.
        if(this.frameTicks > this.skipDelay && this.canSkip){
           this.stopLogoTimer();
           this.midlet.callMainCanvas();
        }
    }
    
    protected void keyPressed(int keyCode) {
    	// Any key skips, under the same conditions as a tap.
    	if(this.frameTicks > this.skipDelay && this.canSkip){
         this.stopLogoTimer();
         this.midlet.callMainCanvas();
    	}
		
	}
}
