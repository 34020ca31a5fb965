package obsatra;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import com.ralmetro.CommanFunctions;

/**
 * The banner ads of a canvas: the current ad at the top and the next one at the bottom, and the
 * same ad over the whole canvas when the canvas shows its full-screen ad state.
 */
public final class AdPanel {

    /**
     * Answers the start-up POST with the "VservAppAdsEnabled" header that turns the ads on.
     */
    public static String adFlagUrl = "http://adflag.example/isRFWP";

    /**
     * Handed to the canvas's own callback when the full-screen ad is over.
     */
    public static int skipAddCode;

    private MIDlet midlet;
    private Canvas canvas;
    private AdPanelListener listener;
    private int width, height;
    private int maxAdHeight;
    /**
     * Ads are shown only when the MIDlet's flag is "Yes".
     */
    private boolean adsOn;

    private Image adImage, nextAdImage;
    private String adUrl, nextAdUrl;

    /**
     * refreshCount counts the pairs of ads loaded; while it is below refreshLimit, AdLoadTask keeps
     * the first fetch as the current ad.
     */
    private int refreshCount = 0;
    private int refreshLimit = 1;

    private boolean topVisible = true, bottomVisible = true;
    private boolean focusTop, focusBottom;
    private int backgroundColor = 0xFFFFFF;

    // Full-screen state: started by the first paintFullScreen, ended by a skip
    private boolean fullScreen, started, skipEnabled, skipped;

    private AdPanel() {
    }

    public static AdPanel create(MIDlet midlet, int w, int h, Canvas canvas, AdPanelListener listener, String isRFWP) {
        AdPanel panel = new AdPanel();
        panel.midlet = midlet;
        panel.width = w;
        panel.height = h;
        // A tenth of the height: 220 gives 22.
        panel.maxAdHeight = h / 10;
        panel.canvas = canvas;
        panel.listener = listener;
        // Any other value leaves the panel silent: no load thread starts, and the paint, key and
        // pointer methods return at once.
        panel.adsOn = "Yes".equalsIgnoreCase(isRFWP);
        if (panel.adsOn) {
            // The ads arrive on this thread after create returns, so images and URLs stay null
            // until loaded.
            new Thread(new AdLoadTask(panel)).start();
        }
        return panel;
    }

    public void setListener(AdPanelListener listener) {
        this.listener = listener;
    }

