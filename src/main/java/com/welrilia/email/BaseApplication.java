/*
 * Application subclass that, on creation, registers a FileCache with CacheManager, initialises
 * Paper storage and WorkManager, and observes both the activity and the process lifecycles.
 * onActivityStarted records the latest started activity unless an ad is on screen. When the
 * process comes to the foreground and that activity is a SplashActivity, an app-open ad is shown
 * after one second. The inner AppOpenAdManager holds at most one loaded ad together with loading,
 * showing and load-time state, and counts the ad as usable for four hours. After the ad is
 * dismissed or fails to show, it is dropped and another is loaded when the account policy allows.
 */
package com.welrilia.email;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.welrilia.email.ui.splash.SplashActivity;

import app.cache.FileCache;
import app.resources.AccountManager;
import app.resources.CacheManager;

import io.paperdb.Paper;

import java.util.Date;

public class BaseApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver, Configuration.Provider {
    /**
     * Assigned in onCreate, so getInstance and getAppContext return null until the application's
     * onCreate has run.
     */
    private static BaseApplication instance;
    private AppOpenAdManager appOpenAdManager;
    /**
     * Last activity reported started while no ad was showing; the splash ad is shown over it and
     * reloads after a missing ad use it.
     */
    private Activity currentActivity;

    private void initTracking() {
        FileCache fileCache = createTracker();
        CacheManager.getInstance().register(fileCache);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before instance is assigned, so getInstance() still returns null while the tracker
        // is built and registered.
        initTracking();

        instance = this;
        registerActivityLifecycleCallbacks(this);
        Paper.init(this);
        // Forces WorkManager to initialise now from getWorkManagerConfiguration; the returned
        // instance is not kept.
        WorkManager.getInstance(this);
        // Observe the process lifecycle so the app open ad can be shown on start
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Must exist before any activity starts, because onActivityStarted reads its isShowing
        // flag and onStart calls into it.
        appOpenAdManager = new AppOpenAdManager();

    }

    private class AppOpenAdManager {
        /**
         * Consulted after a failed or finished show to decide whether another ad is fetched.
         */
        private final AccountManager adPolicy;
        /**
         * appOpenAd holds at most one ad; isLoading blocks overlapping loads; isShowing blocks a
         * second show; loadTime is the wall-clock millis of the last successful load.
         */
        private AppOpenAd appOpenAd = null;
        private boolean isLoading = false;
        private boolean isShowing = false;
        private long loadTime = 0;

        public AppOpenAdManager() {
            this.adPolicy = AccountManager.getInstance(getApplicationContext());
        }

        /**
         * Requests one portrait app-open ad. The result arrives asynchronously: success stores and
         * timestamps the ad, and failure only clears isLoading.
         */
        private void loadAd(Context context) {
            // Don't load ad if there is an ad which is being loaded or loaded.
            if (isLoading || isAdAvailable()) {
                return;
            }
            // Set before the request, so a call made before either callback arrives returns early
            // instead of starting a second load.
            isLoading = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(context, "YOUR_APP_OPEN_AD_UNIT_ID", request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            super.onAdLoaded(appOpenAd);
                            appOpenAd = ad;
                            isLoading = false;
                            // Starts the four-hour validity window that isAdAvailable checks.
                            loadTime = (new Date()).getTime();
                            Log.d("AppOpenAdManager", "onAdLoaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // Clearing the flag lets the next showAd, or the next dismissal, retry
                            // the load.
                            isLoading = false;
                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    });
        }

        /**
         * Shows the held ad over activity. If no usable ad is held, it reports onComplete(false)
         * at once and tries to load one for a later call. If an ad is already on screen, it only
         * logs and returns, calling neither callback method.
         */
        private void showAd(Activity activity, AdShowCallback callback) {
            if (isShowing) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }
            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                callback.onComplete(false);
                // When canLoadAds is false, nothing is fetched, and later calls keep reporting
                // false immediately.
                if (adPolicy.canLoadAds()) {
                    loadAd(currentActivity);
                }

