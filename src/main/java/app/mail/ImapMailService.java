/*
 * Wraps a JavaMail IMAP store and an SMTP session for the signed-in account, and runs mailbox work
 * on background threads: listing, searching, flagging, moving, deleting, drafts, sending and
 * attachment downloads. Results reach callbacks, mostly on the main thread. A sign-in first tears
 * down the old state through cancelAllProcessed, then builds new sessions, connects the store and
 * loads the folder list into the account. Open folders are cached by full name in openFolders, and
 * headers from list and search calls are cached in messageCache so FetchBodyThread can load bodies
 * without searching again. Most flag, move and delete operations write a local queue row before
 * touching the server and remove it after success, and syncAllAsync replays what is left. Failed
 * sends and drafts are stored locally for the same replay.
 */
package app.mail;

import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import callback.AccountCallback;
import app.helpers.FileUtils;
import app.helpers.Logger2;
import app.helpers.MailUtils;
import app.helpers.NetworkUtils;
import app.helpers.SendTimeTracker;
import app.helpers.StringUtils;
import callback.DataCallback;
import app.resources.CacheManager;

import accountdb.AccountManager;
import accountdb.EmailRepository;

import com.welrilia.email.BaseApplication;
import com.welrilia.email.data.entity.ActionEmailEnum;
import com.welrilia.email.data.entity.Contact;
import com.welrilia.email.data.entity.Email;
import com.welrilia.email.data.entity.EmailAttachmentFile;
import com.welrilia.email.data.entity.EmailFolder;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.COMPOSE_FROM;
import com.welrilia.email.ui.base.SyncMarker;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;

import email.EmailOperations;
import email.model.Account2;
import email.model.Attachment;
import email.model.SettingsRecord;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.FolderClosedException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.search.AndTerm;
import javax.mail.search.FromStringTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.SearchTerm;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Holds all connection state in instance fields, so every operation depends on an earlier
 * successful connect that set store, imapSession and smtpSession. Most operations test the store
 * and report an error instead of reconnecting.
 */
public class ImapMailService {

    private static final String TAG = "SSoft";
    /**
     * Static, so the handle is shared by every instance. saveAttachmentTask and
     * downloadInlineAttachment both store their task here, so cancelAttachmentTask reaches only
     * the one started most recently.
     */
    private static AsyncTask<Void, Integer, String> attachmentTask;
    /**
     * Static handle for the task started by downloadAttachments; cancelAttachmentListTask cancels
     * it and sets the field to null.
     */
    private static AsyncTask<Void, Integer, List<EmailAttachmentFile>> attachmentListTask;
    /**
     * Replaced by each connect method. Operations call isConnected() on it and report an error
     * when it is null or disconnected; none of them reconnects.
     */
    private Store store;
    /**
     * Opened on demand by sendMail and sendOutbox so they can append copies of sent messages, and
     * kept open for later sends; closeAllConnections closes it and sets it to null.
     */
    private Folder sentFolder;
    /**
     * Current background body loader. startFetchBodies, stopFetchBodies and fetchBodies call
     * setStopped on the old loader before dropping it; that call only clears its running flag.
     */
    private FetchBodyThread fetchBodyThread;
    /**
     * Collects the subscriptions of most Observable operations. Many public methods call clear()
     * before they start, which disposes the earlier subscriptions so their results are no longer
     * delivered to their callbacks.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Headers fetched by the search and page methods, keyed by Message-ID. FetchBodyThread uses a
     * cached message and its folder directly instead of searching the server; closeAllConnections
     * empties the map.
     */
    private Map<String, IMAPMessage> messageCache = new HashMap<String, IMAPMessage>();
    private Session imapSession;
    /**
     * Every outgoing or draft MimeMessage is created on this session. Transport.send uses the
     * message's own session, so the SMTP host, port and Authenticator set up by the connect
     * methods apply to every send.
     */
    private Session smtpSession;
    /**
     * Folder that FetchBodyThread searches when a Message-ID is not in messageCache; it is
     * reopened when closed or pointing at a different folder.
     */
    private IMAPFolder currentFolder;
    /**
     * Folder of the messages FetchBodyThread fetched last: either currentFolder or the folder of a
     * cached message. fetchBodies compares its full name with the requested folder.
     */
    private Folder folderCache;
    /**
     * Message-IDs whose body FetchBodyThread has already stored, so later passes skip them;
     * stopFetchBodies clears the set so bodies are loaded again afterwards.
     */
    private HashSet<String> bodyFetchedIds = new HashSet<String>();
    /**
     * Open IMAP folders by full name, shared by all operations so each folder is opened READ_WRITE
     * once and reused. closeAllConnections closes and removes the entries, and clearFolderCache
     * drops them after a new connection.
     */
    private Map<String, IMAPFolder> openFolders = new HashMap<>();

    /**
     * Protected and empty: all connection state is set later by connectAccount,
     * connectCustomServer or connectOAuth.
     */
    protected ImapMailService() {
    }

