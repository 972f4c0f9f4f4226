/*
 * Shows the current account's email and its saved signature, or a placeholder text when there is
 * none. Tapping lnl_signature opens a SignatureDialog filled with the cached signature. Saving
 * writes the new text through AccountManager and redraws both text views. On every resume, a
 * banner ad goes into the bottom container when the network is up; otherwise the container is
 * hidden.
 */
package com.welrilia.email.ui.setting.signature;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import accountdb.AccountManager;
import app.helpers.NetworkUtils;
import app.helpers.ViewUtils;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.BaseActivity;

public class SignatureActivity extends BaseActivity {
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.tv_your_mail)
    TextView tvYourMail;
    @BindView(R.id.tv_your_signature)
    TextView tvYourSignature;
    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout viewBannerAds;
    /**
     * A copy of AccountManager.getSignature() made by refreshSignatureViews, and handed to the
     * dialog as its starting text.
     */
    private String currentSignature;

    private void showSignatureDialog() {
        SignatureDialog signatureDialog = SignatureDialog.newInstance(currentSignature);
        // The listener is set before the dialog is shown; after the save, the redraw reads the
        // stored value back.
        signatureDialog.setSaveListener(new SignatureDialog.SaveListener() {
            @Override
            public void onSaved(String signature) {
                AccountManager.setSignature(signature);
                refreshSignatureViews();
            }
        });
        ViewUtils.showDialogSafely(SignatureActivity.this, signatureDialog, "ChangeSignatureDialog");
    }

    /**
     * Runs only after the views are bound. isEmpty is called directly on the value, so
     * getSignature has to return non-null.
     */
    private void refreshSignatureViews() {
        tvYourMail.setText((AccountManager.getCurrentAccount().getEmail()));
        currentSignature = AccountManager.getSignature();
        if (!currentSignature.isEmpty())
            tvYourSignature.setText(currentSignature);
        else tvYourSignature.setText(getString(R.string.msg_no_signature));
    }

    /**
     * new Handler() uses the looper of the calling thread, the main thread from onResume, so
     * attachAdView runs in a later message. With no network the container becomes GONE and stays
     * that way until a later resume finds a network.
     */
    public void updateBannerAds() {
        if (NetworkUtils.isNetworkAvailable(this)) {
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

    @OnClick(R.id.lnl_signature)
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.lnl_signature:
                showSignatureDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        // Binding has to follow setContentView, because ButterKnife looks the views up in the
        // activity's content.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // getSupportActionBar returns the toolbar only because setSupportActionBar was called
        // before it.
        getSupportActionBar().setTitle(getString(R.string.action_add_your_signature));
        // Fills the two text views and sets currentSignature before any dialog can open.
        refreshSignatureViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateBannerAds();
    }
}
