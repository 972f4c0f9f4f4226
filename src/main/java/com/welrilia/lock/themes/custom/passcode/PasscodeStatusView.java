/*
 * Shows a status text above a row of dots that mirrors a PasscodeView's entry.
 * setupWithPassCodeView registers a listener on the pad whose progress callback stores the entered
 * count and redraws. The row's length comes from that count, the setting-up flag and the pad's
 * maxLength, which this class reads directly from the same package. Each setter redraws at once,
 * so setIsSettingUpPassword and setupWithPassCodeView may come in either order.
 */
package com.welrilia.lock.themes.custom.passcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import app.lock.OnPasswordListener;

/**
 * A status line above one dot per passcode digit. While a passcode is set up only the entered
 * digits show; otherwise the dots show the full length, the entered ones filled.
 */
public class PasscodeStatusView extends LinearLayout {

    private static final String FILLED = "\u25CF";
    private static final String EMPTY = "\u25CB";

    private final TextView tvStatus;
    private final TextView tvDots;
    private PasscodeView passcodeView;
    /**
     * When true, the dot row has no empty places and grows with the entry.
     */
    private boolean settingUp;
    /**
     * Digits entered so far, as last reported by the pad; set back to 0 by clear.
     */
    private int count;

    public PasscodeStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        tvStatus = new TextView(context);
        tvStatus.setGravity(Gravity.CENTER);
        tvStatus.setTextColor(ContextCompat.getColor(context, R.color.dark_text_3));
        addView(tvStatus, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tvDots = new TextView(context);
        tvDots.setGravity(Gravity.CENTER);
        tvDots.setTextColor(ContextCompat.getColor(context, R.color.pattern_path));
        // The float overload takes scaled pixels.
        tvDots.setTextSize(24);
        addView(tvDots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        tvStatus.setText(text);
    }

    public void setIsSettingUpPassword(boolean settingUp) {
        this.settingUp = settingUp;
        showDots();
    }

    /**
     * Follows the entry of the given pad from now on.
     */
    public void setupWithPassCodeView(PasscodeView view) {
        passcodeView = view;
        view.addOnPasswordListener(new OnPasswordListener() {
            @Override
            public void clearStatus() {
                // The pad calls this just before the first digit of a new entry, so the old dots
                // empty before progress reports 1.
                clear();
            }

            @Override
            public void onPasswordProgress(int progress) {
                count = progress;
                showDots();
            }

            @Override
            public void onPasswordCompleted(String password) {
                showDots();
            }
        });
        showDots();
    }

    /**
     * Empties the dots; the status line stays.
     */
    public void clear() {
        count = 0;
        showDots();
    }

    private void showDots() {
        // Example with maxLength 4 and two digits: when not setting up, total is 4 and the row
        // shows two filled and two empty marks. When setting up, or with no pad attached, total is
        // 2 and only the two filled marks show. The max keeps every entered digit visible if the
        // count ever exceeds maxLength.
        int total = settingUp || passcodeView == null ? count : Math.max(count, passcodeView.maxLength);
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < total; i++) {
            if (i > 0) {
                dots.append(' ');
            }
            dots.append(i < count ? FILLED : EMPTY);
        }
        tvDots.setText(dots.toString());
    }
}
