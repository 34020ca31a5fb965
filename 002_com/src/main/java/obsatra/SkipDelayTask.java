/*
 * Waits three seconds, then enables skip on the ad panel and asks its listener to refresh. An
 * interrupt during the wait skips both.
 */
package obsatra;

final class SkipDelayTask implements Runnable {

    private final AdPanel panel;

    SkipDelayTask(AdPanel panel) {
        this.panel = panel;
    }

    public void run() {
        try {
            Thread.sleep(3000);
            AdPanel.enableSkip(panel);
            AdPanel.getListener(panel).refresh();
            System.out.println("show skip button");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
