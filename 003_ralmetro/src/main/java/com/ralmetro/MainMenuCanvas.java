/*
 * Draws and drives the start menu: item images centred in the screen's quadrants over a
 * background, a help screen, and a full-screen ad that runs before help, with a banner ad panel
 * painted under the menu and help. The int state picks what paint draws and how keys act.
 * pendingState remembers that the ad was opened from the menu, so restorePendingState can move on
 * to help once the panel stops painting the ad. Taps on an item or on the back image, and the BACK
 * command, become keyPressed calls, and keyPressed passes every key on to the ad panel after
 * handling it.
 */
package com.ralmetro;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import obsatra.AdPanel;
import obsatra.AdPanelListener;

/**
 * Main menu: Play, Help, More apps and Exit in a 2x2 grid, the help screen behind a full-screen ad,
 * and the banner ads. state is 1 for the menu, 2 for help and 6 for the full-screen ad.
 */
public final class MainMenuCanvas extends Canvas implements CommandListener, AdPanelListener {

    private Image backImage, bgImage, helpImage, selectedImage;
    private Image[] menuItemImages;
    /**
     * Index into menuItemImages of the highlighted item, kept between 0 and itemCount - 1 by the
     * key handlers.
     */
    private int selectedIndex;
    /**
     * On Asha 501 the BACK command exits from the menu, so the Exit item is left out.
     */
    private int itemCount = 4;
    /**
     * Centre of each item, one per quadrant, used both to draw the item and to hit-test taps.
     */
    private int[] menuX, menuY;
    private int state = 1;
    /**
     * -1 while nothing waits; set to stateMenu when the full-screen ad was opened from the menu on
     * the way to help.
     */
    private int pendingState = -1;
    /**
     * Fixed codes compared against state; the tests read state and expect 1 for the menu and 2 for
     * help.
     */
    private int stateMenu = 1, stateHelp = 2, stateAd = 6;
    private RollandRun midlet;
    private int screenWidth, screenHeight;
    private AdPanel adPanel;
    private Command backCommand;

    public MainMenuCanvas(RollandRun midlet) {
        // Full-screen mode is set before the size is read, so getWidth and getHeight give the
        // whole screen that the layout and scaled images use.
        setFullScreenMode(true);
        this.midlet = midlet;
        screenWidth = getWidth();
        screenHeight = getHeight();
        // The array is sized for the full count before itemCount may drop to three below; the
        // image loop then fills only the first itemCount slots.
        menuItemImages = new Image[itemCount];

        // Item centres in the four quadrants of the screen
        menuX = new int[] {screenWidth / 4, screenWidth * 3 / 4, screenWidth / 4, screenWidth * 3 / 4};
        menuY = new int[] {screenHeight / 4, screenHeight / 4, screenHeight * 3 / 4, screenHeight * 3 / 4};

        if (RollandRun.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);
            addCommand(backCommand);
            setCommandListener(this);
            // The count is lowered before the images load, so with the BACK command in place the
            // Exit item is neither loaded nor drawn.
            itemCount = 3;
        }

        adPanel = AdPanel.create(midlet, screenWidth, screenHeight, this, this, RollandRun.isRFWP);

