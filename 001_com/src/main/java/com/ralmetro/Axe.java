/*
 * Obstacle sprite that slides left across the screen and flags itself for removal once it is fully
 * past the left edge. The owner calls setCordinates once and then paint every frame. Paint both
 * draws and moves, and the owner drops the instance when isToBeNull turns true.
 */
package com.ralmetro;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

class Axe {
	private int xCord;
	private int yCord;
	private int spriteIndex = 0;
	HungryChicken md;
	public int WW;
	public int HH;
	Image Egg;
	public Sprite axesprite;
	public Random random;
	private boolean toBeNull = false;
	private int itemWidth = 0;
	/**
	 * Static, so setSpeed on any Axe changes the step of every Axe.
	 */
	public static int speed = 2;

	int controlCounter;

	Axe() {
		loadImage();
	}

	private void loadImage() {
		try {
			Image img = Image.createImage("/res/game/enemy.png");
			// The strip holds four equal-width frames; itemWidth is also how far past x = 0 the
			// sprite must travel before removal.
			itemWidth = img.getWidth() / 4;
			axesprite = new Sprite(img, itemWidth, img.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void paint(Graphics g) {

		if (axesprite != null) {
			axesprite.setFrame(spriteIndex);
			axesprite.setRefPixelPosition(xCord, yCord);
			axesprite.paint(g);

			// Frames 0 and 2 swap every second paint: the counter goes 1, 2, then the frames swap
			// and the counter restarts at 1.
			if (controlCounter == 2) {
				if (spriteIndex == 0)
					spriteIndex = 2;
				else
					spriteIndex = 0;
				controlCounter = 0;
			}
			controlCounter++;
		}
		if (xCord > -itemWidth) {
			xCord -= speed;
		} else {
			toBeNull = true;
		}
	}

	public void setCordinates(int x, int y) {
		xCord = x;
		yCord = y;
	}

	public void scrollLeft() {

	}

	public void scrollRight() {

	}

	/**
	 * @return the spriteIndex
	 */
	private int getSpriteIndex() {
		return spriteIndex;
	}

	public void setSpriteIndex(int spriteIndex) {

	}

	/**
	 * @return the toBeNull
	 */
	public boolean isToBeNull() {
		return toBeNull;
	}

	/**
	 * @return the axesprite
	 */
	public Sprite getSprite() {
		return axesprite;
	}

	public void scrollUp() {

	}

	public void scrollDown() {

	}

	public void setSpeed(int sp) {
		Axe.speed = sp;
	}

	public int getSpeed() {
		return Axe.speed;
	}

}
