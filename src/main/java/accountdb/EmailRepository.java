package accountdb;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import app.helpers.ListUtils;
import app.helpers.Logger2;

import com.welrilia.email.data.entity.Contact;
import com.welrilia.email.data.entity.Email;
import com.welrilia.email.data.local.EmailDatabase;

import email.model.Account2;
import email.model.BlackContact;
import email.model.EntryHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Single shared repository over EmailDatabase. Most public methods run one DAO call inside a
 * reactive chain and pass the result to a consumer, or pass nothing.
 */
public class EmailRepository {

    private static EmailRepository instance;
    public EmailDatabase database;

    private EmailRepository() {
        // database is always null in this private constructor, so the database instance is always
        // fetched here.
        if (database == null) {
            database = EmailDatabase.getInstance();
        }
    }

    public static EmailRepository getInstance() {
        // Built on the first call and reused after that.
        if (instance == null) {
            instance = new EmailRepository();
        }
        return instance;
    }

    private void removeAllInFolder(String folderName, String account, na.s_2<Boolean> emitter) {
        Logger2.debug("SSoft", "deleteAllEmailInFolder folderName : " + folderName);
        database.getEmailDao().deleteAllInFolder(folderName, account);
        emitter.onSuccess(true);
    }

    private void buildFolderContents(String account, na.s_2<EntryHolder> emitter) {
        List<BlackContact> entries = database.getBlackContactDao().getByAccount(account);
        // Both lookups use the spam folder of AccountManager's current account, not a folder taken
        // from the account argument.
        List<String> emailIds = database.getEmailActionDao().getEmailIdsInFolder(account, AccountManager.getCurrentAccount().getSpamFolder());
        List<String> actionBlockEmails = database.getEmailDao().getEmailIdsInFolder(account, AccountManager.getCurrentAccount().getSpamFolder());
        // If either list is null nothing is merged. The names then hold only the action-table ids,
        // or null.
        if (emailIds != null && actionBlockEmails != null) {
            emailIds.addAll(actionBlockEmails);
        }
        EntryHolder entriesAndNames = new EntryHolder();
        entriesAndNames.setEntries(entries);
        entriesAndNames.setNames(emailIds);
        emitter.onSuccess(entriesAndNames);
    }

    private void removeEmails(List<Email> emails, na.s_2 emitter) {
        int count = database.getEmailDao().deleteEmails(emails);
        Logger2.logEmails("RoomDbHelper", "deleteEmails : ", count, emails.size());
    }

    private void removeEmailsWithResult(List<Email> emails, na.s_2<List<Email>> emitter) {
        int count = database.getEmailDao().deleteEmails(emails);
        Logger2.logEmails("RoomDbHelper", "deleteEmails : ", count, emails.size());
        emitter.onSuccess(emails);
    }

    private void queryContacts(na.s_2<List<Contact>> emitter) {
        List<Contact> contacts = database.getContactDao().getAll();
        // A null result becomes an empty list, so the consumer never receives null from here.
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        emitter.onSuccess(contacts);
    }

    private static void logEmailError(Throwable throwable) {
        Logger2.debug("getEmailById", "email null error");

    }

    private static void logEmailsError(Throwable throwable) {
        Logger2.debug("getEmailByIds", "error");
    }

    private void saveAccountSync(Account2 account, na.s_2 emitter) {
        database.getAccountDao().saveAccount(account);
    }

    private static void ignoreLoadError(Throwable throwable) {
    }

    private void queryEmail(String account, String email, na.s_2<Email> emitter) {
        Email res = database.getEmailDao().getEmail(account, email);
        emitter.onSuccess(res);
    }

    private void queryEmailsByIds(List<String> msgIds, String account, na.s_2<List<Email>> emitter) {
        List<Email> res = database.getEmailDao().getEmailsByIds(msgIds, account);
        emitter.onSuccess(res);
    }

