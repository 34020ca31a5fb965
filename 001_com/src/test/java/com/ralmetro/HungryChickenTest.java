/*
 * Drives Hungry Chicken through MicroEmulator from boot to exit. Each test boots the MIDlet with
 * ads on or off, sends keys, pointer presses and paints to the canvas it shows, and checks the
 * screen, score or stored value it lands on. Phone does the booting, waiting and reflection, and g
 * is the offscreen graphics that each boot replaces. The ad-flag address is a static field shared
 * by every boot, so one test points it at a local HTTP server and restore puts it back after each
 * test.
 */
package com.ralmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import obsatra.AdCanvas;
import obsatra.AdPanel;

/**
 * The jobs of Hungry Chicken, each through the MIDlet as MicroEmulator starts it.
 */
public class HungryChickenTest {

    private Graphics g;

    private HungryChicken start(boolean adsOn) throws Exception {
        // IOF "No" stores the ad flag; any other value leaves it to the ad-flag address
        Phone.boot("HungryChicken.jad", adsOn ? "No" : "Yes", "com.ralmetro.HungryChicken");
        // A fresh 176 by 220 offscreen image per boot; the pointer presses at 175, 219 below hit
        // its bottom-right corner.
        g = Phone.screen();
        return HungryChicken.midlet;
    }

    @After
    public void restore() {
        // Runs after every test, since the ad-flag test points this static field at its own server
        // and each later boot reads the same field.
        AdPanel.adFlagUrl = "http://adflag.example/isRFWP";
    }

    private void pressAfterDelay(LoadingCanvas lc) throws Exception {
        // Select goes once before the loading delay and again after six paints; Phone checks that
        // the loading canvas is still shown after the early press.
        Phone.pressAfterDelay(HungryChicken.midlet, LoadingCanvas.class, () -> lc.keyPressed(-5), () -> lc.paint(g));
    }

    @Test
    public void startWithAdsShowsTheAdThenLoadingThenMenu() throws Exception {
        HungryChicken midlet = start(true);
        // With ads on, the start ad comes first and must be skipped before the loading canvas
        // shows.
        Phone.skipStartAd(midlet);
        pressAfterDelay((LoadingCanvas) Phone.awaitScreen(midlet, LoadingCanvas.class));
        assertSame(midlet.mc, Phone.awaitScreen(midlet, MainCanvas.class));
    }

