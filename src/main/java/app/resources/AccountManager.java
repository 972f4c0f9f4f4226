/*
 * A lazily created process-wide singleton that answers whether ads may be requested, by inverting
 * MailUtils.isPurchased.
 */
package app.resources;

import android.content.Context;

import app.helpers.MailUtils;

/**
 * Ad-request policy for the app-open ad: ads are loaded only while the app is not purchased.
 */
public class AccountManager {

    private static AccountManager instance;

    private AccountManager() {
    }

    /**
     * synchronized keeps two first callers from each creating an instance.
     */
    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public boolean canLoadAds() {
        return !MailUtils.isPurchased();
    }
}
