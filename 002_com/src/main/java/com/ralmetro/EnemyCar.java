/*
 * An obstacle sprite that moves down by speed on every dopaint call. It is drawn from one of four
 * images scaled to 14% of the race screen's width and 16% of its height.
 */
package com.ralmetro;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class EnemyCar {

	private Image image;
	int x;
	int y;
	int speed;
	Sprite sprite;
	private int imageIndex;

	private String imagePaths[] = { "/res/hurdle/hurdle-0.png",
			"/res/hurdle/hurdle-1.png", "/res/hurdle/hurdle-2.png",
			"/res/hurdle/hurdle-3.png" };

	public EnemyCar(final int x, final int y, final int imageIndex,
			final int speed) {

		this.x = x;
		this.y = y;
		// imageIndex selects one of the four paths, so it must be 0 to 3.
		this.imageIndex = imageIndex;
		this.speed = speed;

		try {
			image = Image.createImage(imagePaths[this.imageIndex]);
			image = CommanFunctions.scale(image,
					CommanFunctions.getPercentage(RaceCanvas.screenWidth, 14),
					CommanFunctions.getPercentage(RaceCanvas.screenHeight, 16));

			// The frame size equals the whole image, so the sprite has a single frame, and
			// setPosition in dopaint places its top-left corner.
			sprite = new Sprite(image, image.getWidth(), image.getHeight());
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public void dopaint(final Graphics g) {
		y += speed;
		sprite.setPosition(x, y);
		sprite.paint(g);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getImageW() {
		return 0;
	}

	public int getImageH() {
		return 0;
	}

	public Sprite getSprite() {

		return sprite;

	}

	public void setXYcord(final int x, final int y) {
		this.x = x;
		this.y = y;
	}

}
