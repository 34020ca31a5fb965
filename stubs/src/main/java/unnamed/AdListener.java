package unnamed;

import java.util.Vector;

/**
 * Stand-in for the ad network SDK's listener (an ad service, not part of this project): what an
 * AdLoader reports back to the full-screen ad.
 */
public interface AdListener {

    /** The ad: element 0 its Image, element 1 its click URL. */
    void onAdsReceived(Vector ad);

    void onTimeout(int errorCode);
}
