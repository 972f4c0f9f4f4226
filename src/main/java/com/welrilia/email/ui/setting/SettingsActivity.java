/*
 * Drives the settings screen of the mail app: it binds the views, mirrors stored preferences into
 * the switches and status labels on every resume, and writes each switch change straight back to
 * storage. Row clicks go through one ButterKnife handler that either flips a switch, and so fires
 * that switch's listener, or opens another screen or app. An interstitial ad may be loaded when
 * the screen opens, and it is shown at most once, on the first back press after it has loaded.
 * Before handing off to another app for mail, share or rating, it stores false under
 * "KEY_APP_IS_UNLOCKED"; it stores true only before starting password setup.
 */
package com.welrilia.email.ui.setting;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.welrilia.email.BaseApplication;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.BaseActivity;
import com.welrilia.email.ui.secure.setup.SetupPasswordActivity;
import com.welrilia.email.ui.setting.autobcc.AutoBccActivity;
import com.welrilia.email.ui.setting.noti.NotificationActivity;
import com.welrilia.email.ui.setting.signature.SignatureActivity;

import common.PreferenceUtils;
import app.helpers.EmailValidator;
import app.helpers.AdsManager;
import app.helpers.AppPreferences;
import app.helpers.MailUtils;
import app.helpers.StringUtils;
import app.helpers.ToastUtils;
import app.helpers.ViewUtils;

