/*
 * Holds a moving points sprite at a given position and speed. The sprite is cut from one image
 * into frames one fifth of the image's width.
 */
package com.ralmetro;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PointsIcon {
	
	private Image animImage;
	private int animWidth,animHeight,animImageIndex;
	public Sprite sprite;
	
	public int posX,posY;
	public int speed;
	
	private String[] ImageArray = {
			"/res/game/points.png"
	};

	public PointsIcon(int posX,int speed,int width,int y) {
	        this.posX = posX;
	        this.speed = speed;
	        animImageIndex=0;
	        posY = y;
	        try {
	        	animImage = Image.createImage(ImageArray[animImageIndex]);
	            // A 100-pixel-wide image gives 20-pixel frames.
	            animWidth = animImage.getWidth() / 5;
	            animHeight = animImage.getHeight();

	            // Sprite needs the image width to be a whole multiple of the frame width. A
	            // 102-pixel image with 20-pixel frames throws, the exception is printed and sprite
	            // stays null.
	            sprite = new Sprite(animImage, animWidth, animHeight);
	            
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	}
}
