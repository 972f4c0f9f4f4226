/*
 * Coordinates the local email store through one shared instance that wraps EmailDatabase, with
 * calls for emails, contacts, accounts, blocked contacts and email actions. Most public methods
 * wrap a private helper in Single.create, run it on RxJava's io scheduler and deliver the result
 * to a caller's Consumer on the Android main thread. Helpers that never signal their emitter run
 * purely for their database side effect. getEmailLiveData and searchEmails return LiveData from
 * the DAO instead, and updateBody calls the DAO directly on the caller's thread.
 */
package accountdb;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;

import app.helpers.ListUtils;
import app.helpers.Logger2;

import com.welrilia.email.data.entity.Contact;
import com.welrilia.email.data.entity.Email;
import com.welrilia.email.data.local.EmailDatabase;

import email.model.Account2;
import email.model.KeyedTimestamp;
import email.model.EntryHolder;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class EmailRepository {

    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static EmailRepository instance;
    /**
     * Assigned in the constructor; it is public, so callers can also reach the DAOs directly.
     */
    public EmailDatabase database;

    private EmailRepository() {
        // database has no initializer, so this check always passes and the constructor always
        // fetches EmailDatabase.getInstance().
        if (database == null) {
            database = EmailDatabase.getInstance();
        }
    }

    public static EmailRepository getInstance() {
        // Builds the instance on the first call; later calls return the same one.
        if (instance == null) {
            instance = new EmailRepository();
        }
        return instance;
    }

    private void removeAllInFolder(String folderName, String account, SingleEmitter<Boolean> emitter) {
        Logger2.debug("SSoft", "deleteAllEmailInFolder folderName : " + folderName);
        database.getEmailDao().deleteEmailsInFolder(folderName, account);
        // Emits true after the DAO returns. If the DAO throws, the subscriber receives an error
        // instead.
        emitter.onSuccess(true);
    }

    /**
     * Collects the account's BlackContact entries together with email ids tied to the current
     * account's spam folder. Those ids come both from recorded actions whose toFolder matches and
     * from emails stored in that folder.
     */
    private void buildFolderContents(String account, SingleEmitter<EntryHolder> emitter) {
        List<KeyedTimestamp> entries = database.getBlackContactDao().getFoldersByAccount(account);
        List<String> emailIds = database.actionDao().getEmailIdsInFolder(account, AccountManager.getCurrentAccount().getSpamFolder());
        List<String> actionBlockEmails = database.getEmailDao().getEmailIds(account, AccountManager.getCurrentAccount().getSpamFolder());
        // The two id lists are merged only when both are non-null. Otherwise names holds the
        // action ids alone, and those may themselves be null.
        if (emailIds != null && actionBlockEmails != null) {
            emailIds.addAll(actionBlockEmails);
        }
        EntryHolder entriesAndNames = new EntryHolder();
        entriesAndNames.setEntries(entries);
        entriesAndNames.setNames(emailIds);
        emitter.onSuccess(entriesAndNames);
    }

    private void removeEmails(List<Email> emails, SingleEmitter emitter) {
        // The delete count is only logged. The emitter is never signalled, so the Single never
        // reports success.
        int count = database.getEmailDao().deleteEmails(emails);
        Logger2.logEmails("RoomDbHelper", "deleteEmails : ", count, emails.size());
    }

    private void removeEmailsWithResult(List<Email> emails, SingleEmitter<List<Email>> emitter) {
        int count = database.getEmailDao().deleteEmails(emails);
        Logger2.logEmails("RoomDbHelper", "deleteEmails : ", count, emails.size());
        // Unlike removeEmails, this hands the same list back after the delete, so the caller
        // receives what it asked to remove.
        emitter.onSuccess(emails);
    }

    private void queryContacts(SingleEmitter<List<Contact>> emitter) {
        List<Contact> contacts = database.getContactDao().getAll();
        // RxJava 2 rejects null success values, so a null result is replaced by an empty list to
        // keep the consumer path.
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        emitter.onSuccess(contacts);
    }

    private static void logEmailError(Throwable throwable) {
        // Error callback for loadEmail. A null email from the DAO lands here, because RxJava 2
        // turns onSuccess(null) into an error.
        Logger2.debug("getEmailById", "email null error");

    }

    private static void logEmailsError(Throwable throwable) {
        Logger2.debug("getEmailByIds", "error");
    }

    private void saveAccountSync(Account2 account, SingleEmitter emitter) {
        database.getAccountDao().insertAccount(account);
    }

    /**
     * Swallows errors from loadFolderContents, so the consumer is simply not called.
     */
    private static void ignoreLoadError(Throwable throwable) {
    }

    private void queryEmail(String account, String email, SingleEmitter<Email> emitter) {
        Email res = database.getEmailDao().findEmail(account, email);
        // A null lookup result goes to logEmailError instead of the consumer.
        emitter.onSuccess(res);
    }

    private void queryEmailsByIds(List<String> msgIds, String account, SingleEmitter<List<Email>> emitter) {
        List<Email> res = database.getEmailDao().getEmailsByIds(msgIds, account);
        emitter.onSuccess(res);
    }

    private void queryEmails(String account, String folderName, SingleEmitter<List<Email>> emitter) {
        List<Email> res = database.getEmailDao().getEmails(account, folderName);
        emitter.onSuccess(res);
    }

    /**
     * Swallows errors from fetchEmails, including a null list from the DAO.
     */
    private static void ignoreFetchError(Throwable throwable) {
    }

    private void queryEmailsInFolder(String account, String folderName, SingleEmitter<List<Email>> emitter) {
        List<Email> res = database.getEmailDao().getEmailList(account, folderName);
        emitter.onSuccess(res);
    }

    private void deleteBlackContactsSync(List<KeyedTimestamp> emailList, SingleEmitter emitter) {
        database.getBlackContactDao().deleteFolders(emailList);
    }

    private void insertBlackContactsSync(List<KeyedTimestamp> emailList, SingleEmitter emitter) {
        database.getBlackContactDao().insertFolders(emailList);
    }

    public LiveData<Email> getEmailLiveData(final String msgId, final String account) {
        return database.getEmailDao().observeEmail(msgId, account);
    }

    private void saveContacts(HashMap<String, String> contactNames, SingleEmitter<List<Long>> emitter) {
        List<Contact> contacts = new ArrayList<>();
        // Each map key becomes a contact email and its value the name. HashMap iteration order is
        // unspecified, so the insert order is unspecified too.
        Set<String> set = contactNames.keySet();
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            String key = it.next();
            Contact contact = new Contact(key);
            String val = contactNames.get(key);
            contact.name = val;
            contacts.add(contact);
        }
        // The row ids are emitted, but saveContactNames discards them.
        List<Long> res = database.getContactDao().insert(contacts);
        emitter.onSuccess(res);
    }

    private void insertEmails(List emails, SingleEmitter emitter) {
        // Nothing is saved when ListUtils.isEmpty reports the list empty.
        if (ListUtils.isEmpty(emails)) {
            return;
        }
        for (Email e : (List<Email>) emails) {
            // One email with a null or empty folderName cancels the whole batch. For three emails
            // where the second has folderName "", none are inserted.
            if (TextUtils.isEmpty(e.folderName)) {
                return;
            }
        }
        database.getEmailDao().insert(emails);
    }

    public void fetchEmails(String folderName, String account, Consumer<List<Email>> consumer) {
        // Runs the DAO read on io and delivers the list to the consumer on the main thread; errors
        // are dropped by ignoreFetchError.
        Single.<List<Email>>create(emitter -> {
                    queryEmails(account, folderName, emitter);
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, EmailRepository::ignoreFetchError);
    }

    public void fetchEmailsFromFolder(String folderName, String account, Consumer<List<Email>> consumer) {
        // No error callback is passed, so a DAO error goes to RxJava's global error handler.
        Single.<List<Email>>create(emitter -> {
                    queryEmailsInFolder(account, folderName, emitter);
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    public void deleteBlackContacts(List<KeyedTimestamp> blockedEmails) {
        // Fire-and-forget: the helper never signals, so subscribe() only starts the delete on io.
        Single.create(emitter -> {
                    deleteBlackContactsSync(blockedEmails, emitter);
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void insertBlackContacts(List<KeyedTimestamp> blockedEmails) {
        Single.create(emitter -> {
                    insertBlackContactsSync(blockedEmails, emitter);
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Runs synchronously on the caller's thread, unlike the Rx-wrapped writes, so calling it from
     * the main thread waits on the database.
     */
    public void updateBody(String msgId, String folderName, String body, String snippet) {
        database.getEmailDao().updateBody(msgId, folderName, body, snippet);
    }

    public void saveContactNames(HashMap<String, String> contactNames) {
        Single.<List<Long>>create(
                emitter -> {
                    saveContacts(contactNames, emitter);
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Long>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(List<Long> longs) {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
    }

    public void saveEmails(List<Email> emails) {
        Single.create(
                emitter -> {
                    insertEmails(emails, emitter);
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public LiveData<List<Email>> searchEmails(String accountEmail, String folderName,
                                              final String queryText,
                                              boolean fromOnly,
                                              boolean toOnly,
                                              boolean subjectOnly,
                                              boolean isReadOnly,
                                              boolean isFlaggedOnly,
                                              boolean attachmentOnly,
                                              int totalItems,
                                              int maxSize) {
        // The search text is wrapped as %text% for substring matching. A null queryText becomes
        // "%null%" through string concatenation.
        String qt = "%" + queryText + "%";
        // String.valueOf turns a null account or folder into the literal "null", which then serves
        // as the LIKE pattern.
        String account = String.valueOf(accountEmail);
        String folder = String.valueOf(folderName);
        // args must line up with the ? placeholders in the order they are appended: account,
        // folder, then any copies of the search text.
        List<Object> args = new ArrayList<>();

        StringBuilder query = new StringBuilder();
        query.append(" SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, " +
                "snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState FROM Email WHERE ");
        query.append(" accountEmail LIKE ? ");
        args.add(account);
        query.append(" AND ");
        query.append(" folderName LIKE ? ");
        args.add(folder);

        // Only all three flags together search every field. Otherwise the first true flag among
        // fromOnly, toOnly and subjectOnly wins: fromOnly plus subjectOnly searches only
        // fromAddress and fromName. With none set, no text filter is added.
        if (fromOnly && toOnly && subjectOnly) {
            query.append(" AND ( ");
            query.append(" fromAddress LIKE ? ");
            query.append(" OR ");
            query.append(" fromName LIKE ? ");
            query.append(" OR ");
            query.append(" toAddress LIKE ? ");
            query.append(" OR ");
            query.append(" ccAddress LIKE ? ");
            query.append(" OR ");
            query.append(" subject LIKE ? ");
            query.append(" ) ");
            // Adds five copies of the pattern, one for each ? in the OR group.
            for (int i = 0; i < 5; i++) {
                args.add(qt);
            }
        } else if (fromOnly) {
            query.append(" AND ( ");
            query.append(" fromAddress LIKE ? ");
            query.append(" OR ");
            query.append(" fromName LIKE ? ");
            query.append(" ) ");
            args.add(qt);
            args.add(qt);
        } else if (toOnly) {
            query.append(" AND ( ");
            query.append(" toAddress LIKE ? ");
            query.append(" OR ");
            query.append(" ccAddress LIKE ? ");
            query.append(" ) ");
            args.add(qt);
            args.add(qt);
        } else if (subjectOnly) {
            query.append(" AND ");
            query.append(" subject LIKE ? ");
            args.add(qt);
        }

        // Each set flag adds an AND condition requiring a stored 1; for example, isFlaggedOnly
        // requires isFlagged = 1.
        if (isReadOnly) {
            query.append(" AND ");
            query.append(" isUnRead = 1 ");
        }
        if (isFlaggedOnly) {
            query.append(" AND ");
            query.append(" isFlagged = 1 ");
        }
        if (attachmentOnly) {
            query.append(" AND ");
            query.append(" isContainAttachment = 1 ");
        }
        query.append(" ORDER BY dateLong DESC ");
        // Paging applies only when both numbers are non-negative. For example, totalItems 20 and
        // maxSize 50 give LIMIT 30 OFFSET 20, which is rows 21 to 50, newest first. If maxSize is
        // below totalItems, the LIMIT is negative, and SQLite treats that as no limit.
        if (totalItems >= 0 && maxSize >= 0) {
            query.append(" LIMIT " + (maxSize - totalItems));
            query.append(" OFFSET " + totalItems);
        }
        // The SQL is assembled as text, but the search values go in only as bound arguments and
        // are never spliced into the statement.
        SimpleSQLiteQuery mClause =
                new SimpleSQLiteQuery(query.toString(), args.toArray());
        return database.getEmailDao()
                .observeQuery(mClause);
    }

    public void saveAccount(Account2 account) {
        Single.create(
                emitter -> {
                    saveAccountSync(account, emitter);
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Runs the delete on io with no switch to the main thread, since nothing is delivered.
     */
    public void removeAccount(Account2 account) {
        Single.create(
                emitter -> {
                    database.getAccountDao().deleteAccount(account);
                }
        ).subscribeOn(Schedulers.io())
                .subscribe();
    }

    public void deleteAllInFolder(String folderName, String account, Consumer<Boolean> consumer) {
        Single.<Boolean>create(
                emitter -> {
                    // The consumer receives true once the folder's emails are deleted; no error
                    // callback is passed.
                    removeAllInFolder(folderName, account, emitter);
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    public void deleteEmails(List<Email> emails) {
        Single.create(
                emitter -> {
                    removeEmails(emails, emitter);
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void deleteEmailsWithResult(List<Email> emails, Consumer<? super List<Email>> consumer) {
        Single.<List<Email>>create(
                emitter -> {
                    removeEmailsWithResult(emails, emitter);
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    public void loadFolderContents(String account, Consumer<EntryHolder> consumer) {
        Single.<EntryHolder>create(
                emitter -> {
                    // A failure in any of the three queries is swallowed by ignoreLoadError.
                    buildFolderContents(account, emitter);
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, EmailRepository::ignoreLoadError);
    }

    public void loadContacts(Consumer<List<Contact>> consumer) {
        Single.<List<Contact>>create(
                emitter -> {
                    // No error callback is passed here, so errors go to RxJava's global handler.
                    queryContacts(emitter);
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    public void loadEmail(String account, String msgId, Consumer<Email> consumer) {
        Single.<Email>create(
                emitter -> {
                    queryEmail(account, msgId, emitter);
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, EmailRepository::logEmailError);
    }

    public void loadEmailsByIds(List<String> msgIds, String account, Consumer<List<Email>> consumer) {
        Single.<List<Email>>create(emitter -> {
            // A null list from the DAO is routed to logEmailsError, which logs a fixed message
            // without the cause.
            queryEmailsByIds(msgIds, account, emitter);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, EmailRepository::logEmailsError);
    }

}
