/*
 * Static entry points that pair local email database writes with mail-server actions through
 * JavaMailHelper. Database work runs inside RxJava Singles subscribed on the computation scheduler
 * and observed on the Android main thread, so each database callback fires on the main thread
 * after its write finishes. Operations that take both a database and a remote callback start the
 * remote call before scheduling the local write, and report each through its own callback. Whether
 * a message body still needs fetching is tracked by marking or unmarking message ids in
 * JavaMailHelper. Incoming lists can be filtered against stored entries before they are shown.
 */
package email;

import android.text.TextUtils;

import accountdb.AccountManager;
import accountdb.EmailRepository;
import app.helpers.Logger2;
import app.helpers.MailUtils;
import app.mail.JavaMailHelper;
import callback.AccountCallback;
import com.welrilia.email.data.entity.Email;
import com.welrilia.email.data.entity.EmailAttachmentFile;
import email.model.Account2;
import email.model.EntryHolder;
import email.model.KeyedTimestamp;
import callback.DataCallback;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class EmailOperations {

    /**
     * Rewrites each row into folderName as delete-then-insert: the DAO deletes the originals and
     * then inserts copies carrying the new folder. Copies without a preview get an empty subject
     * and have their fetched mark cleared, so syncEmailsRemote will pick them up again. An insert
     * that returns no ids, as with an empty bulk, is emitted as an error instead of success.
     */
    private static void insertMaskedEmails(List<Email> bulk, String folderName, SingleEmitter emitter) {
        List<Email> drafts = new ArrayList<>();
        for (Email email : bulk) {
            Email draft = new Email(email);
            draft.folderName = folderName;
            if(TextUtils.isEmpty(email.preview)) {
                draft.subject = "";
                deleteEmail(draft);
            }
            drafts.add(draft);
        }
        EmailRepository.getInstance().database.emailDao().deleteEmails(bulk);
        List<Long> ids = EmailRepository.getInstance().database.emailDao().insert(drafts);
        if (ids == null || ids.size() <= 0) {
            emitter.onError(new Throwable("Not found email to mask on DB"));
        } else {
            emitter.onSuccess(true);
        }
    }

    /**
     * Passes the throwable's message back with the same list; a null callback is skipped.
     */
    private static void notifyListError(AccountCallback<List<Email>> callback, List<Email> bulk, Throwable throwable) {
        if(callback != null) {
            callback.onError(bulk, throwable.getMessage());
        }
    }

    /**
     * The success flag is not used; the callback receives the list it was given.
     */
    private static void notifyListUpdated(AccountCallback<List<Email>> callback, List<Email> bulk, Boolean success) {
        if(callback != null) {
            callback.onSuccess(bulk);
        }
    }

    /**
     * Writes only the flagged and read state, matching rows by messageId and folderName, and
     * always emits success, even when no row matched.
     */
    private static void updateEmailsInDb(List<Email> bulk, SingleEmitter emitter) {
        for (Email eachMail : bulk) {
            EmailRepository.getInstance().database.emailDao().updateReadState(eachMail.isFlagged, eachMail.isRead, eachMail.messageId, eachMail.folderName);
        }
        emitter.onSuccess(true);
    }

    /**
     * A full row update; zero changed rows means the email is not stored locally, and that becomes
     * an error for the caller.
     */
    private static void maskEmailInDb(Email mailToMask, SingleEmitter emitter) {
        int changed = EmailRepository.getInstance().database.emailDao().update(mailToMask);
        if (changed > 0) {
            emitter.onSuccess(true);
        } else {
            emitter.onError(new Throwable("Not found email to mask on DB"));
        }
    }

    /**
     * Unlike the list variant, there is no null check, so the callback must be non-null.
     */
    private static void notifyEmailError(AccountCallback<Email> updateDatabase, Email mailToMask, Throwable throwable) {
        updateDatabase.onError(mailToMask, throwable.getMessage());
    }

    /**
     * Writes the spam flag and both attachment lists for the row matched by messageId and
     * folderName, then always emits success.
     */
    private static void updateEmailFields(Email mailToUpdate, SingleEmitter emitter) {
        EmailRepository.getInstance().database.emailDao().updateAttachments(mailToUpdate.isSpam, mailToUpdate.attachments, mailToUpdate.inlineAttachments, mailToUpdate.messageId, mailToUpdate.folderName);
        emitter.onSuccess(true);
    }

    private static void notifyEmailUpdated(AccountCallback<Email> updateDatabase, Email mailToMask, Boolean success) {
        updateDatabase.onSuccess(mailToMask);
    }

    /**
     * Clears the fetched mark so the body can be fetched again; null emails and emails with an
     * empty messageId are ignored.
     */
    public static void deleteEmail(Email maskedMail) {
        if(maskedMail != null && !TextUtils.isEmpty(maskedMail.messageId)) {
            JavaMailHelper.getInstance().unmarkBodyFetched(maskedMail.messageId);
        }
    }

    /**
     * Removes the given entries from the stored black-contact list; replaceContacts below adds
     * them instead.
     */
    public static void updateContacts(List<KeyedTimestamp> diffContacts) {
        EmailRepository.getInstance().deleteBlackContacts(diffContacts);
    }

    public static void replaceContacts(List<KeyedTimestamp> diffContactList) {
        EmailRepository.getInstance().insertBlackContacts(diffContactList);
    }

    /**
     * The remote mask is requested first and answered through updateRemote. The local row update
     * then runs on the computation scheduler, and updateDatabase learns on the main thread whether
     * a row changed.
     */
    public static void maskEmail(Email maskedMail, AccountCallback<Email> updateDatabase, AccountCallback<Email> updateRemote) {
        JavaMailHelper.getInstance().maskEmail(maskedMail, updateRemote);
        Single
                .<Boolean>create(emitter -> maskEmailInDb(maskedMail, emitter))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> notifyEmailUpdated(updateDatabase, maskedMail, ok), error -> notifyEmailError(updateDatabase, maskedMail, error));
    }

    /**
     * Same split as maskEmail, but only read and flagged state is written locally, so
     * updateDatabase always gets success.
     */
    public static void updateEmails(List<Email> bulk, AccountCallback<List<Email>> updateDatabase, AccountCallback<List<Email>> updateRemote) {
        JavaMailHelper.getInstance().saveEmails(bulk, updateRemote);

        Single
                .<Boolean>create(emitter -> updateEmailsInDb(bulk, emitter))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> notifyListUpdated(updateDatabase, bulk, ok), error -> notifyListError(updateDatabase, bulk, error));
    }

    /**
     * Subscribes with no handlers, so neither completion nor an error reaches the caller.
     */
    public static void saveEmail(Email email) {
        Single
                .create(emitter -> updateEmailFields(email, emitter))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Gathers the ids of emails that have no preview and asks JavaMailHelper to fetch those bodies
     * from folderName.
     */
    public static void updateRemoteStatus(List<Email> all, String folderName) {
        List<String> messageIds = new ArrayList<>();
        for(Email label: all) {
            if(TextUtils.isEmpty(label.preview) || label.preview.equals("")) {
                messageIds.add(label.messageId);
            }
        }

        JavaMailHelper.getInstance().startFetchBodies(messageIds, folderName);
    }

    /**
     * Cancels the attachment-list task in JavaMailHelper.
     */
    public static void stopSync() {
        JavaMailHelper.getInstance().cancelAttachmentListTask();
    }

    /**
     * Cancels the single-attachment task in JavaMailHelper.
     */
    public static void startSync() {
        JavaMailHelper.getInstance().cancelAttachmentTask();
    }

    /**
     * Emails lacking a subject have their ids gathered and their fetched mark cleared before the
     * bodies are requested. The result callback ignores the data.
     */
    public static void syncEmailsRemote(List<Email> all, String folderName) {
        List<String> messageIds = new ArrayList<>();
        for(Email label: all) {
            if(TextUtils.isEmpty(label.subject)) {
                messageIds.add(label.messageId);
                deleteEmail(label);
            }
        }

        JavaMailHelper.getInstance().fetchBodies2(messageIds, folderName, new AccountCallback<String>() {
            @Override
            public void onSuccess(String data) {
            }
        });
    }

    public static void saveAttachment(Email email, EmailAttachmentFile attachmentFile, DataCallback<EmailAttachmentFile> attachmentLoadedCallback) {
        JavaMailHelper.getInstance().saveAttachmentTask(email, attachmentFile, attachmentLoadedCallback);
    }

    public static void saveAttachments(String messageId, String foldername,  List<EmailAttachmentFile> files, DataCallback<List<EmailAttachmentFile>> attachmentLoadedCallback) {
        JavaMailHelper.getInstance().downloadAttachments(messageId, foldername, files, attachmentLoadedCallback);
    }

    public static void downloadAttachment(Email email, EmailAttachmentFile laterAttachment, DataCallback<EmailAttachmentFile> attachmentLoadedCallback) {
        JavaMailHelper.getInstance().downloadInlineAttachment(email, laterAttachment, attachmentLoadedCallback);
    }

    /**
     * Runs insertMaskedEmails off the main thread. The callback receives the original bulk list,
     * not the inserted copies.
     */
    public static void insertEmails(List<Email> bulk, String folderName, AccountCallback<List<Email>> bulkInserted) {
        Single
                .<Boolean>create(emitter -> insertMaskedEmails(bulk, folderName, emitter))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> notifyListUpdated(bulkInserted, bulk, ok), error -> notifyListError(bulkInserted, bulk, error));
    }

    /**
     * The remote move reports to bulkRemote. The local rows are rewritten into destinationFolder
     * straight away, without waiting for the remote result.
     */
    public static void moveEmailsToFolder(List<Email> bulk, String destinationFolder, String sourceFolder, AccountCallback<List<Email>> bulkMoved, AccountCallback<List<Email>> bulkRemote) {
        JavaMailHelper.getInstance().moveEmailListAsync(bulk, destinationFolder, sourceFolder, bulkRemote);
        insertEmails(bulk, destinationFolder, bulkMoved);
    }

    /**
     * The counterpart of deleteEmail: emails that already have a subject are marked as fetched.
     */
    public static void removeCachedEmails(List<Email> visits) {
        for(Email mail: visits) {
            if(!TextUtils.isEmpty(mail.subject)) {
                JavaMailHelper.getInstance().markBodyFetched(mail.messageId);
            }
        }
    }

    /**
     * Skips emails whose id appears in entryHolder.names. Emails that MailUtils.isAlreadySynced
     * matches against entryHolder.entries are moved to the current account's trash remotely,
     * relabelled and saved locally. The callback gets only the rest; for example, three emails
     * with one listed id and one match yield a one-email list.
     */
    private static void applyFilters(List remoteList, AccountCallback callback, EntryHolder entryHolder) {
        List<String> trashArray = new ArrayList<>();
        List<KeyedTimestamp> blackList = entryHolder.entries;
        Account2 account = AccountManager.getCurrentAccount();
        List<Email> filteredEmails = new ArrayList<>();
        List<Email> movedToLocalTrash = new ArrayList<>();
        trashArray.addAll(entryHolder.names);
        for (Object remote: remoteList) {
            Email item = (Email)remote;
            // The size check only avoids calling contains on an empty list.
            if(trashArray.size() > 0 && trashArray.contains(item.messageId)) {
                continue;
            }
            if(MailUtils.isAlreadySynced(item, blackList)) {
                // The remote move needs the original folderName, so the reassignment below must
                // come after it.
                JavaMailHelper.getInstance().moveEmailAsync(item, account.getTrashFolder(), item.folderName, MailUtils.emptyCallback(Email.class));
                item.folderName = account.getTrashFolder();
                movedToLocalTrash.add(item);
            } else {
                filteredEmails.add(item);
            }
        }
        if(movedToLocalTrash.size() > 0) {
            EmailRepository.getInstance().saveEmails(movedToLocalTrash);
        }
        if (callback != null) {
            Logger2.debug("MailApp", "filteredEmails : " + filteredEmails.size());
            callback.onSuccess(filteredEmails);
        }
    }

    /**
     * A null or empty list goes straight back to the callback. Otherwise one lookup keyed by the
     * first email's conversationId serves the whole list.
     */
    public static void filterEmails(List<Email> bulk, AccountCallback<List<Email>> callback) {
        if(bulk == null || bulk.isEmpty()) {
            callback.onSuccess(bulk);
            return;
        }
        Email first = bulk.get(0);
        EmailRepository.getInstance().loadFolderContents(first.conversationId, entryHolder -> applyFilters(bulk, callback, entryHolder));
    }
}
