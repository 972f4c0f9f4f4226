/*
 * Holds one photo or video with its selection flag, so lists can sort, show and mark items. Only
 * the DATE_ADDED value drives the order.
 */
package com.welrilia.email.data.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * A photo or video found on the device. The thumbnail is kept in memory only. The natural order is
 * newest first.
 */
public class MediaObj implements Serializable, Comparable<MediaObj> {

    /**
     * 0 is an image, 1 a video.
     */
    private int typeFile;
    private String path;
    private String name;
    private long size;
    /**
     * MediaStore DATE_ADDED, in seconds.
     */
    private long date;
    private boolean select;
    /**
     * transient, so a deserialized object comes back with no thumbnail.
     */
    private transient Bitmap thumbnail;

    public MediaObj() {
    }

    public int getTypeFile() {
        return typeFile;
    }

    public void setTypeFile(int typeFile) {
        this.typeFile = typeFile;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * There is no getter; date is read only by compareTo.
     */
    public void setDate(long date) {
        this.date = date;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int compareTo(MediaObj other) {
        // The arguments are swapped to sort descending: with dates 100 and 200, the 100 item
        // compares as 1 and goes after the 200 item. Long.compare avoids the overflow a
        // subtraction could hit.
        return Long.compare(other.date, date);
    }
}
