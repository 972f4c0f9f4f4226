/*
 * Shows one contact's name, address and a letter thumbnail, with a banner ad at the bottom. From
 * here the user can compose a mail to the contact or search the mails of that address. onCreate
 * sets the layout, binds the views, builds the presenter, loads the ad and then hands the
 * launching intent to the presenter. showContact stores the contact that the click handler later
 * reads, and onDestroy detaches the presenter.
 */
package com.welrilia.email.ui.detail.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrilia.email.data.entity.Contact;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.BaseActivity;
import com.welrilia.email.ui.compose.ComposeMailActivity;
import com.welrilia.email.ui.detail.contact.search.SearchMailOfAccountActivity;

import email.model.Account2;
import model.ContactModel;
import common.PreferenceUtils;
import presenter.ContactDetailPresenter;
import app.helpers.ViewUtils;
import view.DetailContactView;

public class DetailContactActivity extends BaseActivity implements DetailContactView {
    // presenter
    private ContactDetailPresenter presenter;
    // model of this Context
    private ContactModel model;
    // declare all View of this Context
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.imv_thumbnail)
    ImageView imvThumbnail;
    @BindView(R.id.tv_display_name)
    TextView tvDisplayName;
    @BindView(R.id.tv_address_mail)
    TextView tvAddressMail;
    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout viewBannerAds;

    /**
     * Null until showContact runs, and onClick reads it without a check, so a click must come
     * after showContact.
     */
    private Account2 contact;

    private void setupToolbar() {
        // Binding needs the content view already set, which onCreate does first. It also fills
        // viewBannerAds, which loadBannerAds uses.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onContentReady() {
        super.onContentReady();
        // The presenter is built here so it exists before onCreate calls handleIntent and before
        // onDestroy detaches it.
        model = new ContactModel();
        // init presenter
        presenter = new ContactDetailPresenter(model);
        presenter.attachView(this);
    }

    @Override
    public void showContact(Account2 contact) {
        this.contact = contact;
        tvDisplayName.setText(contact.getLabel());
        ViewUtils.loadThumbnailLetter(imvThumbnail, contact.getLabel());
        tvAddressMail.setText(contact.getEmail());
    }

    public void loadBannerAds() {
        if (isNetworkAvailable()) {
            // Posting defers attaching the ad to a later turn of the current thread's message
            // queue. Without a network the container is hidden instead.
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

    @OnClick({R.id.btn_search, R.id.imv_thumbnail, R.id.tv_address_mail})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.imv_thumbnail:
            case R.id.tv_address_mail:
                PreferenceUtils.put(this, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
                // Tapping the thumbnail or the address opens compose prefilled with the contact's
                // email and label.
                ComposeMailActivity.startWithContact(this, new Contact(contact.getEmail(), contact.getLabel()));
                break;
            case R.id.btn_search:
                PreferenceUtils.put(this, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
                // open activity search mail of an account
                Intent intent = new Intent(this, SearchMailOfAccountActivity.class);
                // The key must match the one SearchMailOfAccountActivity reads in its onCreate.
                intent.putExtra("EXTRA_EMAIL_TO_SEARCH_MAILS_OF_ACCOUNT", contact.getEmail());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_contact);
        setupToolbar();
        onContentReady();
        loadBannerAds();
        presenter.handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