    /**
     * Emits one page of headers, newest first. The public overload passes its endIndex here as
     * startIndex and its startIndex as page. With 100 messages, a public start of 0 and end of 20
     * give sequence numbers max(100 - 20, 1) = 80 through 100 - 0 = 100, both ends inclusive.
     * Unlike fetchServerEmails, it does not add the messages to messageCache.
     */
    private void fetchEmailPage(String folderName, int startIndex, int page, Account2 account, ObservableEmitter emitter) {
        try {
            // Fails fast without trying to reconnect; the subscriber gets onError with this text.
            if (store == null || !store.isConnected()) {
                notifyError(emitter, "Store was not connected !");
                return;
            }
            IMAPFolder imapFolder = null;
            // The cached folder is used only while it is still open. Otherwise the folder is
            // opened READ_WRITE and replaces the map entry, so a folder that the server or
            // closeAllConnections closed is reopened here. Every method below that touches a
            // folder uses the same lookup.
            if (openFolders.get(folderName) != null && openFolders.get(folderName).isOpen()) {
                imapFolder = openFolders.get(folderName);
            } else {
                imapFolder = (IMAPFolder) store.getFolder(folderName);
                imapFolder.open(Folder.READ_WRITE);
                openFolders.put(folderName, imapFolder);
            }
            int messageCount = imapFolder.getMessageCount();
            // An empty folder emits an empty list and then completes, so a successful call always
            // delivers exactly one onNext.
            if (messageCount <= 0) {
                emitter.onNext(new ArrayList<Email>());
            } else {
                // Prefetches envelope, content info, flags and the X-mailer header for the whole
                // range in one round trip, so the parser does not fetch each message separately.
                FetchProfile fp = new FetchProfile();
                fp.add(FetchProfile.Item.ENVELOPE);
                fp.add(FetchProfile.Item.CONTENT_INFO);
                fp.add(FetchProfile.Item.FLAGS);
                fp.add("X-mailer");
                // Clamped to 1 so a page reaching past the oldest message starts at the first one.
                // With 15 messages and a start offset of 20, the page is 1 through 15.
                int startMessageIndex = Math.max(messageCount - startIndex, 1);
                int endMessageIndex = messageCount - page;
                Message[] imapMsgs = imapFolder.getMessages(startMessageIndex, endMessageIndex);
                imapFolder.fetch(imapMsgs, fp);
                // Sorts newest first: the later date compares as smaller. Emails with equal dates
                // keep their parse order, because Collections.sort is stable.
                Comparator<Email> mailsComparator = new Comparator<Email>() {
                    @Override
                    public int compare(Email emailSorted, Email emailOrigin) {
                        long gmt1 = emailSorted.date;
                        long gmt2 = emailOrigin.date;
                        if (gmt1 > gmt2) {
                            return -1;
                        } else if (gmt1 < gmt2) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                };
                // Turns the prefetched messages into Email rows for this folder and account; the
                // last argument is passed through as written.
                List<Email> newSortMailServices = MailMessageParser.parseMessages(Arrays.asList(imapMsgs),
                        folderName, account, 3);
                Collections.sort(newSortMailServices, mailsComparator);
                emitter.onNext(newSortMailServices);
            }
            emitter.onComplete();
        } catch (MessagingException m) {
            notifyError(emitter, "MessagingException :" + m.toString());
        } catch (Exception e) {
            notifyError(emitter, "Exception :" + e.toString());
        }
    }

    /**
     * Reloads the server folder list into the current account and emits that account. When the
     * server lists no folders, the account is emitted with its folders unchanged.
     */
    private void fetchFolderList(ObservableEmitter emitter) {
        try {
            if (store == null || !store.isConnected()) {
                notifyError(emitter, "getListFolder Store was not connected !");
                return;
            }
            Account2 account = AccountManager.getCurrentAccount();
            // list("*") returns folders at every depth under the default folder, not only its
            // direct children.
            Folder[] folders = store.getDefaultFolder().list("*");
            if (folders != null && folders.length > 0) {
                loadFolders(folders, account);
            }
            emitter.onNext(account);
            emitter.onComplete();
        } catch (Exception e) {
            notifyError(emitter, "Exception :" + e.toString());
        }
    }

    /**
     * Pushes one email's read and flag state to the server. A MASK row is queued before the
     * connection check, so if the store is down or any step throws, the row stays and
     * syncPendingActions applies it later. The row is deleted only after the server update.
     */
    private void applyEmailFlags(Email email, ObservableEmitter emitter) {
        try {
            // The queued SEEN value is !email.isRead, the same value written to the server below,
            // so a replay produces the same server state as this call would.
            long id = queueEmailAction(ActionEmailEnum.MASK, email.messageId, AccountManager.getCurrentAccount().getEmail(),
                    !email.isRead, email.isFlagged, email.folderName, null);
            if (store == null || !store.isConnected()) {
                notifyError(emitter, "Store was not connected !");
                return;
            }
            IMAPFolder imapFolder = null;
            if (openFolders.get(email.folderName) != null && openFolders.get(email.folderName).isOpen()) {
                imapFolder = openFolders.get(email.folderName);
            } else {
                imapFolder = (IMAPFolder) store.getFolder(email.folderName);
                imapFolder.open(Folder.READ_WRITE);
                openFolders.put(email.folderName, imapFolder);
            }
            if (imapFolder.getMessageCount() > 0) {
                // A message must match both the Message-ID and a From address containing
                // mailboxId. Only the first match is updated.
                SearchTerm[] searchTerms = {
                        new javax.mail.search.MessageIDTerm(email.messageId),
                        new FromStringTerm(email.mailboxId)};
                AndTerm andTerm = new AndTerm(searchTerms);
                Message[] messages = imapFolder.search(andTerm);
                if (messages != null && messages.length > 0) {
                    Message message = messages[0];
                    message.setFlag(Flags.Flag.SEEN, !email.isRead);
                    message.setFlag(Flags.Flag.FLAGGED, email.isFlagged);
                }
            }
            // Also reached when nothing matched, so the queued action is dropped for a message
            // that is no longer in the folder.
            EmailRepository.getInstance().database.actionDao().deleteById(id);
            emitter.onNext(true);
            emitter.onComplete();
        } catch (MessagingException m) {
            notifyError(emitter, "MessagingException :" + m.toString());
        } catch (Exception e) {
            notifyError(emitter, "Exception :" + e.toString());
        }
    }

    /**
     * Applies read and flag state for several emails. They are found by one OR search of their
     * Message-IDs in the folder of the first email, so the list must be non-empty and the emails
     * should share a folder. Unlike applyEmailFlags, it queues MASK rows only on failure. A failed
     * search still ends with onNext(true), because the inner catch only queues.
     */
    private void applyEmailListFlags(List<Email> emails, ObservableEmitter emitter) {
        try {
            if (store == null || !store.isConnected()) {
                // For MASK rows, queueEmailActions takes each email's own state and the first
                // email's folder, so the false, false and null arguments do not change what is
                // stored.
                queueEmailActions(ActionEmailEnum.MASK, emails, AccountManager.getCurrentAccount().getEmail(),
                        false, false, null, null);
                notifyError(emitter, "Store was not connected !");
                return;
            }
            IMAPFolder imapFolder = null;
            String folderName = emails.get(0).folderName;
            if (openFolders.get(folderName) != null && openFolders.get(folderName).isOpen()) {
                imapFolder = openFolders.get(folderName);
            } else {
                imapFolder = (IMAPFolder) store.getFolder(folderName);
                imapFolder.open(Folder.READ_WRITE);
                openFolders.put(folderName, imapFolder);
            }
            if (imapFolder.getMessageCount() <= 0) {
                // After this error the emitter has ended, so the onNext and onComplete that follow
                // are ignored.
                notifyError(emitter, "No message in this folder !");
            } else {
                try {
                    List<SearchTerm> searchTerms = new ArrayList<>();
                    // Maps each Message-ID back to its Email, because the server returns matches
                    // in its own order and may return fewer messages than were requested.
                    Map<String, Email> mailMessages = new HashMap<>();
                    for (Email email : emails) {
                        searchTerms.add(new javax.mail.search.MessageIDTerm(email.messageId));
                        mailMessages.put(email.messageId, email);
                    }
                    Message[] messages = imapFolder.search(new OrTerm(searchTerms.toArray(new SearchTerm[searchTerms.size()])));
                    if (messages != null && messages.length > 0) {
                        for (Message message : messages) {
                            Email email = null;
                            // A failure on one message queues only that message's action, and the
                            // loop goes on with the rest.
                            try {
                                IMAPMessage imapMessage = (IMAPMessage) message;
                                email = mailMessages.get(imapMessage.getMessageID());
                                if (email != null) {
                                    imapMessage.setFlag(Flags.Flag.SEEN, !email.isRead);
                                    imapMessage.setFlag(Flags.Flag.FLAGGED, email.isFlagged);
                                }
                            } catch (Exception e) {
                                if (email != null) {
                                    queueEmailAction(ActionEmailEnum.MASK, email.messageId, AccountManager.getCurrentAccount().getEmail(),
                                            !email.isRead, email.isFlagged, email.folderName, null);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // the server could not be updated: keep the changes for a later sync
                    queueEmailActions(ActionEmailEnum.MASK, emails, AccountManager.getCurrentAccount().getEmail(),
                            false, false, null, null);
                }
            }
            emitter.onNext(true);
            emitter.onComplete();
        } catch (Exception e) {
            queueEmailActions(ActionEmailEnum.MASK, emails, AccountManager.getCurrentAccount().getEmail(),
                    false, false, null, null);
            notifyError(emitter, "Exception :" + e.toString());
        }
    }

    /**
     * Moves one email between folders. It queues a MOVE row, opens both folders, finds the message
     * by Message-ID and From, moves every match, expunges the source, and then deletes the row. If
     * the store is down or any step throws, the row stays for syncPendingActions.
     */
    private void moveEmail(Email email, String fromFolder, String toFolder, ObservableEmitter emitter) {
        try {
            long id = queueEmailAction(ActionEmailEnum.MOVE, email.messageId, AccountManager.getCurrentAccount().getEmail(),
                    false, false, fromFolder, toFolder);
            if (store == null || !store.isConnected()) {
                notifyError(emitter, "Store was not connected !");
                return;
            }
            IMAPFolder srcFolder = null;
            if (openFolders.get(fromFolder) != null && openFolders.get(fromFolder).isOpen()) {
                srcFolder = openFolders.get(fromFolder);
            } else {
                srcFolder = (IMAPFolder) store.getFolder(fromFolder);
                srcFolder.open(Folder.READ_WRITE);
                openFolders.put(fromFolder, srcFolder);
            }
            IMAPFolder destFolder = null;
            if (openFolders.get(toFolder) != null && openFolders.get(toFolder).isOpen()) {
                destFolder = openFolders.get(toFolder);
            } else {
                destFolder = (IMAPFolder) store.getFolder(toFolder);
                destFolder.open(Folder.READ_WRITE);
                openFolders.put(toFolder, destFolder);
            }
            if (srcFolder.getMessageCount() > 0) {
                SearchTerm[] searchTerms = {
                        new javax.mail.search.MessageIDTerm(email.messageId),
                        new FromStringTerm(email.mailboxId)};
                AndTerm andTerm = new AndTerm(searchTerms);
                Message[] messages = srcFolder.search(andTerm);
                if (messages != null && messages.length > 0) {
                    srcFolder.moveMessages(messages, destFolder);
                    // expunge() without arguments removes every message flagged deleted in the
                    // source folder, not only the ones just moved.
                    srcFolder.expunge();
                }
            }
            EmailRepository.getInstance().database.actionDao().deleteById(id);
            emitter.onNext(true);
            emitter.onComplete();
        } catch (MessagingException m) {
            notifyError(emitter, "MessagingException :" + m.toString());
        } catch (Exception e) {
            notifyError(emitter, "Exception :" + e.toString());
        }
    }

    /**
     * Batch form of moveEmail. One MOVE row is queued per email, matches come from an OR of
     * Message-ID terms with no From term, and all rows are removed together after the move.
     */
    private void moveEmailList(List<Email> emails, String fromFolder, String toFolder, ObservableEmitter emitter) {
        try {
            List<Long> listLatestID = queueEmailActions(ActionEmailEnum.MOVE,
                    emails, AccountManager.getCurrentAccount().getEmail(), false, false, fromFolder, toFolder);
            if (store == null || !store.isConnected()) {
                notifyError(emitter, "Store was not connected !");
                return;
            }
            IMAPFolder srcFolder = null;
            if (openFolders.get(fromFolder) != null && openFolders.get(fromFolder).isOpen()) {
                srcFolder = openFolders.get(fromFolder);
            } else {
                srcFolder = (IMAPFolder) store.getFolder(fromFolder);
                srcFolder.open(Folder.READ_WRITE);
                openFolders.put(fromFolder, srcFolder);
            }
            IMAPFolder destFolder = null;
            if (openFolders.get(toFolder) != null && openFolders.get(toFolder).isOpen()) {
                destFolder = openFolders.get(toFolder);
            } else {
                destFolder = (IMAPFolder) store.getFolder(toFolder);
                destFolder.open(Folder.READ_WRITE);
                openFolders.put(toFolder, destFolder);
            }
            if (srcFolder.getMessageCount() > 0) {
                List<SearchTerm> searchTerms = new ArrayList<>();
                for (Email email : emails) {
                    searchTerms.add(new javax.mail.search.MessageIDTerm(email.messageId));
                }
                Message[] messages = srcFolder.search(new OrTerm(searchTerms.toArray(new SearchTerm[searchTerms.size()])));
                if (messages != null && messages.length > 0) {
                    srcFolder.moveMessages(messages, destFolder);
                    srcFolder.expunge();
                }
            }
            // The rows are removed even when the search matched only some of the emails or none of
            // them.
            EmailRepository.getInstance().database.actionDao().deleteByIds(listLatestID);
            emitter.onNext(true);
            emitter.onComplete();
        } catch (MessagingException m) {
            notifyError(emitter, "moveFolder MessagingException :" + m.toString());
        } catch (Exception e) {
            notifyError(emitter, "moveFolder Exception :" + e.toString());
        }
    }

    /**
     * Builds a MIME message from the Email and appends it to email.folderName with the DRAFT and
     * SEEN flags. On success the server copy's Message-ID is stored in bodyText and the row is
     * inserted with syncState 2. Any exception inserts the row with syncState 1 and reports the
     * error. There is no store check first, so a missing store ends in the generic catch.
     */
    private void saveDraft(Email email, ObservableEmitter emitter) {
        try {
            IMAPFolder draftsFolder = null;
            if (openFolders.get(email.folderName) != null && openFolders.get(email.folderName).isOpen()) {
                draftsFolder = openFolders.get(email.folderName);
            } else {
                draftsFolder = (IMAPFolder) store.getFolder(email.folderName);
                draftsFolder.open(Folder.READ_WRITE);
                openFolders.put(email.folderName, draftsFolder);
            }

            // The message is only appended to a folder here, never sent, so the session matters
            // only for its properties.
            MimeMessage replyMessage = new MimeMessage(smtpSession);
            replyMessage.setFrom(email.conversationId);

            // Each recipient list is converted only when non-null and non-empty; an empty list
            // leaves that header unset.
            if (email.toRecipients != null && !email.toRecipients.isEmpty()) {
                List<InternetAddress> toInternetAddress = new ArrayList<>();
                for (Contact replyTo : email.toRecipients) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(replyTo.email);
                    // setPersonal can throw UnsupportedEncodingException; like other failures, it
                    // ends in the generic catch and the draft is stored with syncState 1.
                    address.setPersonal(replyTo.name);
                    toInternetAddress.add(address);
                }
                replyMessage.setRecipients(Message.RecipientType.TO,
                        toInternetAddress.toArray(new InternetAddress[toInternetAddress.size()]));
            }
            if (email.ccRecipients != null && !email.ccRecipients.isEmpty()) {
                List<InternetAddress> ccInternetAddress = new ArrayList<>();
                for (Contact replyTo : email.ccRecipients) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(replyTo.email);
                    address.setPersonal(replyTo.name);
                    ccInternetAddress.add(address);
                }
                replyMessage.setRecipients(Message.RecipientType.CC,
                        ccInternetAddress.toArray(new InternetAddress[ccInternetAddress.size()]));
            }

            if (email.bccRecipients != null && !email.bccRecipients.isEmpty()) {
                List<InternetAddress> bccInternetAddress = new ArrayList<>();
                for (Contact replyTo : email.bccRecipients) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(replyTo.email);
                    address.setPersonal(replyTo.name);
                    bccInternetAddress.add(address);
                }
                replyMessage.setRecipients(Message.RecipientType.BCC,
                        bccInternetAddress.toArray(new InternetAddress[bccInternetAddress.size()]));
            }
            replyMessage.setSubject(email.sender);

            // Create Html Message
            MimeBodyPart finalMessagePart = new MimeBodyPart();
            // The body is a single UTF-8 HTML part. Attachments and inline images are added after
            // it as sibling parts of the same multipart, which has the default mixed subtype.
            finalMessagePart.setContent(email.preview, "text/html; charset=utf-8");
            Multipart multipartFinal = new MimeMultipart();
            multipartFinal.addBodyPart(finalMessagePart);

            if (email.attachments != null && !email.attachments.isEmpty()) {
                for (EmailAttachmentFile attachment : email.attachments) {
                    MimeBodyPart addAttachs = new MimeBodyPart();
                    // Both branches attach the file named by getDisplayName(). When getMimeType()
                    // is non-empty, it also becomes the part's file name.
                    if (TextUtils.isEmpty(attachment.getMimeType())) {
                        addAttachs.attachFile(attachment.getDisplayName());
                    } else {
                        addAttachs.attachFile(attachment.getDisplayName());
                        addAttachs.setFileName(attachment.getMimeType());
                    }
                    // The Content-ID comes from the current time in milliseconds, set when the
                    // part is built.
                    addAttachs.setContentID("" + System.currentTimeMillis());
                    multipartFinal.addBodyPart(addAttachs);
                }
            }

            // An inline image is added only when CacheManager maps its partId to a local path. The
            // part's Content-ID header is set to partId so the HTML body can refer to it.
            if (email.inlineAttachments != null && email.inlineAttachments.size() > 0) {
                for (EmailAttachmentFile attachment : email.inlineAttachments) {
                    MimeBodyPart addAttachs = new MimeBodyPart();
                    addAttachs.setHeader("Content-ID", attachment.partId);
                    addAttachs.setDisposition("inline");
                    String uriStr = CacheManager.getInstance().getCache().get(attachment.partId);
                    if (!TextUtils.isEmpty(uriStr)) {
                        try {
                            addAttachs.attachFile(uriStr);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        multipartFinal.addBodyPart(addAttachs);
                    }
                }
            }
            // Set content
            replyMessage.setContent(multipartFinal);
            replyMessage.setSentDate(new Date());
            replyMessage.setFlag(Flags.Flag.DRAFT, true);
            replyMessage.setFlag(Flags.Flag.SEEN, true);
            draftsFolder.appendMessages(new MimeMessage[]{replyMessage});
            // getMessageID is read after the append. When it is non-empty, it links the local row
            // to the server copy; otherwise the row is not saved on this path.
            if (!StringUtils.isEmpty(replyMessage.getMessageID())) {
                // From here on, bodyText holds the server copy's Message-ID. replaceDraft and
                // sendMail use it later to find and delete that copy.
                email.bodyText = replyMessage.getMessageID();
                email.syncState = 2;
                EmailRepository.getInstance().database.emailDao().insert(email);
            }
            emitter.onNext(true);
            emitter.onComplete();
        } catch (SendFailedException e) {
            // All three catch blocks do the same thing: insert the row with syncState 1 and report
            // the error with the exception text.
            email.syncState = 1;
            EmailRepository.getInstance().database.emailDao().insert(email);
            notifyError(emitter, "Save draft error :" + e.toString());
        } catch (MessagingException m) {
            email.syncState = 1;
            EmailRepository.getInstance().database.emailDao().insert(email);
            notifyError(emitter, "Save draft error :" + m.toString());
        } catch (Exception e) {
            email.syncState = 1;
            EmailRepository.getInstance().database.emailDao().insert(email);
            notifyError(emitter, "Save draft error :" + e.toString());
        }
    }

    /**
     * Uploads, in one append, the local rows that emailDao.getEmails returns for the account's
     * type-4 folder (the folder loadFolders types from the \Drafts attribute). Checked exceptions
     * are not caught. Thrown inside Observable.create, they reach onError, which in syncAllAsync
     * stops the remaining steps. With no rows, it succeeds without touching the store.
     */
    private void uploadPendingDrafts(ObservableEmitter emitter) throws UnsupportedEncodingException, MessagingException, IOException {
        Account2 mailAcc = AccountManager.getCurrentAccount();
        String folderApiName = mailAcc.getFolderByType(4).apiName;
        List<Email> useMails = EmailRepository.getInstance().database.emailDao().getEmails(mailAcc.getEmail(), folderApiName);
        if (useMails == null || useMails.isEmpty()) {
            emitter.onNext(true);
            emitter.onComplete();
            return;
        }

        if (store == null || !store.isConnected()) {
            notifyError(emitter, "Store was not connected !");
            return;
        }
        IMAPFolder destFolder = null;
        if (openFolders.get(folderApiName) != null && openFolders.get(folderApiName).isOpen()) {
            destFolder = openFolders.get(folderApiName);
        } else {
            destFolder = (IMAPFolder) store.getFolder(folderApiName);
            destFolder.open(Folder.READ_WRITE);
            openFolders.put(folderApiName, destFolder);
        }
        // One MimeMessage is built per row, in the same order as useMails; the index loop after
        // the append depends on that order.
        List<MimeMessage> listMailNew = new ArrayList<>();
        for (Email useMail : useMails) {
            MimeMessage replyMessage = new MimeMessage(smtpSession);
            replyMessage.setFrom(useMail.conversationId);

            if (useMail.toRecipients != null && !useMail.toRecipients.isEmpty()) {
                List<InternetAddress> toInternetAddress = new ArrayList<>();
                for (Contact replyTo : useMail.toRecipients) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(replyTo.email);
                    address.setPersonal(replyTo.name);
                    toInternetAddress.add(address);
                }
                replyMessage.setRecipients(Message.RecipientType.TO,
                        toInternetAddress.toArray(new InternetAddress[toInternetAddress.size()]));
            }
            if (useMail.ccRecipients != null && !useMail.ccRecipients.isEmpty()) {
                List<InternetAddress> ccInternetAddress = new ArrayList<>();
                for (Contact replyTo : useMail.ccRecipients) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(replyTo.email);
                    address.setPersonal(replyTo.name);
                    ccInternetAddress.add(address);
                }
                replyMessage.setRecipients(Message.RecipientType.CC,
                        ccInternetAddress.toArray(new InternetAddress[ccInternetAddress.size()]));
            }

            if (useMail.bccRecipients != null && !useMail.bccRecipients.isEmpty()) {
                List<InternetAddress> bccInternetAddress = new ArrayList<>();
                for (Contact replyTo : useMail.bccRecipients) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(replyTo.email);
                    address.setPersonal(replyTo.name);
                    bccInternetAddress.add(address);
                }
                replyMessage.setRecipients(Message.RecipientType.BCC,
                        bccInternetAddress.toArray(new InternetAddress[bccInternetAddress.size()]));
            }
            replyMessage.setSubject(useMail.sender);

            // Create Html Message
            MimeBodyPart finalMessagePart = new MimeBodyPart();
            finalMessagePart.setContent(useMail.preview, "text/html; charset=utf-8");
            Multipart multipartFinal = new MimeMultipart();
            multipartFinal.addBodyPart(finalMessagePart);

            if (useMail.attachments != null && !useMail.attachments.isEmpty()) {
                for (EmailAttachmentFile attachment : useMail.attachments) {
                    MimeBodyPart addAttachs = new MimeBodyPart();
                    // Attachments here are read from attachment.path, not from getDisplayName() as
                    // in saveDraft, and get no Content-ID.
                    addAttachs.attachFile(attachment.path);
                    multipartFinal.addBodyPart(addAttachs);
                }
            }
            // Set content
            replyMessage.setContent(multipartFinal);
            replyMessage.setSentDate(new Date());
            replyMessage.setFlag(Flags.Flag.DRAFT, true);
            replyMessage.setFlag(Flags.Flag.SEEN, true);
            listMailNew.add(replyMessage);
        }
        MimeMessage[] useMessages = listMailNew.toArray(new MimeMessage[listMailNew.size()]);
        // All drafts go up in a single call. If it throws, the exception leaves the method before
        // any local row below is updated.
        destFolder.appendMessages(useMessages);
        // Only rows whose message got a Message-ID switch to syncState 2 and record that ID in
        // bodyText.
        for (int i = 0; i < useMessages.length; i++) {
            if (!StringUtils.isEmpty(useMessages[i].getMessageID())) {
                useMails.get(i).syncState = 2;
                useMails.get(i).bodyText = useMessages[i].getMessageID();
            }
        }
        // Writes back every row, including any left unchanged by the loop.
        EmailRepository.getInstance().database.emailDao().updateAll(useMails);
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Searches one folder for messages matching any chosen criterion, joined with OR rather than
     * AND. The criteria are: keyword in From, keyword in To or Cc, keyword in Subject, unread, or
     * flagged. Matches go into messageCache and are then parsed and sorted newest first.
     */
    private void searchEmails(String folderName, boolean from, String keyword, boolean to,
                              boolean title, boolean unread, boolean flagged, Account2 account, ObservableEmitter emitter) {
        try {
            if (store == null || !store.isConnected()) {
                notifyError(emitter, "Store was not connected !");
                return;
            }
            IMAPFolder imapFolder = null;
            if (openFolders.get(folderName) != null && openFolders.get(folderName).isOpen()) {
                imapFolder = openFolders.get(folderName);
            } else {
                imapFolder = (IMAPFolder) store.getFolder(folderName);
                imapFolder.open(Folder.READ_WRITE);
                openFolders.put(folderName, imapFolder);
            }
            int messageCount = imapFolder.getMessageCount();
            if (messageCount <= 0) {
                emitter.onNext(new ArrayList<Email>());
            } else {
                FetchProfile fp = new FetchProfile();
                fp.add(FetchProfile.Item.ENVELOPE);
                fp.add(FetchProfile.Item.CONTENT_INFO);
                fp.add(FetchProfile.Item.FLAGS);
                fp.add("X-mailer");
                List<SearchTerm> searchTerms = new ArrayList<>();
                if (from) {
                    searchTerms.add(new javax.mail.search.FromStringTerm(keyword));
                }
                if (to) {
                    // Setting to searches both the To and the Cc headers for the keyword.
                    searchTerms.add(new javax.mail.search.RecipientStringTerm(Message.RecipientType.TO, keyword));
                    searchTerms.add(new javax.mail.search.RecipientStringTerm(Message.RecipientType.CC, keyword));
                }
                if (title) {
                    searchTerms.add(new javax.mail.search.SubjectTerm(keyword));
                }
                if (unread) {
                    // Unread means the SEEN flag is absent and flagged means FLAGGED is present.
                    // These terms ignore the keyword, so because of the OR, choosing unread
                    // returns every unread message in the folder along with any keyword matches.
                    searchTerms.add(new javax.mail.search.FlagTerm(new Flags(Flags.Flag.SEEN), false));
                }
                if (flagged) {
                    searchTerms.add(new javax.mail.search.FlagTerm(new Flags(Flags.Flag.FLAGGED), true));
                }
                javax.mail.search.SearchTerm[] searchTermsArr = searchTerms.toArray(new javax.mail.search.SearchTerm[searchTerms.size()]);
                Message[] imapMsgs = imapFolder.search(new OrTerm(searchTermsArr));
                imapFolder.fetch(imapMsgs, fp);
                for (Message msg : imapMsgs) {
                    IMAPMessage imapMsg = (IMAPMessage) msg;
                    // Cached by Message-ID so FetchBodyThread can load these bodies without
                    // another search.
                    messageCache.put(imapMsg.getMessageID(), imapMsg);
                }
                Comparator<Email> mailsComparator = new Comparator<Email>() {
                    @Override
                    public int compare(Email emailSorted, Email emailOrigin) {
                        long gmt1 = emailSorted.date;
                        long gmt2 = emailOrigin.date;
                        if (gmt1 > gmt2) {
                            return -1;
                        } else if (gmt1 < gmt2) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                };
                List<Email> newSortMailServices = MailMessageParser.parseMessages(Arrays.asList(imapMsgs),
                        folderName, account, 2);
                Collections.sort(newSortMailServices, mailsComparator);
                emitter.onNext(newSortMailServices);
            }
            emitter.onComplete();
        } catch (MessagingException m) {
            notifyError(emitter, "MessagingException :" + m.toString());
        } catch (Exception e) {
            notifyError(emitter, "Exception :" + e.toString());
        }
    }

    /**
     * Sends outboxEmail over SMTP, may append a copy to Sent, and then removes the draft oldEmail
     * both locally and on the server. On any failure the email is stored locally in the folder
     * named "outbox", which loadFolders gives type 6 and sendOutbox reads, and the old draft is
     * still removed.
     */
    private void sendMail(Email oldEmail, Email outboxEmail, ObservableEmitter emitter) {
        try {
            // A re-sent draft with a date keeps its date and labelId. Otherwise the current time
            // is used, and labelId is formatted from it.
            if (oldEmail != null && oldEmail.date > 0) {
                outboxEmail.date = oldEmail.date;
                outboxEmail.labelId = oldEmail.labelId;
            } else {
                outboxEmail.date = System.currentTimeMillis();
                outboxEmail.labelId = MailUtils.formatMailDate(BaseApplication.getAppContext(), outboxEmail.date);
            }

            MimeMessage replyMessage = new MimeMessage(smtpSession);
            replyMessage.setFrom(outboxEmail.conversationId);

            if (outboxEmail.toRecipients != null && !outboxEmail.toRecipients.isEmpty()) {
                List<InternetAddress> toInternetAddress = new ArrayList<>();
                for (Contact replyTo : outboxEmail.toRecipients) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(replyTo.email);
                    address.setPersonal(replyTo.name);
                    toInternetAddress.add(address);
                }
                replyMessage.setRecipients(Message.RecipientType.TO,
                        toInternetAddress.toArray(new InternetAddress[toInternetAddress.size()]));
            }
            if (outboxEmail.ccRecipients != null && !outboxEmail.ccRecipients.isEmpty()) {
                List<InternetAddress> ccInternetAddress = new ArrayList<>();
                for (Contact replyTo : outboxEmail.ccRecipients) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(replyTo.email);
                    address.setPersonal(replyTo.name);
                    ccInternetAddress.add(address);
                }
                replyMessage.setRecipients(Message.RecipientType.CC,
                        ccInternetAddress.toArray(new InternetAddress[ccInternetAddress.size()]));
            }

            if (outboxEmail.bccRecipients != null && !outboxEmail.bccRecipients.isEmpty()) {
                List<InternetAddress> bccInternetAddress = new ArrayList<>();
                for (Contact replyTo : outboxEmail.bccRecipients) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(replyTo.email);
                    address.setPersonal(replyTo.name);
                    bccInternetAddress.add(address);
                }
                replyMessage.setRecipients(Message.RecipientType.BCC,
                        bccInternetAddress.toArray(new InternetAddress[bccInternetAddress.size()]));
            }
            replyMessage.setSubject(outboxEmail.sender);

            // Create Html Message
            MimeBodyPart finalMessagePart = new MimeBodyPart();
            finalMessagePart.setContent(outboxEmail.preview, "text/html; charset=utf-8");
            Multipart multipartFinal = new MimeMultipart();
            multipartFinal.addBodyPart(finalMessagePart);

            // Attachments with a display name are attached directly. The others are collected and
            // then downloaded from the server draft stored under outboxEmail.messageId.
            if (outboxEmail.attachments != null && !outboxEmail.attachments.isEmpty()) {
                ArrayList<EmailAttachmentFile> notSyncAttachs = new ArrayList<>();
                for (EmailAttachmentFile attachment : outboxEmail.attachments) {
                    if (!TextUtils.isEmpty(attachment.getDisplayName())) {
                        MimeBodyPart addAttachs = new MimeBodyPart();
                        if (TextUtils.isEmpty(attachment.getMimeType())) {
                            addAttachs.attachFile(attachment.getDisplayName());
                        } else {
                            addAttachs.attachFile(attachment.getDisplayName());
                            addAttachs.setFileName(attachment.getMimeType());
                        }
                        addAttachs.setContentID("" + System.currentTimeMillis());
                        multipartFinal.addBodyPart(addAttachs);
                    } else {
                        notSyncAttachs.add(attachment);
                    }
                }

                // saveAttachment saves only parts whose decoded file name equals an attachment's
                // getMimeType(), and calls setFileName on that attachment.
                if (notSyncAttachs.size() > 0) {
                    IMAPFolder draftsFolder = null;
                    String folderName = outboxEmail.folderName;
                    if (openFolders.get(folderName) != null && openFolders.get(folderName).isOpen()) {
                        draftsFolder = openFolders.get(folderName);
                    } else {
                        draftsFolder = (IMAPFolder) store.getFolder(folderName);
                        draftsFolder.open(Folder.READ_WRITE);
                        openFolders.put(folderName, draftsFolder);
                    }
                    if (draftsFolder.getMessageCount() > 0) {
                        SearchTerm[] searchTerms = {
                                new javax.mail.search.MessageIDTerm(outboxEmail.messageId)};
                        AndTerm andTerm = new AndTerm(searchTerms);
                        Message[] msgs = draftsFolder.search(andTerm);
                        // Only the first matching draft is used. When none is found, the collected
                        // attachments are left out of the message being sent.
                        Message draftMessage = (msgs != null && msgs.length > 0) ? msgs[0] : null;
                        if (draftMessage != null) {
                            for (EmailAttachmentFile noUseAttach : notSyncAttachs) {
                                saveAttachment(draftMessage, noUseAttach);
                            }
                            // Second pass over the same list: an attachment is added only if
                            // getDisplayName() is non-empty after the download step.
                            for (EmailAttachmentFile attachment : notSyncAttachs) {
                                if (!TextUtils.isEmpty(attachment.getDisplayName())) {
                                    MimeBodyPart addAttachs = new MimeBodyPart();
                                    if (TextUtils.isEmpty(attachment.getMimeType())) {
                                        addAttachs.attachFile(attachment.getDisplayName());
                                    } else {
                                        addAttachs.attachFile(attachment.getDisplayName());
                                        addAttachs.setFileName(attachment.getMimeType());
                                    }
                                    addAttachs.setContentID("" + System.currentTimeMillis());
                                    multipartFinal.addBodyPart(addAttachs);
                                }
                            }
                        }
                    }
                }
            }

            if (outboxEmail.inlineAttachments != null && outboxEmail.inlineAttachments.size() > 0) {
                for (EmailAttachmentFile attachment : outboxEmail.inlineAttachments) {
                    MimeBodyPart addAttachs = new MimeBodyPart();
                    addAttachs.setHeader("Content-ID", attachment.partId);
                    addAttachs.setDisposition("inline");
                    String uriStr = CacheManager.getInstance().getCache().get(attachment.partId);
                    if (!TextUtils.isEmpty(uriStr)) {
                        try {
                            addAttachs.attachFile(uriStr);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        multipartFinal.addBodyPart(addAttachs);
                    }
                }
            }

            replyMessage.setContent(multipartFinal);
            replyMessage.setSentDate(new Date());
            // Uses the message's session, smtpSession, and its Authenticator. Rejected addresses
            // raise SendFailedException, which the first catch handles.
            Transport.send(replyMessage);
            Log.d(TAG, "Sent !!!");
            // Only provider type 3 gets a copy in Sent here. The Sent folder is the account folder
            // of type 2 (the \Sent attribute in loadFolders); it is created if missing and kept
            // open in sentFolder for later sends.
            if (AccountManager.getCurrentAccount().getProviderType() == 3) {
                if (sentFolder == null || !sentFolder.isOpen()) {
                    List<EmailFolder> folders = AccountManager.getCurrentAccount().folders;
                    for (EmailFolder folder : folders) {
                        if (folder.folderType == 2) {
                            sentFolder = store.getFolder(folder.apiName);
                            if (!sentFolder.exists()) {
                                sentFolder.create(Folder.HOLDS_MESSAGES);
                            }
                            sentFolder.open(Folder.READ_WRITE);
                            break;
                        }
                    }
                }
                if (sentFolder != null && sentFolder.isOpen()) {
                    try {
                        // The copy is marked SEEN before the append. A failed append is only
                        // printed and does not turn the send into a failure.
                        replyMessage.setFlag(Flags.Flag.SEEN, true);
                        sentFolder.appendMessages(new Message[]{replyMessage});
                    } catch (Exception e) {
                        System.out.println("error processing message " + e.getMessage());
                    }
                }
            }

            // oldEmail.bodyText holds the Message-ID of the server draft written by saveDraft or
            // replaceDraft. deleteEmailFromServer removes that copy in the background and queues a
            // delete row until it succeeds.
            if (oldEmail != null) {
                try {
                    EmailRepository.getInstance().database.emailDao().deleteById(oldEmail.messageId);
                    deleteEmailFromServer(oldEmail.folderName, oldEmail.bodyText, null);
                } catch (Exception e) {
                    notifyError(emitter, "SendFailedException :" + e.toString());
                }
            }
            emitter.onNext(true);
            emitter.onComplete();
        } catch (SendFailedException sr) {
            // Fallback after a failed send. The row gets the account email as mailboxId, the plain
            // text of the HTML body in bodyText, the folder "outbox" and, when it had none, a
            // millisecond messageId. It is then inserted so sendOutbox can retry it.
            outboxEmail.mailboxId = AccountManager.getCurrentAccountEmail();
            outboxEmail.bodyText = Html.fromHtml(outboxEmail.preview).toString();
            outboxEmail.folderName = "outbox";
            outboxEmail.messageCount = 1;
            if (TextUtils.isEmpty(outboxEmail.messageId)) {
                outboxEmail.messageId = String.valueOf(System.currentTimeMillis());
            }
            EmailRepository.getInstance().database.emailDao().insert(outboxEmail);
            if (oldEmail != null) {
                try {
                    EmailRepository.getInstance().database.emailDao().deleteById(oldEmail.messageId);
                    deleteEmailFromServer(oldEmail.folderName, oldEmail.bodyText, null);
                } catch (Exception e) {
                    notifyError(emitter, "SendFailedException :" + sr.toString());
                }
            }
            notifyError(emitter, "SendFailedException :" + sr.toString());
        } catch (MessagingException m) {
            outboxEmail.mailboxId = AccountManager.getCurrentAccountEmail();
            outboxEmail.bodyText = Html.fromHtml(outboxEmail.preview).toString();
            outboxEmail.folderName = "outbox";
            outboxEmail.messageCount = 1;
            if (TextUtils.isEmpty(outboxEmail.messageId)) {
                outboxEmail.messageId = String.valueOf(System.currentTimeMillis());
            }
            EmailRepository.getInstance().database.emailDao().insert(outboxEmail);
            if (oldEmail != null) {
                try {
                    EmailRepository.getInstance().database.emailDao().deleteById(oldEmail.messageId);
                    deleteEmailFromServer(oldEmail.folderName, oldEmail.bodyText, null);
                } catch (Exception e) {
                    notifyError(emitter, "SendFailedException :" + m.toString());
                }
            }
            notifyError(emitter, "SendFailedException :" + m.toString());
        } catch (Exception e) {
            outboxEmail.mailboxId = AccountManager.getCurrentAccountEmail();
            outboxEmail.bodyText = Html.fromHtml(outboxEmail.preview).toString();
            outboxEmail.folderName = "outbox";
            outboxEmail.messageCount = 1;
            if (TextUtils.isEmpty(outboxEmail.messageId)) {
                outboxEmail.messageId = String.valueOf(System.currentTimeMillis());
            }
            EmailRepository.getInstance().database.emailDao().insert(outboxEmail);
            if (oldEmail != null) {
                try {
                    EmailRepository.getInstance().database.emailDao().deleteById(oldEmail.messageId);
                    deleteEmailFromServer(oldEmail.folderName, oldEmail.bodyText, null);
                } catch (Exception ex) {
                    notifyError(emitter, "SendFailedException :" + e.toString());
                }
            }
            notifyError(emitter, "SendFailedException :" + e.toString());
        }
    }

