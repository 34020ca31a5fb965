/*
 * Shows a start screen that a one-second Timer repaints through SplashTimerTask: the first two
 * paints show the main image on black, later ones the scaled splash image, and from the sixth
 * paint, if ready is set, a prompt strip at the bottom. Once both hold, a key or touch stops the
 * timer and asks BusRace to show the menu. hideNotify and showNotify stop and restart the timer as
 * the screen is hidden and shown.
 */
package com.ralmetro;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {
	private int height;
	private int width;
	
	private Timer timer;
	private  Image splashImage;
	private Image mainImage;
	private Image titleImage; 
	
	private BusRace midlet;
	
	private Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	
	/**
	 * Counts paints, not seconds, so any extra repaint also advances the image change and the
	 * prompt delay.
	 */
	private int frameCounter = 0;
	/**
	 * Public so BusRace can enable input after building the menu; while false, input is ignored
	 * and no prompt shows.
	 */
	public boolean ready = false;
	private int readyDelay = 5;
	
	public SplashCanvas(BusRace midlet, boolean ready) {
		this.setFullScreenMode(true);
		this.ready = ready;
		this.midlet = midlet;
        height = this.getHeight();
        width = this.getWidth();
		try {
			titleImage = Image.createImage("/res/splash/tt.png");
			splashImage = Image.createImage("/res/splash/splash.png");
			mainImage = Image.createImage("/res/splash/main.png");
			// Only the splash image is scaled to the screen; the main and title images keep their
			// own size.
			splashImage = CommanFunctions.scale(splashImage, width, height);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
        startTimer();
	}

    /**
     * Starts the repaint timer unless it runs already.
     */
    private void startTimer() {
        if (timer == null) {
    		timer = new Timer();
    		timer.schedule(new SplashTimerTask(this), 0L, 1000L);
        }
    }
 
    private void stopTimer() {
    	System.out.println("call logo");
        if (timer != null) {
        	timer.cancel();
            timer = null;
        }
    }

    /**
     * A splash that another screen replaces stops its timer, and starts it again if shown anew.
     */
    protected void hideNotify() {
    	stopTimer();
    }

    protected void showNotify() {
        startTimer();
    }
    
    final public void paint( Graphics g )
    {
    		g.setFont(textFont);
    		frameCounter++;
    	
    	g.setColor(0x00ffffff);
    	g.fillRect(0,0,width,height);
    	
    	if(splashImage != null && frameCounter > 2 ){
    		g.drawImage(splashImage, width/2, 0, Graphics.HCENTER | Graphics.TOP);
    	}
        if((frameCounter <= 2) && (mainImage != null))
    	{
        	g.setColor(0x00000000);
        	g.fillRect( 0, 0, width, height );
            g.drawImage(mainImage, width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);
        }
        
        
        if(ready && frameCounter > readyDelay){
        	// press key to continue
        	if(width > 128){
        		g.setColor(0x00000000);
        		g.fillRect(0, (height-(textFont.getHeight()+20)),width, (textFont.getHeight()+20));
	        	g.setColor(0x00ffffff);
	        	g.drawImage(titleImage, width/2, (height-(textFont.getHeight()+20)), Graphics.HCENTER | Graphics.TOP);
        		
        	}else{
            	g.setColor(0x00000000);
        		g.fillRect(0, (height-(textFont.getHeight()+5)),width, (textFont.getHeight()+5));
	        	g.setColor(0x00ffffff);
	            g.drawString("Press Any Key", width/2, (height-(textFont.getHeight()+8)), Graphics.HCENTER | Graphics.TOP);
        	}
        }
    } 
    
	protected final void pointerPressed(int x, int y) {
    	if(frameCounter > readyDelay && ready){
    		// The timer is stopped before leaving so the hidden splash no longer repaints.
    		stopTimer();
    		midlet.callMainCanvas();
    	}
	}
	
	protected final void keyPressed(int keyCode){
		if(frameCounter > readyDelay && ready){
    		stopTimer();
    		midlet.callMainCanvas();
    	}
	}
}
