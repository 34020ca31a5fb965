/*
 * Runs the game screen as a small state machine: state 1 plays, 6 shows a full-screen ad from
 * AdPanel after a crash, and 2 shows game over with a retry button. A Timer drives a RepaintTask;
 * update scrolls the road and spawns obstacles and enemy cars into fixed arrays, while paint moves
 * and draws them, tests collisions and changes state. Touches are turned into key codes and routed
 * through keyPressed, which passes every key on to the ad panel after handling it. Sound comes
 * from a SoundPlayer whose player is built here and started or stopped through controlSound.
 */
package com.ralmetro;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.control.VolumeControl;

import obsatra.AdPanel;
import obsatra.AdPanelListener;

public final class RaceCanvas extends Canvas implements CommandListener, AdPanelListener {
    /**
     * Retry and close buttons are scaled to these percentages of the screen; on 240 by 320 that
     * gives 48 by 32 pixels.
     */
    private int fHsButtonWidth = 20;
    private int fHsButtonHeight = 10;
    /**
     * State value for the full-screen ad shown after a crash; paint leaves it through
     * applyPendingState.
     */
    private int fGameEndState = 6;
    /**
     * fCar is the enemy-car slot count and is also passed to each EnemyCar; fBlock is passed to
     * each Enemy.
     */
    private static int fCar = 10;
    private static int fBlock = 8;
    private BusRace midlet;
    public static int screenWidth;
    public static int screenHeight;
    private int frame;
    private int offsetY;
    private int state = 1;
    private int stateGame = 1;
    private int stateGameOver = 2;
    private Image background;
    private Image sprite_close;
    private Image frameLayout;
    private Image playerImage;
    private Image sprite_try;
    private Image carA;
    private Image carB;
    private Image sprite_left;
    private Image sprite_right;
    private Image sprite_game_over;
    private Image sprite_middle;
    private Image sprite_blast;
    private Sprite playerSprite;
    private Sprite blast;
    /**
     * Start position of the player, 35% across and 68% down; resetGame restores the same values.
     */
    private int carX = getWidth() * 35 / 100;
    private int carY = getHeight() * 68 / 100;
    // steering direction: 0 none, 1 left, 2 right
    private static int touch;
    private EnemyCar[] car;
    /**
     * Lowered by 180 for each enemy car that leaves the bottom of the screen.
     */
    private int life = 160;
    /**
     * Update counters: count spawns an obstacle every 50 updates and space refills car slots every
     * 30.
     */
    private int space = 0;
    private int kill;
    private int spawnCarX;
    private int count = 0;
    private boolean crash;
    private long score = 0L;
    private Font scoreFont;
    private Command backCommand;
    private AdPanel adHelper;
    private SoundPlayer soundPlayer;
    private Enemy[] blocks;
    private int spawnBlockX;
    /**
     * Lowered by 10 for each obstacle that leaves the bottom of the screen.
     */
    private int oil_life = 150;
    private boolean carReadyLeft = false;
    private int offsetX = 30;
    private int smallOffsetX = 10;
    private int menuFocus;
    private int blastFrame;
    private int car_count;
    /**
     * State to enter once the full-screen ad ends; -1 means none and 1 means game over.
     */
    private int pendingState = -1;

    public RaceCanvas(BusRace race) {
        this.setFullScreenMode(true);
        this.midlet = race;
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        car = new EnemyCar[fCar];
        // A single obstacle slot; the loops over blocks run from 0 to 0 to match it.
        blocks = new Enemy[1];


        // BACK command for Nokia Asha 501
        if (BusRace.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);
            this.addCommand(backCommand);
            this.setCommandListener(this);
        }


        // The ad panel receives this canvas as both canvas and listener, plus the current
        // BusRace.isRFWP flag.
        adHelper = AdPanel.create(race, this.getWidth(),
                this.getHeight(), this, this, BusRace.isRFWP);
        // Large bold font on screens exactly 240, 320 or 400 wide, small bold font on any other
        // width.
        if (screenWidth == 320 || screenWidth == 400 || screenWidth == 240) {
            scoreFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        } else {
            scoreFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        }


