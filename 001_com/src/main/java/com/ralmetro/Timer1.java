package com.ralmetro;

import java.util.TimerTask;

/**
 * Timer task that advances the game canvas and repaints it.
 */
class Timer1 extends TimerTask {

	GameCanvas can;
	
	/**
	 * create a object of this class
	 * 
	 * @param can
	 */
	Timer1(GameCanvas can) {
		this.can = can;
	}
	
	/**
	 * Each tick advances the game state before requesting the repaint.
	 */
	public void run() {
		can.move();
		can.repaint();
	}

}