    /**
     * Retries every outbox row of the account, read from the type-6 folder, one send at a time. A
     * row is deleted only after its own send succeeds. The first failure reports an error, which
     * ends the stream at once, but the loop still tries the remaining rows; the closing onNext and
     * onComplete are then ignored by the emitter.
     */
    private void sendOutbox(ObservableEmitter emitter) {
        Account2 curAccount = AccountManager.getCurrentAccount();
        List<Email> useMails = EmailRepository.getInstance().database.emailDao().getOutboxEmails(curAccount.getEmail(),
                curAccount.getFolderByType(6).apiName);
        if (useMails == null || useMails.isEmpty()) {
            emitter.onNext(true);
            emitter.onComplete();
            return;
        }

        if (store == null || !store.isConnected()) {
            notifyError(emitter, "Store was not connected !");
            return;
        }
        // Messages sent successfully are collected here and appended to Sent in one call after the
        // loop.
        List<MimeMessage> listMailNew = new ArrayList<>();
        for (Email useMail : useMails) {
            try {
                MimeMessage replyMessage = new MimeMessage(smtpSession);
                replyMessage.setFrom(useMail.conversationId);

                if (useMail.toRecipients != null && !useMail.toRecipients.isEmpty()) {
                    List<InternetAddress> toInternetAddress = new ArrayList<>();
                    for (Contact replyTo : useMail.toRecipients) {
                        InternetAddress address = new InternetAddress();
                        address.setAddress(replyTo.email);
                        address.setPersonal(replyTo.name);
                        toInternetAddress.add(address);
                    }
                    replyMessage.setRecipients(Message.RecipientType.TO,
                            toInternetAddress.toArray(new InternetAddress[toInternetAddress.size()]));
                }
                if (useMail.ccRecipients != null && !useMail.ccRecipients.isEmpty()) {
                    List<InternetAddress> ccInternetAddress = new ArrayList<>();
                    for (Contact replyTo : useMail.ccRecipients) {
                        InternetAddress address = new InternetAddress();
                        address.setAddress(replyTo.email);
                        address.setPersonal(replyTo.name);
                        ccInternetAddress.add(address);
                    }
                    replyMessage.setRecipients(Message.RecipientType.CC,
                            ccInternetAddress.toArray(new InternetAddress[ccInternetAddress.size()]));
                }
                if (useMail.bccRecipients != null && !useMail.bccRecipients.isEmpty()) {
                    List<InternetAddress> bccInternetAddress = new ArrayList<>();
                    for (Contact replyTo : useMail.bccRecipients) {
                        InternetAddress address = new InternetAddress();
                        address.setAddress(replyTo.email);
                        address.setPersonal(replyTo.name);
                        bccInternetAddress.add(address);
                    }
                    replyMessage.setRecipients(Message.RecipientType.BCC,
                            bccInternetAddress.toArray(new InternetAddress[bccInternetAddress.size()]));
                }
                replyMessage.setSubject(useMail.sender);

                // Create Html Message
                MimeBodyPart finalMessagePart = new MimeBodyPart();
                finalMessagePart.setContent(useMail.preview, "text/html; charset=utf-8");
                Multipart multipartFinal = new MimeMultipart();
                multipartFinal.addBodyPart(finalMessagePart);

                if (useMail.attachments != null && !useMail.attachments.isEmpty()) {
                    ArrayList<EmailAttachmentFile> notSyncAttachs = new ArrayList<>();
                    for (EmailAttachmentFile attachment : useMail.attachments) {
                        if (!TextUtils.isEmpty(attachment.getDisplayName())) {
                            MimeBodyPart addAttachs = new MimeBodyPart();
                            if (TextUtils.isEmpty(attachment.getMimeType())) {
                                addAttachs.attachFile(attachment.getDisplayName());
                            } else {
                                addAttachs.attachFile(attachment.getDisplayName());
                                addAttachs.setFileName(attachment.getMimeType());
                            }
                            addAttachs.setContentID("" + System.currentTimeMillis());
                            multipartFinal.addBodyPart(addAttachs);
                        } else {
                            notSyncAttachs.add(attachment);
                        }
                    }
                    if (notSyncAttachs.size() > 0) {
                        IMAPFolder draftsFolder = null;
                        String folderName = useMail.folderName;
                        if (openFolders.get(folderName) != null && openFolders.get(folderName).isOpen()) {
                            draftsFolder = openFolders.get(folderName);
                        } else {
                            draftsFolder = (IMAPFolder) store.getFolder(folderName);
                            draftsFolder.open(Folder.READ_WRITE);
                            openFolders.put(folderName, draftsFolder);
                        }
                        if (draftsFolder.getMessageCount() > 0) {
                            SearchTerm[] searchTerms = {
                                    new javax.mail.search.MessageIDTerm(useMail.messageId)};
                            AndTerm andTerm = new AndTerm(searchTerms);
                            Message[] msgs = draftsFolder.search(andTerm);
                            Message draftMessage = (msgs != null && msgs.length > 0) ? msgs[0] : null;
                            if (draftMessage != null) {
                                for (EmailAttachmentFile noUseAttach : notSyncAttachs) {
                                    saveAttachment(draftMessage, noUseAttach);
                                }
                                for (EmailAttachmentFile attachment : notSyncAttachs) {
                                    if (!TextUtils.isEmpty(attachment.getDisplayName())) {
                                        MimeBodyPart addAttachs = new MimeBodyPart();
                                        if (TextUtils.isEmpty(attachment.getMimeType())) {
                                            addAttachs.attachFile(attachment.getDisplayName());
                                        } else {
                                            addAttachs.attachFile(attachment.getDisplayName());
                                            addAttachs.setFileName(attachment.getMimeType());
                                        }
                                        addAttachs.setContentID("" + System.currentTimeMillis());
                                        multipartFinal.addBodyPart(addAttachs);
                                    }
                                }
                            }
                        }
                    }
                }
                // Set content
                replyMessage.setContent(multipartFinal);
                replyMessage.setSentDate(new Date());
                Transport.send(replyMessage);
                // SEEN is set after the send, on the copy kept for the Sent folder.
                replyMessage.setFlag(Flags.Flag.SEEN, true);
                listMailNew.add(replyMessage);
                // The row is removed only once its send has succeeded, so a failed row stays for
                // the next run.
                EmailRepository.getInstance().database.emailDao().deleteById(useMail.messageId);
            } catch (SendFailedException sr) {
                notifyError(emitter, "SendFailedException :" + sr.toString());
            } catch (MessagingException m) {
                notifyError(emitter, "MessagingException :" + m.toString());
            } catch (Exception e) {
                notifyError(emitter, "Exception :" + e.toString());
            }
        }
        try {
            // Every provider type except 1 gets Sent copies here, whereas sendMail appends them
            // only for type 3.
            if (AccountManager.getCurrentAccount().getProviderType() != 1) {
                if (sentFolder == null || !sentFolder.isOpen()) {
                    List<EmailFolder> folders = AccountManager.getCurrentAccount().folders;
                    for (EmailFolder folder : folders) {
                        if (folder.folderType == 2) {
                            sentFolder = store.getFolder(folder.apiName);
                            if (!sentFolder.exists()) {
                                sentFolder.create(Folder.HOLDS_MESSAGES);
                            }
                            sentFolder.open(Folder.READ_WRITE);
                            break;
                        }
                    }
                }
                if (sentFolder != null && sentFolder.isOpen()) {
                    try {
                        MimeMessage[] useMessages = listMailNew.toArray(new MimeMessage[listMailNew.size()]);
                        sentFolder.appendMessages(useMessages);
                    } catch (Exception e) {
                        System.out.println("error processing message " + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("error processing message " + e.getMessage());
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Orders folders by folderType, then by display name. With the types loadFolders assigns, the
     * order is Inbox (1), Sent (2), Spam/Junk (3), Drafts (4), Trash (5), outbox (6), snoozed (7),
     * then all other folders (8). Names are compared with String.compareTo, which is
     * case-sensitive, so "Zeta" sorts before "alpha".
     */
    private static int compareFolders(EmailFolder emailFolder1, EmailFolder emailFolder2) {
        if (emailFolder1.folderType < emailFolder2.folderType) {
            return -1;
        } else if (emailFolder1.folderType > emailFolder2.folderType) {
            return 1;
        } else {
            return emailFolder1.displayName.compareTo(emailFolder2.displayName);
        }
    }

    /**
     * Background part of signInCustomServer: it connects with the given hosts and ports and emits
     * the account. Any exception becomes onError, including NumberFormatException from a
     * non-numeric iPort.
     */
    private void connectCustomServerAsync(Account2 currentAccount, String incomingServer,
                                          String iPort, String outgoingServer, String oPort, boolean useSecure, ObservableEmitter emitter) {
        try {
            Account2 account = connectCustomServer(currentAccount, incomingServer, iPort, outgoingServer,
                    oPort, useSecure);
            emitter.onNext(account);
            emitter.onComplete();
        } catch (Exception e) {
            notifyError(emitter, "Exception :" + e.toString());
        }
    }

    /**
     * Builds a new Account2, stores the password through setProtocol, and connects on the io
     * scheduler. The callback runs on the main thread with either the account or the error
     * message. The subscription joins disposables, so a later clear() drops its result.
     */
    private void signInCustomServer(String email, int providerId, String password,
                                    String incomingServer, String iPort, String outgoingServer, String oPort, boolean useSecure,
                                    AccountCallback<Account2> callback, Boolean result) {
        Account2 account = new Account2(email, providerId);
        account.setProtocol(password);
        account.setProviderType(providerId);

        // subscribeOn(io) keeps the network connect off the main thread, and observeOn(main)
        // delivers the result back on it.
        Observable.<Account2>create((emitter) -> connectCustomServerAsync(account, incomingServer, iPort, outgoingServer,
                oPort, useSecure, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Account2>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(Account2 value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Background part of signInAccount; failures from connectAccount become onError with the
     * exception text.
     */
    private void connectAccountAsync(Account2 currentAccount, ObservableEmitter emitter) {
        try {
            Account2 account = connectAccount(currentAccount);
            emitter.onNext(account);
            emitter.onComplete();
        } catch (Exception e) {
            notifyError(emitter, "Exception :" + e.toString());
        }
    }

    /**
     * Same flow as signInCustomServer, except that the hosts and ports come from the account's
     * provider configuration.
     */
    private void signInAccount(String email, int providerId, String password, AccountCallback<Account2> callback, Boolean isPassed) {
        Account2 account = new Account2(email, providerId);
        account.setProtocol(password);
        account.setProviderType(providerId);

        Observable.<Account2>create((emitter) -> connectAccountAsync(account, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Account2>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(Account2 value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Background part of signInByToken; failures from connectOAuth become onError with the
     * exception text.
     */
    private void connectOAuthAsync(Account2 account, String token, ObservableEmitter emitter) {
        try {
            Account2 newAccount = connectOAuth(account, token);
            emitter.onNext(newAccount);
            emitter.onComplete();
        } catch (Exception e) {
            notifyError(emitter, "Exception :" + e.toString());
        }
    }

    /**
     * Unlike the other sign-ins, it reuses the caller's account object and only sets its provider
     * type before connecting with the token.
     */
    private void signInByToken(Account2 account, int providerId, String accessToken, AccountCallback<Account2> listener, Boolean isPassed) {
        account.setProviderType(providerId);
        Observable.<Account2>create((emitter) -> connectOAuthAsync(account, accessToken, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Account2>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(Account2 value) {
                listener.onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Drops the cached folders without closing them. Each connect method calls this so folders
     * tied to the previous store are not reused.
     */
    private void clearFolderCache() {
        if (openFolders != null) {
            openFolders.clear();
        }
    }

    /**
     * Rebuilds a draft and swaps it for the server copy whose Message-ID is in useMail.bodyText.
     * The old copy is flagged deleted and expunged, the new one is appended, and its Message-ID is
     * saved with syncState 2. Errors save the row with syncState 1, through update rather than
     * insert.
     */
    private void replaceDraft(Email useMail, ObservableEmitter emitter) {
        try {
            IMAPFolder draftsFolder = null;
            if (openFolders.get(useMail.folderName) != null && openFolders.get(useMail.folderName).isOpen()) {
                draftsFolder = openFolders.get(useMail.folderName);
            } else {
                draftsFolder = (IMAPFolder) store.getFolder(useMail.folderName);
                draftsFolder.open(Folder.READ_WRITE);
                openFolders.put(useMail.folderName, draftsFolder);
            }

            MimeMessage replyMessage = new MimeMessage(smtpSession);
            replyMessage.setFrom(useMail.conversationId);

            if (useMail.toRecipients != null && !useMail.toRecipients.isEmpty()) {
                List<InternetAddress> toInternetAddress = new ArrayList<>();
                for (Contact replyTo : useMail.toRecipients) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(replyTo.email);
                    address.setPersonal(replyTo.name);
                    toInternetAddress.add(address);
                }
                replyMessage.setRecipients(Message.RecipientType.TO,
                        toInternetAddress.toArray(new InternetAddress[toInternetAddress.size()]));
            }
            if (useMail.ccRecipients != null && !useMail.ccRecipients.isEmpty()) {
                List<InternetAddress> ccInternetAddress = new ArrayList<>();
                for (Contact replyTo : useMail.ccRecipients) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(replyTo.email);
                    address.setPersonal(replyTo.name);
                    ccInternetAddress.add(address);
                }
                replyMessage.setRecipients(Message.RecipientType.CC,
                        ccInternetAddress.toArray(new InternetAddress[ccInternetAddress.size()]));
            }

            if (useMail.bccRecipients != null && !useMail.bccRecipients.isEmpty()) {
                List<InternetAddress> bccInternetAddress = new ArrayList<>();
                for (Contact replyTo : useMail.bccRecipients) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(replyTo.email);
                    address.setPersonal(replyTo.name);
                    bccInternetAddress.add(address);
                }
                replyMessage.setRecipients(Message.RecipientType.BCC,
                        bccInternetAddress.toArray(new InternetAddress[bccInternetAddress.size()]));
            }
            replyMessage.setSubject(useMail.sender);

            // Create Html Message
            MimeBodyPart finalMessagePart = new MimeBodyPart();
            finalMessagePart.setContent(useMail.preview, "text/html; charset=utf-8");
            Multipart multipartFinal = new MimeMultipart();
            multipartFinal.addBodyPart(finalMessagePart);

            if (useMail.attachments != null && !useMail.attachments.isEmpty()) {
                ArrayList<EmailAttachmentFile> notSyncAttachs = new ArrayList<>();
                for (EmailAttachmentFile attachment : useMail.attachments) {
                    if (!TextUtils.isEmpty(attachment.getDisplayName())) {
                        MimeBodyPart addAttachs = new MimeBodyPart();
                        if (TextUtils.isEmpty(attachment.getMimeType())) {
                            addAttachs.attachFile(attachment.getDisplayName());
                        } else {
                            addAttachs.attachFile(attachment.getDisplayName());
                            addAttachs.setFileName(attachment.getMimeType());
                        }
                        addAttachs.setContentID("" + System.currentTimeMillis());
                        multipartFinal.addBodyPart(addAttachs);
                    } else {
                        notSyncAttachs.add(attachment);
                    }
                }

                if (notSyncAttachs.size() > 0) {
                    IMAPFolder draftFolder = null;
                    String folderName = useMail.folderName;
                    if (openFolders.get(folderName) != null && openFolders.get(folderName).isOpen()) {
                        draftFolder = openFolders.get(folderName);
                    } else {
                        draftFolder = (IMAPFolder) store.getFolder(folderName);
                        draftFolder.open(Folder.READ_WRITE);
                        openFolders.put(folderName, draftFolder);
                    }
                    if (draftFolder.getMessageCount() > 0) {
                        // Attachments without a display name are fetched from the old server
                        // draft, found here by bodyText rather than by messageId as in sendMail.
                        SearchTerm[] searchTerms = {
                                new javax.mail.search.MessageIDTerm(useMail.bodyText)};
                        AndTerm andTerm = new AndTerm(searchTerms);
                        Message[] msgs = draftFolder.search(andTerm);
                        Message draftMessage = (msgs != null && msgs.length > 0) ? msgs[0] : null;
                        if (draftMessage != null) {
                            for (EmailAttachmentFile noUseAttach : notSyncAttachs) {
                                saveAttachment(draftMessage, noUseAttach);
                            }
                            for (EmailAttachmentFile attachment : notSyncAttachs) {
                                if (!TextUtils.isEmpty(attachment.getDisplayName())) {
                                    MimeBodyPart addAttachs = new MimeBodyPart();
                                    if (TextUtils.isEmpty(attachment.getMimeType())) {
                                        addAttachs.attachFile(attachment.getDisplayName());
                                    } else {
                                        addAttachs.attachFile(attachment.getDisplayName());
                                        addAttachs.setFileName(attachment.getMimeType());
                                    }
                                    addAttachs.setContentID("" + System.currentTimeMillis());
                                    multipartFinal.addBodyPart(addAttachs);
                                }
                            }
                        }
                    }
                }
            }

            if (useMail.inlineAttachments != null && useMail.inlineAttachments.size() > 0) {
                for (EmailAttachmentFile attachment : useMail.inlineAttachments) {
                    MimeBodyPart addAttachs = new MimeBodyPart();
                    addAttachs.setHeader("Content-ID", attachment.partId);
                    addAttachs.setDisposition("inline");
                    // Inline images are read from getDisplayName() directly rather than through
                    // CacheManager, and each part is added even when its file fails to attach.
                    String uriStr = attachment.getDisplayName();
                    try {
                        addAttachs.attachFile(uriStr);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    multipartFinal.addBodyPart(addAttachs);
                }
            }
            // Set content
            replyMessage.setContent(multipartFinal);
            replyMessage.setSentDate(new Date());
            replyMessage.setFlag(Flags.Flag.DRAFT, true);
            replyMessage.setFlag(Flags.Flag.SEEN, true);
            MimeMessage[] useMessages = {replyMessage};
            // The old copy is deleted before the new one is appended. If the append then throws,
            // the server holds no copy of this draft, and the catch keeps the row with syncState
            // 1.
            Message[] oldMessages = draftsFolder.search(new javax.mail.search.MessageIDTerm(useMail.bodyText));
            if (oldMessages != null && oldMessages.length > 0) {
                Message oldMessage = oldMessages[0];
                oldMessage.setFlag(Flags.Flag.DELETED, true);
                // expunge(Message[]) removes only this message; other messages flagged deleted
                // stay in the folder.
                draftsFolder.expunge(new Message[]{oldMessage});
            }
            draftsFolder.appendMessages(useMessages);
            if (!StringUtils.isEmpty(replyMessage.getMessageID())) {
                useMail.bodyText = replyMessage.getMessageID();
                useMail.syncState = 2;
                EmailRepository.getInstance().database.emailDao().update(useMail);
            }
            emitter.onNext(true);
            emitter.onComplete();
        } catch (SendFailedException e) {
            useMail.syncState = 1;
            EmailRepository.getInstance().database.emailDao().update(useMail);
            notifyError(emitter, "Save draft error :" + e.toString());
        } catch (MessagingException m) {
            useMail.syncState = 1;
            EmailRepository.getInstance().database.emailDao().update(useMail);
            notifyError(emitter, "Save draft error :" + m.toString());
        } catch (Exception e) {
            useMail.syncState = 1;
            EmailRepository.getInstance().database.emailDao().update(useMail);
            notifyError(emitter, "Save draft error :" + e.toString());
        }
    }

    /**
     * Batch form of replaceDraft for every row emailDao.getEmailsByFolder returns for the Drafts
     * folder. All old server copies matched by an OR of the rows' bodyText Message-IDs are deleted
     * and expunged. Then all rebuilt drafts are appended in one call, and the rows are updated. As
     * in uploadPendingDrafts, checked exceptions reach onError.
     */
    private void replaceDraftsOnServer(ObservableEmitter emitter) throws UnsupportedEncodingException, MessagingException, IOException {
        Account2 mailAcc = AccountManager.getCurrentAccount();
        String folderApiName = mailAcc.getFolderByType(4).apiName;
        List<Email> useMails = EmailRepository.getInstance().database.emailDao().getEmailsByFolder(mailAcc.getEmail(), folderApiName);
        if (useMails == null || useMails.isEmpty()) {
            emitter.onNext(true);
            emitter.onComplete();
            return;
        }

        if (store == null || !store.isConnected()) {
            notifyError(emitter, "Store was not connected !");
            return;
        }
        IMAPFolder destFolder = null;
        if (openFolders.get(folderApiName) != null && openFolders.get(folderApiName).isOpen()) {
            destFolder = openFolders.get(folderApiName);
        } else {
            destFolder = (IMAPFolder) store.getFolder(folderApiName);
            destFolder.open(Folder.READ_WRITE);
            openFolders.put(folderApiName, destFolder);
        }
        List<MimeMessage> listMailNew = new ArrayList<>();
        List<SearchTerm> searchTerms = new ArrayList<>();
        for (Email useMail : useMails) {
            MimeMessage replyMessage = new MimeMessage(smtpSession);
            replyMessage.setFrom(useMail.conversationId);

            if (useMail.toRecipients != null && !useMail.toRecipients.isEmpty()) {
                List<InternetAddress> toInternetAddress = new ArrayList<>();
                for (Contact replyTo : useMail.toRecipients) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(replyTo.email);
                    address.setPersonal(replyTo.name);
                    toInternetAddress.add(address);
                }
                replyMessage.setRecipients(Message.RecipientType.TO,
                        toInternetAddress.toArray(new InternetAddress[toInternetAddress.size()]));
            }
            if (useMail.ccRecipients != null && !useMail.ccRecipients.isEmpty()) {
                List<InternetAddress> ccInternetAddress = new ArrayList<>();
                for (Contact replyTo : useMail.ccRecipients) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(replyTo.email);
                    address.setPersonal(replyTo.name);
                    ccInternetAddress.add(address);
                }
                replyMessage.setRecipients(Message.RecipientType.CC,
                        ccInternetAddress.toArray(new InternetAddress[ccInternetAddress.size()]));
            }

            if (useMail.bccRecipients != null && !useMail.bccRecipients.isEmpty()) {
                List<InternetAddress> bccInternetAddress = new ArrayList<>();
                for (Contact replyTo : useMail.bccRecipients) {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(replyTo.email);
                    address.setPersonal(replyTo.name);
                    bccInternetAddress.add(address);
                }
                replyMessage.setRecipients(Message.RecipientType.BCC,
                        bccInternetAddress.toArray(new InternetAddress[bccInternetAddress.size()]));
            }
            replyMessage.setSubject(useMail.sender);

            // Create Html Message
            MimeBodyPart finalMessagePart = new MimeBodyPart();
            finalMessagePart.setContent(useMail.preview, "text/html; charset=utf-8");
            Multipart multipartFinal = new MimeMultipart();
            multipartFinal.addBodyPart(finalMessagePart);

            if (useMail.attachments != null && !useMail.attachments.isEmpty()) {
                for (EmailAttachmentFile attachment : useMail.attachments) {
                    MimeBodyPart addAttachs = new MimeBodyPart();
                    addAttachs.attachFile(attachment.path);
                    multipartFinal.addBodyPart(addAttachs);
                }
            }
            // Set content
            replyMessage.setContent(multipartFinal);
            replyMessage.setSentDate(new Date());
            replyMessage.setFlag(Flags.Flag.DRAFT, true);
            replyMessage.setFlag(Flags.Flag.SEEN, true);

            listMailNew.add(replyMessage);
            // Each search term uses the row's stored server Message-ID, not its local messageId.
            searchTerms.add(new javax.mail.search.MessageIDTerm(useMail.bodyText));
        }
        MimeMessage[] useMessages = listMailNew.toArray(new MimeMessage[listMailNew.size()]);
        Message[] oldMessages = destFolder.search(new OrTerm(searchTerms.toArray(new SearchTerm[searchTerms.size()])));
        if (oldMessages != null && oldMessages.length > 0) {
            for (Message oldMessage : oldMessages) {
                oldMessage.setFlag(Flags.Flag.DELETED, true);
            }
            destFolder.expunge(oldMessages);
        }
        destFolder.appendMessages(useMessages);
        // Index i lines up with useMails because one message was built per row, in order.
        for (int i = 0; i < useMessages.length; i++) {
            if (!StringUtils.isEmpty(useMessages[i].getMessageID())) {
                useMails.get(i).bodyText = useMessages[i].getMessageID();
                useMails.get(i).syncState = 2;
            }
        }
        EmailRepository.getInstance().database.emailDao().updateAll(useMails);
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Sends the error to the emitter if it is still live, and always reports the text through
     * Logger2.report. tryOnError does not call the global error handler once the stream has ended,
     * so calling this twice on one emitter, as sendMail can, does no harm. After the first call,
     * later onNext and onComplete calls on that emitter are ignored.
     */
    private void notifyError(ObservableEmitter emitter, String error) {
        try {
            Logger2.debug("SSoft", "notifyOnError : " + error);
            if (emitter != null && !emitter.isDisposed()) {
                emitter.tryOnError(new Throwable(error));
            }
        } catch (Exception e) {
            Logger2.debug("SSoft", "notifyOnError Exception : " + e.toString());
            e.printStackTrace();
        }
        Logger2.report(Logger2.TAG, error);
    }

    /**
     * Saves every top-level attachment part whose decoded file name equals the attachment's
     * getMimeType(). Each is written to the download folder under FileUtils.getFileName, and that
     * path is stored through setFileName. Messages that are not multipart, and nested parts, are
     * skipped. An existing file is overwritten, because FileOutputStream truncates it.
     */
    private void saveAttachment(Message message, EmailAttachmentFile emailAttachmentFile) throws IOException, MessagingException {
        IMAPMessage mapMessage = (IMAPMessage) message;
        if (mapMessage.getContentType().contains("multipart")) {
            Multipart multiPart = (Multipart) mapMessage.getContent();
            int numberOfParts = multiPart.getCount();
            for (int partCount = 0; partCount < numberOfParts; partCount++) {
                MimeBodyPart part = (MimeBodyPart) multiPart.getBodyPart(partCount);
                if ("attachment".equalsIgnoreCase(part.getDisposition()) &&
                        MailUtils.decodeMimeWords(part.getFileName()).equalsIgnoreCase(emailAttachmentFile.getMimeType())) {
                    Log.d(TAG, " All Start getInputStream file");
                    InputStream is = part.getInputStream();
                    Log.d(TAG, "All InputStream file size : " + is.available());
                    File f = new File(FileUtils.buildPath(FileUtils.getDownloadFolder(), FileUtils.getFileName(emailAttachmentFile)));
                    if (!f.exists()) {
                        f.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(f);
                    // The buffer size is what the stream reports as available at that moment, or
                    // 8192 when it reports none. It only sets the chunk size, since the loop reads
                    // to the end of the stream.
                    byte[] buf = new byte[is.available() > 0 ? is.available() : 8192];
                    int bytesRead;
                    long total = 0;
                    while ((bytesRead = is.read(buf)) != -1) {
                        total += bytesRead;
                        Log.d(TAG, "All Downloaded file total : " + total);
                        fos.write(buf, 0, bytesRead);
                    }
                    fos.flush();
                    fos.close();
                    emailAttachmentFile.setFileName(FileUtils.buildPath(FileUtils.getDownloadFolder(), FileUtils.getFileName(emailAttachmentFile)));
                    Log.d(TAG, "All Download file success");
                }
            }
        }
    }

    /**
     * Queues one server delete as an Attachment row. fileName holds the Message-ID, filePath the
     * current account email, size the queue time in milliseconds, and mimeType the folder;
     * purgePendingDeletes reads fileName and mimeType back. Returns the row id so the caller can
     * delete the row after success.
     */
    private long insertMailRecord(String folderName, String messageId) {
        Attachment mailRecord = new Attachment();
        mailRecord.fileName = messageId;
        mailRecord.filePath = AccountManager.getCurrentAccount().getEmail();
        mailRecord.size = System.currentTimeMillis();
        mailRecord.mimeType = folderName;
        return EmailRepository.getInstance().database.deleteDao().insert(mailRecord);
    }

    /**
     * Batch form. Here filePath takes each email's conversationId instead of the account email,
     * and mimeType each email's own folderName.
     */
    private List<Long> insertMailRecords(List<Email> emails) {
        List<Attachment> mailRecords = new ArrayList<>();
        for (Email email : emails) {
            Attachment mailRecord = new Attachment();
            mailRecord.fileName = email.messageId;
            mailRecord.filePath = email.conversationId;
            mailRecord.size = System.currentTimeMillis();
            mailRecord.mimeType = email.folderName;
            mailRecords.add(mailRecord);
        }
        return EmailRepository.getInstance().database.deleteDao().insertAll(mailRecords);
    }

    /**
     * Queues one offline action as a SettingsRecord: position holds the action code, label the
     * Message-ID, description the user email and lastModified the time. MOVE rows keep the source
     * in path and the destination in uri. Other rows keep the folder in path, the SEEN value in
     * enabled and the FLAGGED value in visible. syncPendingActions reads the same fields.
     */
    private long queueEmailAction(ActionEmailEnum actionEmail, String messageId,
                                  String userEmail, boolean isMarkRead, boolean isStared, String fromFolder, String toFolder) {
        SettingsRecord emailSync = new SettingsRecord();
        emailSync.position = actionEmail.getAction();
        emailSync.label = messageId;
        emailSync.description = userEmail;
        emailSync.lastModified = System.currentTimeMillis();
        if (actionEmail.equals(ActionEmailEnum.MOVE)) {
            emailSync.path = fromFolder;
            emailSync.uri = toFolder;
        } else {
            emailSync.path = fromFolder;
            emailSync.enabled = isMarkRead;
            emailSync.visible = isStared;
        }
        return EmailRepository.getInstance().database.actionDao().insertOne(emailSync);
    }

    /**
     * Batch form. For non-MOVE actions, each row takes its own email's state (!isRead, isFlagged)
     * and the first email's folder, and ignores isMarkRead, isStared and fromFolder. The list must
     * be non-empty, because get(0) runs first. Returns the new row ids in insert order.
     */
    private List<Long> queueEmailActions(ActionEmailEnum actionEmail, List<Email> emails,
                                         String userEmail, boolean isMarkRead, boolean isStared, String fromFolder, String toFolder) {
        String oldFolderName = emails.get(0).folderName;
        List<SettingsRecord> listAction = new ArrayList<>();
        for (Email email : emails) {
            SettingsRecord emailSync = new SettingsRecord();
            emailSync.position = actionEmail.getAction();
            emailSync.label = email.messageId;
            emailSync.description = userEmail;
            emailSync.lastModified = System.currentTimeMillis();
            if (actionEmail.equals(ActionEmailEnum.MOVE)) {
                emailSync.path = fromFolder;
                emailSync.uri = toFolder;
            } else {
                emailSync.path = oldFolderName;
                emailSync.enabled = !email.isRead;
                emailSync.visible = email.isFlagged;
            }
            listAction.add(emailSync);
        }
        return EmailRepository.getInstance().database.actionDao().insert(listAction);
    }

    /**
     * Rebuilds account.folders from the server list, typing and naming each folder by its
     * special-use attributes. It then adds the local outbox and snoozed entries and sorts the list
     * with compareFolders. An empty array leaves the account's folders untouched.
     */
    private void loadFolders(Folder[] folders, Account2 account) throws MessagingException {
        if (folders.length > 0) {
            account.folders = new ArrayList<>();
            for (int i = 0; i < folders.length; i++) {
                IMAPFolder imapFolder = (IMAPFolder) folders[i];
                EmailFolder emailFolder = new EmailFolder();
                emailFolder.displayName = imapFolder.getName();
                boolean isFolderAdded = false;

                // A nested folder shows its top-level ancestor before its own name, and level
                // counts its named ancestors. A/B gives level 1 and "A / B". A/B/C gives level 2
                // and "A / C", dropping the middle name. A/B/C/D gives level 3, which is above 2,
                // so "A / ... / D". The loop stops at the unnamed default folder.
                if (imapFolder.getParent() != null
                        && !TextUtils.isEmpty(imapFolder.getParent().getName())
                ) {
                    IMAPFolder pFolder = (IMAPFolder) imapFolder.getParent();
                    int level = 1;
                    while (pFolder.getParent() != null
                            && !TextUtils.isEmpty(pFolder.getParent().getName())) {
                        level++;
                        pFolder = (IMAPFolder) pFolder.getParent();
                    }
                    if (level > 2) {
                        emailFolder.displayName = new StringBuilder(pFolder.getName())
                                .append(" / ").append("... / ").append(emailFolder.displayName).toString();
                    } else {
                        emailFolder.displayName = new StringBuilder(pFolder.getName())
                                .append(" / ").append(emailFolder.displayName).toString();
                    }
                }
                emailFolder.parentName = imapFolder.getParent().getName();
                emailFolder.attrs = imapFolder.getAttributes();
                // 8 is the type for ordinary folders; the attribute checks below may replace it.
                emailFolder.folderType = 8;
                emailFolder.apiName = imapFolder.getFullName();
                if (imapFolder.getAttributes().length > 0) {
                    // Attributes are checked in order, and a later matching attribute overwrites
                    // an earlier one. Each special folder also records its full name on the
                    // account: Spam/Junk through setTrashFolder, Sent through setSentFolder,
                    // Drafts through setDraftsFolder, Trash through setSpamFolder and Inbox
                    // through setInboxName.
                    for (int j = 0; j < imapFolder.getAttributes().length; j++) {
                        String attr = imapFolder.getAttributes()[j];
                        if (attr.contains("\\Spam") || attr.contains("\\Junk")) {
                            emailFolder.folderType = 3;
                            account.setTrashFolder(imapFolder.getFullName());
                            emailFolder.displayName = BaseApplication.getAppContext().getString(R.string.spam);
                        } else if (attr.contains("\\Sent")) {
                            emailFolder.folderType = 2;
                            account.setSentFolder(imapFolder.getFullName());
                            emailFolder.displayName = BaseApplication.getAppContext().getString(R.string.sent);
                        } else if (attr.contains("\\Drafts")) {
                            emailFolder.folderType = 4;
                            account.setDraftsFolder(imapFolder.getFullName());
                            emailFolder.displayName = BaseApplication.getAppContext().getString(R.string.drafts);
                        } else if (attr.contains("\\Trash")) {
                            emailFolder.folderType = 5;
                            account.setSpamFolder(imapFolder.getFullName());
                            emailFolder.displayName = BaseApplication.getAppContext().getString(R.string.trash);
                        } else if (attr.contains("\\Inbox")) {
                            emailFolder.folderType = 1;
                            account.setInboxName(imapFolder.getFullName());
                            emailFolder.displayName = BaseApplication.getAppContext().getString(R.string.inbox);
                            isFolderAdded = true;
                        }
                    }
                }
                // Fallback when no \Inbox attribute matched: a top-level folder whose display name
                // is INBOX, in any case, becomes type 1 and is recorded as the inbox.
                if (emailFolder.displayName.equalsIgnoreCase("INBOX") &&
                        !isFolderAdded
                        && (imapFolder.getParent() == null || TextUtils.isEmpty(imapFolder.getParent().getName()))
                ) {
                    emailFolder.folderType = 1;
                    account.setInboxName(imapFolder.getFullName());
                    emailFolder.displayName = BaseApplication.getAppContext().getString(R.string.inbox);
                }
                boolean showFolderAdd = true;
                // A server folder whose full name is exactly "Outbox" is left out; a local entry
                // with apiName "outbox" is always added after the loop.
                if (emailFolder.apiName != null && emailFolder.apiName.equals("Outbox")) {
                    showFolderAdd = false;
                }
                if (showFolderAdd) {
                    account.folders.add(emailFolder);
                }
            }
            // Local-only entries: type 6 with apiName "outbox", which sendMail's fallback and
            // sendOutbox use, and type 7 with apiName "snoozed".
            EmailFolder emailFolder = new EmailFolder();
            emailFolder.displayName = BaseApplication.getAppContext().getString(R.string.outbox);
            emailFolder.folderType = 6;
            emailFolder.apiName = "outbox";
            account.folders.add(emailFolder);
            EmailFolder emailFolder1 = new EmailFolder();
            emailFolder1.displayName = BaseApplication.getAppContext().getString(R.string.snoozed);
            emailFolder1.folderType = 7;
            emailFolder1.apiName = "snoozed";
            account.folders.add(emailFolder1);

            Comparator<EmailFolder> mailsComparator = (EmailFolder first, EmailFolder second) -> {
                return compareFolders(first, second);
            };
            Collections.sort(account.folders, mailsComparator);
        }
    }

    /**
     * Connects with the provider's preset hosts: IMAPS on port 993 over SSL, and SMTP with
     * authentication on the configured port. On success the folder list is loaded into the
     * account, accountId is set to the current time, and the folder cache is cleared. Failures are
     * thrown to connectAccountAsync.
     */
    private Account2 connectAccount(Account2 account) throws MessagingException {
        Properties props = new Properties();
        props.put("mail.store.protocol", "imaps");
        props.put("mail.imap.host", account.getProviderConfig().getImapHost());
        props.put("mail.imap.port", "993");
        // SSL sockets with fallback turned off, so a failed SSL connection is not retried over a
        // plain socket.
        props.setProperty("mail.imap.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        props.setProperty("mail.imap.socketFactory.fallback", "false");
        props.setProperty("mail.imap.socketFactory.port", "993");
        // Turns partial fetch off and sets a 2,000,000-byte fetch size, under both the imap and
        // the imaps property prefixes.
        props.put("mail.imap.partialfetch", "false");
        props.put("mail.imap.fetchsize", "2000000");
        props.put("mail.imaps.partialfetch", "false");
        props.put("mail.imaps.fetchsize", "2000000");
        imapSession = Session.getInstance(props);

        Properties propsSender = new Properties();
        propsSender.setProperty("mail.transport.protocol", "smtp");
        propsSender.setProperty("mail.smtp.host", account.getProviderConfig().getSmtpHost());
        propsSender.put("mail.smtp.auth", "true");
        propsSender.put("mail.smtp.port", "" + account.getProviderConfig().getSmtpPort());
        // Provider type 2 upgrades a plain connection with STARTTLS; every other type opens SSL
        // directly on the SMTP port.
        if (account.getProviderType() == 2) {
            propsSender.put("mail.smtp.starttls.enable", "true");
        } else {
            propsSender.put("mail.smtp.socketFactory.port", "" + account.getProviderConfig().getSmtpPort());
            propsSender.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        }
        // The Authenticator returns the email and the password stored through setProtocol whenever
        // SMTP asks for credentials.
        smtpSession = Session.getInstance(propsSender,
                new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(account.getEmail(), account.getProtocol());
                    }
                });
        store = imapSession.getStore("imaps");
        // Blocks until login completes; a rejected login throws a MessagingException that reaches
        // the caller's error callback.
        store.connect(account.getProviderConfig().getImapHost(),
                993, account.getEmail(), account.getProtocol());
        Folder[] folders = store.getDefaultFolder().list("*");
        loadFolders(folders, account);
        account.accountId = System.currentTimeMillis();

        // Runs last, so folders opened on the previous store are never looked up against the new
        // one.
        clearFolderCache();
        return account;
    }

    /**
     * Same sequence as connectAccount, but with hosts and ports supplied by the caller. useSecure
     * adds the SSL socket-factory properties for both IMAP and SMTP, and the store is still
     * obtained under the imaps protocol.
     */
    private Account2 connectCustomServer(Account2 account, String incomingServer,
                                         String iPort, String outgoingServer, String oPort, boolean useSecure) throws MessagingException {
        Properties props = new Properties();
        props.put("mail.store.protocol", "imaps");
        props.put("mail.imap.host", incomingServer);
        props.put("mail.imap.port", iPort);
        props.setProperty("mail.imap.socketFactory.port", iPort);
        if (useSecure) {
            props.setProperty("mail.imap.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            props.setProperty("mail.imap.socketFactory.fallback", "false");
        }
        props.put("mail.imap.partialfetch", "false");
        props.put("mail.imap.fetchsize", "2000000");
        props.put("mail.imaps.partialfetch", "false");
        props.put("mail.imaps.fetchsize", "2000000");
        imapSession = Session.getInstance(props);

        Properties propsSender = new Properties();
        propsSender.setProperty("mail.transport.protocol", "smtp");
        propsSender.setProperty("mail.smtp.host", outgoingServer);
        propsSender.put("mail.smtp.auth", "true");
        propsSender.put("mail.smtp.port", oPort);
        if (useSecure) {
            propsSender.put("mail.smtp.socketFactory.port", oPort);
            propsSender.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        }
        smtpSession = Session.getInstance(propsSender,
                new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(account.getEmail(), account.getProtocol());
                    }
                });
        store = imapSession.getStore("imaps");
        // iPort must be a decimal number; otherwise Integer.valueOf throws NumberFormatException
        // before any connection is attempted.
        store.connect(incomingServer, Integer.valueOf(iPort).intValue(), account.getEmail(), account.getProtocol());

        Folder[] folders = store.getDefaultFolder().list("*");
        loadFolders(folders, account);
        account.accountId = System.currentTimeMillis();

        clearFolderCache();
        return account;
    }

    /**
     * OAuth variant: IMAP and SMTP both authenticate with XOAUTH2 and pass the access token where
     * a password would go. The hosts are fixed: IMAP with SSL enabled, and SMTP on port 587 with
     * STARTTLS.
     */
    private Account2 connectOAuth(Account2 account, String accessToken) throws MessagingException {
        Properties props = new Properties();
        props.put("mail.imap.ssl.enable", "true");
        props.put("mail.imap.auth.mechanisms", "XOAUTH2");
        props.put("mail.imap.partialfetch", "false");
        props.put("mail.imap.fetchsize", "2000000");
        props.put("mail.imaps.partialfetch", "false");
        props.put("mail.imaps.fetchsize", "2000000");
        imapSession = Session.getInstance(props);

        Properties propsSender = new Properties();
        propsSender.setProperty("mail.transport.protocol", "smtp");
        propsSender.setProperty("mail.smtp.host", "smtp.gmail.com");
        propsSender.put("mail.smtp.auth", "true");
        propsSender.put("mail.smtp.port", "587");
        propsSender.put("mail.smtp.starttls.enable", "true");
        propsSender.put("mail.imap.ssl.enable", "true");
        propsSender.put("mail.smtp.auth.mechanisms", "XOAUTH2");
        smtpSession = Session.getInstance(propsSender,
                new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(account.getEmail(), accessToken);
                    }
                });

        // Uses the plain imap protocol name; mail.imap.ssl.enable in the session properties makes
        // that store connect over SSL.
        store = imapSession.getStore("imap");
        store.connect("imap.gmail.com", account.getEmail(), accessToken);
        Folder[] folders = store.getDefaultFolder().list("*");
        loadFolders(folders, account);
        account.accountId = System.currentTimeMillis();

        clearFolderCache();
        return account;
    }

    /**
     * Tears down state before a sign-in. The store is closed only when shouldSetDefAcc is true.
     * Then subscriptions are disposed, body loading is stopped, and every cached folder,
     * sentFolder, currentFolder and folderCache is closed without expunging. Each close has its
     * own guard, so one failure does not skip the rest. The finally block always emits TRUE, so
     * the sign-in that follows runs even if closing failed.
     */
    private void closeAllConnections(boolean shouldSetDefAcc, SingleEmitter emitter) {
        try {
            if (shouldSetDefAcc && store != null && store.isConnected()) {
                try {
                    store.close();
                } catch (MessagingException m) {
                    m.printStackTrace();
                }
            }
            disposables.clear();
            stopFetchBodies();

            try {
                Iterator<String> keyItr = openFolders.keySet().iterator();
                while (keyItr.hasNext()) {
                    String keyFolderName = keyItr.next();
                    IMAPFolder folderClose = openFolders.get(keyFolderName);
                    if (folderClose != null) {
                        try {
                            if (folderClose.isOpen()) {
                                Logger2.debug("SSoft", "cancelAllProcessed imapFolder.close : " + folderClose.getFullName());
                                // close(false) leaves messages flagged deleted in place instead of
                                // expunging them.
                                folderClose.close(false);
                            }
                        } catch (Exception e) {
                            Logger2.debug("SSoft", "cancelAllProcessed imapFolder.close Exception imapFolder name : " + folderClose.getFullName());
                            Logger2.debug("SSoft", "cancelAllProcessed imapFolder.close Exception : " + e.getMessage());
                            Logger2.warn("JavaMailApi cancelAllProcessed error", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
                openFolders.clear();
            } catch (Exception e) {
            }

            messageCache.clear();
            try {
                if (sentFolder != null && sentFolder.isOpen()) {
                    sentFolder.close(false);
                }
            } catch (Exception e) {
                Logger2.debug("SSoft", "cancelAllProcessed sentFolder.close Exception : " + e.getMessage());
            }
            sentFolder = null;
            try {
                if (currentFolder != null) {
                    currentFolder.close(false);
                }
            } catch (Exception e) {
                Logger2.debug("SSoft", "cancelAllProcessed currentThreadFolder.close Exception foldername : " + currentFolder.getFullName());
                Logger2.debug("SSoft", "cancelAllProcessed currentThreadFolder.close Exception : " + e.getMessage());
            }
            currentFolder = null;

            try {
                if (folderCache != null && folderCache.isOpen()) {
                    folderCache.close(false);
                }
            } catch (Exception e) {
                Logger2.debug("SSoft", "cancelAllProcessed folderCache.close Exception foldername : " + folderCache.getFullName());
                Logger2.debug("SSoft", "cancelAllProcessed folderCache.close Exception : " + e.getMessage());
            }
            folderCache = null;

        } catch (Exception e) {
            Logger2.debug("SSoft", "cancelAllProcessed Exception : " + e.getMessage());
            e.printStackTrace();
        } finally {
            Logger2.debug("SSoft", "cancelAllProcessed finally");
            Logger2.info("JavaMailApi cancelAllProcessed end");
            emitter.onSuccess(Boolean.TRUE);
        }
    }

    /**
     * Emits the current result of isStoreConnected(); nothing is reconnected.
     */
    private void checkConnectionAsync(SingleEmitter emitter) {
        emitter.onSuccess(isStoreConnected());
    }

    /**
     * Replays queued deletes. For each row from getDeletesForAccount, it opens the folder in
     * mimeType, flags the first message with the Message-ID in fileName as deleted, expunges that
     * message alone, and removes the row. Rows whose message is gone or whose ID is empty are
     * removed too. The first exception stops the loop and leaves that row and all later ones
     * queued.
     */
    private void purgePendingDeletes(ObservableEmitter e) {
        List<Attachment> listSyncDrafts = EmailRepository.getInstance().database.deleteDao().getDeletesForAccount(AccountManager.getCurrentAccount().getEmail());
        if (listSyncDrafts == null || listSyncDrafts.isEmpty()) {
            e.onNext(true);
            e.onComplete();
            return;
        }
        try {
            if (store == null || !store.isConnected()) {
                notifyError(e, "Store was not connected !");
                return;
            }

            for (Attachment record : listSyncDrafts) {
                IMAPFolder folder = null;
                String folderName = record.mimeType;
                if (openFolders.get(folderName) != null && openFolders.get(folderName).isOpen()) {
                    folder = openFolders.get(folderName);
                } else {
                    folder = (IMAPFolder) store.getFolder(folderName);
                    folder.open(Folder.READ_WRITE);
                    openFolders.put(folderName, folder);
                }
                if (TextUtils.isEmpty(record.fileName)) {
                    Logger2.warn("JavaMailApi deleteEmails emailId is empty");
                } else {
                    if (folder.getMessageCount() > 0) {
                        Message[] messages = folder.search(new javax.mail.search.MessageIDTerm(record.fileName));
                        if (messages != null && messages.length > 0) {
                            Message message = messages[0];
                            message.setFlag(Flags.Flag.DELETED, true);
                            folder.expunge(new Message[]{message});
                        }
                    }
                }
                EmailRepository.getInstance().database.deleteDao().delete(record);
            }
            e.onNext(true);
            e.onComplete();
        } catch (MessagingException m) {
            notifyError(e, "MessagingException :" + m.toString());
        } catch (Exception ex) {
            notifyError(e, "Exception :" + ex.toString());
        }
    }

    /**
     * Disposes earlier subscriptions and stops body loading, then lists the folder's flagged
     * messages newest first through searchFlaggedEmails.
     */
    public void loadFlaggedEmails(String folderName, Account2 account, AccountCallback<List<Email>> callback) {
        disposables.clear();
        stopFetchBodies();
        Observable.<List<Email>>create((emitter) -> searchFlaggedEmails(folderName, account, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Email>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(List<Email> value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError("Error when filter Flagged email: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Same flow as loadFlaggedEmails, but for messages without the SEEN flag.
     */
    public void loadUnreadEmails(String folderName, Account2 account, AccountCallback<List<Email>> callback) {
        disposables.clear();
        stopFetchBodies();
        Observable.<List<Email>>create((emitter) -> searchUnreadEmails(folderName, account, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Email>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(List<Email> value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError("Error when filter unread email: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Deletes the emails from the folder of type 5 (the \Trash attribute in loadFolders), whatever
     * folder they came from. The queued rows keep each email's own folderName, and
     * purgePendingDeletes uses that folder on replay. The rows are removed after the server
     * expunge.
     */
    private void deleteEmailList(List<Email> emails, ObservableEmitter emitter) {
        try {
            List<Long> listLatestID = insertMailRecords(emails);
            if (store == null || !store.isConnected()) {
                notifyError(emitter, "Store was not connected !");
                return;
            }
            IMAPFolder imapFolder = null;
            Account2 curAcc = AccountManager.getCurrentAccount();
            String folderName = curAcc.getFolderByType(5).apiName;
            if (openFolders.get(folderName) != null && openFolders.get(folderName).isOpen()) {
                imapFolder = openFolders.get(folderName);
            } else {
                imapFolder = (IMAPFolder) store.getFolder(folderName);
                imapFolder.open(Folder.READ_WRITE);
                openFolders.put(folderName, imapFolder);
            }
            if (imapFolder.getMessageCount() > 0) {
                List<SearchTerm> searchTerms = new ArrayList<>();
                for (Email email : emails) {
                    searchTerms.add(new javax.mail.search.MessageIDTerm(email.messageId));
                }
                Message[] messages = imapFolder.search(new OrTerm(searchTerms.toArray(new SearchTerm[searchTerms.size()])));
                if (messages != null && messages.length > 0) {
                    for (Message message : messages) {
                        message.setFlag(Flags.Flag.DELETED, true);
                    }
                    // Only the matched messages are expunged; other deleted-flagged messages in
                    // the folder remain.
                    imapFolder.expunge(messages);
                }
            }
            EmailRepository.getInstance().database.deleteDao().deleteByIds(listLatestID);
            emitter.onNext(true);
            emitter.onComplete();
        } catch (MessagingException m) {
            notifyError(emitter, "MessagingException :" + m.toString());
        } catch (Exception e) {
            notifyError(emitter, "Exception :" + e.toString());
        }
    }

    /**
     * Deletes one message by Message-ID from the given folder. A delete row is queued first and
     * removed after success, so a failed attempt is retried by purgePendingDeletes.
     */
    private void deleteEmailById(String folderName, String id, ObservableEmitter emitter) {
        try {
            long latestId = insertMailRecord(folderName, id);
            if (store == null || !store.isConnected()) {
                notifyError(emitter, "Store was not connected !");
                return;
            }
            IMAPFolder imapFolder = null;
            if (openFolders.get(folderName) != null && openFolders.get(folderName).isOpen()) {
                imapFolder = openFolders.get(folderName);
            } else {
                imapFolder = (IMAPFolder) store.getFolder(folderName);
                imapFolder.open(Folder.READ_WRITE);
                openFolders.put(folderName, imapFolder);
            }
            if (imapFolder.getMessageCount() > 0) {
                Message[] messages = imapFolder.search(new javax.mail.search.MessageIDTerm(id));
                if (messages != null && messages.length > 0) {
                    Message message = messages[0];
                    message.setFlag(Flags.Flag.DELETED, true);
                    imapFolder.expunge(new Message[]{message});
                }
            }
            EmailRepository.getInstance().database.deleteDao().deleteById(latestId);
            emitter.onNext(true);
            emitter.onComplete();
        } catch (MessagingException m) {
            notifyError(emitter, "MessagingException :" + m.toString());
        } catch (Exception e) {
            notifyError(emitter, "Exception :" + e.toString());
        }
    }

    /**
     * Replays queued rows for the current account in the order getByAccount returns them. A MASK
     * row sets SEEN from enabled and FLAGGED from visible on the first match. Any other action
     * code moves all matches to the folder in uri and expunges the source. Each row is deleted
     * after processing, whether or not a message was found. The first exception stops the loop
     * with the remaining rows still queued.
     */
    private void syncPendingActions(ObservableEmitter e) {
        List<SettingsRecord> newEmails = EmailRepository.getInstance().database.actionDao().getByAccount(AccountManager.getCurrentAccount().getEmail());
        if (newEmails == null || newEmails.isEmpty()) {
            e.onNext(true);
            e.onComplete();
            return;
        }
        try {
            if (store == null || !store.isConnected()) {
                notifyError(e, "Store was not connected !");
                return;
            }
            for (SettingsRecord record : newEmails) {
                IMAPFolder folder = null;
                String folderName = record.path;
                if (openFolders.get(folderName) != null && openFolders.get(folderName).isOpen()) {
                    folder = openFolders.get(folderName);
                } else {
                    // Checked again before each folder is opened, because the loop can run long. A
                    // lost connection ends the run with an error and leaves the remaining rows
                    // queued.
                    if (store == null || !store.isConnected()) {
                        notifyError(e, "Store was not connected !");
                        return;
                    }
                    folder = (IMAPFolder) store.getFolder(folderName);
                    folder.open(Folder.READ_WRITE);
                    openFolders.put(folderName, folder);
                }
                if (folder.getMessageCount() > 0) {
                    Message[] messages = folder.search(new javax.mail.search.MessageIDTerm(record.label));
                    if (messages != null && messages.length > 0) {
                        if (record.position == ActionEmailEnum.MASK.getAction()) {
                            Message message = messages[0];
                            message.setFlag(Flags.Flag.SEEN, record.enabled);
                            message.setFlag(Flags.Flag.FLAGGED, record.visible);
                        } else {
                            IMAPFolder toFolder = null;
                            if (openFolders.get(record.uri) != null && openFolders.get(record.uri).isOpen()) {
                                toFolder = openFolders.get(record.uri);
                            } else {
                                if (store == null || !store.isConnected()) {
                                    notifyError(e, "Store was not connected !");
                                    return;
                                }
                                toFolder = (IMAPFolder) store.getFolder(record.uri);
                                toFolder.open(Folder.READ_WRITE);
                                openFolders.put(record.uri, toFolder);
                            }
                            folder.moveMessages(messages, toFolder);
                            folder.expunge();
                        }
                    }
                }
                // The row is removed by its version field.
                EmailRepository.getInstance().database.actionDao().deleteById(record.version);
            }
            e.onNext(true);
            e.onComplete();
        } catch (IllegalStateException il) {
            notifyError(e, "IllegalStateException :" + il.toString());
        } catch (FolderClosedException fe) {
            notifyError(e, "FolderClosedException :" + fe.toString());
        } catch (Exception ex) {
            notifyError(e, "Exception :" + ex.toString());
        }
    }


    /**
     * Server-side search for FLAGGED messages in one folder. The matches are prefetched, cached
     * for body loading, parsed and sorted newest first. An empty folder emits an empty list.
     */
    private void searchFlaggedEmails(String folderName, Account2 account, ObservableEmitter emitter) {
        try {
            if (store == null || !store.isConnected()) {
                notifyError(emitter, "Store was not connected !");
                return;
            }
            IMAPFolder imapFolder = null;
            if (openFolders.get(folderName) != null && openFolders.get(folderName).isOpen()) {
                imapFolder = openFolders.get(folderName);
            } else {
                imapFolder = (IMAPFolder) store.getFolder(folderName);
                imapFolder.open(Folder.READ_WRITE);
                openFolders.put(folderName, imapFolder);
            }
            int messageCount = imapFolder.getMessageCount();
            if (messageCount <= 0) {
                emitter.onNext(new ArrayList<Email>());
            } else {
                FetchProfile fp = new FetchProfile();
                fp.add(FetchProfile.Item.ENVELOPE);
                fp.add(FetchProfile.Item.CONTENT_INFO);
                fp.add(FetchProfile.Item.FLAGS);
                fp.add("X-mailer");
                SearchTerm searchTerm = new javax.mail.search.FlagTerm(new Flags(Flags.Flag.FLAGGED), true);
                Message[] imapMsgs = imapFolder.search(searchTerm);
                imapFolder.fetch(imapMsgs, fp);
                for (Message msg : imapMsgs) {
                    IMAPMessage imapMsg = (IMAPMessage) msg;
                    messageCache.put(imapMsg.getMessageID(), imapMsg);
                }
                Comparator<Email> mailsComparator = new Comparator<Email>() {
                    @Override
                    public int compare(Email emailSorted, Email emailOrigin) {
                        long gmt1 = emailSorted.date;
                        long gmt2 = emailOrigin.date;
                        if (gmt1 > gmt2) {
                            return -1;
                        } else if (gmt1 < gmt2) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                };
                List<Email> newSortMailServices = MailMessageParser.parseMessages(Arrays.asList(imapMsgs),
                        folderName, account, 3);
                Collections.sort(newSortMailServices, mailsComparator);
                emitter.onNext(newSortMailServices);
            }
            emitter.onComplete();
        } catch (MessagingException mf) {
            notifyError(emitter, "MessagingException :" + mf.toString());
        } catch (Exception e) {
            notifyError(emitter, "Exception :" + e.toString());
        }
    }

    /**
     * Same as searchFlaggedEmails, but matches messages whose SEEN flag is absent.
     */
    private void searchUnreadEmails(String folderName, Account2 account, ObservableEmitter emitter) {
        try {
            if (store == null || !store.isConnected()) {
                notifyError(emitter, "Store was not connected !");
                return;
            }
            IMAPFolder imapFolder = null;
            if (openFolders.get(folderName) != null && openFolders.get(folderName).isOpen()) {
                imapFolder = openFolders.get(folderName);
            } else {
                imapFolder = (IMAPFolder) store.getFolder(folderName);
                imapFolder.open(Folder.READ_WRITE);
                openFolders.put(folderName, imapFolder);
            }
            int messageCount = imapFolder.getMessageCount();
            if (messageCount <= 0) {
                emitter.onNext(new ArrayList<Email>());
            } else {
                FetchProfile fp = new FetchProfile();
                fp.add(FetchProfile.Item.ENVELOPE);
                fp.add(FetchProfile.Item.CONTENT_INFO);
                fp.add(FetchProfile.Item.FLAGS);
                fp.add("X-mailer");
                SearchTerm searchTerm = new javax.mail.search.FlagTerm(new Flags(Flags.Flag.SEEN), false);
                Message[] imapMsgs = imapFolder.search(searchTerm);
                imapFolder.fetch(imapMsgs, fp);
                for (Message msg : imapMsgs) {
                    IMAPMessage imapMsg = (IMAPMessage) msg;
                    messageCache.put(imapMsg.getMessageID(), imapMsg);
                }
                Comparator<Email> mailsComparator = new Comparator<Email>() {
                    @Override
                    public int compare(Email emailSorted, Email emailOrigin) {
                        long gmt1 = emailSorted.date;
                        long gmt2 = emailOrigin.date;
                        if (gmt1 > gmt2) {
                            return -1;
                        } else if (gmt1 < gmt2) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                };
                List<Email> newSortMailServices = MailMessageParser.parseMessages(Arrays.asList(imapMsgs),
                        folderName, account, 3);
                Collections.sort(newSortMailServices, mailsComparator);
                emitter.onNext(newSortMailServices);
            }
            emitter.onComplete();
        } catch (MessagingException mf) {
            notifyError(emitter, "MessagingException :" + mf.toString());
        } catch (Exception e) {
            notifyError(emitter, "Exception :" + e.toString());
        }
    }

    /**
     * Emits one page of headers, newest first, where start and end are offsets counted back from
     * the newest message. With 50 messages, start 0 and end 30 fetch sequence numbers max(50 - 30,
     * 1) = 20 through 50 - 0 = 50, which is 31 messages because both ends are inclusive. No
     * internet, or no connected store, reports an error.
     */
    private void fetchServerEmails(String folderName, int start, int end, Account2 account, ObservableEmitter emitter) {
        try {
            // Connectivity is checked here, on the io thread, because getEmailsFromServer
            // subscribes without checking it.
            if (NetworkUtils.isConnectInternet() && store != null && store.isConnected()) {
                IMAPFolder imapFolder = null;
                if (openFolders.get(folderName) != null && openFolders.get(folderName).isOpen()) {
                    imapFolder = openFolders.get(folderName);
                } else {
                    imapFolder = (IMAPFolder) store.getFolder(folderName);
                    imapFolder.open(Folder.READ_WRITE);
                    openFolders.put(folderName, imapFolder);
                }
                int messageCount = imapFolder.getMessageCount();
                if (messageCount <= 0) {
                    emitter.onNext(new ArrayList<Email>());
                } else {
                    FetchProfile fp = new FetchProfile();
                    fp.add(FetchProfile.Item.ENVELOPE);
                    fp.add(FetchProfile.Item.CONTENT_INFO);
                    fp.add(FetchProfile.Item.FLAGS);
                    fp.add("X-mailer");
                    List<Email> newSortMailServices = new ArrayList<>();
                    // When start is at or beyond the message count, the upper bound would fall
                    // below 1, so the fetch is skipped and an empty list is emitted.
                    if (start < messageCount) {
                        Message[] imapMsgs = imapFolder.getMessages(Math.max(messageCount - end, 1), messageCount - start);
                        Logger2.debug(TAG, "before fetch");
                        imapFolder.fetch(imapMsgs, fp);
                        Logger2.debug(TAG, "get list fetch");
                        for (Message msg : imapMsgs) {
                            IMAPMessage imapMsg = (IMAPMessage) msg;
                            // Cached so that FetchBodyThread can fetch these bodies without
                            // another search.
                            messageCache.put(imapMsg.getMessageID(), imapMsg);
                        }
                        Logger2.debug(TAG, "done get list fetch");
                        Comparator<Email> mailsComparator = new Comparator<Email>() {
                            @Override
                            public int compare(Email emailSorted, Email emailOrigin) {
                                long gmt1 = emailSorted.date;
                                long gmt2 = emailOrigin.date;
                                if (gmt1 > gmt2) {
                                    return -1;
                                } else if (gmt1 < gmt2) {
                                    return 1;
                                } else {
                                    return 0;
                                }
                            }
                        };
                        List<Message> mges = Arrays.asList(imapMsgs);
                        newSortMailServices = MailMessageParser.parseMessages(mges,
                                folderName, account, 1);
                        Collections.sort(newSortMailServices, mailsComparator);
                        Logger2.debug(TAG, "JavaMailConverter.convertFromMessage " + mges.size());
                    }
                    emitter.onNext(newSortMailServices);
                }
                Logger2.debug(TAG, "-----END getEmailsFromServer emitter.onComplete()-----");
                emitter.onComplete();
            } else {
                Logger2.debug(TAG, "(!NetworkUtil.isConnectInternet()) || store == null || !store.isConnected()");
                notifyError(emitter, "getEmailsFromServer Store was not connected !");
            }
        } catch (MessagingException m) {
            notifyError(emitter, "getEmailsFromServer MessagingException :" + m.toString());
        } catch (Exception e) {
            notifyError(emitter, "getEmailsFromServer Exception :" + e.toString());
        }
    }

    /**
     * Applies one email's read and flag state on the server; the listener receives the same email
     * on both success and failure. Earlier subscriptions are disposed first. If the server update
     * fails, the MASK row queued by applyEmailFlags stays for syncPendingActions.
     */
    public void maskEmail(Email email, AccountCallback<Email> listener) {
        disposables.clear();
        Observable.<Boolean>create((emitter) -> applyEmailFlags(email, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(Boolean value) {
                listener.onSuccess(email);
            }

            @Override
            public void onError(Throwable e) {
                listener.onFailure(email, "Error when mask message :" + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Runs purgePendingDeletes without clearing other subscriptions; the listener may be null.
     */
    public void syncPendingDeletes(AccountCallback<Boolean> listener) {
        Observable.<Boolean>create((emitter) -> purgePendingDeletes(emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(Boolean value) {
                if (listener != null) {
                    listener.onSuccess(Boolean.TRUE);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onFailure(Boolean.FALSE, "Error when mask message :" + e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Batch form of maskEmail; the listener receives the same list on success and on failure.
     */
    public void maskEmails(List<Email> emails, AccountCallback<List<Email>> listener) {
        disposables.clear();
        Observable.<Boolean>create((emitter) -> applyEmailListFlags(emails, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(Boolean value) {
                listener.onSuccess(emails);
            }

            @Override
            public void onError(Throwable e) {
                listener.onFailure(emails, "Error when mask message :" + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Disposes earlier subscriptions, then runs deleteEmailList. The listener may be null, and
     * failures are also logged through Logger2.error.
     */
    public void deleteEmails(List<Email> emails, AccountCallback<List<Email>> listener) {
        disposables.clear();
        Observable.<Boolean>create((emitter) -> deleteEmailList(emails, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(Boolean value) {
                if (listener != null) {
                    listener.onSuccess(emails);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onFailure(emails, "Error when delete message :" + e.getMessage());
                }
                Logger2.error(Logger2.TAG, e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The parameters come in as (toFolder, fromFolder), and the call to moveEmail passes them as
     * (fromFolder, toFolder).
     */
    public void moveEmailAsync(Email email, String toFolder, String fromFolder, AccountCallback<Email> listener) {
        disposables.clear();
        Logger2.debug(TAG, "moveFolder : fromFoder " + fromFolder + " tofoder : " + toFolder);
        Observable.<Boolean>create((emitter) -> moveEmail(email, fromFolder, toFolder, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(Boolean value) {
                Logger2.debug(TAG, "subscribeOn onNext ");
                listener.onSuccess(email);
            }

            @Override
            public void onError(Throwable e) {
                Logger2.debug(TAG, "subscribeOn onError e " + e.getMessage());
                listener.onFailure(email, "Error when move mail : " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Fire-and-forget delete by Message-ID. The observer ignores every event, and the subscription
     * is not added to disposables, so clear() elsewhere does not cancel it. The delete row queued
     * by deleteEmailById makes a failed attempt retry in purgePendingDeletes.
     */
    public void deleteEmailFromServer(String folderName, String id, AccountCallback<Email> listener) {
        Observable.<Boolean>create((emitter) -> deleteEmailById(folderName, id, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean value) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Batch form of moveEmailAsync, with the same (toFolder, fromFolder) parameter order, passed
     * on to moveEmailList as (fromFolder, toFolder).
     */
    public void moveEmailListAsync(List<Email> emails, String toFolder, String fromFolder, AccountCallback<List<Email>> listener) {
        disposables.clear();
        Logger2.debug(TAG, "moveFolder : fromFoder " + fromFolder + " tofoder : " + toFolder);
        Observable.<Boolean>create((emitter) -> moveEmailList(emails, fromFolder, toFolder, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(Boolean value) {
                Logger2.debug(TAG, "moveFolder onNext()");
                listener.onSuccess(emails);
            }

            @Override
            public void onError(Throwable e) {
                Logger2.debug(TAG, "moveFolder onError(Throwable e) " + e.getMessage());
                listener.onFailure(emails, "Error when move mail : " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Runs syncPendingActions without clearing other subscriptions; the listener may be null.
     */
    public void syncPendingActionsAsync(AccountCallback<Boolean> listener) {
        Observable.<Boolean>create((emitter) -> syncPendingActions(emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(Boolean value) {
                if (listener != null) {
                    listener.onSuccess(Boolean.TRUE);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onFailure(Boolean.FALSE, "Error when mask message :" + e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Starts a new body loader without a callback, stopping any running loader first. It does
     * nothing without internet or with no ids.
     */
    protected void startFetchBodies(List<String> emailIds, String folderName) {
        if (!NetworkUtils.isConnectInternet()) {
            Logger2.info("JavaMailApi getBodyForMails", "no internet");
            return;
        }
        if (emailIds == null || emailIds.size() == 0) {
            return;
        }
        if (fetchBodyThread != null) {
            fetchBodyThread.setStopped(true);
            fetchBodyThread = null;
        }
        fetchBodyThread = new FetchBodyThread(emailIds, folderName);
        fetchBodyThread.start();
    }

    /**
     * The loader stops after the message it is working on, and the record of loaded bodies is
     * cleared, so the next loader fetches them again.
     */
    public void stopFetchBodies() {
        if (fetchBodyThread != null) {
            fetchBodyThread.setStopped(true);
            fetchBodyThread = null;
        }
        clearBodyFetched();
    }

    /**
     * Runs closeAllConnections on the io scheduler and passes its result, always TRUE, to consumer
     * on the main thread. The sign-in methods run their connect step from inside this consumer, so
     * it starts only after the teardown.
     */
    public void cancelAllProcessed(Consumer<Boolean> consumer, boolean shouldSetDefAcc) {
        Logger2.info("JavaMailApi cancelAllProcessed start");
        Logger2.debug(TAG, "cancelAllProcessed ");
        Single.<Boolean>create((emitter) -> closeAllConnections(shouldSetDefAcc, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }

    /**
     * cancel(true) also interrupts the worker thread. The download loops check isCancelled()
     * between chunks, delete the partial file and stop.
     */
    public void cancelAttachmentTask() {
        if (attachmentTask != null) {
            attachmentTask.cancel(true);
        }
    }

    public void cancelAttachmentListTask() {
        if (attachmentListTask != null) {
            attachmentListTask.cancel(true);
            attachmentListTask = null;
        }
    }

    /**
     * Reports isStoreConnected() on the main thread; an unexpected error reaches the listener as
     * its message text.
     */
    public void checkConnection(AccountCallback<Boolean> listener) {
        Single.<Boolean>create((emitter) -> checkConnectionAsync(emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((result) -> notifySuccess(listener, result),
                (Throwable e) -> notifyFailure(listener, e));
    }

    /**
     * Closes the store on a new thread so the caller does not wait on the network. Fields and
     * cached folders are left as they are, so later operations find the store disconnected and
     * report errors.
     */
    public void closeStoreAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (store != null) {
                    try {
                        store.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Checks connectivity first, and reports the localized no-internet message without touching
     * the store.
     */
    public void fetchEmailPage(String folderName, int startIndex, int endIndex, Account2 account, AccountCallback<List<Email>> callback) {
        if (!NetworkUtils.isConnectInternet()) {
            callback.onError(BaseApplication.getAppContext().getString(R.string.msg_please_check_internet_connect));
            return;
        }
        disposables.clear();
        stopFetchBodies();
        // The arguments go in as (endIndex, startIndex) to match the private overload's
        // (startIndex, page) parameters; see the worked range there.
        Observable.<List<Email>>create((emitter) -> fetchEmailPage(folderName, endIndex, startIndex, account, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Email>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(List<Email> value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError("Error when get email: " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Downloads each listed attachment of the message with this Message-ID in one AsyncTask. Every
     * outcome that reaches onPostExecute hands the same list to onSuccess, including no store, no
     * message or a failure. Entries that were saved have setFileName set to their download path. A
     * cancelled AsyncTask calls onCancelled instead of onPostExecute, so the callback then gets
     * nothing.
     */
    public void downloadAttachments(String messageId, String folderName, List<EmailAttachmentFile> attachments, DataCallback<List<EmailAttachmentFile>> callback) {
        attachmentListTask = new AsyncTask<Void, Integer, List<EmailAttachmentFile>>() {
            @Override
            protected List<EmailAttachmentFile> doInBackground(Void... voids) {
                try {
                    Log.d(TAG, "Start download file");
                    if (store == null || !store.isConnected()) {
                        return attachments;
                    }
                    String detailFolderName = folderName;
                    IMAPFolder detailImapFolder = null;
                    if (openFolders.get(detailFolderName) != null && openFolders.get(detailFolderName).isOpen()) {
                        detailImapFolder = openFolders.get(detailFolderName);
                    } else {
                        detailImapFolder = (IMAPFolder) store.getFolder(detailFolderName);
                        detailImapFolder.open(Folder.READ_WRITE);
                        openFolders.put(detailFolderName, detailImapFolder);
                    }

                    // Only envelope and content info are prefetched; the part data is read when
                    // getContent and getInputStream are called.
                    FetchProfile fp = new FetchProfile();
                    fp.add(FetchProfile.Item.ENVELOPE);
                    fp.add(FetchProfile.Item.CONTENT_INFO);
                    if (detailImapFolder.getMessageCount() <= 0) {
                        return attachments;
                    }
                    Log.d(TAG, "Start search file");
                    Message[] detailImapMsgs = detailImapFolder.search(new javax.mail.search.MessageIDTerm(messageId));
                    Log.d(TAG, "Start search done ----");
                    if (detailImapMsgs == null || detailImapMsgs.length <= 0) {
                        return attachments;
                    }
                    detailImapFolder.fetch(detailImapMsgs, fp);
                    IMAPMessage message = (IMAPMessage) detailImapMsgs[0];
                    if (message.getContentType().contains("multipart")) {
                        Multipart multiPart = (Multipart) message.getContent();
                        int numberOfParts = multiPart.getCount();
                        // The outer loop runs over the requested attachments and the inner loop
                        // over the top-level parts. A part is saved when its disposition is
                        // attachment and its decoded file name equals getMimeType(), ignoring
                        // case. Nested multiparts are not searched.
                        for (EmailAttachmentFile emailAttachmentFile : attachments) {
                            for (int partCount = 0; partCount < numberOfParts; partCount++) {
                                MimeBodyPart part = (MimeBodyPart) multiPart.getBodyPart(partCount);
                                if ("attachment".equalsIgnoreCase(part.getDisposition())
                                        && MailUtils.decodeMimeWords(part.getFileName()).equalsIgnoreCase(emailAttachmentFile.getMimeType())) {
                                    Log.d(TAG, "Start getInputStream file");
                                    InputStream is = part.getInputStream();
                                    Log.d(TAG, "InputStream file size : " + is.available());
                                    File f = new File(FileUtils.buildPath(FileUtils.getDownloadFolder(), FileUtils.getFileName(emailAttachmentFile)));
                                    if (!f.exists()) {
                                        f.createNewFile();
                                    }
                                    FileOutputStream fos = new FileOutputStream(f);
                                    byte[] buf = new byte[is.available() > 0 ? is.available() : 8192];
                                    long total = 0;
                                    int bytesRead;
                                    while ((bytesRead = is.read(buf)) != -1) {
                                        // Checked between chunks: the partial file is deleted and
                                        // the list returned, though a cancelled task does not
                                        // deliver it.
                                        if (isCancelled()) {
                                            f.delete();
                                            fos.close();
                                            return attachments;
                                        }
                                        total += bytesRead;
                                        Log.d(TAG, "Downloaded file total : " + total);
                                        // The running byte total is published, cast to int, only
                                        // when the attachment has a known size.
                                        if (emailAttachmentFile.size > 0) {
                                            publishProgress((int) total);
                                        }
                                        fos.write(buf, 0, bytesRead);
                                    }
                                    fos.flush();
                                    fos.close();
                                    emailAttachmentFile.setFileName(FileUtils.buildPath(FileUtils.getDownloadFolder(), FileUtils.getFileName(emailAttachmentFile)));
                                    Log.d(TAG, "Download file success");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    return attachments;
                }
                return attachments;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                callback.onStart();
            }

            @Override
            protected void onPostExecute(List<EmailAttachmentFile> attachments) {
                callback.onSuccess(attachments);
            }
        };
        attachmentListTask.execute();
    }

    /**
     * Downloads one attachment of detailMsg and reports through a status string: an empty status
     * means success, and any other text goes to onError. The message is found by Message-ID and
     * From, and the first top-level attachment part whose decoded name equals getMimeType() is
     * saved. When no part matches, the loop ends and the final empty status is returned, which
     * onPostExecute treats as success.
     */
    public void saveAttachmentTask(Email detailMsg, EmailAttachmentFile emailAttachmentFile, DataCallback<EmailAttachmentFile> callback) {
        attachmentTask = new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    Log.d(TAG, "Start download file");
                    if (store != null && store.isConnected()) {
                        String detailFolderName = detailMsg.folderName;
                        IMAPFolder detailImapFolder = null;
                        if (openFolders.get(detailFolderName) != null && openFolders.get(detailFolderName).isOpen()) {
                            detailImapFolder = openFolders.get(detailFolderName);
                        } else {
                            detailImapFolder = (IMAPFolder) store.getFolder(detailFolderName);
                            detailImapFolder.open(Folder.READ_WRITE);
                            openFolders.put(detailFolderName, detailImapFolder);
                        }

                        FetchProfile fp = new FetchProfile();
                        fp.add(FetchProfile.Item.ENVELOPE);
                        fp.add(FetchProfile.Item.CONTENT_INFO);

                        if (detailImapFolder.getMessageCount() <= 0) {
                            return "No message in this folder !";
                        }
                        Log.d(TAG, "Start search file");
                        SearchTerm[] searchTerms = {
                                new javax.mail.search.MessageIDTerm(detailMsg.messageId),
                                new FromStringTerm(detailMsg.mailboxId)};
                        AndTerm andTerm = new AndTerm(searchTerms);
                        Message[] detailImapMsgs = detailImapFolder.search(andTerm);
                        Log.d(TAG, "Start search done ----");
                        if (detailImapMsgs == null || detailImapMsgs.length <= 0) {
                            return "No message was found!";
                        }
                        detailImapFolder.fetch(detailImapMsgs, fp);
                        IMAPMessage message = (IMAPMessage) detailImapMsgs[0];
                        if (message.getContentType().contains("multipart")) {
                            Multipart multiPart = (Multipart) message.getContent();
                            int numberOfParts = multiPart.getCount();
                            for (int partCount = 0; partCount < numberOfParts; partCount++) {
                                MimeBodyPart part = (MimeBodyPart) multiPart.getBodyPart(partCount);
                                if ("attachment".equalsIgnoreCase(part.getDisposition())
                                        && MailUtils.decodeMimeWords(part.getFileName()).equalsIgnoreCase(emailAttachmentFile.getMimeType())) {
                                    Log.d(TAG, "Start getInputStream file");
                                    InputStream is = part.getInputStream();
                                    Log.d(TAG, "InputStream file size : " + is.available());
                                    File f = new File(FileUtils.buildPath(FileUtils.getDownloadFolder(), FileUtils.getFileName(emailAttachmentFile)));
                                    if (!f.exists()) {
                                        f.createNewFile();
                                    }
                                    FileOutputStream fos = new FileOutputStream(f);
                                    byte[] buf = new byte[is.available() > 0 ? is.available() : 8192];
                                    int bytesRead;
                                    long total = 0;
                                    while ((bytesRead = is.read(buf)) != -1) {
                                        if (isCancelled()) {
                                            f.delete();
                                            fos.close();
                                            return "Cancel";
                                        }
                                        total += bytesRead;
                                        Log.d(TAG, "Downloaded file total : " + total);
                                        if (emailAttachmentFile.size > 0) {
                                            publishProgress((int) total);
                                        }
                                        fos.write(buf, 0, bytesRead);
                                    }
                                    fos.flush();
                                    fos.close();
                                    emailAttachmentFile.setFileName(FileUtils.buildPath(FileUtils.getDownloadFolder(), FileUtils.getFileName(emailAttachmentFile)));
                                    Log.d(TAG, "Download file success");
                                    return "";
                                }
                            }
                        } else {
                            return "No attachment!";
                        }
                    } else {
                        return "Store was not connected !";
                    }
                } catch (MessagingException m) {
                    return "MessagingException : " + m.toString();
                } catch (Exception e) {
                    return "Exception : " + e.toString();
                }
                return "";
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                callback.onStart();
            }

            // Runs on the main thread with the values from publishProgress; only the first value,
            // the running byte total, is passed on.
            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                callback.onProgress(values[0]);
            }

            @Override
            protected void onPostExecute(String status) {
                // An empty status means the file was saved and setFileName was called; any other
                // text is passed to onError with a prefix.
                if (TextUtils.isEmpty(status)) {
                    callback.onSuccess(emailAttachmentFile);
                } else {
                    Log.d(TAG, "onError: " + status);
                    callback.onError("Error when mask message :" + status);
                }
            }
        };
        attachmentTask.execute();
    }

    /**
     * Both checks are needed, because store stays null until the first connect.
     */
    public boolean isStoreConnected() {
        return store != null && store.isConnected();
    }

    /**
     * Runs saveDraft in the background with an observer that ignores every event and is not added
     * to disposables. The outcome shows only in the stored row's syncState and bodyText.
     */
    public void saveDraftAsync(Email email, AccountCallback<Boolean> listener, AccountCallback<Boolean> result) {
        Observable.<Boolean>create((emitter) -> saveDraft(email, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean value) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Downloads the part whose Content-ID equals partId and whose disposition is attachment or
     * inline, searching the top level and one nested multipart level. The CacheManager entry for
     * partId works as a done marker. If it is already set, or becomes set during or right after
     * the download, the task returns "cancel" and the callback gets onError.
     */
    public void downloadInlineAttachment(Email detailMsg, EmailAttachmentFile emailAttachmentFile, DataCallback<EmailAttachmentFile> callback) {
        attachmentTask = new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    Log.d(TAG, "Start download file");
                    if (store != null && store.isConnected()) {
                        String detailFolderName = detailMsg.folderName;
                        IMAPFolder detailImapFolder = null;
                        if (openFolders.get(detailFolderName) != null && openFolders.get(detailFolderName).isOpen()) {
                            detailImapFolder = openFolders.get(detailFolderName);
                        } else {
                            detailImapFolder = (IMAPFolder) store.getFolder(detailFolderName);
                            detailImapFolder.open(Folder.READ_WRITE);
                            openFolders.put(detailFolderName, detailImapFolder);
                        }
                        FetchProfile fp = new FetchProfile();
                        fp.add(FetchProfile.Item.ENVELOPE);
                        fp.add(FetchProfile.Item.CONTENT_INFO);
                        // A cached path means this image is already available locally, so nothing
                        // is downloaded.
                        String uriStr = CacheManager.getInstance().getCache().get(emailAttachmentFile.partId);
                        if (!TextUtils.isEmpty(uriStr)) {
                            return "cancel";
                        }
                        if (detailImapFolder.getMessageCount() <= 0) {
                            return "No message in this folder !";
                        }
                        Log.d(TAG, "Start search file");
                        SearchTerm[] searchTerms = {
                                new javax.mail.search.MessageIDTerm(detailMsg.messageId),
                                new FromStringTerm(detailMsg.mailboxId)};
                        AndTerm andTerm = new AndTerm(searchTerms);
                        Message[] detailImapMsgs = detailImapFolder.search(andTerm);
                        Log.d(TAG, "Start search done ----");
                        if (detailImapMsgs == null || detailImapMsgs.length <= 0) {
                            return "No message was found!";
                        }
                        detailImapFolder.fetch(detailImapMsgs, fp);
                        IMAPMessage message = (IMAPMessage) detailImapMsgs[0];
                        if (message.getContentType().contains("multipart")) {
                            Multipart multiPart = (Multipart) message.getContent();
                            int numberOfParts = multiPart.getCount();
                            for (int partCount = 0; partCount < numberOfParts; partCount++) {
                                MimeBodyPart part = (MimeBodyPart) multiPart.getBodyPart(partCount);
                                if (("attachment".equalsIgnoreCase(part.getDisposition())
                                        || "inline".equalsIgnoreCase(part.getDisposition()))
                                        && part.getContentID() != null
                                        && part.getContentID().equals(emailAttachmentFile.partId)) {
                                    Log.d(TAG, "Start getInputStream file");
                                    InputStream is = part.getInputStream();
                                    Log.d(TAG, "InputStream file size : " + is.available());
                                    File f = new File(FileUtils.buildPath(FileUtils.getDownloadFolder(), FileUtils.getFileName(emailAttachmentFile)));
                                    if (!f.exists()) {
                                        f.createNewFile();
                                    }
                                    FileOutputStream fos = new FileOutputStream(f);
                                    byte[] buf = new byte[is.available() > 0 ? is.available() : 8192];
                                    int bytesRead;
                                    long total = 0;
                                    while ((bytesRead = is.read(buf)) != -1) {
                                        // Checked before each chunk: if another download has since
                                        // cached this partId, the partial file is deleted and this
                                        // task stops.
                                        if (!TextUtils.isEmpty(CacheManager.getInstance().getCache().get(emailAttachmentFile.partId))) {
                                            f.delete();
                                            fos.close();
                                            return "cancel";
                                        }
                                        if (isCancelled()) {
                                            f.delete();
                                            fos.close();
                                            return "Cancel";
                                        }
                                        total += bytesRead;
                                        Log.d(TAG, "Downloaded file total : " + total);
                                        if (emailAttachmentFile.size > 0) {
                                            publishProgress((int) total);
                                        }
                                        fos.write(buf, 0, bytesRead);
                                    }
                                    fos.flush();
                                    fos.close();
                                    // Checked once more after writing. If the partId was cached in
                                    // the meantime, the file stays on disk, but setFileName is
                                    // skipped and "cancel" is returned.
                                    uriStr = CacheManager.getInstance().getCache().get(emailAttachmentFile.partId);
                                    if (!TextUtils.isEmpty(uriStr)) {
                                        return "cancel";
                                    }
                                    emailAttachmentFile.setFileName(FileUtils.buildPath(FileUtils.getDownloadFolder(), FileUtils.getFileName(emailAttachmentFile)));
                                    Log.d(TAG, "Download file success");
                                    return "";
                                } else {
                                    // Parts that did not match are searched one level down when
                                    // they are themselves multipart; deeper nesting is not
                                    // searched.
                                    if (part.getContentType().contains("multipart")) {
                                        Multipart multiPartNested = (Multipart) part.getContent();
                                        int multiPartNestedCount = multiPartNested.getCount();
                                        for (int i = 0; i < multiPartNestedCount; i++) {
                                            MimeBodyPart partNested = (MimeBodyPart) multiPartNested.getBodyPart(i);
                                            if (("attachment".equalsIgnoreCase(partNested.getDisposition())
                                                    || "inline".equalsIgnoreCase(partNested.getDisposition()))
                                                    && partNested.getContentID() != null
                                                    && partNested.getContentID().equals(emailAttachmentFile.partId)
                                            ) {
                                                Log.d(TAG, "Start getInputStream file");
                                                InputStream is = partNested.getInputStream();
                                                Log.d(TAG, "InputStream file size : " + is.available());
                                                File f = new File(FileUtils.buildPath(FileUtils.getDownloadFolder(), FileUtils.getFileName(emailAttachmentFile)));
                                                if (!f.exists()) {
                                                    f.createNewFile();
                                                }
                                                FileOutputStream fos = new FileOutputStream(f);
                                                byte[] buf = new byte[is.available() > 0 ? is.available() : 8192];
                                                int bytesRead;
                                                long total = 0;
                                                while ((bytesRead = is.read(buf)) != -1) {
                                                    if (!TextUtils.isEmpty(CacheManager.getInstance().getCache().get(emailAttachmentFile.partId))) {
                                                        f.delete();
                                                        fos.close();
                                                        return "cancel";
                                                    }
                                                    if (isCancelled()) {
                                                        f.delete();
                                                        fos.close();
                                                        return "Cancel";
                                                    }
                                                    total += bytesRead;
                                                    Log.d(TAG, "Downloaded file total : " + total);
                                                    if (emailAttachmentFile.size > 0) {
                                                        publishProgress((int) total);
                                                    }
                                                    fos.write(buf, 0, bytesRead);
                                                }
                                                fos.flush();
                                                fos.close();
                                                uriStr = CacheManager.getInstance().getCache().get(emailAttachmentFile.partId);
                                                if (!TextUtils.isEmpty(uriStr)) {
                                                    return "cancel";
                                                }
                                                emailAttachmentFile.setFileName(FileUtils.buildPath(FileUtils.getDownloadFolder(), FileUtils.getFileName(emailAttachmentFile)));
                                                Log.d(TAG, "Download file success");
                                                return "";
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            return "No attachment!";
                        }
                    } else {
                        return "Store was not connected !";
                    }
                } catch (MessagingException m) {
                    return "MessagingException : " + m.toString();
                } catch (Exception e) {
                    return "Exception : " + e.toString();
                }
                return "";
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                callback.onStart();
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                callback.onProgress(values[0]);
            }

            @Override
            protected void onPostExecute(String status) {
                if (TextUtils.isEmpty(status)) {
                    callback.onSuccess(emailAttachmentFile);
                } else {
                    Log.d(TAG, "onError: " + status);
                    callback.onError("Error when mask message :" + status);
                }
            }
        };
        attachmentTask.execute();
    }

    /**
     * Refreshes the current account's folder list on the io scheduler. Without internet, it
     * reports the localized message and does not subscribe.
     */
    public void getAccountInfo(AccountCallback<Account2> callback) {
        if (!NetworkUtils.isConnectInternet()) {
            callback.onError(BaseApplication.getAppContext().getString(R.string.msg_please_check_internet_connect));
            return;
        }
        Observable.<Account2>create((emitter) -> fetchFolderList(emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Account2>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(Account2 value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Disposes earlier subscriptions and stops body loading, then runs searchEmails with the
     * chosen criteria OR-ed together.
     */
    public void searchEmailsAsync(String currentMailFolder, String query, boolean isFrom, boolean isTo,
                                  boolean isSubject, boolean isUnread, boolean isFlagged, boolean isFilterReadPositive, Account2 account, AccountCallback<List<Email>> callback) {
        disposables.clear();
        stopFetchBodies();
        Observable.<List<Email>>create((emitter) -> searchEmails(currentMailFolder, isFrom, query, isTo, isSubject, isUnread, isFlagged, account, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Email>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(List<Email> value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError("Error when search email : " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Main-thread adapters for checkConnection; the failure path passes on only the exception
     * message.
     */
    private static void notifySuccess(AccountCallback<Boolean> accountCallback, Boolean aBoolean) {
        accountCallback.onSuccess(aBoolean);
    }

    private static void notifyFailure(AccountCallback<Boolean> accountCallback, Throwable throwable) {
        accountCallback.onError(throwable.getMessage());
    }

    /**
     * A null email returns without calling the callback. The old store is closed first only when
     * the email differs from the current account's. For the same account, the store field is
     * simply replaced by the new connection.
     */
    public void signIn(String email, String password, int providerType, AccountCallback<Account2> callback) {
        if (email == null) {
            return;
        }
        Logger2.info("JavaMailApi signIn");
        cancelAllProcessed((isPassed) -> signInAccount(email, providerType, password, callback, isPassed), !email.equals(AccountManager.getCurrentAccountEmail()));
    }

    /**
     * Same flow as signIn, but connects with the caller's hosts, ports and security choice.
     */
    public void signInManually(String email, String password, int providerType,
                               String incomingServer, String iPort, String outgoingServer, String oPort, boolean useSecure, AccountCallback<Account2> callback) {
        Logger2.info("JavaMailApi signIn manually");
        if (email == null) {
            return;
        }
        cancelAllProcessed((isPassed) -> signInCustomServer(email, providerType, password, incomingServer, iPort,
                outgoingServer, oPort, useSecure, callback, isPassed), !email.equals(AccountManager.getCurrentAccountEmail()));
    }

    /**
     * Called by stopFetchBodies; after this, every id is fetched again by the next loader.
     */
    public void clearBodyFetched() {
        bodyFetchedIds.clear();
    }

    public void markBodyFetched(String messageId) {
        bodyFetchedIds.add(messageId);
    }

    public void unmarkBodyFetched(String messageId) {
        // The size check only skips the removal when the set is empty.
        if (bodyFetchedIds != null && bodyFetchedIds.size() > 0) {
            bodyFetchedIds.remove(messageId);
        }
    }

    /**
     * FetchBodyThread calls this before each id to skip bodies already stored.
     */
    public boolean isBodyFetched(String emailId) {
        Logger2.verbose("JavaMailApi isBodyAlreadyGet", emailId);
        return bodyFetchedIds.contains(emailId);
    }

    /**
     * email only decides whether the old store is closed; the account object carries the identity
     * used to connect.
     */
    public void signInByAccessToken(String email, String token, int providerType,
                                    Account2 account, AccountCallback<Account2> listener) {
        if (email == null) {
            return;
        }
        Logger2.info("JavaMailApi signInByToken");
        cancelAllProcessed((isPassed) -> signInByToken(account, providerType, token, listener, isPassed), !email.equals(AccountManager.getCurrentAccountEmail()));
    }

    /**
     * Runs replaceDraft in the background with an observer that ignores every event; the result
     * shows only in the stored row.
     */
    public void replaceDraftAsync(Email useMail, AccountCallback<Boolean> listener, AccountCallback<Boolean> result) {
        Observable.<Boolean>create((emitter) -> replaceDraft(useMail, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Boolean value) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Runs replaceDraftsOnServer in the background; errors are only logged.
     */
    public void replaceDraftsAsync(AccountCallback<Boolean> callback) {
        Observable.<Boolean>create((emitter) -> replaceDraftsOnServer(emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Boolean result) {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(Logger2.TAG, e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Runs uploadPendingDrafts in the background; errors are only logged.
     */
    public void uploadDraftsAsync(AccountCallback<Boolean> callback) {
        Observable.<Boolean>create((emitter) -> uploadPendingDrafts(emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean result) {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(Logger2.TAG, e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Runs sendOutbox in the background; errors are only logged.
     */
    public void uploadDraftsAsync2(AccountCallback<Boolean> callback) {
        Observable.<Boolean>create((emitter) -> sendOutbox(emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean result) {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(Logger2.TAG, e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Replays the offline queues in order: pending deletes, mark and move actions, new drafts,
     * edited drafts, then the outbox. A failed step ends the run and reaches callback.onError.
     */
    public void syncAllAsync(AccountCallback<Boolean> callback) {
        // concatArray subscribes to each step only after the previous one completes. Each step
        // therefore reads the database as the earlier steps left it. The first onError stops the
        // chain, so later steps wait for the next run.
        Observable.concatArray(Observable.<Boolean>create((emitter) -> purgePendingDeletes(emitter)),
                Observable.<Boolean>create((emitter) -> syncPendingActions(emitter)),
                Observable.<Boolean>create((emitter) -> uploadPendingDrafts(emitter)),
                Observable.<Boolean>create((emitter) -> replaceDraftsOnServer(emitter)),
                Observable.<Boolean>create((emitter) -> sendOutbox(emitter)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean result) {
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onSuccess(Boolean.TRUE);
                }
            }
        });
    }

    /**
     * Loads bodies in the background with a callback, reusing a running loader when it can. If the
     * folder matches currentFolder or folderCache and a loader is still running, the ids are
     * appended to its list, which its loop reads by index and so picks up. A different folder
     * stops the old loader and starts a new one. Without internet, "no internet" is reported to
     * the callback.
     */
    protected void fetchBodies(List<String> emailIds, String folderName, AccountCallback<String> callback) {
        if (!NetworkUtils.isConnectInternet()) {
            Logger2.info("JavaMailApi getBodyForMails", "no internet");
            if (callback != null) {
                callback.onError("no internet");
            }
            return;
        }
        if (emailIds == null || emailIds.size() == 0) {
            return;
        }

        // Neither folder has been used yet, so there is nothing to compare against, and a loader
        // is started for this request.
        if (currentFolder == null && folderCache == null) {
            fetchBodyThread = new FetchBodyThread(emailIds, folderName, callback);
            fetchBodyThread.start();
        } else {
            String currentFolderName = currentFolder == null ? "" : currentFolder.getFullName();
            String folderCacheName = folderCache == null ? "" : folderCache.getFullName();
            // A missing folder counts as the empty name, so it never matches a real folder; the
            // folder has changed only when neither cached name equals folderName.
            boolean isFolderChanged = !currentFolderName.equals(folderName) && !folderCacheName.equals(folderName);
            if (isFolderChanged) {
                if (fetchBodyThread != null) {
                    fetchBodyThread.setStopped(true);
                    fetchBodyThread = null;
                }
                fetchBodyThread = new FetchBodyThread(emailIds, folderName, callback);
                fetchBodyThread.start();
            } else {
                if (fetchBodyThread == null) {
                    fetchBodyThread = new FetchBodyThread(emailIds, folderName, callback);
                    fetchBodyThread.start();
                } else if (fetchBodyThread.running) {
                    Logger2.verbose("FetchBodyThread thread not end : + getBody");
                    fetchBodyThread.addPendingIds(emailIds);
                } else {
                    // A finished loader on the same folder is replaced by a new one.
                    fetchBodyThread = new FetchBodyThread(emailIds, folderName, callback);
                    fetchBodyThread.start();
                }
            }
        }
    }

    /**
     * With keepFetching true, a running body fetch and earlier subscriptions keep going. Results
     * for the trash folder (getSpamFolder(); the filter drops every id held there) and for the
     * Sent folder go straight to the callback; other folders pass through
     * EmailOperations.filterEmails first.
     */
    public void getEmailsFromServer(String folderName, int start, int end, Account2 account,
                                    boolean keepFetching, AccountCallback<List<Email>> callback) {
        Logger2.info("JavaMailApi getEmailsFromServer", folderName);
        if (!keepFetching) {
            disposables.clear();
            stopFetchBodies();
        }
        Logger2.debug(TAG, "-----START getEmailsFromServer -----");
        Logger2.debug(TAG, "getEmailsFromServer account : " + account.getEmail());
        Logger2.debug(TAG, "getEmailsFromServer foldername : " + folderName);
        // The subscription joins disposables, so a later clear() from another list or search call
        // stops this page from reaching the callback.
        Observable.<List<Email>>create((emitter) -> fetchServerEmails(folderName, start, end, account, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Email>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(List<Email> values) {
                Logger2.debug(TAG, "subscribeOn onNext getEmailsFromServer folderName : " + folderName);
                Logger2.debug(TAG, "subscribeOn onNext getEmailsFromServer List<Email> emails : " + values.size());
                if (folderName.equals(account.getSpamFolder())) {
                    if (callback != null) {
                        callback.onSuccess(values);
                    }
                } else if (folderName.equals(account.getSentFolder())) {
                    if (callback != null) {
                        callback.onSuccess(values);
                    }
                } else {
                    EmailOperations.filterEmails(values, new AccountCallback<List<Email>>() {
                        @Override
                        public void onSuccess(List<Email> value) {
                            if (callback != null) {
                                callback.onSuccess(value);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger2.debug(TAG, "subscribeOn onError getEmailsFromServer folderName : " + e.getMessage());
                if (callback != null) {
                    callback.onError("Error when get email: " + e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * A SyncMarker is posted on success and on error, with dirty set to match, before the
     * listener is called. Its lastUpdated is FROM_MAIL_DETAIL when emailFrom is MAIL_DETAIL and
     * FROM_OTHER otherwise.
     */
    public void sendMailAsync(Email outboxEmail, Email oldEmail, int emailFrom, AccountCallback<Boolean> listener, AccountCallback<Boolean> emailSent) {
        // Not added to disposables, so clear() from other calls cannot keep a send's result from
        // reaching the listener.
        Observable.<Boolean>create((emitter) -> sendMail(oldEmail, outboxEmail, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Boolean value) {
                SyncMarker emailSend = new SyncMarker();
                if (emailFrom == COMPOSE_FROM.MAIL_DETAIL.getType()) {
                    emailSend.lastUpdated = SendTimeTracker.FROM_MAIL_DETAIL;
                } else {
                    emailSend.lastUpdated = SendTimeTracker.FROM_OTHER;
                }
                emailSend.dirty = true;
                EventBus.getDefault().post(emailSend);
                listener.onSuccess(Boolean.TRUE);
            }

            @Override
            public void onError(Throwable e) {
                SyncMarker emailSend = new SyncMarker();
                if (emailFrom == COMPOSE_FROM.MAIL_DETAIL.getType()) {
                    emailSend.lastUpdated = SendTimeTracker.FROM_MAIL_DETAIL;
                } else {
                    emailSend.lastUpdated = SendTimeTracker.FROM_OTHER;
                }
                emailSend.dirty = false;
                EventBus.getDefault().post(emailSend);
                listener.onError("Send mail error : " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Worker thread that stores the body text and a snippet for each pending Message-ID, one at a
     * time, until the list ends or running turns false. Stopping is cooperative: setStopped only
     * changes the flag, so the message in progress finishes and its result is discarded. When a
     * callback is given, it runs on this thread, not on the main thread.
     */
    private class FetchBodyThread extends Thread {
        /**
         * Volatile so that a stop requested from another thread is seen by the loop; fetchBodies
         * also reads it to decide whether to append ids.
         */
        public volatile boolean running;
        /**
         * Grown by addPendingIds while the loop runs; the loop re-reads size() on every pass, so
         * appended ids are processed.
         */
        private List<String> pendingIds;
        private String folderName;
        private FetchProfile fetchProfile;
        /**
         * Null for loaders started by startFetchBodies; set by the three-argument constructor used
         * in fetchBodies.
         */
        private AccountCallback callback;

        /**
         * Copies the ids so that later changes to the caller's list do not affect this loader.
         */
        public FetchBodyThread(List<String> emailIds, String folderNamePara) {
            Logger2.warn("FetchBodyThread FetchBodyThread create new thread");
            pendingIds = new ArrayList<String>();
            pendingIds.addAll(emailIds);
            folderName = folderNamePara;
            running = true;
            fetchProfile = new FetchProfile();
            fetchProfile.add(FetchProfile.Item.ENVELOPE);
            fetchProfile.add(FetchProfile.Item.CONTENT_INFO);
            fetchProfile.add(FetchProfile.Item.FLAGS);
            fetchProfile.add("X-mailer");
            Logger2.verbose("FetchBodyThread FetchBodyThread create new thread finish");
        }

        public FetchBodyThread(List<String> emailIds, String folderNamePara, AccountCallback<String> callbackPara) {
            Logger2.warn("FetchBodyThread FetchBodyThread create new thread");
            callback = callbackPara;
            pendingIds = new ArrayList<String>();
            pendingIds.addAll(emailIds);
            folderName = folderNamePara;
            running = true;
            fetchProfile = new FetchProfile();
            fetchProfile.add(FetchProfile.Item.ENVELOPE);
            fetchProfile.add(FetchProfile.Item.CONTENT_INFO);
            fetchProfile.add(FetchProfile.Item.FLAGS);
            fetchProfile.add("X-mailer");
            Logger2.verbose("FetchBodyThread FetchBodyThread create new thread finish");
        }

        public void addPendingIds(List<String> emailIds) {
            Logger2.verbose("FetchBodyThread updateListEmailIds, ", emailIds.size());
            pendingIds.addAll(emailIds);
        }

        /**
         * true stops the loop before its next id and discards the result in progress.
         */
        public void setStopped(boolean stopped) {
            running = !stopped;
        }

        @Override
        public synchronized void start() {
            super.start();
        }

        @Override
        public void run() {
            Logger2.verbose("FetchBodyThread start running");
            try {
                // Without a connected store, it reports an error to the callback, if there is one,
                // and ends without touching running.
                if (store == null || !store.isConnected()) {
                    Logger2.verbose("FetchBodyThread start running store not connected");
                    if (callback != null) {
                        callback.onError("store.!isConnected()");
                    }
                    return;
                }

                // Stops before the next id once running is false.
                for (int i = 0; running && i < pendingIds.size(); i++) {
                    Logger2.verbose("FetchBodyThread run", pendingIds.size());
                    String mailId = pendingIds.get(i);
                    // Skips ids whose bodies were stored since the last stopFetchBodies.
                    if (isBodyFetched(mailId)) {
                        Logger2.info("FetchBodyThread", "run isBodyAlreadyGet: ", mailId);
                        continue;
                    }
                    IMAPMessage imapMsgCache = messageCache.get(mailId);
                    Message[] detailImapMsgs;
                    // A cached header needs no search; its own folder becomes folderCache and is
                    // used for the fetch below.
                    if (imapMsgCache != null) {
                        detailImapMsgs = new Message[]{imapMsgCache};
                        Logger2.verbose("FetchBodyThread run", "get folder time 1");
                        folderCache = (IMAPFolder) imapMsgCache.getFolder();
                        Logger2.verbose("FetchBodyThread run", "get folder time 2");
                    } else {
                        Logger2.verbose("FetchBodyThread run", "search message");
                        // currentFolder is replaced when it is null, closed, or on a different
                        // folder.
                        if (currentFolder == null || !currentFolder.isOpen() || !folderName.equals(currentFolder.getFullName())) {
                            currentFolder = (IMAPFolder) store.getFolder(folderName);
                            currentFolder.open(Folder.READ_WRITE);
                        }

                        // The message is found by Message-ID in the requested folder, and that
                        // folder becomes folderCache for the fetch.
                        SearchTerm searchTerm = new javax.mail.search.MessageIDTerm(mailId);
                        detailImapMsgs = currentFolder.search(searchTerm);
                        folderCache = currentFolder;
                    }

                    Logger2.verbose("FetchBodyThread run", " before fetching");

                    if (detailImapMsgs != null && detailImapMsgs.length > 0) {
                        try {
                            // If the fetch fails for any reason, the requested folder is reopened
                            // and searched again, then fetched once more. A second failure ends
                            // the thread through the outer catch.
                            folderCache.fetch(detailImapMsgs, fetchProfile);
                        } catch (Exception e) {
                            Logger2.warn("TAG", "FetchBodyThread run: ", e.getMessage());
                            currentFolder = (IMAPFolder) store.getFolder(folderName);
                            currentFolder.open(Folder.READ_WRITE);
                            SearchTerm searchTerm = new javax.mail.search.MessageIDTerm(mailId);
                            detailImapMsgs = currentFolder.search(searchTerm);
                            currentFolder.fetch(detailImapMsgs, fetchProfile);
                        }

                        // Every match for this id is written under the same mailId.
                        for (Message msg : detailImapMsgs) {
                            IMAPMessage imapMsg = (IMAPMessage) msg;
                            Logger2.verbose("FetchBodyThread run", "before converting body");
                            String body = MailMessageParser.extractBodyText(imapMsg);
                            Logger2.verbose("FetchBodyThread run", "before parsing body");
                            // An empty body becomes a single space, so neither the stored body nor
                            // the snippet is ever empty.
                            if (TextUtils.isEmpty(body)) {
                                body = " ";
                            }
                            Document docBody = Jsoup.parse(body);

                            String snippet = docBody.text();
                            // Snippets over 101 characters are cut to 100: a 101-character text is
                            // kept whole, while a 102-character one becomes its first 100
                            // characters.
                            if (snippet.length() > 101) {
                                snippet = snippet.substring(0, 100);
                            }
                            if (TextUtils.isEmpty(snippet)) snippet = " ";

                            // Checked again, so a stop that arrives during parsing discards this
                            // message's result.
                            if (running) {
                                String bodyConverted = null;
                                try {
                                    int lengthMsgBody = body.length();
                                    // Limits on the stored body. Up to 180,000 characters it is
                                    // kept. Above 1,000,000 characters, only the first 180,000 are
                                    // kept. In between, it is kept only if its bytes in the
                                    // default charset, UTF-8 on Android, number at most 1,048,576;
                                    // otherwise a single space is stored. For example, 500,000
                                    // ASCII characters are 500,000 bytes and are kept, while
                                    // 500,000 three-byte characters are 1,500,000 bytes and are
                                    // replaced.
                                    if (lengthMsgBody > 180000) {
                                        if (lengthMsgBody > 1000000) bodyConverted = body.substring(0, 180000);
                                        else {
                                            if (body.getBytes().length <= 1048576) bodyConverted = body;
                                            else bodyConverted = " ";
                                        }
                                    } else bodyConverted = body;
                                } catch (Exception e) {
                                    bodyConverted = " ";
                                }
                                // Writes the body and snippet for this id and folder, then marks
                                // the id so later passes skip it.
                                EmailRepository.getInstance().updateBody(mailId, folderName, bodyConverted, snippet);
                                markBodyFetched(mailId);
                                Logger2.verbose("FetchBodyThread updateBodyEmail", mailId, snippet);
                            }
                        }
                    }
                }
                // Success is reported even when the loop ended because of a stop.
                if (callback != null) {
                    callback.onSuccess("Ok");
                }
                running = false;
            } catch (Exception e) {
                // Any exception ends the whole pass, leaving the remaining ids unloaded, and its
                // message goes to the callback.
                running = false;
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
                e.printStackTrace();
            }
        }
    }
}
