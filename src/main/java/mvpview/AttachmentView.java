/*
 * Callback interface the attachment presenter calls on its view; through ContextProvider the view
 * also supplies a context. Download callbacks cover start, percentage progress, cancel, success
 * with a path, and two kinds of failure.
 */
package mvpview;

import com.welrilia.email.data.entity.EmailAttachmentFile;
import com.welrilia.email.ui.base.ContextProvider;

/**
 * What the attachment presenter reports: the file to show, the download's steps and a move's
 * result.
 */
public interface AttachmentView extends ContextProvider {

    void onFileLoaded(EmailAttachmentFile attachFile);

    void onFileMoved(boolean complete, String fileName);

    void onDownloadStart();

    void onDownloadCancel();

    void onProgress(Integer percentage);

    void onDownloadSuccess(String filePath);

    void onDownloadFailed(String msg);

    void onDownloadError(String msg);
}
