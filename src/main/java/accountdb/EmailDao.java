/*
 * Declares data access for stored emails, mostly scoped by an account and a folder id: single and
 * batch inserts, reads, updates of read state, attachments and body, and deletes by folder,
 * account, list or everything. Methods returning LiveData give results that can be observed as
 * they change, while the others return one result when called.
 */
package accountdb;

import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.welrilia.email.data.entity.Email;
import com.welrilia.email.data.entity.EmailAttachmentFile;

import java.util.ArrayList;
import java.util.List;

public interface EmailDao {

    public List<Long> insert(List<Email> emails);

    public LiveData<List<Email>> observeEmails(String accountId, String folderId);

    public List<Email> getEmails(String accountId, String folderId);

    public List<Email> getEmailList(String accountId, String folderId);

    public LiveData<List<Email>> observeEmailsByFolder(String accountId, String folderId);

    public List<String> getEmailIds(String accountId, String folderId);

    /**
     * Takes folderId before accountId, the reverse of the order most other methods here use.
     */
    public int deleteEmailsInFolder(String folderId, String accountId);

    public List<Email> getEmailsByFolder(String accountId, String folderId);

    long insert(Email email);

    /**
     * Filters by an account email rather than the account id most other methods take.
     */
    List<Email> getEmailsByIds(List<String> emailIds, String accountEmail);

    int updateAll(List<Email> messages);

    int deleteEmails(List<Email> messages);

    int update(Email email);

    int updateReadState(boolean read, boolean flagged, String accountId, String emailId);

    int updateAttachments(boolean hasAttachments, ArrayList<EmailAttachmentFile> files, ArrayList<EmailAttachmentFile> inlineFiles, String accountId, String emailId);

    int deleteById(String folderId);

    void deleteAllEmails();

    /**
     * Runs a query the caller builds, so its SQL and bound arguments are the caller's to get
     * right.
     */
    LiveData<List<Email>> observeQuery(SupportSQLiteQuery query);

    /**
     * Sets the body and snippet of the email with this id in this folder.
     */
    int updateBody(String emailId, String folderName, String body, String snippet);

    LiveData<Email> observeEmail(String account, String emailId);

    int deleteByAccount(String account);

    List<Email> getOutboxEmails(String account, String folderId);

    public Email findEmail(String account, String messageId);

    public LiveData<List<Email>> observeUnreadEmails(String account, String unread);

    public LiveData<List<Email>> observeFolderEmails(String account, String folderId);

}
