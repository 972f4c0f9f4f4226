/*
 * Turns IMAP messages into the app's Email records and pulls display text out of MIME parts.
 * parseMessage reads flags, dates, attachment descriptors from the first two levels of multipart
 * nesting, recipients and the sender, and writes them into Email fields; parseMessages applies it
 * to a list. extractBodyText walks a part tree recursively: it takes text directly, prefers
 * non-plain alternatives and falls back to the first plain-text one. Errors inside parseMessage
 * are printed and swallowed, so it may return null or a partly filled Email.
 */
package app.mail;

import android.text.TextUtils;
import android.util.Log;

import app.helpers.MailUtils;
import com.welrilia.email.BaseApplication;
import com.welrilia.email.data.entity.Contact;
import com.welrilia.email.data.entity.Email;
import com.welrilia.email.data.entity.EmailAttachmentFile;
import com.sun.mail.imap.IMAPMessage;
import com.sun.mail.util.QPDecoderStream;

import email.model.Account2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.FolderClosedException;
import javax.mail.Message;
import javax.mail.MessageRemovedException;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.NewsAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.Part;

public class MailMessageParser {

    /**
     * Returns null for a null message or when getMessageID throws; after the Email exists, any
     * exception leaves the later fields unset, but the partly filled object is still returned.
     */
    public static Email parseMessage(IMAPMessage message, String folder, String currentAccountEmail, int folderIndex) {
        if (message == null)return null;
        Email e = null;
        try {
            // Peek mode keeps the content reads below from setting the SEEN flag on the server.
            message.setPeek(true);
            e = new Email(message.getMessageID());


            // Null or empty Message-IDs become "-1", so several such messages share that id.
            if (TextUtils.isEmpty(e.messageId )) {
                e.messageId = "-1";
            }

            // bodyText starts as the message id; nothing in this method replaces it.
            e.bodyText = e.messageId;
            // isRead holds the negation of the SEEN flag: it is true for a message without SEEN.
            e.isRead = !message.getFlags().contains(Flags.Flag.SEEN);
            e.isFlagged = message.getFlags().contains(Flags.Flag.FLAGGED);
            e.folderName = folder;
            e.conversationId = currentAccountEmail;
            e.messageCount   = folderIndex;
            Date sent = message.getSentDate();
            // Falls back to the received date when there is no sent date; if both are null,
            // getTime throws and the catch returns the Email with only the fields set so far.
            if (null == sent) {
                sent = message.getReceivedDate();
            }
            e.date = sent.getTime();
            e.labelId = MailUtils.formatMailDate(BaseApplication.getAppContext(), e.date);
            e.syncState = 2;
            String contentType = message.getContentType();
            ArrayList<EmailAttachmentFile> res = new ArrayList<>();
            ArrayList<EmailAttachmentFile> respond = new ArrayList<>();
            // Only content types containing "multipart" are scanned; a plain message leaves both
            // attachment lists empty.
            if (contentType.contains("multipart")) {
                // this message may contain attachments
                Multipart multipart = (Multipart) message.getContent();
                // Each direct part is checked in turn for attachment, inline and nested-multipart;
                // nesting is followed only one level down, so parts three levels deep are not
                // seen.
                for (int i = 0; i < multipart.getCount(); i++) {
                    MimeBodyPart part = (MimeBodyPart) multipart.getBodyPart(i);
                    Log.d("OMGOK","part.getDisposition(): "+part.getDisposition());
                    // Calling equalsIgnoreCase on the literal accepts a null disposition, which
                    // matches neither branch.
                    if ("attachment".equalsIgnoreCase(part.getDisposition())) {
                        Log.d("OMGOK","Part.ATTACHMENT part.getFileName(): "+part.getFileName());
                        Log.d("OMGOK","Part.ATTACHMENT getContentID: "+part.getContentID());
                        Log.d("OMGOK","Part.ATTACHMENT getContentType: "+part.getContentType());
                        Log.d("OMGOK","Part.ATTACHMENT getMessageID: "+message.getMessageID());
                        EmailAttachmentFile attachment = new EmailAttachmentFile();
                        // mimeType receives the decoded file name, not the content type.
                        attachment.mimeType = MailUtils.decodeMimeWords(part.getFileName());
                        // Scales the reported size by 0.725 and truncates: 1000 gives 725, and an
                        // unknown size of -1 gives 0.
                        attachment.size = (long) (part.getSize() * 0.725f);
                        // Without a Content-ID the id becomes the message id, "_" and the file
                        // name, e.g. "<id>_report.pdf"; inline parts below keep a possibly null
                        // Content-ID.
                        attachment.partId = part.getContentID() == null ? message.getMessageID()+"_"+part.getFileName() : part.getContentID();
                        res.add(attachment);
                    }

                    if ("inline".equalsIgnoreCase(part.getDisposition())) {
                            EmailAttachmentFile attachment = new EmailAttachmentFile();
                            attachment.mimeType = MailUtils.decodeMimeWords(part.getFileName());
                            attachment.size = (long) (part.getSize() * 0.725f);
                            attachment.partId = part.getContentID();
                        respond.add(attachment);
                    }

                    // Independent of the checks above, so a multipart part marked as an attachment
                    // is both recorded and descended into.
                    if (part.getContentType().contains("multipart")) {
                        Multipart subParts = (Multipart) part.getContent();
                        for (int j = 0; j < subParts.getCount(); j++) {
                            MimeBodyPart subPart = (MimeBodyPart) subParts.getBodyPart(j);
                            Log.d("OMGOK","subPart.getDisposition(): "+subPart.getDisposition());
                            if ("attachment".equalsIgnoreCase(subPart.getDisposition())) {
                                // this part is attachment
                                Log.d("OMGOK","Part.ATTACHMENT part.getFileName(): "+subPart.getFileName());
                                Log.d("OMGOK","Part.ATTACHMENT getContentID: "+subPart.getContentID());
                                Log.d("OMGOK","Part.ATTACHMENT getContentType: "+subPart.getContentType());
                                EmailAttachmentFile attachment = new EmailAttachmentFile();
                                attachment.mimeType = MailUtils.decodeMimeWords(subPart.getFileName());
                                attachment.size = (long) (subPart.getSize() * 0.725f);
                                attachment.partId = subPart.getContentID() == null ? message.getMessageID()+"_"+subPart.getFileName() : subPart.getContentID();
                                res.add(attachment);
                            }

                            if ("inline".equalsIgnoreCase(subPart.getDisposition())) {
                                Log.d("OMGOK","Part.INLINE part.getFileName(): "+subPart.getFileName());
                                Log.d("OMGOK","Part.INLINE getContentID: "+subPart.getContentID());
                                Log.d("OMGOK","Part.INLINE getContentType: "+subPart.getContentType());
                                EmailAttachmentFile attachment = new EmailAttachmentFile();
                                attachment.mimeType = MailUtils.decodeMimeWords(subPart.getFileName());
                                attachment.size = (long) (subPart.getSize() * 0.725f);
                                attachment.partId = subPart.getContentID();
                                respond.add(attachment);
                            }
                        }
                    }
                }

            }
            // Set only when non-empty; otherwise the field keeps whatever value Email was
            // constructed with.
            if (respond.size() > 0 ) {
               e.inlineAttachments = respond;
            }
            // isSpam follows the attachment list: true when at least one attachment-disposition
            // part was found, false otherwise.
            if (res.size() > 0 ) {
                e.attachments = res;
                e.isSpam = true;
            } else {
                e.isSpam = false;
            }
            // subject and preview are cleared, and the message's Subject header goes into sender.
            e.subject = "";
            e.sender = message.getSubject();
            e.preview = "";
            // Only the first From address is used; if getFrom yields null or an empty array,
            // indexing throws and the catch returns the Email without recipients or sender.
            Address from = message.getFrom()[0];

            Address[] cCRecipients = message.getRecipients(Message.RecipientType.CC);
            Address[] toRecipients = message.getRecipients(Message.RecipientType.TO);
            Address[] bCCRecipients = message.getRecipients(Message.RecipientType.BCC);

            // The CC, TO and BCC blocks build Contact lists the same way: an InternetAddress gives
            // its address, a NewsAddress its host, anything else its toString; a missing header
            // yields an empty list, never null.
            ArrayList<Contact> contacts = new ArrayList<>();
            if (cCRecipients != null && cCRecipients.length > 0) {
                for (Address address : cCRecipients) {
                    Contact contact;
                    if (address instanceof InternetAddress) {
                        InternetAddress internetAddress = (InternetAddress) address;
                        contact = new Contact( internetAddress.getAddress());
                    } else if (address instanceof NewsAddress) {
                        NewsAddress newsAddress = (NewsAddress) address;
                        contact =  new Contact(newsAddress.getHost());
                    } else {
                        contact = new Contact(address.toString());
                    }
                    contacts.add(contact);
                }
            }
            e.ccRecipients = contacts;

            contacts = new ArrayList<>();
            if (toRecipients != null && toRecipients.length > 0) {
                for (Address address : toRecipients) {
                    Contact contact;
                    if (address instanceof InternetAddress) {
                        InternetAddress internetAddress = (InternetAddress) address;
                        contact = new Contact( internetAddress.getAddress());
                    } else if (address instanceof NewsAddress) {
                        NewsAddress newsAddress = (NewsAddress) address;
                        contact =  new Contact(newsAddress.getHost());
                    } else {
                        contact = new Contact(address.toString());
                    }
                    contacts.add(contact);
                }
            }
            e.toRecipients = contacts;

            contacts = new ArrayList<>();
            if (bCCRecipients != null&& bCCRecipients.length > 0) {
                for (Address address : bCCRecipients) {
                    Contact contact;
                    if (address instanceof InternetAddress) {
                        InternetAddress internetAddress = (InternetAddress) address;
                        contact = new Contact( internetAddress.getAddress());
                    } else if (address instanceof NewsAddress) {
                        NewsAddress newsAddress = (NewsAddress) address;
                        contact =  new Contact(newsAddress.getHost());
                    } else {
                        contact = new Contact(address.toString());
                    }
                    contacts.add(contact);
                }
            }
            e.bccRecipients = contacts;

            // The sender's address goes to mailboxId and its display name to snippet, which falls
            // back to the address when the name is empty; other address kinds use one string for
            // both.
            if (from instanceof InternetAddress) {
                InternetAddress internetAddress = (InternetAddress) from;
                e.mailboxId = internetAddress.getAddress();
                e.snippet = internetAddress.getPersonal();
                if (TextUtils.isEmpty(e.snippet)) {
                    e.snippet = e.mailboxId;
                }
            } else if (from instanceof NewsAddress) {
                NewsAddress newsAddress = (NewsAddress) from;
                e.snippet = e.mailboxId = newsAddress.getHost();
            } else {
                e.snippet = e.mailboxId = from.toString();
            }
        } catch (MessagingException mex) {
            mex.printStackTrace();
        } catch (Exception ex) { ex.printStackTrace(); }
        return e;
    }