                return;
            }
            {
                Log.d("AppOpenAdManager", "Will show ad.");
                // The content callback is attached before show, so both dismissal and a show
                // failure are observed. Both paths drop the ad, clear isShowing, report to
                // callback and reload when allowed.
                appOpenAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Set the reference to null so isAdAvailable() returns false.
                                appOpenAd = null;
                                isShowing = false;
                                Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                                callback.onComplete(true);
                                if (adPolicy.canLoadAds()) {
                                    loadAd(activity);
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                appOpenAd = null;
                                isShowing = false;
                                Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                                callback.onComplete(false);
                                if (adPolicy.canLoadAds()) {
                                    loadAd(activity);
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                            }
                        });
                // Set before show(), so an activity started while the ad is up does not replace
                // currentActivity.
                isShowing = true;
                callback.onShown();
                appOpenAd.show(activity);
            }
        }

        /**
         * True only when an ad is held and was loaded less than four hours ago.
         */
        private boolean isAdAvailable() {
            return appOpenAd != null && isLoadedWithin(4);
        }

        /**
         * Compares elapsed wall-clock millis with number hours. For number 4 the limit is
         * 14,400,000 ms: an ad loaded 3h59m ago passes, and one loaded exactly 4h ago does not.
         * With loadTime still 0, the difference is the full epoch time, so the check fails.
         */
        private boolean isLoadedWithin(long number) {
            long dateDifference = (new Date()).getTime() - loadTime;
            long numMilliSecondsPerHour = 3600000;
            return dateDifference < (numMilliSecondsPerHour * number);
        }

        /**
         * Only when the ad was actually shown and then dismissed (success true) is the
         * SplashActivity asked to schedule its finish; on a failure nothing is done here.
         */
        private void showAdForSplash(final Activity activity) {
            showAd(activity, new AdShowCallback() {
                @Override
                public void onShown() {

                }

                @Override
                public void onComplete(boolean success) {
                    if (success && activity instanceof SplashActivity) {
                        ((SplashActivity) activity).scheduleSplashFinish(true);
                    }
                }
            });
        }
    }

    /**
     * Returns the same object as getInstance, typed as Context.
     */
    public static Context getAppContext() {
        return BaseApplication.instance;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * WorkManager is initialised on demand from this configuration (no startup provider). The
     * default process is named (the package, as the manifest sets no android:process), so its
     * schedulers run work in this process even where ApplicationInfo.processName is unset. Its
     * job ids start above NewMailWatcherIntentService's job id 1, which a rescheduled check would
     * otherwise replace.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        // The JobScheduler id range 1000 to 10000 holds 9,001 ids available to WorkManager.
        return new Configuration.Builder().setDefaultProcessName(getPackageName())
                .setJobSchedulerJobIdRange(1000, 10000).build();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * Tracks the most recently started activity, but not while an ad is on screen, so the ad's own
     * activity never becomes the target of later loads or splash shows.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        if (!appOpenAdManager.isShowing) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    private FileCache createTracker() {
        return new FileCache(this);
    }

    /**
     * Runs when the process moves to the foreground. currentActivity is read again when the
     * one-second delay ends, so the activity passed to showAdForSplash may differ from the one
     * checked here.
     */
    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        Log.e("KI", "onstart application");
        if (currentActivity instanceof SplashActivity) {
            // The no-argument Handler posts to the current thread's looper, which is the main
            // thread for lifecycle callbacks.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    appOpenAdManager.showAdForSplash(currentActivity);
                }
            }, 1000);
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    /**
     * Public entry points for activities; both act on the single ad shared by the whole process.
     */
    public void loadAd(Activity activity) {
        appOpenAdManager.loadAd(activity);
    }

    public void showAd(Activity activity, AdShowCallback callback) {
        appOpenAdManager.showAd(activity, callback);
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * onShown fires just before the ad is displayed. onComplete fires once: true after dismissal,
     * or false when no ad was ready or the ad failed to show.
     */
    public interface AdShowCallback {
        void onShown();

        void onComplete(boolean success);
    }
}
