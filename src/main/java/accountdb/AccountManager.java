/*
 * Keeps the signed-in account and its signature in Paper storage and routes sign-in to a token
 * flow or to JavaMailHelper. Paper holds the live state under CURRENT_ACCOUNT,
 * CURRENT_ACCOUNT_EMAIL and per-email signature keys; those writes are synchronous, while the
 * matching Room rows are saved afterwards on an AsyncTask thread. signIn picks its path from the
 * provider type. signInWithCurrentAccount reuses signIn and stores the result only if the stored
 * account is empty or unchanged. refreshIfExpired repeats that sign-in after 50 minutes for token
 * sign-ins, using the static lastSignInMillis.
 */
package accountdb;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.welrilia.email.BaseApplication;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.signin.SignInFragment;

import email.MainViewModel;
import email.model.Account2;
import email.model.SignInConfig;
import email.model.StringPair;

import app.helpers.Logger2;
import app.helpers.MailUtils;
import app.helpers.StringUtils;
import app.mail.JavaMailHelper;

import callback.AccountCallback;

import io.paperdb.Paper;

import auth.TokenProvider;

public class AccountManager {

    /**
     * Start time of the last provider-type-1 sign-in in this process; it stays 0 until one happens
     * and is shared by every caller because it is static.
     */
    private static long lastSignInMillis;

    /**
     * Ids 1 to 5 map to the inbox, sent, trash, drafts and spam names of the given account, and
     * any other id returns folderName unchanged. For example, id 3 gives the trash name, and
     * getFolderIndex of that name gives 3 back unless it also equals the inbox or sent name, which
     * are tested first.
     */
    public static String getFolderName(Account2 currentAccount, int itemId, String folderName) {
        switch (itemId) {
            case 1:
                return currentAccount.getInboxName();
            case 2:
                return currentAccount.getSentFolder();
            case 3:
                return currentAccount.getTrashFolder();
            case 4:
                return currentAccount.getDraftsFolderName();
            case 5:
                return currentAccount.getSpamFolder();
            default:
                return folderName;
        }
    }

    /**
     * A failing Paper read is swallowed and replaced by a new Account2, so callers get an object
     * instead of an exception and must check it with isInvalid.
     */
    public static Account2 getCurrentAccount() {
        try {
            return Paper.book().read("CURRENT_ACCOUNT", new Account2());
        } catch (Exception e) {
            return new Account2();
        }
    }

    /**
     * Always compares against the current account, not a passed one, in a fixed order where the
     * first match wins: 6 is the folder API name, 7 the literal snoozed and 8 anything else.
     * folderName must be non-null because equals is called on it.
     */
    public static int getFolderIndex(String folderName) {
        Account2 currentAccount = getCurrentAccount();
        if (folderName.equals(currentAccount.getInboxName())) {
            return 1;
        } else if (folderName.equals(currentAccount.getSentFolder())) {
            return 2;
        } else if (folderName.equals(currentAccount.getTrashFolder())) {
            return 3;
        } else if (folderName.equals(currentAccount.getDraftsFolderName())) {
            return 4;
        } else if (folderName.equals(currentAccount.getSpamFolder())) {
            return 5;
        } else if (folderName.equals(currentAccount.getFolderApiName())) {
            return 6;
        } else if (folderName.equals("snoozed")) {
            return 7;
        } else {
            return 8;
        }
    }

    /**
     * Reads the signature under the account email, or under CURRENT_SIGNATURE when there is no
     * email, which are the same keys setSignature writes. Only a missing value (null) falls back
     * to the default, so a stored empty string is returned as it is.
     */
    public static String getSignature() {
        Account2 currentAccount = getCurrentAccount();
        String signature;
        if (TextUtils.isEmpty(currentAccount.getEmail())) {
            signature =  Paper.book().read("CURRENT_SIGNATURE", null);
        } else {
            signature =  Paper.book().read(currentAccount.getEmail(), null);
        }
        if (signature == null) {
            return AccountManager.getDefaultSignature();
        } else {
            return signature;
        }
    }
    /**
     * Puts the fixed app name between two string resources read from the application context and
     * joins them with StringUtils.concat.
     */
    public static final String getDefaultSignature() {
        String bb = BaseApplication.getAppContext().getString(R.string.msg_sent_from_email_client_app_0);
        String emailClient = "Sample.App";
        String on = BaseApplication.getAppContext().getString(R.string.msg_sent_from_email_client_app_2);
        return StringUtils.concat(bb, emailClient, on);
    }

    /**
     * Runs on an AsyncTask thread started by setCurrentAccount because it writes to Room; the
     * returned row id is only logged.
     */
    private static void saveCurrentAccountToDb(Account2 account) {
        long l = EmailRepository.getInstance().database.getAccountDao().insertAccount(account);
        Logger2.log("AccountManager setCurrentAccount", l);
    }

    private static void saveSignatureChange(StringPair stringPair) {
        long l = EmailRepository.getInstance().database.signatureDao().insert(stringPair);
        Logger2.log("AccountManager change signature", l);
    }

    private static void signInWithAccessToken(Account2 account, AccountCallback<Account2> callback, String token) {
        JavaMailHelper.getInstance().signInByAccessToken(account.getEmail(), token, account.getProviderType(), account, callback);
    }

    /**
     * A null account is ignored. Emails and the repository entry are removed first, then both
     * Paper keys, after which getCurrentAccount falls back to a new Account2 and
     * getCurrentAccountEmail to an empty string.
     */
    public static void signOut(Account2 account) {
        if (account == null) {
            return;
        }
        MainViewModel.deleteAccountEmails(account);
        EmailRepository.getInstance().removeAccount(account);
        Paper.book().delete("CURRENT_ACCOUNT_EMAIL");
        Paper.book().delete("CURRENT_ACCOUNT");
    }

