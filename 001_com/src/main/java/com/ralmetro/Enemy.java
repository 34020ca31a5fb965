/*
 * Collectible sprite that scrolls left and flags itself for removal once it is fully off the left
 * edge; GameCanvas adds 10 to the score when the player touches one. Each paint draws the sprite,
 * advances the animation and moves it by the shared static speed.
 */
package com.ralmetro;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Enemy {
	private int xCord;
	private int yCord;
	private int spriteIndex = 0;
	HungryChicken md;
	public int WW;
	public int HH;
	Image Egg;
	public Sprite eggsprite;
	public Random random;
	private boolean toBeNull = false;
	private int itemWidth = 0;
	/**
	 * Static, so setSpeed on one Enemy changes the step of every Enemy; the default is 4 pixels
	 * per paint.
	 */
	public static int speed = 4;

	public Enemy() {
		loadImage();

	}

	public void paint(Graphics g) {

		if (eggsprite != null) {
			eggsprite.setFrame(getSpriteIndex());
			eggsprite.setRefPixelPosition(xCord, yCord);
			eggsprite.paint(g);

			// Cycles frames 0, 1, 2 on every paint; this code never selects the strip's other
			// frames.
			if (getSpriteIndex() == 0) {
				spriteIndex = 1;
			} else if (getSpriteIndex() == 1) {
				spriteIndex = 2;
			} else if (getSpriteIndex() == 2) {
				spriteIndex = 0;
			}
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
	 * @return the eggsprite
	 */
	public Sprite getSprite() {
		return eggsprite;
	}

	public void scrollUp() {

	}

	public void scrollDown() {

	}

	public void setSpeed(int sp) {
		Enemy.speed = sp;
	}

	public int getSpeed() {
		return Enemy.speed;
	}

	private void loadImage() {
		try {
			Image img = Image.createImage("/res/game/points.png");
			// The image is cut into eight equal-width frames; itemWidth also sets how far past x =
			// 0 the sprite travels before removal.
			itemWidth = img.getWidth() / 8;
			eggsprite = new Sprite(img, itemWidth, img.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
