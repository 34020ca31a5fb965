package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the ad network SDK's banner fetch (an ad service, not part of this project). It asks
 * no server: each fetch gives a blank banner image and a click URL on an .example host built from
 * the source and the fetch's number.
 */
public class AdFetcher {

    private static int fetched;

    public static Vector fetch(String source) {
        Vector ad = new Vector();
        ad.addElement(Image.createImage(120, 20));
        ad.addElement("http://ads.example/banner?source=" + source + "&n=" + (++fetched));
        return ad;
    }
}
