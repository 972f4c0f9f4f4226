/*
 * Settings screen for new-mail notifications: it reads saved flags and quiet-hour times from
 * AppPreferences and MailUtils, shows them on switches and labels, and writes changes back when
 * the user taps a row. ButterKnife must bind the views before any field is used. onCreate then
 * sets each switch to its stored value before attaching its change listener, so those first
 * setChecked calls fire no callback. Taps reach onClick, whose toggle methods save the inverted
 * value and flip a switch, and the switch listener then refreshes the dependent views. Quiet-hour
 * times move as minutes since midnight between the picker, MailUtils and the formatted labels.
 */
package com.welrilia.email.ui.setting.noti;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.helpers.AppPreferences;
import app.helpers.MailUtils;
import app.helpers.NetworkUtils;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.BaseActivity;

public class NotificationActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.switch_enable_notify)
    SwitchCompat switchNotifyNewMail;
    /**
     * Label mirrors the notify-new-mail flag; tapping it goes through toggleNotification, which
     * flips switchNotifyNewMail.
     */
    @BindView(R.id.btn_enable_notification)
    Button btn_enable_notification;
    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout viewBannerAds;

    @BindView(R.id.tvTime)
    TextView tvTime;
    /**
     * Tapping this row toggles quiet hours; updateNotifyState disables it together with the
     * quiet-hours switch when notifications are off.
     */
    @BindView(R.id.lnl_Time)
    View lnl_Time;
    @BindView(R.id.tvTimeTitle)
    TextView tvTimeTitle;
    @BindView(R.id.switch_enable_disturb)
    SwitchCompat switch_enable_disturb;
    /**
     * Holds the from/to time rows and is visible only while quiet hours are on.
     */
    @BindView(R.id.lnl_Time_disturb)
    View lnl_Time_disturb;
    @BindView(R.id.tvTimeToTitle)
    TextView tvTimeToTitle;
    @BindView(R.id.tvTimeTo)
    TextView tvTimeTo;
    @BindView(R.id.tvTimeFromTitle)
    TextView tvTimeFromTitle;
    @BindView(R.id.tvTimeFrom)
    TextView tvTimeFrom;
    @BindView(R.id.lnl_sound)
    View lnl_sound;
    @BindView(R.id.tvSoundTitle)
    TextView tvSoundTitle;
    @BindView(R.id.tvSound)
    TextView tvSound;
    @BindView(R.id.switch_enable_sound)
    SwitchCompat switchEnableSound;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Must run before any bound field is touched, since every @BindView field stays null until
        // then.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Depends on setSupportActionBar above having installed the toolbar as the action bar.
        getSupportActionBar().setTitle(getString(R.string.new_mail_notification));
        btn_enable_notification.setText(AppPreferences.getInstance().isNotifyNewMail() ? R.string.noti_on : R.string.noti_off);
        // Called directly because no listener is attached yet, so the setChecked on the next line
        // cannot trigger it.
        updateNotifyState(AppPreferences.getInstance().isNotifyNewMail());

        switchNotifyNewMail.setChecked(AppPreferences.getInstance().isNotifyNewMail());
        switchNotifyNewMail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the views change here; the preference itself is written by
                // toggleNotification before it calls setChecked.
                updateNotifyState(isChecked);
            }
        });
        updateDisturbState(AppPreferences.getInstance().isDisturbNotifyNewMail());
        switch_enable_disturb.setChecked(AppPreferences.getInstance().isDisturbNotifyNewMail());
        switch_enable_disturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDisturbState(isChecked);
            }
        });
        updateSoundState(AppPreferences.getInstance().isNotifySoundEnabled());
        switchEnableSound.setChecked(AppPreferences.getInstance().isNotifySoundEnabled());
        switchEnableSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSoundState(isChecked);
            }
        });

        // The boolean picks the label: false fills tvTimeTo with the end time, true fills
        // tvTimeFrom with the start time.
        updateTimeText(MailUtils.getQuietEnd(), false);
        updateTimeText(MailUtils.getQuietStart(), true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so connectivity is checked again each time the screen returns.
        loadBannerAds();
    }

    /**
     * Shows or hides the time rows and sets the quiet-hours summary; reached at startup and
     * through the switch listener.
     */
    public void updateDisturbState(boolean isEnable) {
        if (isEnable) {
            lnl_Time_disturb.setVisibility(View.VISIBLE);
            tvTime.setText(R.string.no_notification);
        } else {
            lnl_Time_disturb.setVisibility(View.GONE);
            tvTime.setText(R.string.noti_off);
        }
    }

    public void updateSoundState(boolean isEnable) {
        if (isEnable) {
            tvSound.setText(R.string.noti_on);
        } else {
            tvSound.setText(R.string.noti_off);
        }
    }

    /**
     * When disabled, lnl_Time and the quiet-hours switch stop responding, both dependent switches
     * are hidden and all labels turn gray. titleColor goes on the value labels and descColor on
     * the title labels in both branches.
     */
    public void updateNotifyState(boolean isEnable) {
        lnl_Time.setEnabled(isEnable);
        switch_enable_disturb.setEnabled(isEnable);
        if (isEnable) {
            int titleColor = ContextCompat.getColor(this, R.color.dark_text_3);
            int descColor = ContextCompat.getColor(this, R.color.dark_text_2);
            tvTime.setTextColor(titleColor);
            tvTimeTitle.setTextColor(descColor);
            tvTimeTo.setTextColor(titleColor);
            tvTimeToTitle.setTextColor(descColor);
            tvTimeFrom.setTextColor(titleColor);
            tvTimeFromTitle.setTextColor(descColor);
            tvSound.setTextColor(titleColor);
            tvSoundTitle.setTextColor(descColor);
            switch_enable_disturb.setVisibility(View.VISIBLE);
            switchEnableSound.setVisibility(View.VISIBLE);
        } else {
            int titleColor = ContextCompat.getColor(this, R.color.gray_text_2);
            int descColor = ContextCompat.getColor(this, R.color.gray_text);
            tvTime.setTextColor(titleColor);
            tvTimeTitle.setTextColor(descColor);
            tvTimeTo.setTextColor(titleColor);
            tvTimeToTitle.setTextColor(descColor);
            tvTimeFrom.setTextColor(titleColor);
            tvTimeFromTitle.setTextColor(descColor);
            tvSound.setTextColor(titleColor);
            tvSoundTitle.setTextColor(descColor);
            switch_enable_disturb.setVisibility(View.GONE);
            switchEnableSound.setVisibility(View.GONE);
        }
    }

    /**
     * Inverts the switch's current state and saves it; setChecked then fires the listener, which
     * runs updateDisturbState, so the time rows' visibility follows as well.
     */
    public void toggleDisturb() {
        boolean isEnable = !switch_enable_disturb.isChecked();
        AppPreferences.getInstance().setDisturbNotifyNewMail(isEnable);
        switch_enable_disturb.setChecked(isEnable);
        tvTime.setText(isEnable ? R.string.no_notification : R.string.noti_off);
    }

    public void loadBannerAds() {
        // Offline, the banner container is hidden instead of being left empty.
        if (NetworkUtils.isConnected(this)) {
            // attachAdView is posted rather than called inline, so it runs on a later turn of this
            // thread's message loop after the current resume work finishes.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    attachAdView(viewBannerAds);
                }
            });
        } else {
            viewBannerAds.setVisibility(View.GONE);
        }
    }

    /**
     * setChecked triggers updateNotifyState through the listener, but that listener never updates
     * the button label, so the label is set here.
     */
    public void toggleNotification() {
        boolean isEnable = !switchNotifyNewMail.isChecked();
        AppPreferences.getInstance().setNotifyNewMail(isEnable);
        switchNotifyNewMail.setChecked(isEnable);
        btn_enable_notification.setText(isEnable ? R.string.noti_on : R.string.noti_off);

    }

    /**
     * Same pattern as toggleNotification: save the inverted state, flip the switch, then update
     * the on/off label.
     */
    public void toggleSound() {
        boolean isEnable = !switchEnableSound.isChecked();
        AppPreferences.getInstance().setNotifySound(isEnable);
        switchEnableSound.setChecked(isEnable);
        tvSound.setText(isEnable ? R.string.noti_on : R.string.noti_off);
    }

    /**
     * Opens a 24-hour picker preset to the stored start time (isFrom true) or end time, and saves
     * and shows the new time when the user confirms.
     */
    public void showTimePicker(final boolean isFrom) {
        // Quiet times are stored as minutes since midnight.
        int quietTime = isFrom ? MailUtils.getQuietStart() : MailUtils.getQuietEnd();
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // Example: 22:30 gives 22 * 60 + 30 = 1350.
                        int minuteOfDay = hourOfDay * 60 + minute;
                        if (isFrom) {
                            MailUtils.saveQuietStart(minuteOfDay);
                        } else {
                            MailUtils.saveQuietEnd(minuteOfDay);
                        }
                        updateTimeText(minuteOfDay, isFrom);
                    }
                }, quietTime / 60, quietTime % 60, true);

        timePickerDialog.setTitle("");
        timePickerDialog.show();
    }

    /**
     * Formats minutes since midnight as zero-padded HH:mm, so 545 gives hour 9 and minute 5, shown
     * as 09:05, and 1439 gives 23:59. The flag minutesOfDay only chooses the label: true writes
     * tvTimeFrom, false writes tvTimeTo.
     */
    public void updateTimeText(int quietTime, boolean minutesOfDay) {
        StringBuilder sb = new StringBuilder();
        int hour = quietTime / 60;
        int minute = quietTime % 60;
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour);
        sb.append(":");
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute);
        if (minutesOfDay) {

            tvTimeFrom.setText(sb.toString());
        } else {

            tvTimeTo.setText(sb.toString());
        }
    }


    @OnClick({R.id.btn_enable_notification, R.id.lnl_Time, R.id.lnl_sound, R.id.lnl_disturb_from,
            R.id.lnl_disturb_to})
    void onClick(View view) {
        // lnl_Time toggles quiet hours, while the two disturb rows open the picker for the start
        // time (true) or end time (false).
        switch (view.getId()) {
            case R.id.btn_enable_notification:
                toggleNotification();
                break;
            case R.id.lnl_Time:
                toggleDisturb();
                break;
            case R.id.lnl_sound:
                toggleSound();
                break;
            case R.id.lnl_disturb_from:
                showTimePicker(true);
                break;
            case R.id.lnl_disturb_to:
                showTimePicker(false);
                break;
        }
    }
}
