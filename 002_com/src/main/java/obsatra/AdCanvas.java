/*
 * Full-screen ad screen that shows an animated Loading text until its AdLoader reports a result.
 * show runs the start-of-app mode with Skip and Click, and dismiss runs the end mode with Click
 * and Exit. Both start an AdRefreshTask thread, which starts the load, repaints every 100 ms and
 * forces onTimeout once the tick count passes maxTicks. Every outcome ends in an AppListener call:
 * startMainApp in start mode or ExisMainApp in end mode. The static helpers give that task the
 * loading flag and tick count.
 */
package obsatra;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The AdCanvas class provides a full-screen advertisement view.
 * It displays a loading animation and handles user interaction via commands.
 */
public final class AdCanvas extends Canvas implements unnamed.AdListener, CommandListener {

    /**
     * Static, so the canvas constructed most recently sets the MIDlet used for platformRequest.
     */
    private static MIDlet midlet;

    private Display display;
    private String title;
    private Font font;

    // Command buttons
    private Command skipCommand;
    private Command exitCommand;
    private Command clickCommand;

    // Ad-related data
    private Image adImage = null;
    private String clickUrl = "";
    /**
     * Public because AdRefreshTask calls load on it.
     */
    public unnamed.AdLoader adLoader = null;

    // State flags
    private boolean loading = true;
    private boolean atStart = true;  // Indicates if ad is shown at app start

    // Animation variables
    private int dotCount = 1;
    private int elapsedTicks = 0;
    /**
     * With AdRefreshTask sleeping 100 ms per tick, 300 ticks is about 30 seconds.
     */
    private int maxTicks = 300; // Total time to wait for ad (ticks)

    // Dimensions
    private int width, height;

    private AppListener callback;

    public AdCanvas(MIDlet midlet, int adId, String zoneId, AppListener callback) {
        try {
            AdCanvas.midlet = midlet;
            this.callback = callback;

            title = midlet.getAppProperty("MIDlet-Name");
            font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

            width = getWidth();
            height = getHeight();
            display = Display.getDisplay(midlet);

            // The loader is given the canvas size and reports back to this canvas.
            adLoader = new unnamed.AdLoader(midlet, adId, getWidth(), getHeight(), zoneId, this);

            setTitle(title);

        } catch (Exception e) {
            System.out.println("Exception in GetFullScreenAdd " + e);
        }
    }

    /**
     * Called when ad is shown at the start of the application.
     */
    public void show() {
        try {
            atStart = true;
            // The commands are only created here. onAdsReceived adds them once an ad arrives.
            clickCommand = new Command("Click", Command.OK, 1);
            skipCommand = new Command("Skip", Command.BACK, 2);
            startLoaderThread();
            display.setCurrent(this);
        } catch (Exception ex) {
            System.out.println("Exception in showAtStart " + ex);
        }
    }

    /**
     * Called when ad is shown at the end of the application.
     */
    public void dismiss() {
        atStart = false;
        // The commands shown at start are removed before the new ones replace them.
        removeCommand(clickCommand);
        removeCommand(skipCommand);
        clickCommand = new Command("Click", Command.OK, 1);
        exitCommand = new Command("Exit", Command.EXIT, 2);

        // Resetting the ticks, the loading flag and the image lets the new refresh thread loop
        // again and brings the Loading text back.
        elapsedTicks = 0;

        loading = true;
        adImage = null;

        startLoaderThread();
        display.setCurrent(this);
    }

    /**
     * Starts a background thread to refresh the ad and update the loading animation.
     */
    private void startLoaderThread() {
        // Each call starts a new thread.
        Thread loaderThread = new Thread(new AdRefreshTask(this));
        loaderThread.start();
    }

    protected void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
        g.setColor(0xFFFFFF);

        if (adImage != null) {
            g.drawImage(adImage, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
        } else {
            g.drawString("Loading", width / 2, height / 2, Graphics.TOP | Graphics.HCENTER);
            // The dots start half the width of the text plus two spaces to the right of centre.
            int x = width / 2 + font.stringWidth("Loading  ") / 2;
            for (int i = 1; i <= dotCount; i++) {
                g.drawString(".", x, height / 2, Graphics.TOP | Graphics.HCENTER);
                x += font.stringWidth(".");
            }
            // The dot count cycles 1, 2, 3, 4 and then back to 1, advancing once per paint.
            dotCount++;
            if (dotCount == 5) {
                dotCount = 1;
            }
        }
    }

    public void onAdsReceived(Vector vector) {
        try {
            System.out.println("vector size " + vector);
            // Clearing the flag first ends the AdRefreshTask loop.
            loading = false;

            // A usable result needs more than two elements, with element 0 the image and element 1
            // the click URL. Anything smaller hands control to the app.
            if (vector == null || vector.size() <= 2) {
                if (atStart) {
                    callback.startMainApp();
                } else {
                    callback.ExisMainApp();
                }
                return;
            }

            adImage = (Image) vector.elementAt(0);
            clickUrl = (String) vector.elementAt(1);
            System.out.println("URL" + clickUrl);
            repaint();

            // These removes go through the null-tolerant override below, because some of these
            // commands may never have been created.
            removeCommand(clickCommand);
            removeCommand(skipCommand);
            removeCommand(exitCommand);

            if (atStart) {
                addCommand(skipCommand);
                addCommand(clickCommand);
            } else {
                addCommand(clickCommand);
                addCommand(exitCommand);
            }
            setCommandListener(this);

        } catch (Exception ex) {
            System.out.println("Exception in adsReceived " + ex);
        }
    }

    /**
     * The error code is not used. AdRefreshTask also calls this with 0 when it runs out of ticks.
     */
    public void onTimeout(int errorCode) {
        loading = false;

        if (atStart) {
            callback.startMainApp();
        } else {
            callback.ExisMainApp();
        }
    }

    public void commandAction(Command cmd, Displayable d) {
        if (cmd == exitCommand) {
            callback.ExisMainApp();
        } else if (cmd == clickCommand) {
            try {
                // platformRequest asks the device to open the ad's URL. If no handler exists, the
                // exception is printed and the canvas stays as it is.
                midlet.platformRequest(clickUrl);
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
        } else if (cmd == skipCommand) {
            callback.startMainApp();
        }
    }

    /**
     * MIDP lets a null command pass with no effect, as the calls above expect; MicroEmulator
     * throws on it.
     */
    public void removeCommand(Command cmd) {
        if (cmd != null) {
            super.removeCommand(cmd);
        }
    }

    static boolean isLoading(AdCanvas canvas) {
        return canvas.loading;
    }

    static int incrementTicks(AdCanvas canvas) {
        // Returns the count from before the increment.
        return canvas.elapsedTicks++;
    }

    static int getTicks(AdCanvas canvas) {
        return canvas.elapsedTicks;
    }

    static int getMaxTicks(AdCanvas canvas) {
        return canvas.maxTicks;
    }
}
