// Stand-in for the Google Mobile Ads SDK (not served): the error every load ends with here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
