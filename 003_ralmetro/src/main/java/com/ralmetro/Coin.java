/*
 * A falling, animated coin. It loads a horizontal strip of six frames and builds a sprite with
 * one-sixth-width frames. On each draw it moves down by speed, shows the current frame, paints,
 * and then advances the frame. The caller culls it with getY and tests pickups with getSprite.
 */
package com.ralmetro;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Coin {

    private int x;
    private int y;
    private int speed;
    private int frameIndex;// which frame we are starting with
    private int frameWidth; //store image frame width
    private int frameHeight; //store image frame height
    private Sprite sprite;
    private Image image;

    private String[] frameNames = {
        "/res/Coin.png"

    };
    private int animFrame;

	 public Coin(int x, int startY, int frameIndex, int speed)
	{
		this.x = x;
		 // Coins always start 5 px below the top edge, already on screen.
		 this.y = 5;
		 this.frameIndex = 0;
		this.speed = speed;
		try
		{
		this.image = Image.createImage(this.frameNames[this.frameIndex]);
		this.frameWidth = this.image.getWidth() / 6; // the strip holds six frames side by side
		this.frameHeight = this.image.getHeight();
		sprite = new Sprite(this.image, this.frameWidth, this.frameHeight);
		}
		catch(IOException e)
		{
			e.printStackTrace();
			System.out.println("coin is here ");
		}
	}
	 
	 public final void draw(Graphics g) {
	      
		 this.y += this.speed;
		 // The frame is chosen before painting, so the frame advance below takes effect on the
		 // next call.
		 sprite.setFrame(this.animFrame);
		 
		 sprite.setPosition(this.x, this.y);
		 
		 sprite.paint(g);
	       
	    // Frames cycle 0 to 5, one per draw, so the six-frame strip loops; after frame 5 is drawn,
	    // the next draw shows frame 0.
	    if(this.animFrame < 5)
	    {
	    	this.animFrame ++;
	    }
	    else
	    {
	    	this.animFrame = 0;
	    }
	    
	 }
	
	public final int getY() {
		return y;
	}

	public final Sprite getSprite() {
		return this.sprite;
	}
}
