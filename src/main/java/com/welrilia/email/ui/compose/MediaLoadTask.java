/*
 * Scans the device's external image and video media tables on a background thread and hands each
 * row to a listener as a MediaObj, then signals completion. doInBackground runs queryMedia, whose
 * publishProgress calls reach the listener through onProgressUpdate on the UI thread, and
 * onPostExecute then calls onLoadFinished. The listener is read at delivery time, so it should be
 * set before the task is executed.
 */
package com.welrilia.email.ui.compose;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.welrilia.email.data.entity.MediaObj;

import app.files.FileSizeLimit;

public class MediaLoadTask extends AsyncTask<Void, MediaObj, Void> {

    private Context context;
    private MediaLoadListener listener;

    public MediaLoadTask(Context context) {
        this.context = context;
    }

    /**
     * Callbacks run on the UI thread: onMediaLoaded once per published item, all photos before any
     * video, then onLoadFinished once after the scan returns.
     */
    public interface MediaLoadListener {
        void onMediaLoaded(MediaObj mediaObj);
        void onLoadFinished();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // A null context skips the scan entirely, so the listener sees only onLoadFinished.
        if(context != null)
            queryMedia(context.getContentResolver());
        return null;
    }

    /**
     * Photos are tagged with type 0 and always published; videos are tagged with type 1, get a
     * mini thumbnail and are published only when FileSizeLimit accepts their size. No sort order
     * is passed, so rows come in the provider's default order.
     */
    public void queryMedia(ContentResolver cr) {
        String[] projectionPhoto = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_ADDED};

        // Query Photo table
        Cursor cursorPhoto = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projectionPhoto, null, null, null);
        try {
        int countPhoto = cursorPhoto.getCount();
        // Walks from the last row back to the first, so items reach the listener in the reverse of
        // the provider's row order; an empty cursor skips the loop.
        for (int i = countPhoto-1; i >= 0; i--) {
            cursorPhoto.moveToPosition(i);
            MediaObj mediaObj = new MediaObj();
            mediaObj.setTypeFile(0);
            mediaObj.setPath(cursorPhoto.getString(cursorPhoto.getColumnIndex(MediaStore.Images.Media.DATA)));
            mediaObj.setName(cursorPhoto.getString(cursorPhoto.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
            mediaObj.setSize(cursorPhoto.getLong(cursorPhoto.getColumnIndex(MediaStore.Images.Media.SIZE)));
            mediaObj.setDate(cursorPhoto.getLong(cursorPhoto.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)));
            publishProgress(mediaObj);
        }
        } finally {
            // Closing in finally releases the cursor even when reading a column throws.
            cursorPhoto.close();
        }

        // Query Video table
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
        MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_ADDED};
        Cursor cursorVideo = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        try {
        int countVideo = cursorVideo.getCount();
        for (int i = countVideo-1; i >= 0; i--) {
            cursorVideo.moveToPosition(i);
            MediaObj mediaObj = new MediaObj();
            mediaObj.setTypeFile(1);
            mediaObj.setPath(cursorVideo.getString(cursorVideo.getColumnIndex(MediaStore.Video.Media.DATA)));
            mediaObj.setName(cursorVideo.getString(cursorVideo.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));
            mediaObj.setSize(cursorVideo.getLong(cursorVideo.getColumnIndex(MediaStore.Video.Media.SIZE)));
            mediaObj.setDate(cursorVideo.getLong(cursorVideo.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)));
            // A thumbnail is decoded from the file path for every video row, before the size check
            // decides whether that row is published.
            Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(mediaObj.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
            mediaObj.setThumbnail(bmThumbnail);
            // Videos outside the size limit are dropped silently; photos get no such check.
            if(FileSizeLimit.isWithinLimit(mediaObj.getSize())) {
                publishProgress(mediaObj);
            }
        }
        } finally {
            cursorVideo.close();
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if(listener != null) {
            listener.onLoadFinished();
        }
    }

    @Override
    protected void onProgressUpdate(MediaObj... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            listener.onMediaLoaded(values[0]);
        }
    }

    public void setListener(MediaLoadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
