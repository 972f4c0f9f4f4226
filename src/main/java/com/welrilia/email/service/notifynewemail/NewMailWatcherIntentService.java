/*
 * Checks the current account's inbox for new mail, then stores it and shows a notification.
 * onHandleWork needs network and a valid account, and it reuses a connected mail store or signs in
 * first. The rest runs as a chain of callbacks. Recent inbox mail from the server is filtered, and
 * checkForNewEmails loads the stored mail of the same folder. filterSnoozed merges both and
 * filters the result against the snoozed-id map. Mail from SnoozeManager.loadSnoozed is then
 * appended, and handleNewMails saves and notifies. The signedIn flag passed down the chain says
 * this run opened the connection, and only then is the store closed at the end.
 */
package com.welrilia.email.service.notifynewemail;

import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.welrilia.email.data.entity.Email;

import io.paperdb.Paper;

import app.mail.JavaMailHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import accountdb.AccountManager;
import accountdb.EmailRepository;

import app.helpers.ListUtils;
import app.helpers.Logger2;
import app.helpers.MailUtils;
import app.helpers.NetworkUtils;

import email.model.Account2;

import callback.AccountCallback;

import notifier.NewMailNotifier;
import notifier.SnoozeManager;

public class NewMailWatcherIntentService extends JobIntentService {

    private void filterSnoozed(List<Email> emails, Account2 account, boolean signedIn, List<Email> newMails) {
        // emails holds the server's recent mail and newMails the stored folder mail from
        // checkForNewEmails; the merged list replaces newMails.
        newMails = SnoozeManager.mergeEmails(emails, newMails);
        // The snoozed-id map is read from Paper under this key; when it is absent, the empty
        // default map is used.
        HashMap<String, Long> emailMap = Paper.book().read("KEY_MAP_SNOOZED_EMAIL_IDS", new HashMap<>());
        newMails = MailUtils.filterOutKnown(newMails, emailMap);
        // A copy is needed because newMails is reassigned above and a lambda may only capture
        // effectively final locals.
        List<Email> finalNewMails = newMails;
        SnoozeManager.loadSnoozed(account, snoozed -> appendAndHandle(finalNewMails, account, signedIn, snoozed));
    }

    private void appendAndHandle(final List<Email> newMails, final Account2 account, final boolean signInCompleted, final List<Email> snoozed) {
        // Snoozed mail is appended to the same list, so it is saved and notified together with the
        // new mail.
        if (!ListUtils.isEmpty(snoozed)) newMails.addAll(snoozed);
        handleNewMails(newMails, account, signInCompleted);
    }

    private void fetchRecentEmails(Account2 account, boolean signInCompleted) {
        JavaMailHelper.getInstance().fetchRecentEmails(
                account.getInboxName(),
                0,
                15,
                account,
                new AccountCallback<List<Email>>() {
                    @Override
                    public void onSuccess(List<Email> emails) {
                        Logger2.logInfo("NewMailWatcherIntentService onSuccess", emails.size());
                        // Only the emails MailUtils.filterSelected keeps are compared against
                        // stored mail.
                        List<Email> folderEmails = MailUtils.filterSelected(emails);
                        checkForNewEmails(account, folderEmails, signInCompleted);
                    }
                }
        );
    }

    private void handleNewMails(List<Email> emails, Account2 account, boolean signedIn) {
        if (emails.isEmpty()) {
            Logger2.logInfo("NewMailWatcherIntentService handleNewMailsReceived : no new email");
            // With nothing new the chain ends here, so a connection opened by this run has to be
            // closed here.
            if (signedIn) JavaMailHelper.getInstance().closeStoreAsync();
            return;
        }
        EmailRepository.getInstance().saveEmails(emails);
        Paper.book().write("KEY_NEW_EMAIL_RECEIVED", Boolean.TRUE);
        prefetchMessages(emails, account, signedIn);
        // The notification is shown right after the body fetch starts; it does not wait for the
        // callbacks of prefetchMessages.
        NewMailNotifier.show(this, emails, account);
    }

    private void prefetchMessages(final List<Email> newMails, final Account2 account, final boolean signedIn) {
        List<String> uids = new ArrayList<>();
        // Only mails with an empty subject are fetched, identified by messageId.
        for (Email e : newMails) if (TextUtils.isEmpty(e.subject)) uids.add(e.messageId);
        // Both outcomes close the store when this run signed in, since this is the last step of a
        // non-empty check.
        JavaMailHelper.getInstance().fetchBodies2(uids, account.getInboxName(), new AccountCallback<String>() {
            @Override
            public void onFailure(String error) {
                if (signedIn) {
                    Logger2.logDebug("MailLog", "NewMailWatcherIntentService onFailure JavaMailHelper.getInstance().closeStore()");
                    JavaMailHelper.getInstance().closeStoreAsync();
                }
            }

            @Override
            public void onSuccess(String subject) {
                if (signedIn) {
                    Logger2.logDebug("MailLog", "NewMailWatcherIntentService onSuccess JavaMailHelper.getInstance().closeStore()");
                    JavaMailHelper.getInstance().closeStoreAsync();
                }
            }
        });
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Logger2.log("NewMailWatcherIntentService onHandleWork");
        if (!NetworkUtils.isOnline()) {
            Logger2.log("NewMailWatcherIntentService onHandleWork no internet");
            return;
        }
        final Account2 current = AccountManager.getCurrentAccount();
        if (AccountManager.isInvalid(current)) {
            Logger2.log("NewMailWatcherIntentService invalid account");
            return;
        }
        // Reuses an open store with signedIn false, so this run leaves it open; otherwise it signs
        // in and passes true, so the store is closed when done.
        if (JavaMailHelper.getInstance().isStoreConnected()) {
            fetchRecentEmails(current, false);
        } else {
            Logger2.logDebug("MailLog", "NewMailWatcherIntentService onHandleWork signin");
            AccountManager.signIn(current, new AccountCallback<Account2>() {
                @Override
                public void onSuccess(Account2 account) {
                    Logger2.logDebug("MailLog", "NewMailWatcherIntentService signin onSuccess");
                    fetchRecentEmails(account, true);
                }
            });
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        stopSelf();
    }

    private void checkForNewEmails(Account2 account, List<Email> currentEmails, boolean signedIn) {
        Logger2.log("NewMailWatcherIntentService checkForNewEmails, unreadEmails: ", currentEmails.size());
        EmailRepository.getInstance().fetchEmailsFromFolder(account.getInboxName(), account.getEmail(), emails -> filterSnoozed(currentEmails, account, signedIn, emails));
    }
}
