package com.welrilia.email.ui.signin.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

/**
 * Overlay shown while a sign-in runs: a spinner above a status line that steps through the stages
 * of a sign-in while its timer runs. It takes the touches meant for the form below.
 */
public class SplashScreenView extends FrameLayout {

    /** How long each status line stays. */
    private static final long STATUS_INTERVAL_MS = 1500;

    private final TextView tvStatus;
    private final String[] statuses;
    private int statusIndex;
    private final Runnable nextStatus = new Runnable() {
        @Override
        public void run() {
            // The last stage stays until the sign-in ends.
            if (statusIndex < statuses.length - 1) {
                statusIndex++;
                tvStatus.setText(statuses[statusIndex]);
                postDelayed(this, STATUS_INTERVAL_MS);
            }
        }
    };

    public SplashScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setBackgroundColor(ContextCompat.getColor(context, R.color.sign_in_overlay));
        statuses = context.getResources().getStringArray(R.array.sign_in_status_steps);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.addView(new ProgressBar(context));
        tvStatus = new TextView(context);
        tvStatus.setTextColor(ContextCompat.getColor(context, R.color.dark_text_3));
        tvStatus.setGravity(Gravity.CENTER);
        column.addView(tvStatus);
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * true starts the status lines from the first; false stops them.
     */
    public void startStatusTimer(boolean start) {
        removeCallbacks(nextStatus);
        if (start) {
            statusIndex = 0;
            tvStatus.setText(statuses[0]);
            postDelayed(nextStatus, STATUS_INTERVAL_MS);
        }
    }
}
