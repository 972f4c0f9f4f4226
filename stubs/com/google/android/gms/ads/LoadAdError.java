// Stand-in for the Google Mobile Ads SDK (not served): the error every load ends with here.
package com.google.android.gms.ads;

import android.util.Log;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }

    /**
     * The failure of every load here (not an SDK member): logged under "Ads" with the ad unit, as
     * the SDK logs failed loads.
     */
    public static LoadAdError noFill(String adUnitId) {
        Log.i("Ads", "Ad failed to load: No fill. " + adUnitId);
        return new LoadAdError("No fill.");
    }
}
