/*
 * Runs the automatic BCC settings screen: a master switch and two sub-switches, one for the
 * account's own address and one for other recipients, whose states are written to AppPreferences
 * as soon as they change. The switch listeners keep the three consistent, and setBccEnabled greys
 * out and hides the sub-switches while the master is off. Other recipients are typed into an
 * InputMoreMailsView or picked through ContactActivity, whose result comes back in
 * onActivityResult. They are saved only when back is pressed with both the master and the others
 * switch on.
 */
package com.welrilia.email.ui.setting.autobcc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrilia.email.data.entity.Contact;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.BaseActivity;
import com.welrilia.email.ui.compose.contact.ContactActivity;
import com.welrilia.email.ui.compose.customview.InputMoreMailsView;

import accountdb.AccountManager;
import app.helpers.AppPreferences;
import app.helpers.MailUtils;
import app.helpers.NetworkUtils;
import common.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoBccActivity extends BaseActivity implements InputMoreMailsView.InputMoreMailsListener {

    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout viewBannerAds;
    @BindView(R.id.input_bcc_mails_view)
    InputMoreMailsView inputBccMailsView;
    @BindView(R.id.switch_bcc_me)
    SwitchCompat swBccMe;
    @BindView(R.id.switch_bcc_other)
    SwitchCompat swBccOther;
    @BindView(R.id.sw_auto_bcc)
    SwitchCompat swAutoBcc;
    @BindView(R.id.btn_auto_bcc)
    Button btnAutoBcc;
    @BindView(R.id.amazing_view)
    View amazingView;
    @BindView(R.id.btn_bbc_me)
    View viewBbcMe;
    @BindView(R.id.btn_bbc_other)
    View viewBbcOthers;
    @BindView(R.id.my_mail)
    TextView tvMyMail;
    @BindView(R.id.title_bbc_me)
    TextView tvBccTitle;
    @BindView(R.id.title_bbc_other)
    TextView tvBccOtherTitle;

    /**
     * Request code for the contact picker; onActivityResult compares against the literal 105, so
     * the two must stay equal.
     */
    private final int requestCode = 105;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_bcc);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle(R.string.auto_bcc);
        inputBccMailsView.setItfInputMoreMailsViewListener(this);
        tvMyMail.setText(AccountManager.getCurrentAccountEmail());
        // Stored states are applied before any listener is attached, so loading them neither
        // writes preferences back nor triggers the cascades below.
        swBccMe.setChecked(AppPreferences.getInstance().isAutoBccMe());
        swBccOther.setChecked(AppPreferences.getInstance().isAutoBccOthers());
        swAutoBcc.setChecked(AppPreferences.getInstance().isAutoBccEnabled());

        swBccMe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.getInstance().setAutoBccMe(isChecked);
                // Turning off the last active sub-switch turns off the master, whose listener then
                // saves the master as off and disables the section.
                if (!isChecked && !swBccOther.isChecked()) {
                    swAutoBcc.setChecked(false);
                }
            }
        });
        swBccOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    inputBccMailsView.requestFocus();
                    amazingView.setVisibility(View.GONE);
                } else {
                    amazingView.setVisibility(View.VISIBLE);
                }

                if (!isChecked && !swBccMe.isChecked()) {
                    swAutoBcc.setChecked(false);
                }

                // Saved after the cascade, so when both sub-switches end up off the master is
                // already stored as off.
                AppPreferences.getInstance().setAutoBccOthers(isChecked);
            }
        });
        swAutoBcc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnAutoBcc.setText(isChecked ? R.string.noti_on : R.string.noti_off);
                // Keeps at least one target active. With others off, turning the master on also
                // checks the self switch: both off plus a master tap gives master on and self on,
                // and both are saved.
                if (isChecked && !swBccOther.isChecked()) {
                    swBccMe.setChecked(true);
                }
                AppPreferences.getInstance().setAutoBcc(isChecked);
                setBccEnabled(isChecked);

            }
        });

        // This runs after the listeners are attached. When no recipients are stored and the others
        // switch was checked, unchecking it saves the others flag as off and can turn the master
        // off too.
        List<Contact> bccList = AppPreferences.getInstance().getBccOthers();
        if (bccList != null && bccList.size() > 0) {
            inputBccMailsView.addContacts(bccList);
        } else {
            swBccOther.setChecked(false);
        }

        // Listeners fire only on a change, so the enabled state and label are applied here from
        // the stored master flag, read after any cascade above has updated it.
        setBccEnabled(AppPreferences.getInstance().isAutoBccEnabled());
        btnAutoBcc.setText(AppPreferences.getInstance().isAutoBccEnabled() ? R.string.noti_on : R.string.noti_off);
    }

    /**
     * Enabled shows both switches and lets amazingView follow the others switch. Disabled makes
     * the switches INVISIBLE, which keeps their space in the layout, and always shows amazingView.
     */
    public void setBccEnabled(boolean enable) {
        viewBbcMe.setEnabled(enable);
        viewBbcOthers.setEnabled(enable);
        if (enable) {
            int check = ContextCompat.getColor(this, R.color.dark_text_3);
            int uncheck = ContextCompat.getColor(this, R.color.dark_text_2);
            tvMyMail.setTextColor(check);
            tvBccTitle.setTextColor(uncheck);
            tvBccOtherTitle.setTextColor(uncheck);
            swBccOther.setVisibility(View.VISIBLE);
            swBccMe.setVisibility(View.VISIBLE);
            if (swBccOther.isChecked()) {
                amazingView.setVisibility(View.GONE);
            } else {
                amazingView.setVisibility(View.VISIBLE);
            }
        } else {
            int check = ContextCompat.getColor(this, R.color.gray_text_2);
            int uncheck = ContextCompat.getColor(this, R.color.gray_text);
            tvMyMail.setTextColor(uncheck);
            tvBccTitle.setTextColor(check);
            tvBccOtherTitle.setTextColor(check);
            swBccOther.setVisibility(View.INVISIBLE);
            swBccMe.setVisibility(View.INVISIBLE);
            amazingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tapping a row toggles its switch, so the change runs through the same listeners as flipping
     * the switch itself.
     */
    @OnClick({R.id.btn_auto_bcc, R.id.btn_bbc_me, R.id.btn_bbc_other})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_auto_bcc:
                swAutoBcc.setChecked(!swAutoBcc.isChecked());
                break;
            case R.id.btn_bbc_me:
                swBccMe.setChecked(!swBccMe.isChecked());
                break;
            case R.id.btn_bbc_other:
                swBccOther.setChecked(!swBccOther.isChecked());
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Leaving is checked only when both the master and the others switch are on. An input with
        // no contacts and blank text blocks back with a toast; otherwise commitInputText must
        // succeed before the list is saved and the screen closes. In every other case the screen
        // closes without saving recipients.
        if (swAutoBcc.isChecked()) {
            if (swBccOther.isChecked()) {
                if (inputBccMailsView.hasNoContacts() && TextUtils.isEmpty(inputBccMailsView.getInputText().trim())) {
                    MailUtils.showToast(this, getString(R.string.msg_bbc_invalid));
                    return;
                } else {
                    if (inputBccMailsView.commitInputText(getString(R.string.msg_bbc_invalid))) {
                        List<Contact> bccList = new ArrayList<>();
                        bccList = inputBccMailsView.getListContact();
                        // An empty list is not saved, leaving previously stored recipients in
                        // place.
                        if (bccList != null && bccList.size() > 0) {
                            AppPreferences.getInstance().saveBccOthers(bccList);
                        }
                        super.onBackPressed();
                    }
                }
            } else {
                super.onBackPressed();
            }

        } else
            super.onBackPressed();
    }

    @Override
    public void onFocusChanged(InputMoreMailsView vInputMail, boolean hasFocus) {
    }

    @Override
    public void onAddButtonClick(InputMoreMailsView vInputMail) {
        // Only the BCC input opens the picker.
        if (vInputMail.getId() == R.id.input_bcc_mails_view) {
            openContactPicker(requestCode);
        }
    }

    public void openContactPicker(int requestCode) {
        // The same flag is written again in onActivityResult, so it is set both on leaving for the
        // picker and on returning.
        PreferenceUtils.put(this, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
        startActivityForResult(new Intent(AutoBccActivity.this, ContactActivity.class),
                requestCode);
    }

    public void refreshBannerAds() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // With a network, the ad attach is posted to a handler on the current thread and runs
            // after the current message; without one, the banner container is hidden.
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    attachAdView(viewBannerAds);
                }
            });
        } else {
            viewBannerAds.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the contact picker.
        refreshBannerAds();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PreferenceUtils.put(this, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
        // Only a successful result for request 105 that carries extras adds a contact, built from
        // the picked email and full name; canceled picks leave the input unchanged.
        if (requestCode == 105 && resultCode == Activity.RESULT_OK
                && data.getExtras() != null) {
            String fullName = data.getExtras().getString(
                    "to_address_full_name");
            String email = data.getExtras()
                    .getString("to_address");
            Contact recipentTo = new Contact(email);
            recipentTo.name = fullName;
            inputBccMailsView.addContact(recipentTo);
        }
    }
}
