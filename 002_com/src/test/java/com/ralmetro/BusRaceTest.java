/*
 * Drives Bus Race through MicroEmulator. Each test boots the MIDlet with ads on or off, takes its
 * menu canvas from a private field, and moves the menu with keys; select reaches race, help, more
 * apps and exit as items 0 to 3. Race steps run on the event thread, with the road cleared each
 * frame so that only the cars and blocks the test places can collide. Ad tests skip the start,
 * full-screen and exit ads through Phone before checking the state reached.
 */
package com.ralmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import obsatra.AdCanvas;

/**
 * The jobs of Bus Race, each through the MIDlet as MicroEmulator starts it.
 */
public class BusRaceTest {

    private Graphics g;
    private BusRace midlet;
    private MenuCanvas menu;

    private void start(boolean adsOn) throws Exception {
        Phone.boot("BusRace.jad", adsOn ? "No" : "Yes", "com.ralmetro.BusRace");
        g = Phone.screen();
        midlet = BusRace.midlet;
        // The menu canvas is reachable only through the MIDlet's private field, so it is read
        // again after each boot.
        menu = (MenuCanvas) Phone.get(midlet, "menuCanvas");
    }

    private void pressAfterDelay(SplashCanvas splash) throws Exception {
        Phone.pressAfterDelay(midlet, SplashCanvas.class, () -> splash.keyPressed(-5), () -> splash.paint(g));
    }

    private void select(int item) {
        for (int i = 0; i < item; i++) {
            menu.keyPressed(-4);
        }
        menu.keyPressed(-5);
    }

    /** Paints a frame with no car or block on the road but those the test puts there. */
    private void paintClear(RaceCanvas race) throws Exception {
        // Empties every enemy car and the first block before each frame, so random traffic cannot
        // hit the bus.
        java.util.Arrays.fill((EnemyCar[]) Phone.get(race, "car"), null);
        ((Enemy[]) Phone.get(race, "blocks"))[0] = null;
        race.paint(g);
    }

    @Test
    public void startShowsTheAdOrWaitsForAKeyThenTheMenu() throws Exception {
        start(true);
        // With ads, the start ad is skipped first; without them, the splash shows at once and
        // waits for its delay.
        Phone.skipStartAd(midlet);
        pressAfterDelay((SplashCanvas) Phone.awaitScreen(midlet, SplashCanvas.class));
        assertEquals(menu, Phone.awaitScreen(midlet, MenuCanvas.class));

        start(false);
        pressAfterDelay((SplashCanvas) Phone.awaitScreen(midlet, SplashCanvas.class));
        assertEquals(menu, Phone.awaitScreen(midlet, MenuCanvas.class));
    }

    @Test
    public void menuGridMovesOverFourItemsAndHandsTheFocusToTheAds() throws Exception {
        start(true);
        Object panel = Phone.get(menu, "adPanel");
        Phone.await(() -> Phone.get(panel, "nextAdUrl"));
        // Four moves over four items stop on index 3 rather than wrapping, and four moves back
        // stop on 0.
        for (int i = 0; i < 4; i++) {
            menu.keyPressed(-4);
        }
        assertEquals(3, Phone.get(menu, "selectedIndex"));
        menu.keyPressed(-3);
        menu.keyPressed(-3);
        menu.keyPressed(-3);
        menu.keyPressed(-3);
        assertEquals(0, Phone.get(menu, "selectedIndex"));
        // -1 from the first item hands the focus to the top banner.
        menu.keyPressed(-1);
        assertEquals(true, Phone.get(panel, "focusTop"));

        Phone.requests.removeAllElements();
        // -4 then -2 carries the focus down to the bottom banner, and select opens its address.
        menu.keyPressed(-4);
        menu.keyPressed(-2);
        menu.keyPressed(-5);
        assertEquals(Phone.get(panel, "nextAdUrl"), Phone.awaitRequest());
    }