public class SettingsActivity extends BaseActivity {
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.switch_enable_avatar)
    SwitchCompat switch_enable_avatar;
    @BindView(R.id.switch_enable_resize)
    SwitchCompat switch_enable_resize;
    @BindView(R.id.switch_enable_sercu)
    SwitchCompat switchSecuPassword;
    @BindView(R.id.tv_version)
    TextView tvCurrVersion;

    @BindView(R.id.dividerRecover)
    View recoverEmailDivider;
    @BindView(R.id.recover_email_layout)
    View recoverEmailLayout;
    @BindView(R.id.email_recover)
    TextView txtEmailRecover;

    @BindView(R.id.btn_ads)
    Button btnAds;
    @BindView(R.id.img_gift)
    ImageView imgGift;
    @BindView(R.id.dividerAds)
    View   divGiftAds;

    @BindView(R.id.btn_sercu_password)
    View btn_sercu_password;
    @BindView(R.id.btn_enable_avatar)
    View btn_enable_avatar;
    @BindView(R.id.btn_enable_resize)
    View btn_enable_resize;

    @BindView(R.id.tvHomePage)
    TextView tvHomePage;
    @BindView(R.id.tvPolicy)
    TextView tvPolicy;
    @BindView(R.id.tvState_Notification)
    TextView tvState_Notification;
    @BindView(R.id.tvState_auto_bcc)
    TextView tvState_autoBcc;
    @BindView(R.id.view_banner_ads)
    FrameLayout viewBannerAds;

    /**
     * Built on first use by showRecoverEmailDialog and then reused for later openings.
     */
    private Dialog recoverEmailDialog;

    /**
     * Null until the ad loads, and reset to null when the ad is dismissed or fails to load, so
     * onBackPressed only shows an ad that is ready.
     */
    private InterstitialAd interstitialAd;
    /**
     * One-shot flag for each activity instance: once set, every later back press skips the ad and
     * closes the screen.
     */
    private boolean adShown = false;

    /**
     * Called from onCreate after setContentView, so the bound views exist; it hides the gift and
     * ad entry, sets the version label, may start an interstitial load and underlines the two link
     * labels.
     */
    private void initViews() {
        ButterKnife.bind(this);

        btnAds.setVisibility(View.GONE);
        divGiftAds.setVisibility(View.GONE);
        imgGift.setVisibility(View.GONE);

        // The version text is built by passing the fixed version string into the localized format
        // resource.
        tvCurrVersion.setText(StringUtils.format(getString(R.string.mgs_version_app), "4.02"));
        btnAds.setVisibility(View.GONE);

        // Runs before loadBannerAd in onCreate, so both ad requests start while the screen is
        // being created.
        loadInterstitialAd();


        recoverEmailLayout.setOnClickListener(v -> showRecoverEmailDialog());

        // The underline span covers the whole text, from 0 to its length, so the label reads as a
        // link.
        SpannableString content = new SpannableString("Application's homepage");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tvHomePage.setText(content);

        SpannableString content1 = new SpannableString("Privacy policy");
        content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
        tvPolicy.setText(content1);
    }
    private void loadInterstitialAd() {

        // An interstitial is only loaded on every third opening
        if (MailUtils.quietStartFrame > 0 && MailUtils.quietStartFrame < 3) {
            // With the counter at 1 it becomes 2, and at 2 it becomes 3, with no load; the next
            // opening sees 3, falls to the else branch and loads again.
            MailUtils.quietStartFrame++;
        } else {
            // Any counter value outside 1 to 2 resets it to 1 and requests an ad, so the cycle
            // starts over.
            MailUtils.quietStartFrame = 1;
            AdsManager.loadInterstitialAd(this, new AdsManager.AdsCallback() {
                @Override
                public void onDismissed() {
                    // Clears the shown ad, then repeats the back press; adShown is already true by
                    // then, so that press closes the screen.
                    interstitialAd = null;
                    onBackPressed();
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                }

                @Override
                public void onAdFailed() {
                    interstitialAd = null;
                }
            });
        }
    }

    /**
     * opening mail intent for feedback
     *
     * @param context         context
     * @param emailAddress    Email address to send feedback to
     * @param contentSubject: appended to the feedback title to form the subject
     */
    public static void sendFeedbackEmail(Context context, String emailAddress,
                                         String contentSubject) {

        // For example, a contentSubject of "Mail" gives a subject of the localized feedback title
        // followed by ": Mail".
        String appName = context.getResources().getString(R.string.title_fb_mail3) + ": " + contentSubject;

        // ACTION_SENDTO with a mailto URI offers only apps that handle mail addresses; the body is
        // left empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + emailAddress));
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, "");
        try {
            // The flag is written before the chooser starts, so it is stored even when no mail app
            // is found and the toast is shown instead.
            PreferenceUtils.putBoolean(context, "KEY_APP_IS_UNLOCKED", false);
            context.startActivity(Intent.createChooser(intent,
                    context.getResources().getString(R.string.rate_dislike3)));

        } catch (android.content.ActivityNotFoundException e) {
            ToastUtils.show(R.string.no_email_client_toast3);
        }
    }

    /**
     * Each call resets the text field to the stored recovery address and attaches fresh listeners,
     * so the buttons always act on the address stored at the time the dialog opens.
     */
    private void showRecoverEmailDialog() {
        // The window title feature is requested before setContentView, the order the Dialog API
        // requires.
        if (recoverEmailDialog == null) {
            recoverEmailDialog = new Dialog(this);
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_recover_email, null);
            recoverEmailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            recoverEmailDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            recoverEmailDialog.setContentView(view);
        }
        Button btnCancel = recoverEmailDialog.findViewById(R.id.btn_cancel_recover);
        Button btnChange = recoverEmailDialog.findViewById(R.id.btn_change_recover);
        EditText edit = recoverEmailDialog.findViewById(R.id.et_content);

        // An empty default means the field starts blank and the cursor is placed at position 0.
        String emailRestore = PreferenceUtils.getString(this, "EMAIL_RESTORE", "");
        edit.setText(emailRestore);
        edit.setSelection(emailRestore.length());

        // Cancel puts the stored address back in the field, so text typed and then cancelled does
        // not show on the next opening.
        btnCancel.setOnClickListener(v -> {
            edit.setText(emailRestore);
            recoverEmailDialog.dismiss();
        });

        // The dialog stays open when the trimmed input is empty or fails EmailValidator, and a
        // toast tells which case applies; only a valid address is saved, copied to the settings
        // label and closes the dialog.
        btnChange.setOnClickListener(v -> {
            String email = edit.getText().toString().trim();
            if (email.isEmpty()) {
                ToastUtils.show(this, getString(R.string.msg_enter_email));
            }else {
                if (EmailValidator.isValidEmail(email)) {
                    PreferenceUtils.putString(this, "EMAIL_RESTORE", email);
                    txtEmailRecover.setText(email);
                    recoverEmailDialog.dismiss();
                }else {
                    ToastUtils.show(this, getString(R.string.msg_email_incorrect_format));
                }
            }


        });

        recoverEmailDialog.show();
    }

    /**
     * Flipping the switch fires the listener set in onResume, which either starts password setup
     * or clears the password flags.
     */
    public void toggleSecurePassword() {
        if (switchSecuPassword != null) {
            switchSecuPassword.setChecked(!switchSecuPassword.isChecked());
        }
    }


    /**
     * The store app link is tried first; when no activity handles it, ActivityNotFoundException
     * triggers the web store link instead.
     */
    public void openMoreApps() {
        if (isNetworkAvailable2()) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://developer?id=Example+Studio")));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
            }
        } else {
            ToastUtils.show(R.string.check_connection_alert);
        }
    }

    /**
     * Returns false when there is no active network, and also when one exists but is not
     * connected.
     */
    public boolean isNetworkAvailable2() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Offline, the banner container is hidden so no empty space is left; online, the attach is
     * posted to the main looper and so runs after the current work, such as onCreate, has
     * finished.
     */
    public void loadBannerAd() {
        if (isNetworkAvailable()) {
            new Handler().post(() -> attachAdView(viewBannerAds));
        } else {
            viewBannerAds.setVisibility(View.GONE);
        }

    }

    /**
     * Wires the three dialog choices: cancel opens a feedback mail with the app name as subject,
     * rate opens the store listing, and later does nothing.
     */
    public void rateApp() {
        var dialog = new RateAppDialog();
        dialog.setListener(new RateAppDialog.RateAppListener() {
            @Override
            public void onCancel() {
                PreferenceUtils.putBoolean(SettingsActivity.this, "KEY_APP_IS_UNLOCKED", false);
                sendFeedbackEmail(SettingsActivity.this, "support@mail.example", getResources().getString(R.string.app_name));
            }

            @Override
            public void onRate() {
                PreferenceUtils.putBoolean(SettingsActivity.this, "KEY_APP_IS_UNLOCKED", false);
                // The store app link is tried first, with the web listing as the fallback when no
                // activity handles it.
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.welrilia.email.outlook.mail.hotmail.mailbox")));
                } catch (android.content.ActivityNotFoundException unused) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.welrilia.email.outlook.mail.hotmail.mailbox")));
                }
            }

            @Override
            public void onLater() {
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * The first press with a loaded ad shows the ad instead of closing; dismissing the ad calls
     * this method again, which then closes the screen. Without a loaded ad, the press closes at
     * once.
     */
    @Override
    public void onBackPressed() {
        if (!adShown) {
            if(interstitialAd != null) {
                interstitialAd.show(SettingsActivity.this);
                adShown = true;
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }

    /**
     * ButterKnife routes every listed view's clicks here, and the switch below picks the action by
     * view id.
     */
    @OnClick({R.id.btn_ads, R.id.btn_sercu_password, R.id.btn_enable_avatar, R.id.btn_enable_resize,
            R.id.tvHomePage, R.id.tvPolicy, R.id.btn_create_your_signature,
            R.id.btn_enable_notification, R.id.btn_report, R.id.btn_rate_app, R.id.btn_share_app,
            R.id.btn_more_apps, R.id.btn_bcc})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_enable_notification:
                openNotificationScreen();
                break;
            case R.id.btn_sercu_password:
                this.toggleSecurePassword();
                break;
            case R.id.btn_enable_avatar:
                // Tapping the row flips its switch, which fires the listener from onResume and
                // saves the new value; the null check skips the action when the view was not
                // bound.
                if (switch_enable_avatar != null) {
                    switch_enable_avatar.setChecked(!switch_enable_avatar.isChecked());
                }
                break;
            case R.id.btn_enable_resize:
                if (switch_enable_resize != null) {
                    switch_enable_resize.setChecked(!switch_enable_resize.isChecked());
                }
                break;

            case R.id.btn_create_your_signature:
                openSignatureScreen();
                break;
            case R.id.btn_bcc:
                openAutoBccScreen();
                break;
            case R.id.btn_share_app:
                shareApp();
                break;
            case R.id.btn_report:
                reportProblem();
                break;
            case R.id.btn_rate_app:
                rateApp();
                break;
            case R.id.btn_more_apps:
                openMoreApps();
                break;

            // onAdsClicked is empty, and the button is hidden in initViews.
            case R.id.btn_ads:
                onAdsClicked();
                break;

            // Both links open through ACTION_VIEW, so the device's default handler for the URL
            // decides which app shows them.
            case R.id.tvHomePage:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://homepage.example"));
                startActivity(intent);
                break;

            case R.id.tvPolicy:
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse("https://homepage.example/policy.html"));
                startActivity(intent2);
                break;
        }
    }

    public void onAdsClicked(){
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before binding, because ButterKnife looks the views up in it.
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        // The toolbar must be set as the action bar before getSupportActionBar is called below, or
        // that call would return null.
        setSupportActionBar(mToolbar);

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The toolbar arrow goes through onBackPressed, so it shows the interstitial the same way
        // the system back button does.
        mToolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });

        getSupportActionBar().setTitle(getString(R.string.title_settings));

        initViews();
        loadBannerAd();
    }


    /**
     * Runs on each return to the screen, so values changed in the notification or auto Bcc
     * screens, or in password setup, show up here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        tvState_Notification.setText(AppPreferences.getInstance().isNotifyNewMail() ? R.string.noti_on : R.string.noti_off);
        tvState_autoBcc.setText(!AppPreferences.getInstance().isAutoBccEnabled() ? R.string.noti_off : R.string.noti_on);

        final boolean enableSecuPass = PreferenceUtils.getBoolean(this, "ENABLE_PASSWORD", false);
        // The listener is detached while the saved state is restored, so setChecked does not start
        // password setup or clear the stored flags; it is attached again afterwards. The avatar
        // and resize switches follow the same pattern.
        switchSecuPassword.setOnCheckedChangeListener(null);
        switchSecuPassword.setChecked(enableSecuPass);
        switchSecuPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on stores the unlocked flag as true and starts password setup
                // for a result with request code 1025. Turning it off hides the recovery rows and
                // stores false for all three password flags.
                if (isChecked) {
                    PreferenceUtils.putBoolean(SettingsActivity.this, "KEY_APP_IS_UNLOCKED", true);
                    var intent = new Intent(SettingsActivity.this, SetupPasswordActivity.class);
                    intent.setAction("action_new_password");
                    startActivityForResult(intent, 1025);
                } else {
                    recoverEmailDivider.setVisibility(View.GONE);
                    recoverEmailLayout.setVisibility(View.GONE);

                    PreferenceUtils.putBoolean(getContext(), "ENABLE_PASSWORD", false);
                    PreferenceUtils.putBoolean(getContext(), "IS_PATTERN", false);
                    PreferenceUtils.putBoolean(getContext(), "IS_PASSCODE", false);
                }
            }
        });

        // Avatar and resize switches write straight to AppPreferences with no confirmation step.
        final boolean appendAvatar = AppPreferences.getInstance().isShowAvatar();
        switch_enable_avatar.setOnCheckedChangeListener(null);
        switch_enable_avatar.setChecked(appendAvatar);
        switch_enable_avatar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.getInstance().setShowAvatar(isChecked);
            }
        });


        final boolean enableResizeImage = AppPreferences.getInstance().isResizeImage();
        switch_enable_resize.setOnCheckedChangeListener(null);
        switch_enable_resize.setChecked(enableResizeImage);
        switch_enable_resize.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.getInstance().setResizeImage(isChecked);
            }
        });

        // The recovery rows are hidden on every resume, whatever the password state.
        recoverEmailDivider.setVisibility(View.GONE);
        recoverEmailLayout.setVisibility(View.GONE);
    }


    /**
     * Same flow as sendFeedbackEmail, but with a fixed subject and the chooser title taken from
     * the application context.
     */
    public void reportProblem() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:support@mail.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Report problem for Email");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        try {
            PreferenceUtils.putBoolean(this, "KEY_APP_IS_UNLOCKED", false);
            startActivity(Intent.createChooser(intent,
                    BaseApplication.getAppContext().getString(R.string.action_report)));
        } catch (android.content.ActivityNotFoundException e) {
            ToastUtils.show(R.string.no_email_client_toast3);
        }
    }

    public void shareApp() {
        // Returns early when ViewUtils.isFastClick reports true, so a quick second tap does not
        // open a second chooser.
        if (ViewUtils.isFastClick()) {
            return;
        }
        // Any exception from building or starting the share chooser is caught and ignored, so the
        // screen stays as it was.
        try {
            PreferenceUtils.putBoolean(this, "KEY_APP_IS_UNLOCKED", false);
            Intent it = new Intent(android.content.Intent.ACTION_SEND);
            it.setType("text/plain");
            it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // The shared text is the localized message followed by the store link, with blank
            // lines around both.
            it.putExtra(Intent.EXTRA_TEXT, "\n" + getString(R.string.msg_share_app) + "\n\n" + "https://play.google.com/store/apps/details?id=com.welrilia.email.outlook.mail.hotmail.mailbox" + "\n\n");
            startActivity(Intent.createChooser(it, getString(R.string.title_choose_one)));
        } catch (Exception e) {
        }
    }

    /**
     * These screen openers all go through openActivity from BaseActivity, passing only the target
     * class.
     */
    private void openAutoBccScreen() {
        openActivity(AutoBccActivity.class);
    }

    public void openSignatureScreen() {
        openActivity(SignatureActivity.class);
    }

    public void openNotificationScreen() {
        openActivity(NotificationActivity.class);
    }

}
