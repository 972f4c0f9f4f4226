/*
 * Thin facade that forwards interstitial and banner requests to AdsLoader and defines AdsCallback,
 * through which interstitial loading, show failure and dismissal are reported to callers.
 */
package app.helpers;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdsManager {

    public static void loadInterstitialAd(Context context, AdsCallback callback) {
        AdsLoader.loadInterstitial(context, callback);
    }

    public static AdView loadBanner(Context context, ViewGroup container) {
       return AdsLoader.loadBannerAd(context, container);
    }

    public interface AdsCallback {

        void onAdLoaded(InterstitialAd interstitialAd);

        void onAdFailed();

        void onDismissed();
    }
}
