/*
 * Timer task that only asks the given SplashCanvas to repaint each time it fires.
 */
package com.ralmetro;

import java.util.TimerTask;

final class SplashTimerTask extends TimerTask {
    private SplashCanvas splash;

    public SplashTimerTask(SplashCanvas splash) {
        this.splash = splash;
    }

    public final void run() {
        this.splash.repaint();
    }
}
