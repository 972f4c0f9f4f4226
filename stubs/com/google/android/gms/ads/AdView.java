// Stand-in for the Google Mobile Ads SDK (not served): a banner view that never fills and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Ignores the size, and loadAd checks nothing, unlike the SDK, which needs the size and unit
     * id set first.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Never fills: the failure is posted to the main thread, as the SDK reports it.
        new Handler(Looper.getMainLooper()).post(() -> {
            LoadAdError error = LoadAdError.noFill(adUnitId);
            if (listener != null) listener.onAdFailedToLoad(error);
        });
    }

    public void destroy() {
        listener = null;
    }
}
