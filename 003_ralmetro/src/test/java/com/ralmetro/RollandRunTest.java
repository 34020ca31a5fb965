/*
 * Boots the MIDlet under MicroEmulator with ads on or off for each case, then drives the menu and
 * game canvases directly by calling their key, pointer and paint methods. Private fields are read
 * and written through Phone to place barrels and coins, set lives, and read states, selection,
 * focus and the music Player's state. Steps on a shown game canvas are run on the event thread
 * because its timer paints there too. Ad, splash and exit flows wait on screens and requests that
 * Phone records.
 */
package com.ralmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;

import org.junit.Test;

/**
 * The jobs of Roll and Run, each through the MIDlet as MicroEmulator starts it.
 */
public class RollandRunTest {

    private Graphics g;
    private RollandRun midlet;
    private MainMenuCanvas menu;

    /**
     * "No" boots with ads on and "Yes" with ads off. Each call boots a new MIDlet, so midlet and
     * menu always refer to the latest instance.
     */
    private void start(boolean adsOn) throws Exception {
        Phone.boot("RollandRun.jad", adsOn ? "No" : "Yes", "com.ralmetro.RollandRun");
        g = Phone.screen();
        midlet = RollandRun.midlet;
        menu = (MainMenuCanvas) Phone.get(midlet, "mainCanvas");
    }

    private void pressAfterDelay(SplashCanvas splash) throws Exception {
        Phone.pressAfterDelay(midlet, SplashCanvas.class, () -> splash.keyPressed(-5), () -> splash.paint(g));
    }

    /**
     * Starts from item 0 on a fresh menu and moves Right item times before firing; Right stops at
     * the last item.
     */
    private void select(int item) {
        for (int i = 0; i < item; i++) {
            menu.keyPressed(-4);
        }
        menu.keyPressed(-5);
    }

    /**
     * The state of the Player inside the game canvas's music player: STARTED while music plays,
     * PREFETCHED once it is stopped.
     */
    private int music() throws Exception {
        return ((Player) Phone.get(Phone.get(midlet.gameCanvas, "musicPlayer"), "player")).getState();
    }

    /** Paints a frame with no barrel or coin falling on the runner but those the test drops. */
    static void paintClear(GameCanvas game, Graphics g) throws Exception {
        ((Barrel[]) Phone.get(game, "barrels"))[0] = null;
        ((Coin[]) Phone.get(game, "coins"))[0] = null;
        // Both slot 0 entries are cleared before every frame, so the runner can move for many
        // frames without being hit.
        game.paint(g);
    }

    /** Drops a barrel onto the runner and paints until the hit is counted. */
    static void hit(GameCanvas game, Graphics g) throws Exception {
        int x = (Integer) Phone.get(game, "playerX");
        int y = (Integer) Phone.get(game, "playerY");
        ((Coin[]) Phone.get(game, "coins"))[0] = null;
        ((Barrel[]) Phone.get(game, "barrels"))[0] = new Barrel(x, 0, 0, 1, y + 200);
        // MicroEmulator's pixel-level collision fails on a sprite frame other than the first
        Phone.set(game, "animFrame", 0);
        // Six paints are enough for the hit to be counted, since the count only appears on the
        // sixth paint after the barrel is placed.
        for (int i = 0; i < 6; i++) {
            game.paint(g);
        }
    }

    @Test
    public void startShowsTheAdOrWaitsForAKeyThenTheMenu() throws Exception {
        // With ads on, the start ad is skipped first; with ads off, the splash comes at once and a
        // key press leads to the menu.
        start(true);
        Phone.skipStartAd(midlet);
        pressAfterDelay((SplashCanvas) Phone.awaitScreen(midlet, SplashCanvas.class));
        assertEquals(menu, Phone.awaitScreen(midlet, MainMenuCanvas.class));

        start(false);
        pressAfterDelay((SplashCanvas) Phone.awaitScreen(midlet, SplashCanvas.class));
        assertEquals(menu, Phone.awaitScreen(midlet, MainMenuCanvas.class));
    }