    public static void refreshIfExpired() {
        Account2 currentAccount = getCurrentAccount();
        // Only token-based sign-ins (provider type 1) are refreshed, after 50 minutes.
        if (currentAccount.getProviderType() != 1) {
            return;
        }
        // Zero means no type-1 sign-in has been started in this process, so there is no start time
        // to measure from.
        if (lastSignInMillis == 0) {
            return;
        }

        // 3,000,000 ms is 50 minutes: a sign-in started at minute 0 is redone by a call at minute
        // 51 but not by one at minute 49. With a null callback, the refreshed account is stored on
        // success but no caller is notified.
        if (System.currentTimeMillis() - lastSignInMillis > 3_000_000) {
            signInWithCurrentAccount(null);
        }
    }

    /**
     * Paper is written synchronously, so getCurrentAccount sees the new account at once, while the
     * Room insert runs later on an AsyncTask thread and may not have finished yet.
     */
    public static void setCurrentAccount(Account2 account) {
        setCurrentAccountEmail(account.getEmail());
        Paper.book().write("CURRENT_ACCOUNT", account);

        AsyncTask.execute(() -> saveCurrentAccountToDb(account));
    }

    /**
     * Writes the signature to Paper at once under the key getSignature reads, then queues a
     * StringPair of that key and the signature for the Room signature table.
     */
    public static void setSignature(String signature) {

        Account2 currentAccount = getCurrentAccount();
        currentAccount.setSignature(signature);

        StringPair stringPair = new StringPair();
        if (TextUtils.isEmpty(currentAccount.getEmail())) {
            stringPair.first = "CURRENT_SIGNATURE";
            Paper.book().write("CURRENT_SIGNATURE", signature);
        } else {
            stringPair.first = currentAccount.getEmail();
            Paper.book().write(currentAccount.getEmail(), signature);
        }

        stringPair.second = signature;
        AsyncTask.execute(() -> saveSignatureChange(stringPair));
    }

    /**
     * An account without an email returns at once and the callback is never called. Type 1 records
     * the start time before the token request, so refreshIfExpired measures from the request
     * rather than from its completion. Type 4 addresses that SignInFragment does not recognise try
     * a stored SignInConfig first, and every other case uses JavaMailHelper.signIn.
     */
    public static void signIn(Account2 account, AccountCallback<Account2> callback) {
        if (isInvalid(account)) {
            return;
        }

        Logger2.log("AccountManager signIn");
        if (account.getProviderType() == 1) {
            lastSignInMillis = System.currentTimeMillis();
            TokenProvider.getInstance().requestToken(account.getEmail(),
                    token -> signInWithAccessToken(account, callback, token));
        } else if (account.getProviderType() == 4 &&
                ! SignInFragment.isKnownProvider(account.getEmail())) {
            SignInConfig config = MailUtils.loadSignInConfig(account.getEmail());
            // A null config means no stored server settings, so the generic sign-in is used;
            // otherwise smtpSsl counts as SSL only when it is exactly "1", and "0" or null both
            // give false.
            if (config == null) {
                JavaMailHelper.getInstance().signIn(account.getEmail(), account.getProtocol(),
                        account.getProviderType(), callback);
            } else {
                // login manual
                signInWithDetails(account, config.imapHost, config.imapPort,
                        config.smtpHost, config.smtpPort, "1".equals(config.smtpSsl), callback);
            }
        } else {
            JavaMailHelper.getInstance().signIn(account.getEmail(), account.getProtocol(),
                    account.getProviderType(), callback);
        }
    }

    public static void signInWithDetails(Account2 account, String imapHost, String imapPort,
                                         String smtpHost, String smtpPort, boolean smtpSSL,
                                         AccountCallback<Account2> callback) {
        JavaMailHelper.getInstance().signInManually(account.getEmail(), account.getProtocol(),
                account.getProviderType(), imapHost, imapPort, smtpHost, smtpPort, smtpSSL,
                callback);
    }

    /**
     * On success the result is stored only if the current account has no email or has the same
     * email as the result. If another account became current during sign-in, the result is dropped
     * and callback is not called. callback may be null, as it is when refreshIfExpired calls this.
     */
    public static void signInWithCurrentAccount(AccountCallback<Account2> callback) {
        Logger2.log("AccountManager signInWithCurrentAccount");
        if (isInvalid(getCurrentAccount())) {
            return;
        }

        signIn(getCurrentAccount(), new AccountCallback<Account2>() {
            @Override
            public void onSuccess(Account2 account) {
                if (getCurrentAccount() == null) {
                    setCurrentAccount(account);

                    if (callback != null) {
                        callback.onSuccess(account);
                    }
                } else if (TextUtils.isEmpty(getCurrentAccount().getEmail())) {
                    setCurrentAccount(account);

                    if (callback != null) {
                        callback.onSuccess(account);
                    }
                } else if (getCurrentAccount().getEmail().equals(account.getEmail())) {
                    setCurrentAccount(account);

                    if (callback != null) {
                        callback.onSuccess(account);
                    }

                }
            }
        });
    }

    /**
     * Returns an empty string when no email was stored, including after signOut.
     */
    public static String getCurrentAccountEmail() {
        return Paper.book().read("CURRENT_ACCOUNT_EMAIL", "");
    }

    /**
     * True for a null account or a null or empty email; signIn and signInWithCurrentAccount use it
     * to return without doing anything.
     */
    public static boolean isInvalid(Account2 account) {
        return account == null || TextUtils.isEmpty(account.getEmail());
    }

    public static void setCurrentAccountEmail(String email) {
        Paper.book().write("CURRENT_ACCOUNT_EMAIL", email);
    }
}
