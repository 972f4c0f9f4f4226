/*
 * Mutable mail message model, passed between Android components as a Parcelable. The folder checks
 * compare folderName with the apiName of the current account's folder of a given type, looked up
 * through accountdb.AccountManager on every call. They therefore depend on a current account being
 * available. Parcel writing and reading must follow the same field order. isDraft, receivedTime
 * and selected are not parcelled, so after unparcelling they are false, 0 and false.
 */
package com.welrilia.email.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import accountdb.AccountManager;

public class Email implements Parcelable {

    // region Fields

    public String messageId;
    public boolean isRead;
    public boolean isFlagged;
    public boolean isSpam;
    public long date;
    /**
     * Non-null defaults hold only for the messageId constructor; the copy and Parcel constructors
     * overwrite them, possibly with null.
     */
    public String subject = "";
    public String sender = "";
    public String conversationId;
    public String preview = "";
    public String labelId;
    public String mailboxId;
    public String snippet = "";

    public String folderName;

    /**
     * Not copied by the copy constructor, so a copy always starts unselected.
     */
    public boolean selected;
    public int messageCount;

    public ArrayList<Contact> toRecipients;
    public ArrayList<Contact> bccRecipients;
    public ArrayList<Contact> ccRecipients;

    public ArrayList<EmailAttachmentFile> attachments;
    public ArrayList<EmailAttachmentFile> inlineAttachments;

    public int priority;

    public String bodyText;

    public boolean isDraft = false;
    public int syncState;
    public long receivedTime = 0;

    //endregion

    // region Constructor

    public Email(Email from) {

        // Copies each field except selected, which keeps its default of false.
        messageId = from.messageId;
        isRead = from.isRead;
        isFlagged = from.isFlagged;
        isSpam = from.isSpam;
        date = from.date;
        subject = from.subject;
        sender = from.sender;
        conversationId = from.conversationId;
        preview = from.preview;
        labelId = from.labelId;
        mailboxId = from.mailboxId;
        snippet = from.snippet;
        folderName = from.folderName;
        messageCount = from.messageCount;
        // List fields are shared rather than duplicated, so adding a recipient or attachment to
        // the copy also changes the source.
        toRecipients = from.toRecipients;
        ccRecipients = from.ccRecipients;
        bccRecipients = from.bccRecipients;
        attachments = from.attachments;
        inlineAttachments = from.inlineAttachments;
        priority = from.priority;
        bodyText = from.bodyText;
        isDraft = from.isDraft;
        syncState = from.syncState;
        receivedTime = from.receivedTime;
    }

    /**
     * Starts every list empty rather than null, so getContactCount and writeToParcel see empty
     * lists.
     */
    public Email(String messageId) {
        this.messageId = messageId;
        toRecipients = new ArrayList<>();
        bccRecipients = new ArrayList<>();
        ccRecipients = new ArrayList<>();
        attachments = new ArrayList<>();
        inlineAttachments = new ArrayList<>();
    }

    //endregion

    //region behaviors

    public boolean isInInbox() {
        EmailFolder folder = AccountManager.getCurrentAccount().getFolderByType(1);
        // Returns false when the current account has no folder of the requested type, or when
        // folderName is null.
        return folder != null && folder.apiName.equals(folderName);
    }

    public boolean isInSpam() {
        EmailFolder folder = AccountManager.getCurrentAccount().getFolderByType(6);
        return folder != null && folder.apiName.equals(folderName);
    }

    public boolean isInSent() {
        EmailFolder folder = AccountManager.getCurrentAccount().getFolderByType(2);
        return folder != null && folder.apiName.equals(folderName);
    }

    public boolean isSnoozed() {
        // Compares against a literal name instead of an account folder, and is null-safe on
        // folderName.
        return "snoozed".equals(folderName);
    }

    public boolean isInDrafts() {
        EmailFolder folder = AccountManager.getCurrentAccount().getFolderByType(3);
        return folder != null && folder.apiName.equals(folderName);
    }

    public int getFolderType() {
        // Delegates to the static folder-index lookup on accountdb.AccountManager.
        return AccountManager.getFolderIndex(folderName);
    }

    /**
     * Counts to and cc recipients only; bcc is left out. A null list counts as zero, so 2 to and a
     * null cc gives 2.
     */
    public int getContactCount() {
        int result = 0;
        if (toRecipients != null) {
            result += toRecipients.size();
        }
        if (ccRecipients != null) {
            result += ccRecipients.size();
        }
        return result;
    }

    //endregion

    //region <Parcelable>

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor exactly: any field written here but read in a
        // different position corrupts every field after it.
        dest.writeString(messageId);
        // Each boolean travels as one byte, and any non-zero byte reads back as true.
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeByte((byte) (isFlagged ? 1 : 0));
        dest.writeByte((byte) (isSpam ? 1 : 0));
        dest.writeLong(date);
        dest.writeString(subject);
        dest.writeString(sender);
        dest.writeString(conversationId);
        dest.writeString(preview);
        dest.writeString(labelId);
        dest.writeString(mailboxId);
        dest.writeString(snippet);
        dest.writeString(folderName);
        dest.writeInt(messageCount);
        dest.writeList(toRecipients);
        dest.writeList(ccRecipients);
        dest.writeList(bccRecipients);
        dest.writeTypedList(attachments);
        dest.writeTypedList(inlineAttachments);
        dest.writeInt(priority);
        dest.writeString(bodyText);
        dest.writeInt(syncState);
    }

    /**
     * Reads fields back in writeToParcel's order. The recipient lists are created first because
     * readList fills an existing list, using Contact's class loader to rebuild its items.
     */
    protected Email(Parcel in) {
        messageId = in.readString();
        isRead = in.readByte() != 0;
        isFlagged = in.readByte() != 0;
        isSpam = in.readByte() != 0;
        date = in.readLong();
        subject = in.readString();
        sender = in.readString();
        conversationId = in.readString();
        preview = in.readString();
        labelId = in.readString();
        mailboxId = in.readString();
        snippet = in.readString();
        folderName = in.readString();
        messageCount = in.readInt();
        toRecipients = new ArrayList<Contact>();
        in.readList(toRecipients, Contact.class.getClassLoader());
        ccRecipients = new ArrayList<Contact>();
        in.readList(ccRecipients, Contact.class.getClassLoader());
        bccRecipients = new ArrayList<Contact>();
        in.readList(bccRecipients, Contact.class.getClassLoader());
        // createTypedArrayList builds new lists through EmailAttachmentFile.CREATOR to match the
        // writeTypedList calls.
        attachments = in.createTypedArrayList(EmailAttachmentFile.CREATOR);
        inlineAttachments = in.createTypedArrayList(EmailAttachmentFile.CREATOR);
        priority = in.readInt();
        bodyText = in.readString();

        syncState = in.readInt();
    }

    /**
     * Required by Parcelable so the framework can rebuild single emails and arrays of them from a
     * Parcel.
     */
    public static final Creator<Email> CREATOR = new Creator<Email>() {
        @Override
        public Email createFromParcel(Parcel in) {
            return new Email(in);
        }

        @Override
        public Email[] newArray(int size) {
            return new Email[size];
        }
    };

    //endregion
}
