/*
 * Timer task that advances a LoadingBar's b field on each run.
 */
package VellaFen;

import java.util.TimerTask;

final class LoadingBarTask extends TimerTask {
	private final LoadingBar bar;

	LoadingBarTask(final LoadingBar ld) {
		this.bar = ld;
	}

	public final void run() {
		// Wraps within 0..a: with a = 3, b runs 0, 1, 2, 3, 0.
		this.bar.b = (1 + this.bar.b) % (1 + this.bar.a);
	}
}
