/*
 * Parcelable attachment record. getDisplayName falls back from fileName to path, and getSize fills
 * size lazily from the file on disk. Parcelling writes and reads partId, mimeType, path, size and
 * fileName in a fixed shared order.
 */
package com.welrilia.email.data.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

import com.google.gson.annotations.Expose;

import app.helpers.StringUtils;

/**
 * Attachment metadata. Fields marked Expose are persisted, and thumbnail is kept in
 * memory only.
 */
public class EmailAttachmentFile implements Parcelable {

    @Expose
    public String partId = "0";
    @Expose
    public String mimeType = "";
    @Expose
    public String path;
    @Expose
    public long size;
    @Expose
    private String fileName;

    public transient Bitmap thumbnail;

    public EmailAttachmentFile() {
        super();
    }

    /**
     * An empty or null fileName falls back to path, which may itself be null.
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        else {
            return path;
        }
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * A positive stored size is returned as is. Otherwise the file at path is measured and the
     * result cached, so size 0 with a 2048-byte file returns and stores 2048. A missing file or an
     * empty path gives 0 without storing anything.
     */
    public long getSize() {
        if (size > 0) {
            return size;
        }
        else if (!StringUtils.isEmpty(path) && new File(path).exists()) {
            return size = new File(path).length();
        }
        else {
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor; thumbnail is not written.
        dest.writeString(partId);
        dest.writeString(mimeType);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeString(fileName);
    }

    protected EmailAttachmentFile(Parcel in) {
        partId = in.readString();
        mimeType = in.readString();
        path = in.readString();
        size = in.readLong();
        fileName = in.readString();
    }

    public static final Creator<EmailAttachmentFile> CREATOR = new Creator<EmailAttachmentFile>() {
        @Override
        public EmailAttachmentFile createFromParcel(Parcel in) {
            return new EmailAttachmentFile(in);
        }

        @Override
        public EmailAttachmentFile[] newArray(int size) {
            return new EmailAttachmentFile[size];
        }
    };

}