    @Test
    public void menuMovesOverItsItemsAndHandsTheFocusToTheAds() throws Exception {
        start(true);
        Object panel = Phone.get(menu, "adPanel");
        // Waits until the panel holds a banner URL, so the key presses later have an ad to open.
        Phone.await(() -> Phone.get(panel, "nextAdUrl"));
        // Four Right presses stop at item 3 because the selection does not wrap.
        for (int i = 0; i < 4; i++) {
            menu.keyPressed(-4);
        }
        assertEquals(3, Phone.get(menu, "selectedIndex"));
        // Up from 3 steps back to 2, and two Left presses bring it to 0.
        menu.keyPressed(-1);
        menu.keyPressed(-3);
        menu.keyPressed(-3);
        assertEquals(0, Phone.get(menu, "selectedIndex"));
        // Up on item 0 gives the focus to the top ad.
        menu.keyPressed(-1);
        assertEquals(true, Phone.get(panel, "focusTop"));

        Phone.requests.removeAllElements();
        // Right moves to item 1, Down gives the focus to the bottom ad, and Fire, passed on to the
        // panel, opens the banner's URL.
        menu.keyPressed(-4);
        menu.keyPressed(-2);
        menu.keyPressed(-5);
        assertEquals(Phone.get(panel, "nextAdUrl"), Phone.awaitRequest());
    }

    @Test
    public void playRunsCatchesCoinsAndEndsOnTheThirdBarrel() throws Exception {
        start(false);
        select(0);
        GameCanvas game = (GameCanvas) Phone.awaitScreen(midlet, GameCanvas.class);
        assertEquals(Player.STARTED, music());

        // The timer's paints of the shown game run on the event thread: the steps run there too
        Phone.onEventThread(midlet, () -> {
            // Left held for 30 clear frames brings x down to between 12 and 19.
            game.keyPressed(-3);
            for (int i = 0; i < 30; i++) {
                paintClear(game, g);
            }
            int x = (Integer) Phone.get(game, "playerX");
            assertTrue(x < 20 && x >= 12);
            game.keyPressed(-4);
            for (int i = 0; i < 30; i++) {
                paintClear(game, g);
            }
            x = (Integer) Phone.get(game, "playerX");
            // Right held for 30 frames stops at 60% of the 176-wide screen: 176 * 60 / 100 is 105,
            // so x ends between 105 and 112.
            assertTrue(x >= 176 * 60 / 100 && x < 176 * 60 / 100 + 8);
            game.keyReleased(-4);
            // The middle of the screen is x 88, so a tap at x 110 steers right.
            game.pointerPressed(110, 100);
            assertEquals("a tap right of the middle steers right", 2, Phone.get(game, "touchDirection"));
            game.pointerReleased(110, 100);

            // A coin dropped on the runner adds 10 to the score and one to coinCount.
            Phone.set(game, "lives", 0);
            int y = (Integer) Phone.get(game, "playerY");
            ((Barrel[]) Phone.get(game, "barrels"))[0] = null;
            ((Coin[]) Phone.get(game, "coins"))[0] = new Coin(x, 5, 0, y - 5);
            Phone.set(game, "animFrame", 0);
            game.paint(g);
            assertEquals(10L, Phone.get(game, "score"));
            assertEquals(1, Phone.get(game, "coinCount"));

            // Three hits end the game. Without ads it goes straight to state 2 and the music
            // stops.
            hit(game, g);
            hit(game, g);
            hit(game, g);
            game.paint(g);
            game.paint(g);
            assertEquals(2, Phone.get(game, "currentState"));
            assertEquals(Player.PREFETCHED, music());

            // Key -6 starts a new run in state 1 with the music started again.
            game.keyPressed(-6);
            assertEquals(1, Phone.get(game, "currentState"));
            assertEquals(Player.STARTED, music());
            hit(game, g);
            assertEquals(1, Phone.get(game, "lives"));
            // Key -7 leaves the game for the menu, which stops the music and resets lives to 0.
            game.keyPressed(-7);
        });
        Phone.awaitScreen(midlet, MainMenuCanvas.class);
        assertEquals(Player.PREFETCHED, music());
        assertEquals("the next game starts with three lives", 0, Phone.get(game, "lives"));
    }

