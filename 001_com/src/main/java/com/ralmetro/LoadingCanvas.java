package com.ralmetro;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This is our public class for show Loading Canvas A <b>LoadingCanvas</b>
 * allows to display different animations on different period of time of load
 * our game
 *
 */
public class LoadingCanvas extends Canvas {

    private int HH, WW, nameX, nameY, nameAnchor;
    private HungryChicken mmd;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                                     Font.SIZE_SMALL);
    private Timer t;
    private Image spalsh,tt, smBanner;
    private int count = 0;
    public  boolean flag = false;
    private int limit= 5;

    /**
     * Default constructor.
     * @param md The main HungryChicken object.
     */
    public LoadingCanvas(HungryChicken md,boolean flag) {
        // Dimensions are read after full screen mode is set so they cover the whole display.
        setFullScreenMode(true);
        this.flag=flag;
        mmd = md;
        HH = getHeight();
        WW = getWidth();
        nameX = WW / 2;
        nameY = HH / 2;
        nameAnchor =  Graphics.HCENTER |  Graphics.TOP;
        try {
        	tt = Image.createImage("/res/Splash/tt.png");
            spalsh = Image.createImage("/res/Splash/splash.png");
            smBanner= Image.createImage("/res/Splash/main.png");
            spalsh=CommanFunctions.scale(spalsh, WW, HH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first tick fires immediately, so the banner shows on the first paint.
        startTimer();
    }

    public void setNameXYCord(int x, int y) {
        nameX = x;
        nameY = y;
    }

    public void setNameAnchor(int anchr) {
        nameAnchor = anchr;
    }

    /**
     * This function is called to start and load the timer
     */
    private void startTimer() {
        // The null check keeps a second call from starting another timer.
        if (t == null) {
            t = new Timer();
            t.schedule(new LoadingAnimation(this), 0, 1000);
        }
    }

    /**
     * This function is called to end the timer and set to null
     */
    private void endTimer() {
        System.out.println("call logo");
        if (t != null) {
            t.cancel();
            t = null;

        }
    }

    /**
     * A loading screen that another screen replaces stops its timer, and starts it again if shown
     * anew.
     */
    protected void hideNotify() {
        endTimer();
    }

    protected void showNotify() {
        startTimer();
    }

    public void setNameXYCord() {
    }

    /**
     * This is our canvas paint method for show all the contain in our screen
     */
    public void paint(Graphics g) {
        g.setFont(font);
        // Each timer repaint advances count by one, so count works as elapsed seconds: banner for
        // the first two paints, splash after, key prompt once count exceeds limit (about six
        // seconds).
        count++;
        g.setColor(0xffffff);
        g.fillRect(0, 0, WW, HH);
        // A missing splash image leaves the white background.
        if (spalsh != null && count >2){
        	 g.drawImage(spalsh, WW /2, 0, Graphics.TOP | Graphics.HCENTER);
        }
        if (count<= 2 && smBanner != null){
        	 g.setColor(0x000000);
             g.fillRect(0, 0, WW, HH);
        	 g.drawImage(smBanner, WW /2, HH /2, Graphics.VCENTER | Graphics.HCENTER);
        }
        if(flag){
        	if(count >limit){
        		 // Screens wider than 128 pixels show the tt image; narrower ones draw the text
        		 // prompt in a shorter strip.
        		 if(WW > 128){
        			 g.setColor(0x0);
                     g.fillRect(0, HH - (font.getHeight() + 20), WW,
                                font.getHeight() + 20);

                     g.setColor(0xffffff);
                     g.drawImage(tt, WW / 2, (HH - (font.getHeight() + 20)),
                                 Graphics.HCENTER | Graphics.TOP);
        		 }
        		 else{
        			 g.setColor(0x0);
                     g.fillRect(0, HH - (font.getHeight() + 5), WW,
                                font.getHeight() + 5);
                     g.setColor(0xffffff);
                     g.drawString("Press Any Key", WW / 2, (HH -
                        (font.getHeight() + 8)), Graphics.HCENTER | Graphics.TOP);
        		 }
        	}
        }
    }

    /**
     * This function detect when the pointer is press on the canvas
     */
    protected void pointerPressed(int x, int y) {
    	// Touches before the prompt appears are ignored; touch mode is enabled even when flag is
    	// false.
    	if(count > limit){
    		 MainCanvas.isTouchEnable = true;
    		 if(flag){
    		   	// The timer is cancelled before leaving so this canvas stops repainting in the
    		   	// background.
    		   	endTimer();
    		   	mmd.callMainCanvas();
    		 }
    	}
    }

    /**
     * This function detect when are pressing any of the keypad's buttons
     * when the note appears at our Splash screen.
     */
    protected void keyPressed(int keyCode) {
        if(count> limit){
          if(flag)	{
        	endTimer();
  			mmd.callMainCanvas();
          }
        }
    }

    public void myPaint() {
        this.repaint();
    }

}
