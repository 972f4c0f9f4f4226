/*
 * Creates and loads AdMob ads, doing nothing when MailUtils.isPurchased() reports a purchase.
 * Interstitials load asynchronously and are handed to AdsManager.AdsCallback, which also gets
 * dismissal and show-failure events from the full-screen callback attached after loading. Banners
 * are built inside a container the caller passes in and sized as anchored adaptive banners from
 * the container width, or the screen width as a fallback. The AdView is returned so the caller can
 * keep a reference to it.
 */
package app.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.welrilia.email.BaseApplication;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

public class AdsLoader {

    private static int loadCount = 0;

    private static AdListener internetCheckListener = new AdListener() {
        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if (!NetworkUtils.isNetworkConnected(BaseApplication.getAppContext()))
                ToastUtils.showToast(R.string.msg_please_check_internet_connect);
        }
    };
    /**
     * The callback receives the ad through onAdLoaded before the full-screen callback is attached,
     * and its onAdFailed fires only when showing fails; a load failure is passed only to the
     * superclass, so the callback hears nothing in that case.
     */
    public static void  loadInterstitial(Context context, AdsManager.AdsCallback callback) {
        if (MailUtils.isPurchased()) return;
        InterstitialAd.load(context, "YOUR_INTERSTITIAL_AD_UNIT_ID", AdConstants.adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        callback.onAdLoaded(interstitialAd);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                callback.onDismissed();
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                callback.onAdFailed();
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }
                });
    }

    /**
     * Returns null when purchased; otherwise builds the banner, puts it in the container and
     * starts loading. The context must be an Activity, because it is cast to one to read display
     * metrics.
     */
    public static AdView createBannerAd(Context context, ViewGroup adContainer, final int visibility) {
        if (MailUtils.isPurchased()) {
            Logger2.logInfo("App is purchased, not showing ads");
            return null;
        }
        AdView bannerAdView = new AdView(context);
        bannerAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        // Clearing the container first means repeated calls leave exactly one banner in it.
        adContainer.removeAllViews();
        adContainer.addView(bannerAdView);

        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // A container that has not been laid out yet reports width 0, so the full screen width in
        // pixels is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Pixels are converted to density-independent units for the adaptive size, e.g. 1080 px at
        // density 2.75 gives 392.7, truncated to 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
        bannerAdView.setAdSize(adSize);

        bannerAdView.loadAd(AdConstants.adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // On a load failure the container takes the visibility passed in (GONE from
                // loadBannerAd), so an empty slot collapses; on success its visibility is left as
                // it was.
                adContainer.setVisibility(visibility);
                Logger2.log("AdsUtils", "onAdFailedToLoad");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Logger2.log("AdsUtils", "onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (!NetworkUtils.isNetworkConnected(BaseApplication.getAppContext()))
                    ToastUtils.showToast(R.string.msg_please_check_internet_connect);
            }
        });
        return bannerAdView;
    }

    /**
     * A null context or container yields null without touching any view; otherwise a failed load
     * hides the container with GONE.
     */
    public static AdView loadBannerAd(Context context, ViewGroup container) {
        if (context == null || container == null) return null;
        return createBannerAd(context, container, View.GONE);
    }
}
