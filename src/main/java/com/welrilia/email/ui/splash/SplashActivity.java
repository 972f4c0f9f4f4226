/*
 * Runs one timer on a main-thread Handler. onResume starts it and onPause cancels it, and the done
 * flag makes openMainScreen run at most once, whichever path gets there first.
 */
package com.welrilia.email.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.BaseActivity;
import com.welrilia.email.ui.main.MainActivity;

/**
 * Launcher screen. It moves on to the main screen after SPLASH_MILLIS of being in front (the
 * timer stops while an app-open ad covers it), or at once when BaseApplication reports the ad
 * closed. Plain startActivity is used, so the main screen still asks for the app lock.
 */
public class SplashActivity extends BaseActivity {

    // Longer than BaseApplication's 1000 ms wait before it shows the app-open ad.
    private static final long SPLASH_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable openMain = this::openMainScreen;
    private boolean done = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the front waits the full SPLASH_MILLIS again, not just the time that was
        // left.
        scheduleSplashFinish(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(openMain);
    }

    /**
     * true leaves now; false (re)starts the timer. Once the main screen is opened, further calls
     * do nothing.
     */
    public void scheduleSplashFinish(boolean immediately) {
        if (done) {
            return;
        }
        // Cancels any pending timer, so at most one countdown is ever queued and none fires after
        // an immediate open.
        handler.removeCallbacks(openMain);
        if (immediately) {
            openMainScreen();
        } else {
            handler.postDelayed(openMain, SPLASH_MILLIS);
        }
    }

    private void openMainScreen() {
        if (done) {
            return;
        }
        // Set first so any later call, from the timer or from scheduleSplashFinish, returns at
        // once.
        done = true;
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("FROM_SPLASH", true);
        startActivity(intent);
        // The splash leaves the back stack, so back from the main screen doesn't return here.
        finish();
    }
}