    private void queryEmails(String account, String folderName, na.s_2<List<Email>> emitter) {
        List<Email> res = database.getEmailDao().getEmails(account, folderName);
        emitter.onSuccess(res);
    }

    private static void ignoreFetchError(Throwable throwable) {
    }

    private void queryEmailsInFolder(String account, String folderName, na.s_2<List<Email>> emitter) {
        List<Email> res = database.getEmailDao().getEmailsInFolder(account, folderName);
        emitter.onSuccess(res);
    }

    private void deleteBlackContactsSync(List<BlackContact> emailList, na.s_2 emitter) {
        database.getBlackContactDao().deleteBlackContacts(emailList);
    }

    private void insertBlackContactsSync(List<BlackContact> emailList, na.s_2 emitter) {
        database.getBlackContactDao().insertBlackContacts(emailList);
    }

    public LiveData<Email> observeEmail(final String msgId, final String account) {
        return database.getEmailDao().observeEmail(msgId, account);
    }

    private void saveContacts(HashMap<String, String> contactNames, na.s_2<List<Long>> emitter) {
        List<Contact> contacts = new ArrayList<>();
        // Each map key becomes a contact's email, and its mapped value becomes that contact's
        // name.
        Set<String> set = contactNames.keySet();
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            String key = it.next();
            Contact contact = new Contact(key);
            String val = contactNames.get(key);
            contact.name = val;
            contacts.add(contact);
        }
        // The insert replaces on conflict, so an already stored contact takes the new name.
        List<Long> res = database.getContactDao().insert(contacts);
        emitter.onSuccess(res);
    }

    private void insertEmails(List emails, na.s_2 emitter) {
        // An empty list writes nothing.
        if (ListUtils.isEmpty(emails)) {
            return;
        }
        // One email without a folder name stops the whole batch. None of the list is saved.
        for (Email e : (List<Email>) emails) {
            if (TextUtils.isEmpty(e.folderName)) {
                return;
            }
        }
        database.getEmailDao().insert(emails);
    }

    public void fetchEmails(String folderName, String account, ra.g_2<List<Email>> consumer) {
        na.r_2.<List<Email>>b(emitter -> {
                    queryEmails(account, folderName, emitter);
                }).h(wa.a_2.b())
                .c(pa.a_2.a())
                .f(consumer, EmailRepository::ignoreFetchError);
    }

    public void fetchEmailsFromFolder(String folderName, String account, ra.g_2<List<Email>> consumer) {
        na.r_2.<List<Email>>b(emitter -> {
                    queryEmailsInFolder(account, folderName, emitter);
                }).h(wa.a_2.b())
                .c(pa.a_2.a())
                .e(consumer);
    }

    public void deleteBlackContacts(List<BlackContact> blockedEmails) {
        na.r_2.b(emitter -> {
                    deleteBlackContactsSync(blockedEmails, emitter);
                }).h(wa.a_2.b())
                .c(pa.a_2.a())
                .d();
    }

    public void insertBlackContacts(List<BlackContact> blockedEmails) {
        na.r_2.b(emitter -> {
                    insertBlackContactsSync(blockedEmails, emitter);
                }).h(wa.a_2.b())
                .c(pa.a_2.a())
                .d();
    }

    public void updateEmail(String folderName, String msgId, String account, String value) {
        database.getEmailDao().update(folderName, msgId, account, value);
    }

    public void saveContactNames(HashMap<String, String> contactNames) {
        na.r_2.<List<Long>>b(
                emitter -> {
                    saveContacts(contactNames, emitter);
                }
        ).h(wa.a_2.b())
                .c(pa.a_2.a())
                .a(new na.t_2<List<Long>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.b_2 disposable) {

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
        na.r_2.b(
                emitter -> {
                    insertEmails(emails, emitter);
                }
        ).h(wa.a_2.b())
                .c(pa.a_2.a())
                .d();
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
        // The query text is wrapped for LIKE: "bob" becomes "%bob%", and a null queryText becomes
        // "%null%".
        String qt = "%" + queryText + "%";
        // String.valueOf turns a null account or folder into the text "null", which is then
        // matched literally.
        String account = String.valueOf(accountEmail);
        String folder = String.valueOf(folderName);
        // args must stay in the same order as the ? marks appended below, starting with account
        // and then folder.
        List<Object> args = new ArrayList<>();

        StringBuilder query = new StringBuilder();
        query.append(" SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, " +
                "snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState FROM Email WHERE ");
        query.append(" accountEmail LIKE ? ");
        args.add(account);
        query.append(" AND ");
        query.append(" folderName LIKE ? ");
        args.add(folder);

        // All three flags together search five columns. Otherwise only the first true flag among
        // from, to and subject applies. For example, fromOnly and toOnly without subjectOnly
        // search only the sender fields.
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
            // One argument for each of the five placeholders above.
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

        // These filters add fixed conditions and no arguments, so args needs no change for them.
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
        // Paging is added only when both values are non-negative, so a negative one returns every
        // match. totalItems 20 and maxSize 50 give LIMIT 30 OFFSET 20, i.e. rows 21 to 50.
        if (totalItems >= 0 && maxSize >= 0) {
            query.append(" LIMIT " + (maxSize - totalItems));
            query.append(" OFFSET " + totalItems);
        }
        // The assembled SQL and its arguments go to the DAO together as one raw query.
        t0.a_2 mClause =
                new t0.a_2(query.toString(), args.toArray());
        return database.getEmailDao()
                .searchEmails(mClause);
    }

    public void saveAccount(Account2 account) {
        na.r_2.b(
                emitter -> {
                    saveAccountSync(account, emitter);
                }
        ).h(wa.a_2.b())
                .c(pa.a_2.a())
                .d();
    }

    public void deleteAllInFolder(String folderName, String account, ra.g_2<Boolean> consumer) {
        na.r_2.<Boolean>b(
                emitter -> {
                    removeAllInFolder(folderName, account, emitter);
                }
        ).h(wa.a_2.b())
                .c(pa.a_2.a())
                .e(consumer);
    }

    public void deleteEmails(List<Email> emails) {
        na.r_2.b(
                emitter -> {
                    removeEmails(emails, emitter);
                }
        ).h(wa.a_2.b())
                .c(pa.a_2.a())
                .d();
    }

    public void deleteEmailsWithResult(List<Email> emails, ra.g_2<? super List<Email>> consumer) {
        na.r_2.<List<Email>>b(
                emitter -> {
                    removeEmailsWithResult(emails, emitter);
                }
        ).h(wa.a_2.b())
                .c(pa.a_2.a())
                .e(consumer);
    }

    public void loadFolderContents(String account, ra.g_2<EntryHolder> consumer) {
        na.r_2.<EntryHolder>b(
                emitter -> {
                    buildFolderContents(account, emitter);
                }
        ).h(wa.a_2.b())
                .c(pa.a_2.a())
                .f(consumer, EmailRepository::ignoreLoadError);
    }

    public void loadContacts(ra.g_2<List<Contact>> consumer) {
        na.r_2.<List<Contact>>b(
                emitter -> {
                    queryContacts(emitter);
                }
        ).h(wa.a_2.b())
                .c(pa.a_2.a())
                .e(consumer);
    }

    public void loadEmail(String account, String msgId, ra.g_2<Email> consumer) {
        na.r_2.<Email>b(
                emitter -> {
                    queryEmail(account, msgId, emitter);
                }).h(wa.a_2.b())
                .c(pa.a_2.a())
                .f(consumer, EmailRepository::logEmailError);
    }

    public void loadEmailsByIds(List<String> msgIds, String account, ra.g_2<List<Email>> consumer) {
        na.r_2.<List<Email>>b(emitter -> {
            queryEmailsByIds(msgIds, account, emitter);
        }).h(wa.a_2.b())
                .c(pa.a_2.a())
                .f(consumer, EmailRepository::logEmailsError);
    }

}
