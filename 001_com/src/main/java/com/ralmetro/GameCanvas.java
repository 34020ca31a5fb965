/*
 * Full-screen canvas that runs the side-scrolling game, its game-over screen and a full-screen ad
 * screen, chosen by the screen field. The constructor loads images and sound and schedules a
 * Timer1 built with this canvas every 100 ms. Each paint on the game screen performs a whole frame
 * in order: spawn, draw and move sprites, test collisions, then draw score and lives. Key and
 * pointer handlers only set the playerUp and playerDown flags or switch screens, and jump reads
 * those flags during paint. drawLife switches to game over after three lost lives.
 */
package com.ralmetro;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import obsatra.AdPanel;
import obsatra.AdPanelListener;

public class GameCanvas extends Canvas implements CommandListener,
        AdPanelListener {

    public HungryChicken md;
    public static GameCanvas gc;
    public static int SW, SH;
    /**
     * Selects what paint draws, compared with Gamescreen (1), Gameoverscreen (2) and fullAdScreen
     * (6).
     */
    int screen = 1;
    int Gamescreen = 1;
    int Gameoverscreen = 2;
    Image bg, back;
    Image player;
    Image life;
    Image gameover;
    Image blood;
    /**
     * Left edge of the scrolling background; paint draws a second copy one image width to its
     * right.
     */
    int bgXCord1, bgXCord2;
    int speed2 = 5;
    static int speed1 = 3;
    public static Sprite playersprite, bloodsprite;
    int playerx, playery;
    private boolean playerUp, playerDown;
    private Enemy[] enemy;
    Axe[] ax;
    private Random random;
    public long score = 0;
    Font f1;
    /**
     * Slot counts for enemy and ax; the loops below use the literals 20 and 5, so these values
     * must match them.
     */
    private final int MAXENEMY = 20;
    private final int MAXAXX = 5;
    private int genrateCounter = 0;
    private int genrateCounter1 = 0;
    /**
     * Shared spawn interval for both generate methods: each tries a spawn on every twentieth call
     * of its own counter.
     */
    private static int genrateEnemyTime = 20;
    /**
     * Set by an axe hit; while it is true, playercollidewithAxe counts lifeCounter up before
     * taking one life.
     */
    private boolean lifeDown;
    public SoundHandler soundHandler;
    boolean col;
    private Command backCommand;
    private AdPanel advertisements;
    /**
     * seLadd tracks ad focus on the game-over screen: 0 and 2 are the two focus states and 1 means
     * no focus.
     */
    int fullAdScreen = 6, playerIndex, seLadd = 1;
    boolean isup;
    int lifeCounter;
    int axeXcord, axeYcord;
    int scoreCounter=0;
    /**
     * Lives lost so far; drawLife shows 3 minus drawlife icons and switches to game over at 3.
     */
    int drawlife;
    long printScore;
    int bcount;
    int bframe;

    public GameCanvas(HungryChicken m) {
        setFullScreenMode(true);
        md = m;
        SW = this.getWidth();
        SH = this.getHeight();
        // The player starts at 30% of the width and 79% of the height: on 240x320 that is (72,
        // 252).
        playerx = (SW * 30) / 100;
        playery = (SH * 79) / 100;

        // Only these exact widths get the large bold font; every other width gets the small one.
        if (SW == 320 || SW == 400 || SW == 240) {
            f1 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                    Font.SIZE_LARGE);
        } else {
            f1 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                    Font.SIZE_SMALL);
        }
        ax = new Axe[MAXAXX];
        enemy = new Enemy[MAXENEMY];
        advertisements =
                AdPanel.create(m, SW, SH, this, this,
                HungryChicken.isRFWP);
        // Asha 501 gets a BACK command instead of the drawn back image; commandAction maps that
        // command to the right soft key.
        if (HungryChicken.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);

            this.addCommand(backCommand);
            this.setCommandListener(this);
        }
        // All loads share one try block, so if one fails, the images loaded after it stay null.
        try {
            blood = Image.createImage("/res/game/blood.png");
            gameover = Image.createImage("/res/game/game_over.png");
            life = Image.createImage("/res/game/life.png");
            back = Image.createImage("/res/menu/back.png");
            back = CommanFunctions.scale(back, (SW * 20) / 100, (SH * 10) / 100);
            bg = Image.createImage("/res/game/background.png");
            bg = CommanFunctions.scale(bg, SW, SH);
            player = Image.createImage("/res/game/player.png");
            // The player strip holds five frames and the blood strip four, each cut by equal
            // width.
            playersprite = new Sprite(player, player.getWidth() / 5, player.getHeight());
            bloodsprite = new Sprite(blood, blood.getWidth() / 4, blood.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }

        soundHandler = new SoundHandler(m);
        soundHandler.loadSound("/res/Splash/Seagulls.wav", 1);

        Timer timer = new Timer();
        Timer1 t1 = new Timer1(this);
        if (getHeight() > 220) {
            timer.schedule(t1, 0, 100);
        } else {
            timer.schedule(t1, 0, 100);
        }

    }

    protected void paint(Graphics g) {
        advertisements.setListener(this);
        if (screen == Gamescreen) {
            g.drawImage(bg, bgXCord1, 0, 0);
            g.drawImage(bg, bgXCord1 + bg.getWidth(), 0, 0);
            // Order matters: spawn first, then draw so each sprite is placed for this frame, then
            // test pixel collisions against those positions before drawing score and lives, which
            // may switch to game over.
            generateAxe();
            genrateEnemy();
            drawPlayer(g);
            drawAxe(g);
            jump();
            drawEnemy(g);
            playercollidewithAxe();
            playercollidewithEgg();
            drawScore(g);
            drawLife(g);
            if (col) {
                bloodsprite.setFrame(0);
                bloodsprite.setRefPixelPosition(playerx, playery);
                bloodsprite.paint(g);
                blastAnimation(g);

            }
             // blastAnimation also runs here on every game frame, so bcount keeps cycling 1 to 6
             // and col is cleared by whichever call reaches 6. While col is true, bcount advances
             // by two per frame.
             blastAnimation(g);
            advertisements.setFullScreen(false);
            advertisements.paint(g, 0, 0);
            // Banner visibility is set after painting, so it takes effect from the next frame.
            advertisements.setTopAddvisible(false);
            advertisements.setShowBottomAdd(false);
            
        } else if (screen == Gameoverscreen) {
            g.drawImage(bg, 0, 0, 0);
            g.drawImage(gameover, (SW * 10) / 100, (SH * 30) / 100, 0);
            advertisements.setFullScreen(false);
            advertisements.paint(g, 0, 0);

            advertisements.setTopAddvisible(true);
            advertisements.setShowBottomAdd(true);
            
        } else if (screen == fullAdScreen) {
            advertisements.setBackgroundColor(0xff009df4);
            advertisements.setFullScreen(true);

            // When the panel draws nothing, advertisementsCallBack receives skipAddCode.
            boolean drawn = advertisements.paintFullScreen(g);

            if (drawn == false) {
                advertisementsCallBack(AdPanel.skipAddCode);
            }
        }
        // On every device except Asha 501, the back image anchored at the bottom-right corner
        // serves as the touch back button.
        if (screen == Gamescreen || screen == Gameoverscreen) {
            if (!HungryChicken.isNokiaAsha501()) {
                g.drawImage(back, getWidth(), getHeight(), Graphics.BOTTOM
                        | Graphics.RIGHT);
            }
        }
    }

    /**
     * Scrolls the background left by speed2 and wraps by one image width once the edge reaches
     * -SW: with SW 240 the edge steps 0, -5, ... -240, then jumps forward by bg's width.
     */
    public void move() {
        if (bgXCord1 <= -SW) {
            bgXCord1 += bg.getWidth();
        } else {
            bgXCord1 -= speed2;
        }

    }

    private void drawPlayer(Graphics g) {
        playersprite.setFrame(playerIndex);
        playersprite.setRefPixelPosition(playerx, playery);
        playersprite.paint(g);
        // Loops frames 0 to 4 of the five-frame player strip, one frame per paint.
        if (playerIndex < 4) {
            playerIndex += 1;
        } else {
            playerIndex = 0;
        }


    }

    private void jump() {
        // Moves 13 pixels per frame while a flag is held. Up stops once playery is 30 or less.
        // Down stops once playery reaches SH minus the back image's height minus half the player
        // image's height.
        if (playerUp == true && playery > (30)) {
            playery -= 13;
        }
        if (playerDown == true && playery < SH - back.getHeight() - player.getHeight() / 2) {
            playery += 13;
        }
    }

    protected void pointerPressed(int x, int y) {

        if (screen == Gamescreen) {
            // Every game-screen tap first sends OK_KEY, which keyPressed passes only to the ad
            // panel. A tap in the upper half then means up and one in the lower half means down,
            // except in the bottom 50 pixels. A tap exactly at SH / 2 moves nothing.
            keyPressed(Constants.OK_KEY);
            if (x > 0 && x < SW) {
                if (y > 0 && y < (SH / 2)) {
                    keyPressed(Constants.UP_KEY);
                } else if (y > (SH / 2) && y < (SH - 50)) {
                    keyPressed(Constants.DOWN_KEY);
                }
            }
        }


        if (!HungryChicken.isNokiaAsha501()) {

            // A tap inside the back image's area at the bottom-right acts as the right soft key
            // and returns before the ad panel sees the tap.
            if (y > SH - back.getHeight() && y < SH + back.getHeight()) {
                if (x > SW - back.getWidth() && x < SW + back.getWidth()) {
                    keyPressed(Constants.RIGHT_SOFT_KEY);
                    advertisements.setFocus(false, false);
                    return;
                }
            }
        }
        advertisements.pointerPressed(x, y);
        repaint();
    }

    protected void pointerReleased(int x, int y) {
        // Releases whichever direction flag is held, since the release of a tap carries no key
        // code.
        if (screen == Gamescreen) {
            if (playerDown == true) {
                keyReleased(Constants.DOWN_KEY);
            }
            if (playerUp == true) {
                keyReleased(Constants.UP_KEY);
            }
        }
    }

    protected void keyPressed(int keyCode) {
        // The game-screen branch runs first, so a right soft key that restarts the game from game
        // over does not also reach callMainCanvas.
        if (screen == Gamescreen) {
            if (keyCode == Constants.UP_KEY) {

                playerUp = true;
            } else if (keyCode == Constants.DOWN_KEY) {
                playerDown = true;

            } else if (keyCode == Constants.RIGHT_SOFT_KEY) {
                handledSound(1);
                md.callMainCanvas();
            }
        }
        if (screen == Gameoverscreen) {

            if (keyCode == Constants.RIGHT_SOFT_KEY) {
                // reset leaves enemies, axes and the player position as they were; drawlife was
                // already zeroed when game over began.
                reset();
                screen = Gamescreen;

            } else if (keyCode == Constants.UP_KEY) {
                // UP and DOWN walk seLadd between 0, 1 and 2: at 1 both focus flags are cleared,
                // while 0 sets the first flag and 2 sets the second.
                if (seLadd == 1) {
                    seLadd = 0;
                    advertisements.setFocus(true, false);

                } else if (seLadd == 2) {
                    advertisements.setFocus(false, false);
                    seLadd = 1;

                }
            } else if (keyCode == Constants.DOWN_KEY) {
                if (seLadd == 0) {
                    seLadd = 1;
                    advertisements.setFocus(false, false);
                } else if (seLadd == 1) {
                    advertisements.setFocus(false, true);
                    seLadd = 2;
                }
            }
        }

        // Every key, on any screen, is also forwarded to the ad panel.
        advertisements.keyPressed(keyCode);
        repaint();
    }

    protected void keyReleased(int keyCode) {
        if (screen == Gamescreen) {
            if (keyCode == Constants.UP_KEY) {
                playerUp = false;
            } else if (keyCode == Constants.DOWN_KEY) {
                playerDown = false;

            }
        }
    }

    private void playercollidewithAxe() {
        // Pixel-level check against up to five axes; a hit removes that axe and starts the
        // life-loss delay.
        for (int i = 0; i < 5; i++) {
            if (ax[i] != null && player != null) {
                if (playersprite.collidesWith(ax[i].axesprite, true)) {
                    col = true;
                    lifeDown = true;
                    ax[i] = null;
                }
            }
        }
        // One life is taken on the sixth call after a hit. This method runs twice per frame, from
        // paint and from drawEnemy, so the delay is three frames. Further hits inside that window
        // cause no extra loss.
        if (lifeDown) {
            if (lifeCounter > 4) {
                lifeDown = false;
                lifeCounter = 0;
                drawlife++;
            } else {
                lifeCounter++;
            }
        }
    }

    private void playercollidewithEgg() {
        // Each enemy the player touches adds 10 points and is removed in the same frame.
        for (int i = 0; i < 20; i++) {
            if (enemy[i] != null && player != null) {
                if (playersprite.collidesWith(enemy[i].eggsprite, true)) {
                    score += 10;
                    enemy[i] = null;
                }
            }
        }
    }

    private void drawAxe(Graphics g) {

        for (int i = 0; i < 5; i++) {
            if (ax[i] != null) {
                ax[i].paint(g);
                // Each removal also calls generateAxe, which advances genrateCounter1 and may
                // spawn an axe on that call.
                if (ax[i].isToBeNull()) {
                    ax[i] = null;
                    generateAxe();
                }
            }
        }


    }

    private void drawScore(Graphics g) {
        if (scoreCounter < 3) {
            scoreCounter++;
        }
        // Screens taller than 240 show the score near the top, starting at 55% of the width;
        // smaller screens print it in black near the bottom-left.
        if (SH > 240) {
            g.setFont(f1);
            g.drawString("Score:" + score, (SW * 55) / 100, (SH * 6) / 100, 0);

        } else {
            g.setColor(0x000000);
            g.setFont(f1);
            g.drawString("Score:" + score, 5, SH - 20, 0);

        }
    }

    private void drawEnemy(Graphics g) {

        for (int i = 0; i < 20; i++) {
            if (enemy[i] != null) {
                enemy[i].paint(g);
                // As in drawAxe, a removal calls generateAxe; playercollidewithAxe then runs a
                // second time this frame.
                if (enemy[i].isToBeNull()) {

                    enemy[i] = null;
                    generateAxe();
                }
            }
        }
        playercollidewithAxe();
    }

    private void generateAxe() {
        genrateCounter1++;
        if (screen == Gamescreen) {
            // Tries a spawn on every twentieth call; removals also raise the counter, so spawns do
            // not come strictly every twentieth frame. Only the first free slot is filled, at x =
            // SW + i * 80, so later slots start farther right. With all five slots full, nothing
            // spawns.
            if (genrateCounter1 % genrateEnemyTime == 0) {
                for (int i = 0; i < 5; i++) {
                    if (ax[i] == null) {
                        ax[i] = new Axe();
                        ax[i].setCordinates(SW + i * 80, CommanFunctions.randam(50, SH - 50));
                        return;
                    }
                }
            }
        }
    }

    private void genrateEnemy() {
        genrateCounter++;
        if (screen == Gamescreen) {
            // Same cadence as generateAxe with its own counter: one Enemy enters just past the
            // right edge in the first free slot of 20.
            if (genrateCounter % genrateEnemyTime == 0) {
                for (int i = 0; i < 20; i++) {
                    if (enemy[i] == null) {
                        enemy[i] = new Enemy();
                        enemy[i].setSpriteIndex(CommanFunctions.randam(0, 4));
                        enemy[i].setCordinates(SW + 5, CommanFunctions.randam(50, SH - 50));
                        return;
                    }
                }
            }
        }
    }

    private void drawLife(Graphics g) {
        // drawlife values 0, 1 and 2 show three, two and one life icons. At 3 the game-over screen
        // takes over, drawlife resets and printScore keeps the final score.
        if (drawlife == 0) {
            g.drawImage(life, 5, 20, 0);
            g.drawImage(life, 30, 20, 0);
            g.drawImage(life, 55, 20, 0);
        } else if (drawlife == 1) {
            g.drawImage(life, 5, 20, 0);
            g.drawImage(life, 30, 20, 0);

        } else if (drawlife == 2) {
            g.drawImage(life, 5, 20, 0);
        } else if (drawlife == 3) {
            screen = Gameoverscreen;

            drawlife = 0;
            printScore = score;

        }

    }

    public void reset() {
        // Clears only the score, the direction flags and the blood effect.
        score = 0;
        playerUp = false;
        playerDown = false;
        scoreCounter = 0;
        col = false;
    }

    public void handledSound(int sound) {
        // 1 stops the sound and 2 starts it with 1000; other values do nothing.
        if (sound == 1) {
            soundHandler.stopSound();
        } else if (sound == 2) {
            soundHandler.playSound(1000);
        }
    }
  /**
   * bcount counts calls and sets bframe from 1 to 5; on the sixth call it resets both to 0 and
   * clears col.
   */
  public void blastAnimation(Graphics g) {
        bcount++;
        if (bcount == 1) {
            bframe = 1;
        }
        if (bcount == 2) {
            bframe = 2;
        }
        if (bcount == 3) {
            bframe = 3;
        }
        if (bcount == 4) {
            bframe = 4;
        }
        if (bcount == 5) {
            bframe = 5;
        }
        if (bcount == 6) {
            bframe = 0;
            bcount = 0;
            col = false;
        }
    }
    public void commandAction(Command c, Displayable d) {
        // Routes the Asha 501 BACK command through the right soft key path in keyPressed.
        if (c == backCommand) {
            keyPressed(Constants.RIGHT_SOFT_KEY);
        }
    }

    public void advertisementsCallBack(int addSelected) {
    }

    public void refresh() {
        // Only queues a repaint; the frame's work happens in paint.
        repaint();
    }
}
