/*
 * Exposes the IMAP mail service through one shared instance that getInstance creates lazily.
 * Nearly all methods are overrides that pass their arguments unchanged to the superclass, so
 * behaviour, threading and callback timing come from ImapMailService. The few added methods at the
 * end give other names to superclass calls, and two of them fix the boolean argument of
 * getEmailsFromServer to false or true.
 */
package app.mail;

import com.welrilia.email.data.entity.Email;
import com.welrilia.email.data.entity.EmailAttachmentFile;

import callback.AccountCallback;

import java.util.List;

import app.helpers.Logger2;

import email.model.Account2;

import callback.DataCallback;

public class JavaMailHelper extends ImapMailService {
    /**
     * Set on the first getInstance call and reused after that; getInstance reads and writes it
     * without synchronization.
     */
    private static JavaMailHelper instance;
    public static JavaMailHelper getInstance() {
        if (instance == null) {
            Logger2.log("JavaMailHelper create new Instance");
            instance = new JavaMailHelper();
        }
        return instance;
    }

    /**
     * Each override from here down to replaceDraftsAsync only calls the superclass version with
     * the same arguments in the same order, so any change in behaviour belongs in ImapMailService.
     */
    @Override
    public void stopFetchBodies() {
        super.stopFetchBodies();
    }

    @Override
    public void syncAllAsync(AccountCallback<Boolean> callback) {
        super.syncAllAsync(callback);
    }

    @Override
    public void maskEmail(Email email, AccountCallback<Email> callback) {
        super.maskEmail(email, callback);
    }

    @Override
    public void syncPendingDeletes(AccountCallback<Boolean> callback) {
        super.syncPendingDeletes(callback);
    }

    @Override
    public void deleteEmails(List<Email> emails, AccountCallback<List<Email>> callback) {
        super.deleteEmails(emails, callback);
    }

    @Override
    public void moveEmailAsync(Email email, String destemail, String email2, AccountCallback<Email> callback) {
        super.moveEmailAsync(email, destemail, email2, callback);
    }

    @Override
    public void moveEmailListAsync(List<Email> email, String destemail, String email2, AccountCallback<List<Email>> callback) {
        super.moveEmailListAsync(email, destemail, email2, callback);
    }

    @Override
    public void syncPendingActionsAsync(AccountCallback<Boolean> callback) {
        super.syncPendingActionsAsync(callback);
    }

    @Override
    public void saveAttachmentTask(Email email, EmailAttachmentFile emailAttachmentFile, DataCallback<EmailAttachmentFile> callback) {
        super.saveAttachmentTask(email, emailAttachmentFile, callback);
    }

    @Override
    public void downloadAttachments(String messageId, String folder, List<EmailAttachmentFile> attachmentFiles, DataCallback<List<EmailAttachmentFile>> callback) {
        super.downloadAttachments(messageId, folder, attachmentFiles, callback);
    }

    /**
     * Forwards its three arguments in the same positions, whatever their names.
     */
    @Override
    public void saveDraftAsync(Email callback, AccountCallback<Boolean> body, AccountCallback<Boolean> s) {
        super.saveDraftAsync(callback, body, s);
    }

    @Override
    public void uploadDraftsAsync(AccountCallback<Boolean> callback) {
        super.uploadDraftsAsync(callback);
    }

    /**
     * All five arguments go to the superclass in the order received.
     */
    @Override
    public void sendMailAsync(Email callback, Email body, int subject, AccountCallback<Boolean> s, AccountCallback<Boolean> i) {
        super.sendMailAsync(callback, body, subject, s, i);
    }

    @Override
    public void fetchEmailPage(String callback, int body, int subject, Account2 s, AccountCallback<List<Email>> i) {
        super.fetchEmailPage(callback, body, subject, s, i);
    }

    /**
     * A separate superclass entry point from uploadDraftsAsync; here both only delegate.
     */
    @Override
    public void uploadDraftsAsync2(AccountCallback<Boolean> callback) {
        super.uploadDraftsAsync2(callback);
    }

    @Override
    public void startFetchBodies(List<String> callback, String body) {
        super.startFetchBodies(callback, body);
    }

    @Override
    public void getAccountInfo(AccountCallback<Account2> callback) {
        super.getAccountInfo(callback);
    }

    @Override
    public void signIn(String callback, String body, int subject, AccountCallback<Account2> s) {
        super.signIn(callback, body, subject, s);
    }

    @Override
    public void signInManually(String callback, String body, int subject, String s, String authCode, String i, String j, boolean idToken, AccountCallback<Account2> k) {
        super.signInManually(callback, body, subject, s, authCode, i, j, idToken, k);
    }

    @Override
    public void signInByAccessToken(String callback, String body, int subject, Account2 s, AccountCallback<Account2> i) {
        super.signInByAccessToken(callback, body, subject, s, i);
    }

    @Override
    public void replaceDraftAsync(Email callback, AccountCallback<Boolean> body, AccountCallback<Boolean> s) {
        super.replaceDraftAsync(callback, body, s);
    }

    @Override
    public void replaceDraftsAsync(AccountCallback<Boolean> callback) {
        super.replaceDraftsAsync(callback);
    }

    /**
     * Named fetchBodies2 but forwards to the superclass fetchBodies with the same three arguments.
     */
    public void fetchBodies2(List<String> messageIds, String folderName, AccountCallback<String> callback){
        super.fetchBodies(messageIds, folderName, callback);
    }

    /**
     * Same call as fetchRecentEmails except that the fifth argument to getEmailsFromServer is
     * false.
     */
    public void fetchEmails(String folderName, int subject, int s, Account2 i, AccountCallback<List<Email>> j){
        super.getEmailsFromServer(folderName, subject, s, i, false, j);
    }

    /**
     * Passes true as the fifth argument; the other arguments go through in order.
     */
    public void fetchRecentEmails(String folderName, int subject, int s, Account2 i, AccountCallback<List<Email>> j)
    {
        super.getEmailsFromServer(folderName, subject, s, i, true, j);
    }


    /**
     * Forwards the list to the superclass maskEmails; nothing else happens here.
     */
    public void saveEmails(List<Email> email, AccountCallback<List<Email>> a_callback){
        super.maskEmails(email, a_callback);
    }

}
