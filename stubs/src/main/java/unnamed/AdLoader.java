package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad network SDK's full-screen ad loader (an ad service, not part of this
 * project). It asks no server: load hands the listener a blank image, a click URL on an .example
 * host built from its arguments, and the zone id.
 */
public class AdLoader {

    private final int adId;
    private final int width, height;
    private final String zoneId;
    private final AdListener listener;

    public AdLoader(MIDlet midlet, int adId, int width, int height, String zoneId, AdListener listener) {
        this.adId = adId;
        this.width = width;
        this.height = height;
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public void load(boolean fullScreen) {
        Vector ad = new Vector();
        ad.addElement(Image.createImage(width / 2, height / 2));
        ad.addElement("http://ads.example/click?id=" + adId + "&zone=" + zoneId);
        ad.addElement(zoneId);
        listener.onAdsReceived(ad);
    }
}
