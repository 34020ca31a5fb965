package obsatra;

final class AdRefreshTask implements Runnable {

    private final AdCanvas adCanvas;

    AdRefreshTask(AdCanvas adCanvas) {
        this.adCanvas = adCanvas;
    }

    /**
     * Polls every 100 ms until onAdsReceived or onTimeout clears loading. Once the tick count
     * passes the maximum, onTimeout runs on this thread and the loop ends.
     */
    public void run() {
        // Start loading the ad
        adCanvas.adLoader.load(true);

        // While the ad is still loading
        while (AdCanvas.isLoading(adCanvas)) {
            try {
                Thread.sleep(100); // Wait before next tick
                AdCanvas.incrementTicks(adCanvas); // Increment loading timer

                // If max time reached, force timeout handler
                if (AdCanvas.getTicks(adCanvas) > AdCanvas.getMaxTicks(adCanvas)) {
                    adCanvas.onTimeout(0);
                }

                adCanvas.repaint(); // Update loading animation
            } catch (InterruptedException ex) {
                // An interrupted sleep does not end the loop; the next pass sleeps again.
                ex.printStackTrace();
            }
        }
    }
}
