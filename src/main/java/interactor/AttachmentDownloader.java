/*
 * Thin wrapper over the shared JavaMailHelper. download hands the mail, file and callback to the
 * helper's attachment task, and cancel stops that task no matter which downloader started it.
 */
package interactor;

import com.welrilia.email.data.entity.Email;
import com.welrilia.email.data.entity.EmailAttachmentFile;

import app.mail.JavaMailHelper;
import callback.DataCallback;

/**
 * Fetches one attachment of a mail through the mail engine, which saves it in the download folder.
 */
public class AttachmentDownloader {

    public void download(Email email, EmailAttachmentFile file, DataCallback<EmailAttachmentFile> callback) {
        JavaMailHelper.getInstance().saveAttachmentTask(email, file, callback);
    }

    public void cancel() {
        JavaMailHelper.getInstance().cancelAttachmentTask();
    }
}
