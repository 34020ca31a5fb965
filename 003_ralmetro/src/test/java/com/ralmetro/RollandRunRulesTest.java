/*
 * Boots the MIDlet with ads off and checks, through the game canvas's private fields, how it
 * counts hits and ends a run. A barrel landing on the runner adds one to lives only on the sixth
 * paint, and resumeFromAd with nothing pending keeps play going. The third hit sets state 5 and
 * resets lives to 0, and resumeFromAd then moves to state 2 once.
 */
package com.ralmetro;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

/**
 * The rules Roll and Run's game rests on: its life count and its pending game-over state.
 */
public class RollandRunRulesTest {

    @Test
    public void aHitCostsOneLifeAfterItsDelayAndGameOverWaitsForTheAd() throws Exception {
        Phone.boot("RollandRun.jad", "Yes", "com.ralmetro.RollandRun");
        Graphics g = Phone.screen();
        GameCanvas game = RollandRun.midlet.gameCanvas;

        int x = (Integer) Phone.get(game, "playerX");
        int y = (Integer) Phone.get(game, "playerY");
        ((Barrel[]) Phone.get(game, "barrels"))[0] = new Barrel(x, 0, 0, 1, y + 200);
        // Frame 0 lets the collision register, for the reason given in RollandRunTest.hit.
        Phone.set(game, "animFrame", 0);
        // After five paints the hit is still not counted; lives here counts the hits taken.
        for (int i = 0; i < 5; i++) {
            game.paint(g);
            assertEquals(0, Phone.get(game, "lives"));
        }
        game.paint(g);
        assertEquals("one hit, one life", 1, Phone.get(game, "lives"));

        game.resumeFromAd();
        assertEquals("nothing pending: play goes on", 1, Phone.get(game, "currentState"));

        // Two hits are already taken, so the next one is the third.
        Phone.set(game, "lives", 2);
        RollandRunTest.hit(game, g);
        game.paint(g);
        // State 5 is game over waiting on the ad, and lives is already back to 0.
        assertEquals(5, Phone.get(game, "currentState"));
        assertEquals("the next run starts with three lives", 0, Phone.get(game, "lives"));
        game.resumeFromAd();
        assertEquals(2, Phone.get(game, "currentState"));
        // A second call leaves state 2 as it is.
        game.resumeFromAd();
        assertEquals(2, Phone.get(game, "currentState"));
    }
}