    /**
     * Calls parseMessage once per message, so the result has the input's size and order and may
     * hold null entries; every element must be an IMAPMessage or the cast throws, and a null
     * currentUser throws on the first element.
     */
    public static List<Email> parseMessages(List<Message> messageList, String folder, Account2 currentUser, int folderIndex ) {
        List<Email> list = new ArrayList<>();
        for(Message message: messageList){
            Email e = parseMessage((IMAPMessage) message, folder, currentUser.getEmail(), folderIndex);
            list.add(e);
        }
        return list;
    }

    /**
     * Returns the first text found depth-first, or null when there is none; exceptions from
     * reading content propagate to the caller.
     */
    public static String extractBodyText(Part message) throws IOException, FolderClosedException, MessageRemovedException, MessagingException
    {
        // Here's where we store the resultant body text
        String result = "";

        // Get the contents of this message
        Object messageContentsObj = message.getContent();

        if (message.isMimeType("text/*")) { // If it's a simple text message...

            // Use the object as a string
            if (messageContentsObj instanceof String){
                result = (String)messageContentsObj;
            }
            // Otherwise read the whole quoted-printable stream
            else if (messageContentsObj instanceof QPDecoderStream){
                InputStream messageStream = (InputStream) messageContentsObj;
                BufferedInputStream bStream = new BufferedInputStream((messageStream));
                ByteArrayOutputStream out = new ByteArrayOutputStream( );


                int letter;
                // Copies byte by byte until -1, then builds the String with the platform default
                // charset.
                while ((letter = bStream.read()) != -1){
                    out.write(letter);
                }
                result = new String(out.toByteArray());
            }
            return result;
        }
        // Non-simple Message, of MIME type "multipart/alternative"
        else if (message.isMimeType("multipart/alternative")) {
            Multipart multipart = (Multipart)messageContentsObj;
            String plainText = null;

            // Prefer an HTML or other part; keep the first plain-text part as a fallback
            for (int j = 0; j < multipart.getCount(); ++j){

                // Do we have a plain-text part?
                Part bodyPart = multipart.getBodyPart(j);
                // Only the first text/plain part is kept, as the fallback returned if the loop
                // ends without a return.
                if (bodyPart.isMimeType("text/plain")) {
                    if (plainText == null) {
                        plainText = extractBodyText(bodyPart);
                    }
                }

                // Do we have an HTML (richtext) part?
                else if (bodyPart.isMimeType("text/html")) {
                    // An HTML part ends the search as soon as it yields non-null text; a null
                    // result lets the loop continue.
                    result = extractBodyText(bodyPart);
                    if (result != null)
                        return result;
                }

                // Any other part type is used as it is
                else {
                    // Any other part type, such as a nested multipart, returns its result at once
                    // even when that is null, so later alternatives are not tried.
                    result = extractBodyText(bodyPart);
                    return result;
                }
            }
            // For example, parts [text/plain, text/html] return the HTML text, while [text/plain]
            // alone returns the plain text.
            return plainText;
        }

        // Just a generic multipart, process recursively
        else if (message.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart)messageContentsObj;

            // Returns the first non-null result among the children in order; if all are null,
            // control falls through to return null, as it does for any part that is neither text
            // nor multipart.
            for (int j = 0; j < multipart.getCount(); ++j){
                result = extractBodyText(multipart.getBodyPart(j));
                if (result != null)
                    return result;
            }
        }
        return null;
    }

}