        try {
            sprite_try = Image.createImage("/res/menu/try.png");
            sprite_try = CommanFunctions.scale(sprite_try, (screenWidth *
                    fHsButtonWidth) / 100, (screenHeight *
                    fHsButtonHeight) / 100);

            frameLayout = Image.createImage("/res/essentials/frame.png");
            frameLayout = CommanFunctions.scale(frameLayout, (screenWidth * (100 - 30)) / 100, (screenHeight * (100 - 92)) / 100);

            background = Image.createImage("/res/game/1.png");
            background = CommanFunctions.scale(background, screenWidth, screenHeight);
            sprite_close = Image.createImage("/res/essentials/back.png");
            sprite_close = CommanFunctions.scale(sprite_close, (screenWidth *
                    fHsButtonWidth) / 100, (screenHeight *
                    fHsButtonHeight) / 100);
            playerImage = Image.createImage("/res/game/player.png");
            // The player strip holds three frames side by side, so it is scaled to three times 30%
            // of the width; the Sprite below cuts it into thirds, with frame 0 straight, 1 right
            // and 2 left as keyPressed sets them.
            playerImage = CommanFunctions.scale(playerImage, (screenWidth * 30) / 100 * 3, (screenHeight * 23) / 100);
            sprite_blast = Image.createImage("/res/game/blast.png");
            carA = Image.createImage("/res/game/carAnimation.png");
            carB = Image.createImage("/res/game/carAnimation1.png");
            sprite_game_over = Image.createImage("/res/game/game-over.png");
            sprite_game_over = CommanFunctions.scale(sprite_game_over, (screenWidth *
                    80) / 100, (screenHeight *
                    25) / 100);

            if (screenHeight <= 160) {
                sprite_left = CommanFunctions.scale(sprite_left, (screenWidth * 30) / 100, (screenHeight * 23) / 100);
                sprite_right = CommanFunctions.scale(sprite_right, (screenWidth * 30) / 100, (screenHeight * 23) / 100);
                sprite_middle = CommanFunctions.scale(sprite_middle, (screenWidth * 30) / 100, (screenHeight * 23) / 100);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        this.soundPlayer = new SoundPlayer(race);
        try {
            // The engine sound is loaded, set to play once, then realized and prefetched here so
            // controlSound can start it without loading; failures are printed and controlSound
            // swallows later sound errors.
            this.soundPlayer.player = Manager.createPlayer(this.soundPlayer.getClass().getResourceAsStream("/res/car.wav"), "audio/wav");
            this.soundPlayer.player.setLoopCount(1);
            this.soundPlayer.player.realize();
            this.soundPlayer.player.prefetch();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Timer timer = new Timer();
        RepaintTask timerTask = new RepaintTask(this);
        this.playerSprite = new Sprite(this.playerImage, this.playerImage.getWidth() / 3, this.playerImage.getHeight());
        this.blast = new Sprite(this.sprite_blast, this.sprite_blast.getWidth() / 3, this.sprite_blast.getHeight());
        // Screens taller than 220 pixels repaint every 50 ms, smaller ones every 100 ms.
        if (this.getHeight() > 220) {
            timer.schedule(timerTask, 0L, 50L);
        } else {
            timer.schedule(timerTask, 0L, 100L);
        }
    }

    protected final void paint(Graphics g) {
        // Re-registers this canvas as the ad panel listener on every paint.
        this.adHelper.setListener(this);
        if (this.state == this.stateGame) {
            // The road image is drawn twice, at offsetY and one image height above it, so the two
            // copies tile the screen as offsetY scrolls down.
            g.drawImage(this.background, 0, this.offsetY, 0);
            g.drawImage(this.background, 0, this.offsetY - this.background.getHeight(), 0);
            this.playerSprite.setFrame(this.frame);
            this.playerSprite.setRefPixelPosition(this.carX, this.carY);
            this.playerSprite.paint(g);

            // An obstacle that falls past the bottom costs 10 oil_life and frees its slot for
            // update to refill.
            for (int i = 0; i <= 0; ++i) {
                if (this.blocks[i] != null) {
                    this.blocks[i].moveAndPaint(g);
                    if (this.blocks[i].getY() > screenHeight) {
                        this.oil_life -= 10;
                        this.blocks[i] = null;
                    }
                }
            }

            // Steering moves 4 pixels per paint while the key or touch is held, kept between x 10
            // and 75% of the width.
            if (this.touch == 1 && this.carX > 10) {
                this.carX -= 4;
            }

            if (this.touch == 2 && this.carX < (screenWidth * 75) / 100) {
                this.carX += 4;
            }

            // Each enemy car moves down by its own speed per paint; one that passes the bottom
            // costs 180 life and frees its slot.
            for (int i = 0; i < fCar; ++i) {
                if (this.car[i] != null) {
                    EnemyCar enemy = this.car[i];
                    enemy.y += enemy.speed;
                    enemy.sprite.setPosition(enemy.x, enemy.y);
                    System.out.println("&&&&&&&&&&&&&&&&");
                    enemy.sprite.paint(g);
                    if (this.car[i].y > screenHeight) {
                        this.life -= 180;
                        this.car[i] = null;
                    }
                }
            }

            // Touching an obstacle ends the run: the sound stops, game over is queued in
            // pendingState and the full-screen ad state takes over from the next paint.
            for (int i = 0; i <= 0; ++i) {
                if (this.playerImage != null && this.blocks[i] != null && this.playerSprite.collidesWith(this.blocks[i].getSprite(), true)) {
                    this.crash = true;
                    this.pendingState = 1;
                    this.controlSound(1);
                    this.state = fGameEndState;
                }
            }

            // Touching an enemy car scores instead of ending the run: it adds 10 points, counts a
            // kill and removes that car.
            for (int i = 0; i < fCar; ++i) {
                if (this.playerImage != null && this.car[i] != null && this.playerSprite.collidesWith(this.car[i].sprite, true)) {
                    ++this.kill;
                    this.score += 10L;
                    this.car[i] = null;
                }
            }

            // Screens taller than 240 place the score at 57% across and 8% down, others at 45% and
            // 7%.
            if (screenHeight > 240) {
                g.setFont(this.scoreFont);
                g.setColor(0xFFFFFF);
                g.drawString("Score:" + this.score, (screenWidth * 57) / 100, (screenHeight * 8) / 100, 0);
            } else {
                g.setColor(255, 255, 255);
                g.setFont(scoreFont);

                g.drawString("Score:" + this.score, (screenWidth * 45) / 100, (screenHeight * 7) / 100, 0);
            }

            // carA and carB alternate on each paint to animate the image drawn below the player,
            // offset 30 pixels on tall screens and 10 on small ones.
            if (screenHeight > 240) {
                if (this.carReadyLeft) {
                    g.drawImage(carA, this.carX + offsetX, carY + this.playerImage.getHeight(), 0);
                    this.carReadyLeft = false;
                } else {
                    g.drawImage(carB, this.carX + offsetX, carY + this.playerImage.getHeight(), 0);
                    this.carReadyLeft = true;
                }
            } else if (this.carReadyLeft) {
                g.drawImage(carA, this.carX + this.smallOffsetX, carY + this.playerImage.getHeight(), 0);
                this.carReadyLeft = false;
            } else {
                g.drawImage(carB, this.carX + this.smallOffsetX, carY + this.playerImage.getHeight(), 0);
                this.carReadyLeft = true;
            }

            // The blast is drawn only on the crash frame itself, because the state has already
            // switched and later paints take the ad branch; onTimerCycle runs twice on that frame.
            if (this.crash) {
                this.blast.setFrame(this.blastFrame);
                this.blast.setRefPixelPosition(this.carX + 15, this.carY + 15);
                this.blast.paint(g);
                this.onTimerCycle();
            }

            this.onTimerCycle();
            this.adHelper.setFullScreen(false);
            this.adHelper.paint(g, 0, 0);
        } else if (this.state == this.stateGameOver) {
            g.drawImage(this.background, 0, 0, 0);
            g.drawImage(this.sprite_game_over, (screenWidth * 10) / 100, (screenHeight * 30) / 100, 0);
            this.adHelper.setFullScreen(false);
            this.adHelper.paint(g, 0, 0);
            // The retry button sits in the bottom-left corner, the same corner pointerPressed
            // tests for retry.
            g.drawImage(this.sprite_try, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        } else if (this.state == fGameEndState) {
            // After a crash the ad panel paints full screen on its set background; once
            // paintFullScreen returns false the queued state is applied.
            this.adHelper.setBackgroundColor(0xFF009DF4);
            this.adHelper.setFullScreen(true);
            boolean stillShowing = this.adHelper.paintFullScreen(g);
            if (!stillShowing) {
                this.applyPendingState();
            }
        }
        // The close button is drawn bottom-right in play and game over, except where
        // isNokiaAsha501 reports true and the BACK command stands in for it.
        if (this.state == this.stateGame || this.state == this.stateGameOver) {
            if (!BusRace.isNokiaAsha501()) {
                g.drawImage(this.sprite_close, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
    }

    public final void update() {
        // Scrolls the road 6 pixels per call and wraps by one image height: with a 320-pixel
        // screen and image, offsetY 318 becomes 324, then 4.
        if (this.offsetY >= this.getHeight()) {
            this.offsetY -= this.background.getHeight();
        } else {
            this.offsetY += 6;
        }

        this.count++;

        // Every 50th update an empty obstacle slot gets a new Enemy at y 30 with a random x and
        // type; a filled slot is kept unless it is below the screen.
        if (this.count % 50 == 0) {
            for (int i = 0; i <= 0; ++i) {
                if (this.blocks[i] == null) {
                    this.spawnBlockX = CommanFunctions.randam(16, screenWidth - 60);
                    int blockType = CommanFunctions.randam(0, 3);
                    this.blocks[i] = new Enemy(this.spawnBlockX, 30, blockType, fBlock);
                }
                if (this.blocks[i].getY() > this.getHeight()) {
                    this.blocks[i] = null;
                }
            }
        }

        this.space++;
        // Every 30th update each empty car slot is refilled at y 5 - i*70, so slot 0 starts at 5,
        // slot 1 at -65 and slot 9 at -625, spacing the cars 70 pixels apart as they enter.
        if (this.space % 30 == 0) {
            for (int i = 0; i < fCar; ++i) {
                if (this.car[i] == null) {
                    this.spawnCarX = CommanFunctions.randam(20, screenWidth - 40);
                    this.car[i] = new EnemyCar(this.spawnCarX,
                            5 - i * 70, 0, fCar);
                }
                if (this.car[i].y > getHeight()) {
                    this.car[i] = null;
                }
            }
        }
    }

    protected final void pointerPressed(int vx, int vy) {
        if (this.state == this.stateGame) {
            // In play, a touch on the left half steers left as key -3 and on the right half steers
            // right as key -4; a touch exactly at the middle does neither.
            if (vx < screenWidth / 2 && vy < screenHeight) {
                this.keyPressed(-3);
            } else if (vx > screenWidth / 2 && vy < screenHeight) {
                this.keyPressed(-4);
            }
        }

        // In game over, a touch inside the bottom-left button area retries through key -6 and
        // returns here, so the ad panel never sees that touch.
        if (this.state == this.stateGameOver && vy >
                screenHeight - this.sprite_close.getHeight()
                && vy < screenHeight
                && vx > 0 && vx < this.sprite_close.getWidth()) {
            this.keyPressed(-6);
            return;
        }

        // A touch on the bottom-right close area acts as key -7 and clears ad focus, while any
        // other touch repaints and goes to the ad panel; this test runs after steering, so in play
        // a touch in that corner does both.
        if (!BusRace.isNokiaAsha501() && vy > screenHeight - this.sprite_close.getHeight() && vy < screenHeight + this.sprite_close.getHeight() && vx > screenWidth - this.sprite_close.getWidth() && vx < screenWidth + this.sprite_close.getWidth()) {
            this.keyPressed(-7);
            this.adHelper.setFocus(false, false);
        } else {
            this.repaint();
            this.adHelper.pointerPressed(vx, vy);
        }
    }

    /**
     * Releasing stops steering and returns the player to the straight frame 0.
     */
    protected final void pointerReleased(int vx, int vy) {
        this.touch = 0;
        this.frame = 0;
    }

    /**
     * Key codes used here: -3 and -4 steer, -1 and -2 move ad focus, -6 retries from game over and
     * -7 returns to the menu; -5 is accepted without effect.
     */
    protected final void keyPressed(int keyCode) {
        if (this.state == this.stateGame) {
            if (keyCode == -3) {
                this.touch = 1;
                this.frame = 2;
            } else if (keyCode == -4) {
                this.touch = 2;
                this.frame = 1;
            } else if (keyCode == -1) {
                this.touchAction('a');
            } else if (keyCode == -2) {
                this.touchAction('b');
            } else if (keyCode == -5) {
                // the select key has no action here
            } else if (keyCode == -7) {
                this.controlSound(1);
                this.resetGame();
                // Back from play resets the round and shows the menu while state stays 1, so
                // showing this canvas again resumes play.
                this.midlet.callMainCanvas();
            }
        }

        if (this.state == this.stateGameOver) {
            if (keyCode == -1) {
                this.touchAction('a');
            } else if (keyCode == -2) {
                this.touchAction('b');
            } else if (keyCode == -5) {
                // the select key has no action here
            } else if (keyCode == -6) {
                // Retry clears the round, restarts the looping sound and returns to play.
                this.resetGame();
                this.controlSound(2);
                this.state = this.stateGame;
            } else if (keyCode == -7) {
                this.resetGame();
                this.controlSound(1);
                this.midlet.callMainCanvas();
                // state is set back to play so the canvas shows a fresh game when it is opened
                // again.
                this.state = this.stateGame;
            }
        }

        // Every key, handled or not, ends with a repaint and is passed on to the ad panel.
        this.repaint();
        this.adHelper.keyPressed(keyCode);
    }

    /**
     * 'a' highlights the first ad choice and 'b' the second.
     */
    private void touchAction(char choice) {
        if (choice == 'a') {
            this.menuFocus = 1;
            if (this.menuFocus == 1) {
                this.adHelper.setFocus(true, false);
            } else {
                this.adHelper.setFocus(false, false);
            }
        } else if (choice == 'b') {
            this.menuFocus = 2;
            if (this.menuFocus == 2) {
                this.adHelper.setFocus(false, true);
            } else {
                this.adHelper.setFocus(false, false);
            }
        }
    }

    /**
     * Puts the player back at its start position, empties every obstacle and car slot, and clears
     * score and crash; kill, life, oil_life, the counters and the road offset keep their values.
     */
    private void resetGame() {
        this.carX = this.getWidth() * 35 / 100;
        this.carY = this.getHeight() * 68 / 100;

        for (int i = 0; i <= 0; ++i) {
            if (this.blocks[i] != null) {
                this.blocks[i] = null;
            }
        }

        for (int i = 0; i < fCar; ++i) {
            this.car[i] = null;
        }

        this.score = 0;
        this.crash = false;


    }

    protected final void keyReleased(int keyCode) {
        this.touch = 0;
        this.frame = 0;
    }

    /**
     * Counts calls; every eighth call sets blastFrame to 2, restarts the count and clears crash.
     */
    private void onTimerCycle() {
        ++this.car_count;
        if (this.car_count == 8) {
            this.blastFrame = 2;
            this.car_count = 0;
            this.crash = false;
        }
    }

    /**
     * Called when the full-screen ad is done; turns a queued game over into state 2 and clears the
     * queue, so a second call changes nothing.
     */
    public final void applyPendingState() {
        if (this.pendingState == 1) {
            this.state = this.stateGameOver;
        }

        this.pendingState = -1;
    }

    public final void refresh() {
        this.repaint();
    }

    /**
     * Mode 1 stops the engine sound; mode 2 sets the volume to 100 and, when isSound is 1,
     * restarts it looping 1000 times. Any other mode does nothing, and sound errors never reach
     * the caller.
     */
    public final void controlSound(int mode) {
        if (mode == 1) {
            try {
                this.soundPlayer.player.stop();
            } catch (Exception ex) {
                // sound errors are ignored
            }
        } else if (mode == 2) {
            try {
                this.soundPlayer.volume = (VolumeControl) this.soundPlayer.player.getControl("VolumeControl");
                this.soundPlayer.volume.setLevel(100);
            } catch (Exception ex) {
                // sound errors are ignored
            }
            if (this.soundPlayer.isSound == 1) {
                try {
                    this.soundPlayer.player.stop();
                    this.soundPlayer.player.setLoopCount(1000);
                    this.soundPlayer.player.start();
                } catch (Exception ex) {
                    // sound errors are ignored
                }
            }
        }

    }

    /**
     * The BACK command takes the same path as key -7.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == this.backCommand) {
            this.keyPressed(-7);
        }

    }
}
