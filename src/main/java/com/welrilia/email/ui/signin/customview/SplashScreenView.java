/*
 * Builds its children in code. A main-thread Handler drives the status line: startStatusTimer
 * shows stage 0 and posts nextStatus, which moves on one stage and posts itself again until the
 * last stage.
 */
package com.welrilia.email.ui.signin.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

/**
 * Overlay shown while a sign-in runs: a spinner and a status line that steps through the sign-in
 * stages every two seconds while the timer runs. It takes every touch, so the form behind it
 * can't be used meanwhile.
 */
public class SplashScreenView extends LinearLayout {

    private static final long STEP_MILLIS = 2000;
    private static final int[] STATUS_TEXTS = {
            R.string.status_connecting, R.string.status_authenticating, R.string.status_loading_folders};

    private final TextView statusText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Index into STATUS_TEXTS of the stage shown; stays between 0 and the last index.
     */
    private int step = 0;

    private final Runnable nextStatus = new Runnable() {
        @Override
        public void run() {
            // The last stage stays until the timer is stopped.
            if (step < STATUS_TEXTS.length - 1) {
                step++;
                statusText.setText(STATUS_TEXTS[step]);
                handler.postDelayed(this, STEP_MILLIS);
            }
        }
    };

    public SplashScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setBackgroundColor(ContextCompat.getColor(context, R.color.overlay_dim));
        addView(new ProgressBar(context));
        statusText = new TextView(context);
        statusText.setTextColor(ContextCompat.getColor(context, R.color.white));
        statusText.setGravity(Gravity.CENTER);
        statusText.setText(STATUS_TEXTS[0]);
        addView(statusText);
    }

    /**
     * true starts the stages from the first one; false stops them.
     */
    public void startStatusTimer(boolean start) {
        // Removing first keeps a second start from running two chains at once, which would skip
        // stages.
        handler.removeCallbacks(nextStatus);
        if (start) {
            // Each start begins again at the first stage, even if an earlier run had reached the
            // last one.
            step = 0;
            statusText.setText(STATUS_TEXTS[0]);
            handler.postDelayed(nextStatus, STEP_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops any pending step so the Handler doesn't hold the view or update it after it leaves
        // the window.
        handler.removeCallbacks(nextStatus);
        super.onDetachedFromWindow();
    }
}
