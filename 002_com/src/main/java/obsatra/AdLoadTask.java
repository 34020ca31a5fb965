package obsatra;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import unnamed.AdFetcher;

final class AdLoadTask implements Runnable {

    private final AdPanel panel;

    AdLoadTask(AdPanel panel) {
        this.panel = panel;
    }

    /**
     * Fetches two ads in turn. The first is shown at once, and the second is stored as the next
     * ad.
     */
    public void run() {
        try {
            // Load first ad (image + link)
            Vector adA = AdFetcher.fetch(AdPanel.getAdSource(panel));
            // Any exception ends loading silently, but the final canvas repaint still runs.
            if (adA != null) {
                AdPanel.setAdImage(panel, (Image) adA.elementAt(0));

                // Resize image if it exceeds panel height
                if (AdPanel.getAdImage(panel).getHeight() > AdPanel.getMaxAdHeight(panel)) {
                    AdPanel.setAdImage(panel, AdPanel.resizeImage(AdPanel.getAdImage(panel), AdPanel.getAdImage(panel).getWidth(), AdPanel.getMaxAdHeight(panel)));
                }

                AdPanel.setAdUrl(panel, (String) adA.elementAt(1)); // Link
                AdPanel.getListener(panel).refresh();
            }

            // Load second ad
            Vector adB = AdFetcher.fetch(AdPanel.getAdSource(panel));
            if (adB != null) {
                // While the refresh count is below its limit, the current ad is set again from the
                // first fetch, when that gave one.
                if (adA != null && AdPanel.getRefreshCount(panel) < AdPanel.getRefreshLimit(panel)) {
                    AdPanel.setAdImage(panel, (Image) adA.elementAt(0));
                    AdPanel.setAdUrl(panel, (String) adA.elementAt(1));
                }

                // Store second ad
                AdPanel.setNextAdImage(panel, (Image) adB.elementAt(0));
                AdPanel.setNextAdUrl(panel, (String) adB.elementAt(1));

                AdPanel.getListener(panel).refresh();
            }

        } catch (Exception ignored) {
        }

        // Redraw panel after ad loading is done
        AdPanel.getCanvas(panel).repaint();
    }
}
