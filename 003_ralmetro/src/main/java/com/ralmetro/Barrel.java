/*
 * A falling obstacle. The constructor loads one of five hurdle images, scales it to sizes derived
 * from the screen width and height, and wraps it in a sprite. Each draw call moves it down and
 * paints it, so the caller's paint rate sets how fast it falls. getY lets the caller cull it and
 * getSprite lets the caller test collisions.
 */
package com.ralmetro;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;


public final class Barrel {
	
	private int x;
    private int y;
    private int speed;
    private int imageIndex;// which image is used
    private Sprite sprite;
    private Image image;

    private String[] imageNames = {
    		"/res/Hurlde/barrel.png",
    		"/res/Hurlde/bigBox.png",
    		"/res/Hurlde/box.png",
    		"/res/Hurlde/whole.png",
    		"/res/Hurlde/barrel2.png",

    };

	 public Barrel(int x, int startY, int imageIndex, int lane,
	    int speed)
	{
		this.x = x;
		 // Every barrel starts 200 px above the top edge, so it slides into view instead of
		 // appearing suddenly.
		 this.y = -200;
		 this.imageIndex = imageIndex;
		 this.speed = speed;
		try
		{
			this.image = Image.createImage(this.imageNames[this.imageIndex]);
			this.image = CommanFunctions.scale(this.image, CommanFunctions.getPercentage(GameCanvas.screenWidth, 23), CommanFunctions.getPercentage(GameCanvas.screenHeight, 16));
		 // The frame size equals the whole scaled image, so the sprite has a single frame.
		 sprite = new Sprite(this.image, this.image.getWidth(), this.image.getHeight());
		 
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	 
	 public final void draw(Graphics g) {
		 // Position advances before painting, so each call moves the barrel by speed pixels. At
		 // speed 7, a barrel starting at -200 first reaches a non-negative y on the 29th call,
		 // with y=3.
		 this.y+=this.speed;
	        // Update sprite's position
		 this.sprite.setPosition(this.x, this.y);
	        // Draw the sprite on the graphics context
		 this.sprite.paint(g);
	 }

	public final int getY() {
		return this.y;
	}

	public final Sprite getSprite() {
		return this.sprite;
	}

}
