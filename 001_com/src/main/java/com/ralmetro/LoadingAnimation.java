package com.ralmetro;

import java.util.TimerTask;

/**
 * A an TimerTask class. This class will allow to show different
 * animations on the loading screen.
 *
 */
class LoadingAnimation extends TimerTask {

    LoadingCanvas lc;

    /**
     * Default constructor
     * @param lc LoadingCanvas object
     */
    public LoadingAnimation(LoadingCanvas lc) {
        this.lc = lc;
    }

    /**
     * Runs on the timer thread once a second and only requests a repaint.
     */
    public void run() {
        lc.myPaint();

    }
}
