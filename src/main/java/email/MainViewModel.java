/*
 * Connects remote mail loading through JavaMailHelper with local storage through EmailRepository.
 * Remote loads hand results straight to the caller's callback. Name and merge work is a chain:
 * updateContactNames saves names and reloads contacts to fill display names, then mergeWithLocal
 * loads stored rows and mergeAndSave copies missing fields before inserting. Database writes run
 * in RxJava Singles on the computation scheduler, observed on the main thread, and their results
 * are only logged. syncEmails also refreshes the current account from the server's account info.
 */
package email;

import android.text.TextUtils;

import accountdb.AccountManager;
import accountdb.EmailRepository;
import app.helpers.Logger2;
import app.helpers.MailUtils;
import app.mail.JavaMailHelper;
import callback.AccountCallback;
import com.welrilia.email.FilterType;
import com.welrilia.email.data.entity.Contact;
import com.welrilia.email.data.entity.Email;
import email.model.Account2;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainViewModel {

    /**
     * Runs on the worker thread, logs sizes before and after, and emits the ids the DAO returns
     * for the inserted rows.
     */
    private static void insertEmails(List<Email> emails, SingleEmitter emitter) {
        Logger2.debug("MailApp", "MainViewModel saveEmailsToDB begin size " + emails.size());
        List<Long> ids = EmailRepository.getInstance().database.emailDao().insert(emails);
        Logger2.debug("MailApp", "MainViewModel saveEmailsToDB success size " + ids.size());
        emitter.onSuccess(ids);
    }

    private static void logSaveSuccess(List<Long> ids) {
        Logger2.info("MainViewModel saveEmailsToDB success");
    }

    private static void logSaveError(Throwable throwable) {
        Logger2.info("MainViewModel saveEmailsToDB failed", throwable.getMessage());
    }

    /**
     * The first pass collects mailboxId-to-snippet pairs from emails where
     * MailUtils.isDifferentText reports the two differ, and saves them as contact names. A null
     * list does nothing, so mergeWithLocal is never reached.
     */
    public static void updateContactNames(String folderName, List<Email> emails, boolean isInit) {
        if(emails == null) {
            return;
        }

        HashMap<String, String> nameMap = new HashMap<>();
        for(Email email: emails) {
            if(MailUtils.isDifferentText(email.mailboxId, email.snippet)) {
                nameMap.put(email.mailboxId, email.snippet);
            }
        }
        EmailRepository.getInstance().saveContactNames(nameMap);
        // Stored contacts only fill addresses that are not already in the map, so names taken from
        // the current batch win over stored ones.
        EmailRepository.getInstance().loadContacts(contacts -> {
            for(int i = 0; i< contacts.size(); i++) {
                if(!nameMap.containsKey(contacts.get(i).email)) {
                    nameMap.put(contacts.get(i).email, contacts.get(i).name);
                }
            }
            // Emails whose snippet was not usable as a name get it from the map, via
            // MailUtils.getOrEmpty when the address is unknown.
            for(Email item: emails) {
                if(!MailUtils.isDifferentText(item.mailboxId, item.snippet)) {
                    item.snippet = MailUtils.getOrEmpty(nameMap, item.mailboxId);
                }
            }
            // isInit becomes replaceAll, so an initial load clears the folder before inserting.
            mergeWithLocal(folderName, emails, isInit);
        });
    }

    /**
     * Loads the stored contacts first, then merges diffContacts into them on a worker thread.
     */
    public static void updateContacts(ArrayList<Contact> diffContacts) {
        EmailRepository.getInstance().loadContacts(dbContacts ->
            saveContactsInBackground(diffContacts, dbContacts));
    }

    /**
     * Stored names go in first. A diff contact overrides a stored name only when isDifferentText
     * reports its email and name differ. Otherwise it is added only for an address not yet
     * present, and an empty name is replaced by the address itself.
     */
    private static void saveContacts(List<Contact> dbContacts, ArrayList<Contact> diffContacts, SingleEmitter emitter) {
        HashMap<String, String> nameMap = new HashMap<>();
        for(Contact contact: dbContacts) {
            nameMap.put(contact.email, contact.name);
        }
        for(Contact item: diffContacts) {
            if(MailUtils.isDifferentText(item.email, item.name)) {
                nameMap.put(item.email, item.name);
            } else if(!nameMap.containsKey(item.email)) {
                if(TextUtils.isEmpty(item.name)) {
                    // This also changes the caller's Contact object, not just the map entry.
                    item.name = item.email;
                }
                nameMap.put(item.email, item.name);
            }
        }
        EmailRepository.getInstance().saveContactNames(nameMap);
    }

    private static void saveContactsInBackground(ArrayList<Contact> diffContacts, List<Contact> dbContacts) {
        Single.create(emitter -> saveContacts(dbContacts, diffContacts, emitter))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * A null list is ignored; success and failure are only logged.
     */
    private static void saveEmailsToDb(final List<Email> emails) {
        if(emails == null) {
            return;
        }
        Single
                .<List<Long>>create(emitter -> insertEmails(emails, emitter))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MainViewModel::logSaveSuccess, MainViewModel::logSaveError);
    }

    /**
     * Deletes every row stored under the account's email on the worker thread; nothing is reported
     * back.
     */
    public static void deleteAccountEmails(Account2 account) {
        Single
                .create(emitter -> {
                    EmailRepository.getInstance().database.emailDao().deleteByAccount(account.getEmail());
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Deletes all stored emails on the worker thread, with no result reported.
     */
    public static void clearAllEmails() {
        Single
                .create(emitter -> {
                    EmailRepository.getInstance().database.emailDao().deleteAllEmails();
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Asks JavaMailHelper to close the mail store asynchronously.
     */
    public static void refreshRemote() {
        JavaMailHelper.getInstance().closeStoreAsync();
    }

    /**
     * Pages are 15 messages and the end bound is inclusive; for example, startId 16 requests 16 to
     * 30.
     */
    public static void loadPage(String folder, int startId, Account2 account, final AccountCallback<List<Email>> callback) {
        int pageCount = 15;
        JavaMailHelper.getInstance().fetchEmails(folder, startId, startId + pageCount - 1, account, callback);
    }

    /**
     * Filter values other than these three load nothing and never call the callback.
     * WITH_ATTACHMENTS fetches the range 0 to 200 rather than a filtered query.
     */
    public static void loadFilteredEmails(FilterType filter, String folderName, AccountCallback<List<Email>> callback) {
        Account2 account = AccountManager.getCurrentAccount();
        switch (filter) {
            case UN_READ:
                JavaMailHelper.getInstance().loadUnreadEmails(folderName, account, callback);
                break;
            case FLAGGED:
                JavaMailHelper.getInstance().loadFlaggedEmails(folderName, account, callback);
                break;
            case WITH_ATTACHMENTS:
                JavaMailHelper.getInstance().fetchEmailPage(folderName, 0, 200, account, callback);
                break;
        }
    }

    public static void syncEmails(String folderName, int subTotal, Account2 account, final AccountCallback<List<Email>> callback) {
        Logger2.info("MainModel syncEmails");
        Logger2.info("MailApp", "syncEmails");
        int pageCount = 15;
        int threadCount = 4;
        // The range covers one page more than subTotal fills, capped at four pages. For example,
        // subTotal 20 gives 20/15+1 = 2 and limit 29, subTotal 0 gives limit 14, and subTotal 100
        // gives 7, capped to 4, so limit 59.
        int versionPart = (int) Math.min((subTotal / pageCount) + 1, threadCount);
        int limit = (pageCount * versionPart) - 1;

        // The range load starts only from the cancelAllProcessed callback, and the folder list
        // load after it, so neither the close step nor the range load's clear cancels it.
        JavaMailHelper.getInstance().cancelAllProcessed(x -> {
            loadRange(folderName, 0, limit, account, callback, x);

        // The fetched account replaces the current one only when there is none, when its email is
        // empty, or when the emails match. A different signed-in account is kept.
        JavaMailHelper.getInstance().getAccountInfo(new AccountCallback<Account2>() {
            @Override
            public void onSuccess(Account2 data) {
                Logger2.info("syncEmails : " + data.getEmail());
                if (AccountManager.getCurrentAccount() == null) {
                    AccountManager.setCurrentAccount(data);
                } else {
                    if (TextUtils.isEmpty(AccountManager.getCurrentAccount().getEmail())) {
                        AccountManager.setCurrentAccount(data);
                    } else if (AccountManager.getCurrentAccount().getEmail().equals(data.getEmail())) {
                        //Not override another profile
                        AccountManager.setCurrentAccount(data);
                    }
                }
            }
        });
        }, false);
    }

    /**
     * The success flag from cancelAllProcessed is ignored; the range is fetched either way.
     */
    private static void loadRange(String folderName, int startId, int limit, Account2 account, final AccountCallback<List<Email>> callback, Boolean success) {
        JavaMailHelper.getInstance().fetchEmails(folderName, startId, limit, account, callback);
    }

    /**
     * Remotes missing a preview or subject take both from the first local with the same messageId,
     * compared case-insensitively. A messageCount of 1 is copied too. The rows are then stored in
     * one of two ways described below.
     */
    private static void mergeAndSave(List<Email> remotes, boolean replaceAll, final String folderName, List<Email> locals) {
        for (Email remote: remotes) {
            if(TextUtils.isEmpty(remote.preview) || TextUtils.isEmpty(remote.subject)) {
                for (int i = 0; i < locals.size(); i++) {
                    Email local = locals.get(i);
                    if (local.messageId.equalsIgnoreCase(remote.messageId)) {
                        remote.preview = local.preview;
                        remote.subject = local.subject;
                        if(local.messageCount == 1) {
                            remote.messageCount = 1;
                        }
                        break;
                    }
                }
            }
        }

        if(replaceAll) {
            // The account key is the first remote's conversationId, or the current account's email
            // when there are no remotes.
            String accountId = remotes.isEmpty()? AccountManager.getCurrentAccountEmail() : remotes.get(0).conversationId;
            // Remotes labelled with another folder are inserted without clearing folderName.
            // Otherwise the folder is emptied for the account first, so stored rows absent from
            // remotes are removed.
            if(remotes.size() > 0 && !folderName.equals(remotes.get(0).folderName)) {
                saveEmailsToDb(remotes);
            } else {
                EmailRepository.getInstance().deleteAllInFolder(folderName, accountId, message -> {
                    saveThenRefresh(remotes, message);
                });
            }
        } else {
            saveEmailsToDb(remotes);
        }
    }

    /**
     * The flag from deleteAllInFolder is ignored; the insert runs regardless.
     */
    private static void saveThenRefresh(List<Email> remotes, Boolean message) {
        saveEmailsToDb(remotes);
    }

    /**
     * screenMode 0 enables all three filters, 1 only unread, 2 only starred, 3 only attachments;
     * any other value enables none.
     */
    public static void fetchEmails(final String folderName, final int screenMode,
                                   boolean needMarkUnRead, boolean needDraft,
                                   String searchQuery, AccountCallback<List<Email>> callback) {
        Account2 account = AccountManager.getCurrentAccount();
        boolean needUnRead = screenMode == 0 || screenMode == 1;
        boolean needStar = screenMode == 0 || screenMode == 2;
        boolean needAttach = screenMode == 0 || screenMode == 3;
        JavaMailHelper.getInstance().searchEmailsAsync(folderName, searchQuery, needUnRead, needStar, needAttach,
                needMarkUnRead, needDraft, false, account, callback);
    }

    /**
     * Stored rows are loaded for folderName under the current account's email before merging.
     */
    private static void mergeWithLocal(String folderName, List<Email> remotes, boolean replaceAll) {
        EmailRepository.getInstance().fetchEmailsFromFolder(folderName, AccountManager.getCurrentAccountEmail(), locals -> {
            mergeAndSave(remotes, replaceAll, folderName, locals);
        });
    }
}