    @Test
    public void gameOverWithAdsComesAfterTheAdAndGoesBackToTheMenu() throws Exception {
        start(true);
        GameCanvas game = midlet.gameCanvas;
        midlet.callGameCanvas();
        // The timer's paints of the shown game run on the event thread: the steps run there too
        Phone.onEventThread(midlet, () -> {
            // With ads on, the third hit gives state 5, and only skipping the full-screen ad moves
            // the game to state 2.
            Phone.set(game, "lives", 2);
            hit(game, g);
            game.paint(g);
            assertEquals(5, Phone.get(game, "currentState"));
        });
        Phone.skipFullScreenAd(midlet, () -> game.paint(g), Phone.get(game, "adView"), () -> game.keyPressed(-7));
        assertEquals(2, Phone.get(game, "currentState"));
        // From game over, key -7 goes back to the menu and leaves the game in state 1.
        Phone.onEventThread(midlet, () -> game.keyPressed(-7));
        Phone.awaitScreen(midlet, MainMenuCanvas.class);
        assertEquals(1, Phone.get(game, "currentState"));
    }

    @Test
    public void helpComesAfterTheAdAndGoesBack() throws Exception {
        start(true);
        select(1);
        // With ads on, help comes only after the ad is skipped. The tap at (175, 219) falls in the
        // bottom-right back image and returns to the menu.
        Phone.skipFullScreenAd(midlet, () -> menu.paint(g), Phone.get(menu, "adPanel"), () -> menu.keyPressed(-7));
        assertEquals(2, Phone.get(menu, "state"));
        menu.pointerPressed(175, 219);
        assertEquals(1, Phone.get(menu, "state"));

        start(false);
        select(1);
        // With ads off, one paint of the ad state already leads to help.
        menu.paint(g);
        assertEquals(2, Phone.get(menu, "state"));
        menu.keyPressed(-7);
        assertEquals(1, Phone.get(menu, "state"));
    }

    @Test
    public void moreAppsOpensItsAddressOrTheMidletsOwn() throws Exception {
        start(false);
        Phone.requests.removeAllElements();
        select(2);
        // Item 2 opens the menu's fixed address. An empty address or a market: address given to
        // iOpenUrl leads to the midlet's own address.
        assertEquals("http://moreapps.example/moreApp/smfa.html", Phone.awaitRequest());
        midlet.iOpenUrl("");
        assertEquals("http://apps.example/moreApp/smfa.html", Phone.awaitRequest());
        midlet.iOpenUrl("market://apps");
        assertEquals("http://apps.example/moreApp/smfa.html", Phone.awaitRequest());
    }

    @Test
    public void exitEndsAtOnceWithoutAdsAndAfterTheExitAdWithAds() throws Exception {
        start(false);
        // Without ads, Exit destroys the midlet at once; with ads it ends through the exit ad.
        select(3);
        assertTrue(Phone.destroyed(midlet));

        start(true);
        select(3);
        Phone.exitThroughTheExitAd(midlet);
    }

    @Test
    public void ashaBackCommandDoesWhatTheBackImageDoes() throws Exception {
        start(false);
        // The platform property is set before a new canvas is built, so its constructor adds BACK
        // and drops the Exit item.
        System.setProperty("microedition.platform", "Nokia Asha 501");
        menu = new MainMenuCanvas(midlet);
        assertEquals("BACK", Phone.labels(menu));
        assertEquals(3, Phone.get(menu, "itemCount"));
        select(1);
        menu.paint(g);
        // The back image is not drawn on this device, so a tap in its corner leaves help open.
        menu.pointerPressed(175, 219);
        assertEquals(2, Phone.get(menu, "state"));
        menu.commandAction((Command) Phone.get(menu, "backCommand"), menu);
        assertEquals(1, Phone.get(menu, "state"));
        // BACK in help returns to the menu; BACK in the menu stops the midlet.
        menu.commandAction((Command) Phone.get(menu, "backCommand"), menu);
        assertTrue(Phone.destroyed(midlet));
    }
}
