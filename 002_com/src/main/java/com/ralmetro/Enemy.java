/*
 * Holds one falling enemy sprite. It starts at y = 30 at a given x and is drawn from one of three
 * images, chosen by index and scaled to percentages of the race screen. Each moveAndPaint call
 * moves it down by speed pixels and then draws it.
 */
package com.ralmetro;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Enemy {
    private Sprite sprite;
    private int posX;
    private int posY;
    private int speed;
    private int imageIndex;
    private Image image;

    private String[] imagePaths = {
        "/res/enemy/enemy1.png",
        "/res/enemy/enemy2.png",
        "/res/enemy/enemy3.png"
    };

    /**
     * imageIndex must be 0, 1 or 2. Any other value throws inside the try, the exception is
     * printed and sprite stays null.
     */
    public Enemy(int xPos, int width, int imageIndex, int speed) {
        this.posX = xPos;
        this.posY = 30;
        this.imageIndex = imageIndex;
        this.speed = speed;

        try {
            this.image = Image.createImage(imagePaths[imageIndex]);
            this.image = CommanFunctions.scale(
                this.image,
                CommanFunctions.getPercentage(RaceCanvas.screenWidth, 23),
                CommanFunctions.getPercentage(RaceCanvas.screenHeight, 16)
            );
            // The frame size equals the whole image size, so the sprite has one frame.
            this.sprite = new Sprite(
                this.image,
                this.image.getWidth(),
                this.image.getHeight()
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void moveAndPaint(Graphics g) {
        // The position is advanced before painting. With speed 4 the first call draws at y = 34.
        posY += speed;
        sprite.setPosition(posX, posY);
        sprite.paint(g);
    }

    public final int getY() {
        return posY;
    }

    public final Sprite getSprite() {
        return sprite;
    }
}
