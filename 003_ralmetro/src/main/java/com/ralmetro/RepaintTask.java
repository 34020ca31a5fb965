/*
 * A timer task that, on each tick, advances the game state and then asks the given canvas to
 * repaint.
 */
package com.ralmetro;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {
    private GameCanvas canvas;
    
    RepaintTask(GameCanvas canvas){
    	this.canvas = canvas;
    }
    
	public final void run() {
		this.canvas.updateGame();
		this.canvas.repaint();
	}

}
