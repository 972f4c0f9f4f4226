/*
 * Lists the mails for one email address. onCreate finds the ad container and loads the banner, or
 * hides it when offline. It then adds a MailListFragment to the container and stores the address
 * passed by the launching intent in emailToSearch.
 */
package com.welrilia.email.ui.detail.contact.search;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.BaseActivity;

import fragment.MailListFragment;

public class SearchMailOfAccountActivity extends BaseActivity {

    // view container banner ads
    public FrameLayout viewBannerAds;

    public void loadBannerAds() {
        if (isNetworkAvailable()) {
            // The ad is attached on a later pass of the message queue. Offline, the container is
            // removed from the layout with GONE.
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

    // email use to search mails of this email account
    public String emailToSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_mail_of_account);
        // The container must be found before loadBannerAds, which reads it.
        viewBannerAds = findViewById(R.id.view_banner_ads_bottom);
        loadBannerAds();
        // load MailListFragment
        addFragment(R.id.fl_fragment_container, new MailListFragment());
        // get intent extra
        emailToSearch = getIntent().getStringExtra("EXTRA_EMAIL_TO_SEARCH_MAILS_OF_ACCOUNT");
    }
}
