/*
 * A falling, animated coin: each dopaint call moves it down by speed and shows the next of five
 * frames cut from one scaled strip image.
 */
package com.ralmetro;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Coin {
	private Image image;
	public int xcord;
	public int ycord;
	public int speed;
	public int imageno;
	public int imgw;
	public int imgh;
	public int coinframe;
	public Sprite coinSprite;
	private String imagePaths[] = {
			"/res/coin.png"
	};

	public Coin(int xcord, int ycord, int imageno, int speed) {
		this.xcord = xcord;
		this.ycord = ycord;
		this.imageno = imageno;
		this.speed = speed;
		loadimages();

	}

	public void dopaint(Graphics g) {
		ycord += speed;
		coinSprite.setFrame(coinframe);

		coinSprite.setRefPixelPosition(xcord, ycord);

		System.out.println("&&&&&&&&&&&&&&&&");
		coinSprite.paint(g);

		// Frames cycle 0, 1, 2, 3, 4 and then back to 0, matching the five frames loadimages cuts
		// the strip into.
		if (coinframe < 4) {
			coinframe++;
		} else {
			coinframe = 0;
		}
	}

	public void loadimages() {
		try {
			image = Image.createImage(imagePaths[imageno]);
			// The strip is scaled to five frames, each 10% of the screen width, and to 6% of the
			// screen height. With SW 240 that is 24*5 = 120 pixels wide, so imgw is 24. Only
			// imageno 0 is valid, as imagePaths has one entry.
			image = CommanFunctions.scale(image, (((GameCanvas.SW * 10) / 100) * 5),
					((GameCanvas.SH * 6) / 100));
			imgw = (image.getWidth() / 5);
			imgh = image.getHeight();
			coinSprite = new Sprite(image, imgw, imgh);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getX() {
		return xcord;
	}

	public int getY() {
		return ycord;
	}

	public int getImageW() {
		return imgw;
	}

	public int getImageH() {
		return imgh;
	}

	public Sprite getSprite() {

		return coinSprite;

	}

	public void setXYcord(int xcord, int ycord) {
		this.xcord = xcord;
		this.ycord = ycord;
	}

}