    @Test
    public void startWithoutAnswerWaitsForKeyAndAYesTurnsAdsOn() throws Exception {
        HungryChicken midlet = start(false);
        // Without an ad flag, the loading canvas is current at once and only a key after its delay
        // moves on.
        pressAfterDelay((LoadingCanvas) Phone.current(midlet));
        Phone.awaitScreen(midlet, MainCanvas.class);
        // The default ad-flag address gives no answer, so nothing is stored under CheckADD.
        assertEquals("", Configuration.Get("CheckADD"));

        // Port 0 lets the system pick a free port, which is read back below to build the address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String[] asked = new String[1];
        server.createContext("/", exchange -> {
            // Records the method and the smAppId header, so the test can check what the boot sent.
            asked[0] = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("smAppId");
            exchange.getResponseHeaders().add("VservAppAdsEnabled", "Yes");
            // A length of -1 sends the headers with no body; the flag travels only in the header.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            AdPanel.adFlagUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            midlet = start(false);
            Phone.awaitScreen(midlet, AdCanvas.class);
            // The second boot posted with app id 1001, stored the Yes it got back, and therefore
            // showed the ad canvas.
            assertEquals("POST 1001", asked[0]);
            assertEquals("Yes", Configuration.Get("CheckADD"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void playCatchesEggsLosesLivesAndGoesBack() throws Exception {
        HungryChicken midlet = start(false);
        // MicroEmulator gives no WAV player: the game goes on without its sound
        midlet.mc.keyPressed(-5);
        GameCanvas gc = (GameCanvas) Phone.awaitScreen(midlet, GameCanvas.class);

        // The timer's paints of the shown game run on the event thread: the steps run there too
        Phone.onEventThread(midlet, () -> {
            // An egg at the player's own position is caught by the next paint and is worth 10
            // points.
            Enemy egg = new Enemy();
            egg.setCordinates(gc.playerx, gc.playery);
            ((Enemy[]) Phone.get(gc, "enemy"))[0] = egg;
            // MicroEmulator's pixel-level collision fails on a sprite frame other than the first
            gc.playerIndex = 0;
            gc.paint(g);
            assertEquals(10, gc.score);

            // Three axe hits, each axe placed on the player and given five paints, end in the
            // game-over screen.
            for (int hit = 0; hit < 3; hit++) {
                Axe axe = new Axe();
                axe.setCordinates(gc.playerx, gc.playery);
                gc.ax[0] = axe;
                gc.playerIndex = 0;
                for (int i = 0; i < 5; i++) {
                    gc.paint(g);
                }
            }
            assertEquals(gc.Gameoverscreen, gc.screen);

            // From game over, -7 starts a fresh game at score 0; a second -7 leaves for the main
            // canvas.
            gc.keyPressed(-7);
            assertEquals(gc.Gamescreen, gc.screen);
            assertEquals(0, gc.score);
            gc.keyPressed(-7);
        });
        Phone.awaitScreen(midlet, MainCanvas.class);
    }

    @Test
    public void infoComesAfterTheAdAndGoesBack() throws Exception {
        MainCanvas mc = start(true).mc;
        // -2 then select picks the info item. With ads on, the full-screen ad paints first, and -7
        // is ignored until its skip delay ends.
        mc.keyPressed(-2);
        mc.keyPressed(-5);
        mc.paint(g);
        mc.keyPressed(-7);
        mc.paint(g);
        assertEquals("skip waits for its delay", mc.fullAdScreen, mc.screen);

        // Waits on the main canvas's own AdPanel until it offers skip.
        Object panel = Phone.get(mc, "advertisements");
        Phone.await(() -> Phone.get(panel, "skipEnabled"));
        mc.keyPressed(-7);
        mc.paint(g);
        assertEquals(mc.infoscreen, mc.screen);
        // The bottom-right corner of the screen acts as back from the info screen.
        mc.pointerPressed(175, 219);
        assertEquals(mc.menuscreen, mc.screen);

        // Without ads, the same keys open info straight away and -7 goes back.
        mc = start(false).mc;
        mc.keyPressed(-2);
        mc.keyPressed(-5);
        mc.paint(g);
        assertEquals(mc.infoscreen, mc.screen);
        mc.keyPressed(-7);
        assertEquals(mc.menuscreen, mc.screen);
    }

    @Test
    public void exitEndsAtOnceWithoutAdsAndAfterTheExitAdWithAds() throws Exception {
        HungryChicken midlet = start(false);
        // Without ads, two presses of -1 then select reach Exit, and the MIDlet ends with no ad.
        midlet.mc.keyPressed(-1);
        midlet.mc.keyPressed(-1);
        midlet.mc.keyPressed(-5);
        assertTrue(Phone.destroyed(midlet));

        // With ads, two presses of -2 reach Exit too, and the exit ad stands between the press and
        // the end.
        midlet = start(true);
        midlet.mc.keyPressed(-2);
        midlet.mc.keyPressed(-2);
        midlet.mc.keyPressed(-5);
        Phone.exitThroughTheExitAd(midlet);
    }

    @Test
    public void bannerAdsTakeTheFocusAndOpenTheirUrl() throws Exception {
        HungryChicken midlet = start(true);
        MainCanvas mc = midlet.mc;
        Object panel = Phone.get(mc, "advertisements");
        // Both banners must be loaded before they are focused. Requests recorded earlier are
        // dropped, so only this test's opens count.
        Phone.await(() -> Phone.get(panel, "nextAdUrl"));
        Phone.requests.removeAllElements();

        // -1 focuses the top banner, and select opens its address, which Phone records as a
        // request.
        mc.keyPressed(-1);
        mc.keyPressed(-5);
        assertEquals(Phone.get(panel, "adUrl"), Phone.awaitRequest());
        // Four presses of -2 carry the focus down to the bottom banner.
        mc.keyPressed(-2);
        mc.keyPressed(-2);
        mc.keyPressed(-2);
        mc.keyPressed(-2);
        mc.keyPressed(-5);
        assertEquals(Phone.get(panel, "nextAdUrl"), Phone.awaitRequest());

        // The game canvas has its own panel; forcing the game-over screen and painting it lets -2
        // focus that panel's bottom ad.
        GameCanvas gc = midlet.gc;
        Object gamePanel = Phone.get(gc, "advertisements");
        Phone.await(() -> Phone.get(gamePanel, "nextAdUrl"));
        gc.screen = gc.Gameoverscreen;
        gc.paint(g);
        gc.keyPressed(-2);
        gc.keyPressed(-5);
        assertEquals(Phone.get(gamePanel, "nextAdUrl"), Phone.awaitRequest());
    }

    @Test
    public void ashaUsesTheBackCommandInsteadOfTheBackImage() throws Exception {
        HungryChicken midlet = start(false);
        // The platform is set before a new MainCanvas is built, so that canvas offers BACK; the
        // next boot sets the property back.
        System.setProperty("microedition.platform", "Nokia Asha 501");
        MainCanvas mc = new MainCanvas(midlet);
        assertEquals("BACK", Phone.labels(mc));

        mc.keyPressed(-2);
        mc.keyPressed(-5);
        mc.paint(g);
        // On Asha, the corner press that works as back elsewhere leaves the info screen in place.
        mc.pointerPressed(175, 219);
        assertEquals(mc.infoscreen, mc.screen);
        // The back command returns to the menu, and from the menu it ends the MIDlet.
        mc.commandAction((Command) Phone.get(mc, "backCommand"), mc);
        assertEquals(mc.menuscreen, mc.screen);
        mc.commandAction((Command) Phone.get(mc, "backCommand"), mc);
        assertTrue(Phone.destroyed(midlet));
    }
}
