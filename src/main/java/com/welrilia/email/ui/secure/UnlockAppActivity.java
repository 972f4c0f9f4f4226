/*
 * Shows a lock screen that asks for a drawn pattern or a passcode, and closes itself once the
 * entry matches the value LockStore holds for the active lock type. lockType (0 pattern, 1
 * passcode) decides which input view is visible and which stored value the entry is compared with,
 * and onClick switches between the two. Both input views report finished input through
 * onPasswordCompleted into checkPasscode. A match, or an OK result for request 1024, writes
 * KEY_APP_IS_UNLOCKED before the activity finishes.
 */
package com.welrilia.email.ui.secure;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.lock.LockStore;
import app.lock.OnPasswordListener;
import app.helpers.Logger2;
import common.PreferenceUtils;
import app.helpers.ToastUtils;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.BaseActivity;
import com.welrilia.lock.themes.custom.passcode.PasscodeStatusView;
import com.welrilia.lock.themes.custom.passcode.PasscodeView;
import com.welrilia.lock.themes.custom.pattern.PatternView;

public class UnlockAppActivity extends BaseActivity implements OnPasswordListener,
        View.OnClickListener {
    private LockStore lockStore;
    /**
     * Starts at 0, so the pattern view is shown first, while 1 selects the passcode view. The same
     * value chooses which stored lock value checkPasscode compares against, so it must always
     * match the visible input view.
     */
    private int lockType = 0;
    private PatternView patternView;
    private PasscodeStatusView passcodeStatusView;
    private PasscodeView passcodeView;
    private LinearLayout changeTypeLayout;
    private TextView changeTypeText;
    private AppCompatImageView changeTypeIcon;

    /**
     * Receives whatever either input view completed. Both views are reset on either outcome so the
     * next attempt starts empty. On a match, the unlocked flag is written before finish().
     */
    private void checkPasscode(String str) {
        Logger2.log("");
        this.passcodeStatusView.setText(getString(R.string.enter_passcode));
        // TextUtils.equals treats two nulls as equal and a null against a non-null string as
        // unequal.
        if (TextUtils.equals(str, this.lockStore.getLockHelper().getLockValue(getContext(), this.lockType))) {
            this.passcodeView.reset();
            this.patternView.reset();
            PreferenceUtils.put(this, "KEY_APP_IS_UNLOCKED", true);
            Logger2.log("unlock app done!");
            finish();
            return;
        }
        ToastUtils.show(this, getString(R.string.please_try_again));
        this.passcodeView.reset();
        this.patternView.reset();
    }

    private void setupListeners() {
        this.passcodeView.addOnPasswordListener(this);
        this.patternView.setOnPasswordListener(this);
        this.passcodeView.setOnClickCancelListener(new PasscodeView.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                passcodeStatusView.setText(getString(R.string.enter_passcode));
            }
        });
    }

    private void initViews() {
        changeTypeLayout = findViewById(R.id.llChange);
        changeTypeText = findViewById(R.id.tv_change_pass_type);
        changeTypeIcon = findViewById(R.id.img_change_pass_type);
        changeTypeLayout.setOnClickListener(this);
        this.patternView = findViewById(R.id.pv_pattern_view);
        this.passcodeStatusView = findViewById(R.id.tv_state_setup_passcode);
        this.passcodeView = findViewById(R.id.pv_passcode_view);
        this.passcodeStatusView.setIsSettingUpPassword(true);
        this.passcodeStatusView.setupWithPassCodeView(this.passcodeView);
        this.passcodeView.setConfirmButtonVisible(true);
        this.passcodeView.setCancelButtonVisibility(true);
        // The allowed passcode length comes from the stored value: it is split on commas and the
        // piece count becomes the max length, so a stored "4,7,1,9" allows four entries.
        if (lockType == 1) {
            passcodeView.setVisibility(View.VISIBLE);
            passcodeStatusView.setVisibility(View.VISIBLE);
            patternView.setVisibility(View.GONE);
            String str = this.lockStore.getLockHelper().getLockValue(getContext(), lockType);
            int length = str.split(",").length;
            passcodeView.setMaxLength(length);

            changeTypeText.setText(getText(R.string.pattern));
            changeTypeIcon.setImageResource(R.drawable.ic_pattern_svg);
        } else {
            passcodeView.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the status view's space in the layout while the
            // pattern is shown.
            passcodeStatusView.setVisibility(View.INVISIBLE);
            patternView.setVisibility(View.VISIBLE);
            changeTypeText.setText(getText(R.string.passcode));
            changeTypeIcon.setImageResource(R.drawable.ic_password_svg);
        }
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        // -1 is Activity.RESULT_OK, so an OK result for request code 1024 counts as an unlock just
        // like a matching entry.
        if (i2 == -1 && i == 1024) {
            PreferenceUtils.put(this, "KEY_APP_IS_UNLOCKED", true);
            finish();
        }
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back never closes this screen. With ENABLE_PASSWORD unset the
        // whole task is sent to the background; otherwise the press is ignored.
        if (!PreferenceUtils.getBoolean(this, "ENABLE_PASSWORD", false)) {
            moveTaskToBack(true);
        }
    }

    @Override
    public void onClick(View view) {
        int i = R.id.llChange;
        if (view.getId() == i) {
            // Mirrors the two branches of initViews. Switching to the passcode re-reads the stored
            // value so the max length follows it.
            if (lockType == 0) {
                lockType = 1;
                passcodeView.setVisibility(View.VISIBLE);
                passcodeStatusView.setVisibility(View.VISIBLE);
                patternView.setVisibility(View.GONE);
                String str = this.lockStore.getLockHelper().getLockValue(getContext(), lockType);
                int length = str.split(",").length;
                passcodeView.setMaxLength(length);
                changeTypeText.setText(getText(R.string.pattern));
                changeTypeIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_pattern_svg));
            } else {
                lockType = 0;
                passcodeView.setVisibility(View.GONE);
                passcodeStatusView.setVisibility(View.INVISIBLE);
                patternView.setVisibility(View.VISIBLE);
                changeTypeText.setText(getText(R.string.passcode));
                changeTypeIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_password_svg));
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_unlock_pass_code);
        // lockStore must exist before initViews, whose passcode branch reads from it. Listeners
        // are attached only after initViews has found the views they are set on.
        this.lockStore = new LockStore(this);
        initViews();
        setupListeners();
    }

    @Override
    protected void onStart() {
        Logger2.log("");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger2.log("");
        super.onStop();
    }

    /**
     * The empty body means the base class's lock check does nothing for this activity.
     */
    @Override
    protected void checkLockState() {
    }

    @Override
    public void clearStatus() {
        this.passcodeStatusView.clear();
    }

    @Override
    public void onPasswordProgress(int i) {
    }

    @Override
    public void onPasswordCompleted(String str) {
        checkPasscode(str);
    }
}
