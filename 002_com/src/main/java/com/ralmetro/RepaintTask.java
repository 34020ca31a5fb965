/*
 * Timer task that, on each run, updates the race canvas and then requests its repaint, in that
 * order.
 */
package com.ralmetro;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {
    private RaceCanvas targetCanvas;

    public RepaintTask(RaceCanvas canvas) {
        this.targetCanvas = canvas;
    }

    @Override
    public final void run() {
        targetCanvas.update();
        targetCanvas.repaint();
    }
}