    @Test
    public void raceSteersScoresAndCrashesIntoGameOver() throws Exception {
        start(false);
        // MicroEmulator gives no WAV player: the race goes on without its sound
        select(0);
        RaceCanvas race = (RaceCanvas) Phone.awaitScreen(midlet, RaceCanvas.class);

        // The timer's paints of the shown race run on the event thread: the steps run there too
        Phone.onEventThread(midlet, () -> {
            // Holding -3 for 60 frames drives the bus to its left limit, which lies above 6 and at
            // most 10.
            race.keyPressed(-3);
            for (int i = 0; i < 60; i++) {
                paintClear(race);
            }
            int x = (Integer) Phone.get(race, "carX");
            assertTrue(x <= 10 && x > 6);
            // Once the key is released, the next frame leaves carX where it was.
            race.keyReleased(-3);
            paintClear(race);
            assertEquals(x, Phone.get(race, "carX"));
            race.keyPressed(-4);
            for (int i = 0; i < 60; i++) {
                paintClear(race);
            }
            x = (Integer) Phone.get(race, "carX");
            // The right limit is three quarters of the 176-pixel width: 176 * 75 / 100 = 132, so
            // carX ends from 132 to 135.
            assertTrue(x >= 176 * 75 / 100 && x < 176 * 75 / 100 + 4);
            race.keyReleased(-4);

            int y = (Integer) Phone.get(race, "carY");
            // MicroEmulator's pixel-level collision fails on a sprite frame other than the first,
            // and the bus shows its first frame when it is not steered
            ((EnemyCar[]) Phone.get(race, "car"))[0] = new EnemyCar(x, y, 0, 0);
            race.paint(g);
            assertEquals(10L, Phone.get(race, "score"));

            ((Enemy[]) Phone.get(race, "blocks"))[0] = new Enemy(x, 30, 0, y - 30);
            race.paint(g);
            race.paint(g);
            assertEquals(2, Phone.get(race, "state"));
            // -7 from game over goes to the menu and leaves state 1 and score 0 for the next race.
            race.keyPressed(-7);
        });
        Phone.awaitScreen(midlet, MenuCanvas.class);
        assertEquals(1, Phone.get(race, "state"));
        assertEquals(0L, Phone.get(race, "score"));

        Phone.onEventThread(midlet, () -> {
            // Starting the race again through the MIDlet and pressing -7 returns to the menu once
            // more.
            midlet.callGameCanvas();
            race.keyPressed(-7);
        });
        Phone.awaitScreen(midlet, MenuCanvas.class);
    }

    @Test
    public void crashWithAdsShowsTheAdBeforeGameOver() throws Exception {
        start(true);
        RaceCanvas race = midlet.gameCanvas;
        int x = (Integer) Phone.get(race, "carX");
        int y = (Integer) Phone.get(race, "carY");
        ((Enemy[]) Phone.get(race, "blocks"))[0] = new Enemy(x, 30, 0, y - 30);
        race.paint(g);
        race.paint(g);
        // With ads, the crash first goes to state 6, the full-screen ad, and only skipping it
        // reaches game over in state 2.
        assertEquals(6, Phone.get(race, "state"));
        Phone.skipFullScreenAd(midlet, () -> race.paint(g), Phone.get(race, "adHelper"), () -> race.keyPressed(-7));
        assertEquals(2, Phone.get(race, "state"));
        race.keyPressed(-6);
        assertEquals("try races again, without its sound here", 1, Phone.get(race, "state"));
    }

    @Test
    public void helpComesAfterTheAdAndGoesBack() throws Exception {
        start(true);
        select(1);
        // Help with ads first shows the menu's full-screen ad; skipping it lands on help in state
        // 2, and the corner press goes back to state 1.
        Phone.skipFullScreenAd(midlet, () -> menu.paint(g), Phone.get(menu, "adPanel"), () -> menu.keyPressed(-7));
        assertEquals(2, Phone.get(menu, "state"));
        menu.pointerPressed(175, 219);
        assertEquals(1, Phone.get(menu, "state"));

        start(false);
        select(1);
        // Without ads, one paint shows help directly, and -7 goes back.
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
        // The more-apps item opens its own address; iOpenUrl with an empty or a market address
        // opens the MIDlet's apps address instead.
        assertEquals("http://moreapps.example/moreApp/smfa.html", Phone.awaitRequest());
        midlet.iOpenUrl("");
        assertEquals("http://apps.example/moreApp/smfa.html", Phone.awaitRequest());
        midlet.iOpenUrl("market://apps");
        assertEquals("http://apps.example/moreApp/smfa.html", Phone.awaitRequest());
    }

    @Test
    public void exitEndsAtOnceWithoutAdsAndAfterTheExitAdWithAds() throws Exception {
        start(false);
        select(3);
        assertTrue(Phone.destroyed(midlet));

        start(true);
        select(3);
        Phone.exitThroughTheExitAd(midlet);

        start(true);
        AdCanvas ad = (AdCanvas) Phone.awaitScreen(midlet, AdCanvas.class);
        Phone.await(() -> Phone.labels(ad).equals("Click Skip"));
        // Dismissing the start ad also ends in the exit ad rather than in the game.
        ad.dismiss();
        Phone.exitThroughTheExitAd(midlet);
    }

    @Test
    public void ashaBackCommandDoesWhatTheBackImageDoes() throws Exception {
        start(false);
        // The platform is set before a new MenuCanvas is built, so that menu offers BACK; the next
        // boot resets the property.
        System.setProperty("microedition.platform", "Nokia Asha 501");
        menu = new MenuCanvas(midlet);
        assertEquals("BACK", Phone.labels(menu));
        select(1);
        menu.paint(g);
        // On Asha, the corner press leaves help open, while the BACK command goes to the menu and
        // then ends the MIDlet.
        menu.pointerPressed(175, 219);
        assertEquals(2, Phone.get(menu, "state"));
        menu.commandAction((Command) Phone.get(menu, "backCommand"), menu);
        assertEquals(1, Phone.get(menu, "state"));
        menu.commandAction((Command) Phone.get(menu, "backCommand"), menu);
        assertTrue(Phone.destroyed(midlet));
    }
}
