/*
 * Full-screen main menu with three states: menu (1), help (2) and a full-screen ad (6), all
 * sharing one AdPanel. The state field picks what paint draws. paint ends with repaint, so the
 * screen keeps redrawing. Taps are turned into key codes and handed to keyPressed: -5 for a tapped
 * item and -7 for the back corner. keyPressed moves the selection, runs the chosen item and
 * forwards every key to the AdPanel. When the full-screen ad cannot paint, paint calls
 * restorePendingState to leave the ad state.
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

public final class MenuCanvas extends Canvas implements CommandListener, AdPanelListener {

    private Image backImage, bgImage,
                  helpImage, selectBgImage, unselectBgImage;
    private Image[] menuItemImages;
    private Image selectedImage;
    private int selectedIndex;
    /**
     * Starts at 4 so that menuItemImages is sized for four items. The constructor may lower it to
     * 3 afterwards.
     */
    private int itemCount = 4;
    /**
     * Both arrays have five entries, but loops read only indexes below itemCount.
     */
    private int[] menuY, menuX;
    private int state = 1;
    /**
     * -1 means no pending state. Index 1 of the menu sets it to stateMenu before switching to the
     * ad state.
     */
    private int pendingState = -1;
    private int stateHelp = 2, stateAd = 6, stateMenu = 1;
    private BusRace midlet;
    private int screenWidth, screenHeight;
    private AdPanel adPanel;
    private Command backCommand;

    public MenuCanvas(BusRace midlet) {
        // Full screen mode on
        setFullScreenMode(true);

        this.midlet = midlet;
        screenWidth = getWidth();
        screenHeight = getHeight();
        menuItemImages = new Image[itemCount];

        // On a 240x320 screen the item centres come out as (60,80), (180,80), (60,240) and
        // (180,240).
        int quarterHeight = screenHeight / 4;
        int halfHeight = screenHeight / 2;

        int quarterWidth = screenWidth / 4;
        int halfWidth = screenWidth / 2;

        menuY = new int[]{
            quarterHeight,
            quarterHeight,
            quarterHeight + halfHeight,
            quarterHeight + halfHeight,
            halfHeight  // Always center item at half height
        };

        menuX = new int[]{
            quarterWidth,
            quarterWidth + halfWidth,
            quarterWidth,
            quarterWidth + halfWidth,
            halfWidth  // Center item at mid width
        };

        // The BACK command is added only when the BusRace device check returns true. On other
        // devices a drawn back image is used instead.
        if (BusRace.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);
            addCommand(backCommand);
            setCommandListener(this);
        }


        // The image array was already sized for four items. With itemCount at 3, only images 1 to
        // 3 are loaded, drawn and hit-tested.
        if (BusRace.isNokiaAsha501()) {
            itemCount = 3;
        } else {
            itemCount = 4;
        }

        adPanel = AdPanel.create(midlet, screenWidth, screenHeight, this, this, BusRace.isRFWP);

        try {
            selectedImage = Image.createImage("/res/menu/select.png");
            selectBgImage = Image.createImage("/res/game/selectBg.png");
            unselectBgImage = Image.createImage("/res/game/unSelectBg.png");
            helpImage = Image.createImage("/res/game/help.png");

            helpImage = CommanFunctions.scale(helpImage, screenWidth, screenHeight);

            backImage = Image.createImage("/res/essentials/back.png");
            // The back image is 20% of the width and 10% of the height, for example 48x32 on a
            // 240x320 screen.
            backImage = CommanFunctions.scale(backImage, (20 * screenWidth) / 100, (10 * screenHeight) / 100);

            bgImage = Image.createImage("/res/essentials/background.png");
            bgImage = CommanFunctions.scale(bgImage, screenWidth, screenHeight);

            // The bars are 83% wide and 8% high, e.g. 199x25 on a 240x320 screen.
            selectBgImage = CommanFunctions.scale(selectBgImage, (83 * screenWidth) / 100, (8 * screenHeight) / 100);
            unselectBgImage = CommanFunctions.scale(unselectBgImage, (83 * screenWidth) / 100, (8 * screenHeight) / 100);

            for (int i = 0; i < itemCount; i++) {
                menuItemImages[i] = Image.createImage("/res/menu/" + (i + 1) + ".png");

                // Item images are scaled only on screens less than 240 high, to 15% by 25%. A
                // 176x208 screen gives 26x52.
                if (screenHeight < 240) {
                    menuItemImages[i] = CommanFunctions.scale(menuItemImages[i], (15 * screenWidth) / 100, (25 * screenHeight) / 100);
                }
            }

            if (screenHeight < 240) {
                selectedImage = CommanFunctions.scale(selectedImage, (15 * screenWidth) / 100, (25 * screenHeight) / 100);
            }

        } catch (Exception ex) {
            // A failed load stops the rest of the loading, so any image after it stays null.
            ex.printStackTrace();
        }
    }

    @Override
    protected final void paint(Graphics g) {
        // The listener is set again on every frame before the panel is used.
        adPanel.setListener(this);

        if (state == stateMenu) {
            adPanel.setFullScreen(false);
            adPanel.paint(g, 0, 0);
            g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);

            for (int i = 0; i < itemCount; i++) {
                {
                    // Each item image is centred on its menuX/menuY point.
                    g.drawImage(menuItemImages[i], menuX[i] - menuItemImages[i].getWidth() / 2,
                            menuY[i] - menuItemImages[i].getHeight() / 2,
                            Graphics.TOP | Graphics.LEFT);
                }

                if (i == selectedIndex) {
                    {
                        // The selection overlay uses the item image's size to find its top-left
                        // corner, so it lines up with that item's top-left.
                        g.drawImage(selectedImage, menuX[i] - menuItemImages[i].getWidth() / 2, menuY[i] - menuItemImages[i].getHeight() / 2, Graphics.TOP
                                | Graphics.LEFT);
                    }
                }
            }
        } else if (state == stateHelp) {
            g.drawImage(helpImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            adPanel.setFullScreen(false);
            adPanel.paint(g, 0, 0);
        } else if (state == stateAd) {
            adPanel.setBackgroundColor(0xFF009DF4);
            adPanel.setFullScreen(true);
            boolean paintedSuccessfully = adPanel.paintFullScreen(g);
            // When the full-screen ad cannot be painted, restorePendingState moves the canvas out
            // of the ad state.
            if (!paintedSuccessfully) {
                restorePendingState();
            }
        }

        // The back image is anchored to the bottom-right corner of the help screen.
        if ((state == stateHelp) && (!BusRace.isNokiaAsha501())) {
            g.drawImage(backImage, this.getWidth(), this.getHeight(),
                    Graphics.BOTTOM | Graphics.RIGHT);
        }
        // Asking for a repaint at the end of every paint keeps the canvas redrawing continuously.
        repaint();

    }

    @Override

    protected final void pointerPressed(int x, int y) {

        if (state == stateMenu) {
            for (int i = 0; i < itemCount; i++) {
                // The bounds are strict, so a tap exactly on an image edge does not select that
                // item.
                if ((x > menuX[i] - menuItemImages[i].getWidth() / 2)
                        && (x < menuX[i] + menuItemImages[i].getWidth() / 2)
                        && (y > menuY[i] - menuItemImages[i].getHeight() / 2)
                        && (y < menuY[i] + menuItemImages[i].getHeight() / 2)) {


                    selectedIndex = i;
                    // -5 is the fire code that keyPressed handles as choosing the selected item.
                    keyPressed(-5);
                }
            }
        }

        if (!BusRace.isNokiaAsha501()) {
            // A tap inside a back-image-sized area in the bottom-right corner sends -7. That only
            // has an effect in the help state, and the return keeps the tap from reaching the ad
            // panel.
            if ((x > screenWidth - backImage.getWidth())
                    && (y > screenHeight - backImage.getHeight())) {
                keyPressed(-7);
                repaint();
                return;
            }
        }
        adPanel.pointerPressed(x, y);
        repaint();
    }

    @Override
    protected final void keyPressed(int keyCode) {
        if (state == stateMenu) {
            if (keyCode == -5) { // fire key
                if (state == stateMenu) { // Menu
                    if (selectedIndex == 0) {
                        // Item 0 switches to the game canvas and then calls controlSound(2) on it.
                        midlet.callGameCanvas();
                        midlet.gameCanvas.controlSound(2);
                    } else if (selectedIndex == 1) {

                        // Item 1 records the menu as pending and opens the full-screen ad.
                        pendingState = stateMenu;
                        state = stateAd;
                    } else if (selectedIndex == 2) {
                        midlet.iOpenUrl("http://moreapps.example/moreApp/smfa.html");
                    } else if (selectedIndex == 3) {
                        // Item 3 can only be reached when itemCount is 4.
                        midlet.midStop();
                    }
                }
            } else if (keyCode == -2) {
                // selectedIndex never goes below 0 here, so down takes the else branch and calls
                // setFocus(false, true).
                if (selectedIndex < -1) {
                    selectedIndex++;
                    adPanel.setFocus(false, false);
                } else {
                    adPanel.setFocus(false, true);
                }
            } else if (keyCode == -1) {
                // Up moves the selection back while it is above 0. At item 0 it calls
                // setFocus(true, false) instead.
                if (selectedIndex > 0) {
                    selectedIndex--;
                    adPanel.setFocus(false, false);
                } else {
                    adPanel.setFocus(true, false);
                }
            } else if (keyCode == -3) // left key
            {
                if (selectedIndex > 0) {
                    selectedIndex--;
                }
            } else if (keyCode == -4) // right key
            {
                // Left and right keep the selection within 0 to itemCount - 1.
                if (selectedIndex < itemCount - 1) {
                    selectedIndex++;
                }
            }
        }

        if (state == stateHelp) {
            if (keyCode == -1) { // up key
                // On the help screen, up and down only set focus on the ad panel: up with
                // setFocus(true, false), down with setFocus(false, true).
                selectedIndex = 1;
                if (selectedIndex == 1) {
                    adPanel.setFocus(true, false);
                } else {
                    adPanel.setFocus(false, false);
                }
            } else if (keyCode == -2) { // down key
                selectedIndex = 2;
                if (selectedIndex == 2) {
                    adPanel.setFocus(false, true);
                } else {
                    adPanel.setFocus(false, false);
                }
            }
        }

        // -7, sent by the back tap or the BACK command, returns from help to the menu.
        if ((keyCode == -7) && (state == stateHelp)) {
            state = stateMenu;
        }

        repaint();
        // Every key is forwarded to the ad panel after local handling, in every state.
        adPanel.keyPressed(keyCode);

    }

    public void restorePendingState() {
        // A pending menu state leads to the help state, not back to the menu. The pending marker
        // is then cleared to -1.
        if (pendingState == stateMenu) {
            state = stateHelp;
        }

        pendingState = -1;
    }

    /**
     * Called by the ad panel to ask for a redraw.
     */
    public void refresh() {
        repaint();
    }

    //FOR NOKIA ASHA 501.

    public void commandAction(Command c, Displayable d) {
        // In the menu, BACK stops the midlet. In any other state it is passed on as key -7.
        if (c == backCommand) {
            if (state != stateMenu) {
                keyPressed(-7);
            } else {
                midlet.midStop();
            }
        }
    }
}