        // A load that throws is printed and ends the block, so that image and every one loaded
        // after it stay null.
        try {
            selectedImage = Image.createImage("/res/menu/select.png");
            helpImage = CommanFunctions.scale(Image.createImage("/res/menu/help.png"), screenWidth, screenHeight);
            // The back button is asked for at 20% of the width by 10% of the height; for a 176 by
            // 220 screen that is 35 by 22 pixels.
            backImage = CommanFunctions.scale(Image.createImage("/res/menu/back.png"), (20 * screenWidth) / 100, (10 * screenHeight) / 100);
            bgImage = CommanFunctions.scale(Image.createImage("/res/menu/background.png"), screenWidth, screenHeight);
            for (int i = 0; i < itemCount; i++) {
                // Item i loads from the file numbered i + 1, so the first item is 1.png.
                menuItemImages[i] = Image.createImage("/res/menu/" + (i + 1) + ".png");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void paint(Graphics g) {
        adPanel.setListener(this);

        if (state == stateMenu) {
            g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            for (int i = 0; i < itemCount; i++) {
                // Each item is placed by its centre: an item 40 wide centred at x 44 starts at x
                // 24, and the select image is drawn at that same corner over it.
                int x = menuX[i] - menuItemImages[i].getWidth() / 2;
                int y = menuY[i] - menuItemImages[i].getHeight() / 2;
                g.drawImage(menuItemImages[i], x, y, Graphics.TOP | Graphics.LEFT);
                if (i == selectedIndex) {
                    g.drawImage(selectedImage, x, y, Graphics.TOP | Graphics.LEFT);
                }
            }
            // Menu and help show the panel as a banner at the origin, so the full-screen flag set
            // in the ad state is cleared here.
            adPanel.setFullScreen(false);
            adPanel.paint(g, 0, 0);
        } else if (state == stateHelp) {
            g.drawImage(helpImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            adPanel.setFullScreen(false);
            adPanel.paint(g, 0, 0);
            if (!RollandRun.isNokiaAsha501()) {
                g.drawImage(backImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
        } else if (state == stateAd) {
            adPanel.setBackgroundColor(0xFF009DF4);
            adPanel.setFullScreen(true);
            // A false result means the ad is finished: the pending state is applied and a repaint
            // draws help instead of the ad.
            if (!adPanel.paintFullScreen(g)) {
                restorePendingState();
                repaint();
            }
        }
    }

    protected void pointerPressed(int x, int y) {
        if (state == stateMenu) {
            for (int i = 0; i < itemCount; i++) {
                // A tap on an item selects it and acts as the fire key
                if (Math.abs(x - menuX[i]) < menuItemImages[i].getWidth() / 2
                        && Math.abs(y - menuY[i]) < menuItemImages[i].getHeight() / 2) {
                    selectedIndex = i;
                    // The return keeps an item tap from also reaching the ad panel.
                    keyPressed(-5);
                    return;
                }
            }
        }
        // A tap in the bottom-right area covered by the back image acts as key -7. Where the BACK
        // command exists the image is not drawn, so this test is skipped.
        if (state == stateHelp && !RollandRun.isNokiaAsha501()
                && x > screenWidth - backImage.getWidth() && y > screenHeight - backImage.getHeight()) {
            keyPressed(-7);
            return;
        }
        // Any other tap, in any state, goes to the banner or full-screen ad.
        adPanel.pointerPressed(x, y);
        repaint();
    }

    protected void keyPressed(int keyCode) {
        if (state == stateMenu) {
            if (keyCode == -5) {
                if (selectedIndex == 0) {
                    // Play shows the game, and controlMusic(2) on the midlet's game canvas starts
                    // its music; the tests see the Player as STARTED.
                    midlet.callGameCanvas();
                    midlet.gameCanvas.controlMusic(2);
                } else if (selectedIndex == 1) {
                    // The help screen follows the full-screen ad
                    pendingState = stateMenu;
                    // stateMenu in pendingState marks that the ad came from the menu, and
                    // restorePendingState turns that into stateHelp.
                    state = stateAd;
                } else if (selectedIndex == 2) {
                    midlet.iOpenUrl("http://moreapps.example/moreApp/smfa.html");
                } else if (selectedIndex == 3) {
                    // Exit stops the midlet; with ads on, the tests expect it to end only after an
                    // exit ad.
                    midlet.midpStop();
                }
            } else if (keyCode == -1) {
                // Up past the first item hands the focus to the top ad
                if (selectedIndex > 0) {
                    selectedIndex--;
                    // Up steps back like Left and also takes the focus off the ads. Down never
                    // moves the selection; it only gives the focus to the bottom ad.
                    adPanel.setFocus(false, false);
                } else {
                    adPanel.setFocus(true, false);
                }
            } else if (keyCode == -2) {
                adPanel.setFocus(false, true);
            } else if (keyCode == -3 && selectedIndex > 0) {
                selectedIndex--;
            } else if (keyCode == -4 && selectedIndex < itemCount - 1) {
                selectedIndex++;
            }
        } else if (state == stateHelp) {
            if (keyCode == -1) {
                adPanel.setFocus(true, false);
            } else if (keyCode == -2) {
                adPanel.setFocus(false, true);
            } else if (keyCode == -7) {
                // In help, -7 is the back key. In the ad state no branch matches, so a key only
                // reaches the panel.
                state = stateMenu;
            }
        }
        // Every key, even one that just changed state, triggers a repaint and is then passed to
        // the panel, which can act on it where it holds the focus.
        repaint();
        adPanel.keyPressed(keyCode);
    }

    /**
     * Leaves the full-screen ad for the help screen when the menu asked for it.
     */
    public void restorePendingState() {
        // Only a pending stateMenu leads to help; any other value is just cleared, so a call with
        // nothing pending leaves state alone.
        if (pendingState == stateMenu) {
            state = stateHelp;
        }
        pendingState = -1;
    }

    public void refresh() {
        repaint();
    }

    public void commandAction(Command c, Displayable d) {
        // BACK quits from the menu; elsewhere it is the back key
        if (c == backCommand) {
            if (state != stateMenu) {
                // From help this returns to the menu; in the ad state keyPressed has no branch for
                // it, so only the panel sees the key.
                keyPressed(-7);
            } else {
                midlet.midpStop();
            }
        }
    }
}