    /**
     * Leaving the full-screen state lets the next showing start over.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (!fullScreen) {
            started = false;
            skipEnabled = false;
            skipped = false;
        }
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setTopAddvisible(boolean visible) {
        topVisible = visible;
    }

    public void setShowBottomAdd(boolean visible) {
        bottomVisible = visible;
    }

    public void setFocus(boolean top, boolean bottom) {
        focusTop = top;
        focusBottom = bottom;
    }

    public void paint(Graphics g, int x, int y) {
        if (!adsOn) {
            return;
        }
        // Ads not yet loaded are skipped. The top one hangs from y and the bottom one rests on y +
        // height, both centred on the panel.
        if (topVisible && adImage != null) {
            drawAd(g, adImage, x + width / 2, y, Graphics.TOP, focusTop);
        }
        if (bottomVisible && nextAdImage != null) {
            drawAd(g, nextAdImage, x + width / 2, y + height, Graphics.BOTTOM, focusBottom);
        }
    }

    private void drawAd(Graphics g, Image image, int x, int y, int anchor, boolean focused) {
        g.drawImage(image, x, y, anchor | Graphics.HCENTER);
        if (focused) {
            // For a BOTTOM anchor, y is the image's bottom edge: a 20-high ad at y 220 starts at
            // 200.
            int top = anchor == Graphics.TOP ? y : y - image.getHeight();
            g.setColor(backgroundColor);
            // drawRect spans width+1 by height+1 pixels. This frame therefore covers the image's
            // rows exactly and one column beyond each side.
            g.drawRect(x - image.getWidth() / 2 - 1, top, image.getWidth() + 1, image.getHeight() - 1);
        }
    }

    /**
     * Returns false when there is nothing to show or the user has skipped, so the canvas goes on.
     */
    public boolean paintFullScreen(Graphics g) {
        if (!adsOn || skipped) {
            return false;
        }
        // Only the first paint of a showing starts the skip-delay thread. setFullScreen(false)
        // clears started for the next showing.
        if (!started) {
            started = true;
            new Thread(new SkipDelayTask(this)).start();
        }
        g.setColor(backgroundColor);
        g.fillRect(0, 0, width, height);
        // Without a loaded ad the background is still painted and true is returned.
        if (adImage != null) {
            g.drawImage(adImage, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        if (skipEnabled) {
            Font font = Font.getDefaultFont();
            g.setColor(0xFFFFFF);
            // A white box 8 px wider and 4 px taller than "Skip", in the bottom-right corner.
            g.fillRect(width - font.stringWidth("Skip") - 8, height - font.getHeight() - 4, font.stringWidth("Skip") + 8, font.getHeight() + 4);
            g.setColor(0x000000);
            g.drawString("Skip", width - 4, height - 2, Graphics.BOTTOM | Graphics.RIGHT);
        }
        return true;
    }

    /**
     * In the full-screen state the right soft key skips once skip is offered and select opens the
     * ad; on the banners select opens the focused ad.
     */
    public void keyPressed(int keyCode) {
        if (!adsOn) {
            return;
        }
        if (fullScreen && !skipped) {
            // The right soft key is ignored until skip is offered.
            if (keyCode == -7 && skipEnabled) {
                skip();
            } else if (keyCode == -5) {
                open(adUrl);
            }
        } else if (keyCode == -5) {
            if (focusTop) {
                open(adUrl);
            } else if (focusBottom) {
                open(nextAdUrl);
            }
        }
    }

    public void pointerPressed(int x, int y) {
        if (!adsOn) {
            return;
        }
        if (fullScreen && !skipped) {
            // While the full-screen ad shows, a tap anywhere skips, but only once skip is offered.
            if (skipEnabled) {
                skip();
            }
        } else if (topVisible && hits(adImage, x, y, 0)) {
            open(adUrl);
        } else if (bottomVisible && nextAdImage != null && hits(nextAdImage, x, y, height - nextAdImage.getHeight())) {
            open(nextAdUrl);
        }
    }

    private boolean hits(Image image, int x, int y, int top) {
        // Half-open ranges around the centre: on a 176-wide panel, a 100-wide ad is hit for x 38
        // to 137.
        return image != null && y >= top && y < top + image.getHeight()
                && x >= (width - image.getWidth()) / 2 && x < (width + image.getWidth()) / 2;
    }

    private void skip() {
        // Set before the refresh, so the repaint it asks for already sees the ad as skipped.
        skipped = true;
        listener.refresh();
    }

    private void open(String url) {
        // An ad not yet loaded has no address, so the request is dropped.
        if (url == null) {
            return;
        }
        try {
            midlet.platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-level static accessors for AdLoadTask and SkipDelayTask.
     */
    static String getAdSource(AdPanel panel) {
        return panel.midlet.getAppProperty("ZID");
    }

    static Image resizeImage(Image image, int w, int h) {
        return CommanFunctions.scale(image, w, h);
    }

    static void setAdImage(AdPanel panel, Image image) {
        panel.adImage = image;
    }

    static Image getAdImage(AdPanel panel) {
        return panel.adImage;
    }

    static int getMaxAdHeight(AdPanel panel) {
        return panel.maxAdHeight;
    }

    static void setAdUrl(AdPanel panel, String url) {
        panel.adUrl = url;
    }

    static void setNextAdImage(AdPanel panel, Image image) {
        panel.nextAdImage = image;
        // Each next image counts one more loaded pair, which AdLoadTask compares with
        // refreshLimit.
        panel.refreshCount++;
    }

    static void setNextAdUrl(AdPanel panel, String url) {
        panel.nextAdUrl = url;
    }

    static int getRefreshCount(AdPanel panel) {
        return panel.refreshCount;
    }

    static int getRefreshLimit(AdPanel panel) {
        return panel.refreshLimit;
    }

    static AdPanelListener getListener(AdPanel panel) {
        return panel.listener;
    }

    static Canvas getCanvas(AdPanel panel) {
        return panel.canvas;
    }

    static void enableSkip(AdPanel panel) {
        // Set off the event thread by the skip-delay task. The next full-screen paint shows Skip.
        panel.skipEnabled = true;
    }
}
