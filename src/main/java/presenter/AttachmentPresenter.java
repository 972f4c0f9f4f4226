/*
 * Serves an attachment screen. getEmail pushes the file from the arguments to the view and returns
 * the mail. downloadAttachment reports a local copy at once, or else starts the downloader and
 * relays its progress, success and failure to the view. The two move methods copy a file on a
 * background thread. Every view call is guarded by a null check, since downloader callbacks and
 * the copy thread can finish after the view is gone. Copy results come back through a main-looper
 * Handler.
 */
package presenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.welrilia.email.data.entity.Email;
import com.welrilia.email.data.entity.EmailAttachmentFile;
import com.welrilia.email.ui.base.BasePresenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.helpers.FileUtils;
import callback.DataCallback;
import interactor.AttachmentDownloader;
import mvpview.AttachmentView;

/**
 * Drives one attachment page: reads the mail and file from the arguments, downloads the file
 * unless a local copy exists, and copies it to another folder.
 */
public class AttachmentPresenter extends BasePresenter<AttachmentView> {

    private final AttachmentDownloader downloader;
    /**
     * Bound to the main looper, so results from the copy thread reach the view on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AttachmentPresenter(AttachmentDownloader downloader) {
        this.downloader = downloader;
    }

    public void detach() {
        detachView();
    }

    /**
     * Hands the file under CURR_ATTACH_FILE to the view at once and returns the mail under
     * SELECTED_EMAIL.
     */
    public Email getEmail(Bundle arguments) {
        // getParcelable gives null for a missing key, so arguments without a file just skip the
        // view call.
        EmailAttachmentFile file = arguments.getParcelable("CURR_ATTACH_FILE");
        if (file != null && getView() != null) {
            getView().onFileLoaded(file);
        }
        // Null when the arguments hold no mail under this key.
        return arguments.getParcelable("SELECTED_EMAIL");
    }

    public void downloadAttachment(Email email, EmailAttachmentFile file) {
        // A non-empty path means the file is already on disk, so no download starts and the view
        // never gets onDownloadStart.
        String localPath = findLocalCopy(file);
        if (!TextUtils.isEmpty(localPath)) {
            if (getView() != null) {
                getView().onDownloadSuccess(localPath);
            }
            return;
        }
        if (getView() != null) {
            getView().onDownloadStart();
        }
        // Each callback looks up getView() when it fires instead of capturing the view, so events
        // after detach are dropped.
        downloader.download(email, file, new DataCallback<EmailAttachmentFile>() {
            @Override
            public void onProgress(Integer progress) {
                if (getView() != null) {
                    getView().onProgress(progress);
                }
            }

            @Override
            public void onSuccess(EmailAttachmentFile result) {
                // The engine saves the file under its name in the download folder.
                if (getView() != null) {
                    getView().onDownloadSuccess(FileUtils.buildPath(FileUtils.getDownloadFolder(), FileUtils.getFileName(result)));
                }
            }

            @Override
            public void onFailure(String error) {
                if (getView() == null) {
                    return;
                }
                // The engine ends a cancelled task with the status "Cancel".
                if (error != null && error.endsWith("Cancel")) {
                    // A cancelled task is reported as a cancel, not an error; a null error string
                    // falls through to onDownloadError.
                    getView().onDownloadCancel();
                } else {
                    getView().onDownloadError(error);
                }
            }
        });
    }

    public void cancelDownload() {
        // The view hears of the cancel at once, without waiting for the downloader's own failure
        // callback.
        downloader.cancel();
        if (getView() != null) {
            getView().onDownloadCancel();
        }
    }

    public void moveFileToSdCard(String fromPath, String toDir, EmailAttachmentFile file) {
        // Both move methods copy the file under its own name into toDir; the source file stays
        // where it was.
        copyFile(fromPath, toDir);
    }

    public void moveFileToDevice(String fromPath, String toDir, EmailAttachmentFile file) {
        copyFile(fromPath, toDir);
    }

    /**
     * The file the list found or the caller gave (display name), else a copy in the download
     * folder; "" when there is none.
     */
    private String findLocalCopy(EmailAttachmentFile file) {
        // The display name is first tried as a full path; an empty name, or one that is not an
        // existing regular file, moves on to the download folder.
        String shown = file.getDisplayName();
        if (!TextUtils.isEmpty(shown) && new File(shown).isFile()) {
            return shown;
        }
        String downloaded = FileUtils.buildPath(FileUtils.getDownloadDir(), FileUtils.getAttachmentFileName(file));
        // An attachment with no file name is never looked up in the download folder.
        if (!TextUtils.isEmpty(FileUtils.getAttachmentFileName(file)) && new File(downloaded).isFile()) {
            return downloaded;
        }
        // The empty string, not null, marks that there is no copy; downloadAttachment tests for it
        // with TextUtils.isEmpty.
        return "";
    }

    /**
     * Copies off the main thread and reports the new path, or on failure the path it aimed at.
     */
    private void copyFile(String fromPath, String toDir) {
        File from = new File(fromPath);
        // The target keeps the source's file name, and FileOutputStream truncates an existing file
        // of that name in toDir.
        File to = new File(toDir, from.getName());
        // AsyncTask.execute runs the job on AsyncTask's shared serial executor, so copies run one
        // after another and never on the UI thread.
        AsyncTask.execute(() -> {
            boolean copied;
            // try-with-resources closes both streams even when a read or write fails; a missing
            // source or an unwritable target also ends in the catch.
            try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
                // Copies in 8 KB chunks; read returns how many bytes it filled, so the last
                // partial chunk is written with just that length.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                copied = true;
            } catch (IOException e) {
                copied = false;
            }
            // A lambda may capture only effectively final locals, and copied is assigned in two
            // branches, so its value is copied into complete.
            boolean complete = copied;
            // The view is looked up only when the post runs, so a view detached during the copy
            // gets nothing.
            mainHandler.post(() -> {
                if (getView() != null) {
                    getView().onFileMoved(complete, to.getAbsolutePath());
                }
            });
        });
    }
}
