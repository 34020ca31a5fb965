/*
 * Checks the building blocks under Hungry Chicken, each on a fresh boot with IOF Yes. It covers
 * how Configuration overwrites, appends and reads keys, and how CommanFunctions.scale mixes
 * pixels. It also covers how AdPanel opens its two banners and delays the skip of its full-screen
 * ad.
 */
package com.ralmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import obsatra.AdPanel;

/**
 * The rules Hungry Chicken's jobs rest on: the record store, image scaling and the ad panel.
 */
public class RulesTest {

    private HungryChicken midlet;

    @Before
    public void start() throws Exception {
        Phone.boot("HungryChicken.jad", "Yes", "com.ralmetro.HungryChicken");
        midlet = HungryChicken.midlet;
    }

    @Test
    public void configurationOverwritesAppendsAndReadsTheLastMatch() {
        // Set replaces an existing key's value in place; Add appends a second Level entry, and Get
        // returns the last one.
        assertEquals("", Configuration.Get("Sound"));
        Configuration.Set("Sound", "On");
        Configuration.Set("Level", "2");
        Configuration.Set("Sound", "Off");
        assertEquals("Off", Configuration.Get("Sound"));
        assertEquals("2", Configuration.Get("Level"));
        Configuration.Add("Level", "3");
        assertEquals("3", Configuration.Get("Level"));
    }

    /**
     * Scales an ARGB image, checks the new width, and returns the bottom-right pixel.
     */
    private static int scaledPixel(int[] argb, int w, int h, int tw, int th) {
        Image scaled = CommanFunctions.scale(Image.createRGBImage(argb, w, h, true), tw, th);
        assertEquals(tw, scaled.getWidth());
        int[] out = new int[tw * th];
        scaled.getRGB(out, 0, tw, 0, 0, tw, th);
        return out[tw * th - 1];
    }

    @Test
    public void scaleKeepsColoursAveragesAndIgnoresTransparentPixels() {
        int colour = 0xFFC83214;
        assertEquals(colour, scaledPixel(new int[] {colour, colour, colour, colour}, 2, 2, 2, 2));
        assertEquals(colour, scaledPixel(new int[] {colour}, 1, 1, 3, 3));
        // Red and blue side by side average per channel: (FF + 00) / 2 = 7F for both red and blue,
        // while alpha stays FF.
        assertEquals(0xFF7F007F, scaledPixel(new int[] {0xFFFF0000, 0xFF0000FF}, 2, 1, 1, 1));
        // A fully transparent neighbour adds no colour, so red stays FF while alpha averages FF
        // and 00 to 7F.
        assertEquals(0x7FFF0000, scaledPixel(new int[] {0xFFFF0000, 0x00000000}, 2, 1, 1, 1));
    }

    @Test
    public void adPanelShowsTwoAdsAndOffersSkipOnlyAfterItsDelay() throws Exception {
        int[] refreshed = new int[1];
        // Lower-case yes still turns ads on, since the flag is compared ignoring case; the
        // listener counts refreshes.
        AdPanel panel = AdPanel.create(midlet, 176, 220, midlet.mc, () -> refreshed[0]++, "yes");
        Object top = Phone.await(() -> Phone.get(panel, "adUrl"));
        Object bottom = Phone.await(() -> Phone.get(panel, "nextAdUrl"));
        assertNotEquals(top, bottom);
        Phone.requests.removeAllElements();
        // (88, 5) is the top centre and (88, 215) lies in the bottom banner's rows, so each press
        // opens its own address.
        panel.pointerPressed(88, 5);
        assertEquals(top, Phone.awaitRequest());
        panel.pointerPressed(88, 215);
        assertEquals(bottom, Phone.awaitRequest());

        Graphics g = Phone.screen();
        long shown = System.currentTimeMillis();
        // The first full-screen paint starts the skip delay, and -7 before the delay ends does not
        // skip.
        panel.setFullScreen(true);
        assertTrue(panel.paintFullScreen(g));
        panel.keyPressed(-7);
        assertTrue(panel.paintFullScreen(g));
        Phone.await(() -> Phone.get(panel, "skipEnabled"));
        assertTrue(System.currentTimeMillis() - shown >= 2900);
        int before = refreshed[0];
        // Once skip is offered, any pointer press skips: the full-screen paints stop and the
        // listener is called once.
        panel.pointerPressed(10, 100);
        assertFalse(panel.paintFullScreen(g));
        assertEquals(before + 1, refreshed[0]);

        // Leaving and re-entering full screen clears started and skipped, so the ad paints again.
        panel.setFullScreen(false);
        panel.setFullScreen(true);
        assertTrue("the next showing starts over", panel.paintFullScreen(g));
    }
}
