/*
 * Lets the user download one email attachment, follow its progress, cancel it, preview it and open
 * the saved file in another app. The fragment is the view for AttachmentPresenter: button taps and
 * visibility changes call the presenter, and the presenter reports back through the AttachmentView
 * callbacks (onDownloadStart, onDownloadSuccess, onDownloadFailed, onDownloadError, onFileLoaded,
 * onFileMoved). These callbacks share the attachment, the email, the local filePath and
 * downloadComplete, and the action button's text stands for the current state. The download is
 * requested at most once automatically, when the fragment has a view and is also visible to the
 * user.
 */
package com.welrilia.email.ui.detail.attachment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.FileProvider;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mvpview.AttachmentView;

import com.ortiz.touchview.TouchImageView;
import com.welrilia.email.data.entity.Email;
import com.welrilia.email.data.entity.EmailAttachmentFile;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.BaseFragment;
import com.welrilia.email.ui.customview.GestureTouchListener;

import java.io.File;

import common.PreferenceUtils;

import app.helpers.ViewUtils;
import app.helpers.Logger2;
import app.helpers.FileUtils;
import app.helpers.AnimationPresets;
import app.helpers.StringUtils;
import app.helpers.TimeUtils;
import app.helpers.MailUtils;

import interactor.AttachmentDownloader;
import presenter.AttachmentPresenter;

public class DownloadAttachmentFragment extends BaseFragment implements AttachmentView {

    /**
     * Request code that onActivityResult matches to recognise the save-folder result.
     */
    private static final int requestCodeSaveFolder = 0x13f;

    @BindView(R.id.imv_thumbnail)
    ImageView imvThumbnail;
    @BindView(R.id.tv_name)
    TextView tvFileName;
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    @BindView(R.id.progress_download)
    ProgressBar prgDownload;
    @BindView(R.id.btn_action)
    Button btnAction;
    @BindView(R.id.img_progress)
    View imgProgress;
    @BindView(R.id.view_not_img)
    View viewNotImg;
    @BindView(R.id.container_img_full)
    View containerImgFull;
    @BindView(R.id.img_full)
    TouchImageView imgFull;
    @BindString(R.string.msg_error_save_file_to_new_folder_1)
    String moveFileError1;
    @BindString(R.string.msg_save_file_to_new_folder_success_1)
    String moveFileSuccess1;
    @BindString(R.string.msg_save_file_to_new_folder_success_2)
    String moveFileSuccess2;

    protected AlertDialog alertDialog;

    private EmailAttachmentFile attachFile;
    private Email email;

    private AttachmentDownloader downloader;
    private AttachmentPresenter presenter;

    /**
     * At most one timer runs at a time, because startProgressTimer cancels any previous one first.
     */
    private CountDownTimer progressTimer;

    /**
     * Byte count shown by the timer, advanced by the timer rather than by reported download
     * progress.
     */
    private long downloadedBytes;
    /**
     * Chooses between the Open and Cancel labels in updateActionButton.
     */
    private boolean downloadComplete;
    /**
     * Local path of the saved file, used by openAttachFile and as the source for moves; set on
     * download success, by setFilePath and after a successful move.
     */
    private String filePath;
    /**
     * isUserVisible mirrors the visibility hint; needsLoad is cleared once the automatic download
     * has been requested, so it is not requested twice.
     */
    private boolean isUserVisible = false;
    private boolean needsLoad = true;

    /**
     * Nulling the field after cancelling makes repeated calls do nothing.
     */
    private void cancelTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    // Advances the displayed progress by 1/60 of the file size on each tick.
    private void startProgressTimer() {
        cancelTimer();
        progressTimer = new CountDownTimer(TimeUtils.getDurationMillis(1), TimeUtils.getIntervalMillis(1)) {
            @Override
            public void onTick(long l) {
                // Steps use integer division, so for a 6000-byte file each tick adds 100 and the
                // count stops at 5900, one step short of the size; a file under 60 bytes gets a
                // step of 0 and never moves, and a size of 0 fails the test, so the division below
                // never runs.
                if (downloadedBytes + attachFile.getSize() / 60 < attachFile.getSize()) {
                    downloadedBytes += attachFile.getSize() / 60;
                    tvPercent.setText(FileUtils.formatProgress(downloadedBytes, attachFile.getSize()));
                    // The product is computed in long before the cast; with a max of 100, 5900 of
                    // 6000 bytes gives 590000 / 6000 = 98.
                    int progress = (int) (downloadedBytes * prgDownload.getMax() / attachFile.getSize());
                    prgDownload.setProgress(progress);
                }
            }

            @Override
            public void onFinish() {

            }
        };
        progressTimer.start();
    }

    /**
     * Hides the percent label and the bar; used both when a download ends and when it is reset.
     */
    private void resetProgressViews() {
        tvPercent.setText("");
        tvPercent.setVisibility(View.GONE);
        AnimationPresets.fadeView(tvPercent, false);
        prgDownload.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the activity's toolbar only while no full-size image is visible, and only when hosted
     * by DownloadAttachmentActivity; after detach getActivity() is null and nothing happens.
     */
    private void updateActivityChrome() {
        if (getActivity() == null) {
            return;
        }
        if (!(getActivity() instanceof DownloadAttachmentActivity)) {
            return;
        }
        if (containerImgFull != null && containerImgFull.getVisibility() != View.VISIBLE) {
            ((DownloadAttachmentActivity) getActivity()).showToolbar();
        }
    }

    /**
     * Callback that loadPreview passes to ViewUtils.loadLimitedImage to learn when the full image
     * has loaded.
     */
    public interface OnImageLoadedListener {
        void onImageLoaded();
    }

    /**
     * The isUserVisible check keeps a fragment whose image finishes loading off screen from hiding
     * the toolbar while another page is showing.
     */
    private void notifyImageShown() {
        if (!isUserVisible) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (!(getActivity() instanceof DownloadAttachmentActivity)) {
            return;
        }
        if (containerImgFull != null && containerImgFull.getVisibility() != View.GONE) {
            ((DownloadAttachmentActivity) getActivity()).hideToolbar();
        }
    }

    /**
     * The attachment and email travel as parcelables under "CURR_ATTACH_FILE" and
     * "SELECTED_EMAIL"; onCreateView passes the arguments to presenter.getEmail.
     */
    public static DownloadAttachmentFragment newInstance(EmailAttachmentFile currentAttachFile, Email selectedEmail) {
        DownloadAttachmentFragment fragment = new DownloadAttachmentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CURR_ATTACH_FILE", currentAttachFile);
        bundle.putParcelable("SELECTED_EMAIL", selectedEmail);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A single tap on the full image shows or hides the activity's toolbar.
     */
    private void setupTouchListener() {
        imgFull.setOnTouchListener(new GestureTouchListener(getContext()) {
            @Override
            public void onSingleTap() {
                if (getActivity() == null) return;
                if (!(getActivity() instanceof DownloadAttachmentActivity)) {
                    return;
                }
                ((DownloadAttachmentActivity) (getActivity())).toggleToolbar();
            }
        });
    }

    /**
     * A new downloader and presenter are built each time the view is created; onDestroyView
     * detaches the presenter.
     */
    public void initPresenter() {
        downloader = new AttachmentDownloader();
        presenter = new AttachmentPresenter(downloader);
        presenter.attachView(DownloadAttachmentFragment.this);
    }

    @Override
    public void onFileLoaded(EmailAttachmentFile attachFile) {
        this.attachFile = attachFile;
        // The name label shows mimeType, which holds the attachment's file name.
        tvFileName.setText(attachFile.getMimeType());

        loadPreview();
    }

    @Override
    public void onFileMoved(boolean complete, String fileName) {
        // On success filePath is replaced by the new name, so a later Open uses the moved file;
        // the message is built as success1, the quoted name, then success2.
        if (complete) {
            filePath = fileName;
            String savedMsg = StringUtils.format(moveFileSuccess1, "\"" + fileName + "\"", moveFileSuccess2);
            MailUtils.showToast(getContext(), savedMsg);
        } else {
            // The failure message pairs the error text with the same trailing moveFileSuccess2
            // string.
            String errorMsg = StringUtils.format(moveFileError1, "\"" + fileName + "\"", moveFileSuccess2);
            MailUtils.showToast(getContext(), errorMsg);
        }
    }

    @OnClick(R.id.btn_action)
    void onClick(View v) {
        if (v.getId() == R.id.btn_action) {
            // The label decides the action: Cancel asks for confirmation, Open launches a viewer,
            // Download asks the presenter to start; labels are set only in onDownloadStart,
            // updateActionButton and resetToDownloadState.
            if (getString(R.string.action_cancel).equals(btnAction.getText().toString())) {
                showCancelDialog();
            } else if (getString(R.string.action_open).equals(btnAction.getText().toString())) {
                openAttachFile();
            } else if (getString(R.string.action_download).equals(btnAction.getText().toString())) {
                presenter.downloadAttachment(email, attachFile);
            }
        }
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_download_attachment, container, false);
        ButterKnife.bind(this, view);

        setupTouchListener();
        initPresenter();

        if (getArguments() != null) {
            this.email = presenter.getEmail(getArguments());
        }

        // Covers the case where the visibility hint arrived before the view existed; clearing
        // needsLoad stops setUserVisibleHint from starting a second download.
        if (isUserVisible) {
            needsLoad = false;
            presenter.downloadAttachment(this.email, this.attachFile);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;

        // A download starts here only if the view and presenter exist, nothing was started yet,
        // both email and attachment are known and the fragment is resumed; otherwise
        // onCreateView's check or a later hint starts it.
        if (isVisibleToUser && presenter != null && needsLoad && email != null && attachFile != null) {
            if (isResumed()) {
                needsLoad = false;
                presenter.downloadAttachment(this.email, this.attachFile);
            }
        }

        // Each time the page becomes visible the toolbar is shown again unless a full image is on
        // screen.
        if (isVisibleToUser) {
            updateActivityChrome();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the presenter and stopping the timer keeps later callbacks and ticks from
        // updating views of a destroyed layout.
        presenter.detach();
        cancelTimer();
    }

    /**
     * With no displayName an icon is chosen from mimeType; otherwise displayName is used as a
     * local path, with images shown full size, videos as a frame thumbnail and anything else as an
     * icon chosen from mimeType. The first matching test wins, so "a.docx" fails the xls tests and
     * gets ic_word, and an empty mimeType gets the generic file icon.
     */
    public void loadPreview() {
        updateActivityChrome();

        if (TextUtils.isEmpty(attachFile.getDisplayName())) {
            viewNotImg.setVisibility(View.VISIBLE);
            containerImgFull.setVisibility(View.GONE);
            if (StringUtils.isEmpty(attachFile.getMimeType())) {
                imvThumbnail.setImageResource(R.drawable.ic_attach_file);
            } else {
                if (FileUtils.isImageFile(attachFile.getMimeType())) {
                    imvThumbnail.setImageResource(R.drawable.ic_attach_image);
                } else if (attachFile.getMimeType().endsWith("apk")) {
                    imvThumbnail.setImageResource(R.drawable.ic_attach_apk);
                } else if (attachFile.getMimeType().endsWith("html")) {
                    imvThumbnail.setImageResource(R.drawable.ic_attach_html);
                } else if (attachFile.getMimeType().endsWith("xls") || attachFile.getMimeType().endsWith("xlsx")) {
                    imvThumbnail.setImageResource(R.drawable.ic_excel);
                } else if (attachFile.getMimeType().endsWith("doc") || attachFile.getMimeType().endsWith("docx")) {
                    imvThumbnail.setImageResource(R.drawable.ic_word);
                } else if (FileUtils.isVideoFile(attachFile.getMimeType())) {
                    imvThumbnail.setImageResource(R.drawable.ic_attach_video);
                } else if (FileUtils.isAudioFile(attachFile.getMimeType())) {
                    imvThumbnail.setImageResource(R.drawable.ic_attach_music);
                } else if (FileUtils.isPdfFile(attachFile.getMimeType())) {
                    imvThumbnail.setImageResource(R.drawable.ic_attach_pdf);
                } else if (FileUtils.isArchiveFile(attachFile.getMimeType())) {
                    imvThumbnail.setImageResource(R.drawable.ic_attach_rar);
                } else {
                    imvThumbnail.setImageResource(R.drawable.ic_attach_file);
                }
            }
        } else {
            if (FileUtils.isImageFile(attachFile.getDisplayName())) {
                viewNotImg.setVisibility(View.GONE);
                containerImgFull.setVisibility(View.VISIBLE);
                // imgProgress is null-checked because the load finishes later and the views may
                // have been unbound by then.
                ViewUtils.loadLimitedImage(getContext(), attachFile.getDisplayName(), imgFull, new OnImageLoadedListener() {
                    @Override
                    public void onImageLoaded() {
                        notifyImageShown();
                        if (imgProgress != null) {
                            imgProgress.setVisibility(View.GONE);
                        }
                    }
                });
            } else if (FileUtils.isVideoFile(attachFile.getDisplayName())) {
                viewNotImg.setVisibility(View.VISIBLE);
                containerImgFull.setVisibility(View.GONE);
                // ThumbnailUtils.createVideoThumbnail returns null when no frame can be read,
                // which leaves the thumbnail empty.
                imvThumbnail.setImageBitmap(ThumbnailUtils.createVideoThumbnail(attachFile.getDisplayName(), MediaStore.Images.Thumbnails.MINI_KIND));
            } else {
                viewNotImg.setVisibility(View.VISIBLE);
                containerImgFull.setVisibility(View.GONE);
                if (StringUtils.isEmpty(attachFile.getMimeType())) {
                    imvThumbnail.setImageResource(R.drawable.ic_attach_file);
                } else {
                    if (FileUtils.isImageFile(attachFile.getMimeType())) {
                        imvThumbnail.setImageResource(R.drawable.ic_attach_image);
                    } else if (attachFile.getMimeType().endsWith("apk")) {
                        imvThumbnail.setImageResource(R.drawable.ic_attach_apk);
                    } else if (attachFile.getMimeType().endsWith("html")) {
                        imvThumbnail.setImageResource(R.drawable.ic_attach_html);
                    } else if (attachFile.getMimeType().endsWith("xls") || attachFile.getMimeType().endsWith("xlsx")) {
                        imvThumbnail.setImageResource(R.drawable.ic_excel);
                    } else if (attachFile.getMimeType().endsWith("doc") || attachFile.getMimeType().endsWith("docx")) {
                        imvThumbnail.setImageResource(R.drawable.ic_word);
                    } else if (FileUtils.isVideoFile(attachFile.getMimeType())) {
                        imvThumbnail.setImageResource(R.drawable.ic_attach_video);
                    } else if (FileUtils.isAudioFile(attachFile.getMimeType())) {
                        imvThumbnail.setImageResource(R.drawable.ic_attach_music);
                    } else if (FileUtils.isPdfFile(attachFile.getMimeType())) {
                        imvThumbnail.setImageResource(R.drawable.ic_attach_pdf);
                    } else if (FileUtils.isArchiveFile(attachFile.getMimeType())) {
                        imvThumbnail.setImageResource(R.drawable.ic_attach_rar);
                    } else {
                        imvThumbnail.setImageResource(R.drawable.ic_attach_file);
                    }
                }
            }
        }
    }

    /**
     * Returns the fragment to its idle state: the timer stops, progress views hide and the button
     * again offers Download.
     */
    private void resetToDownloadState() {
        downloadComplete = false;
        cancelTimer();
        resetProgressViews();
        btnAction.setText(R.string.action_download);
    }

    /**
     * Called only after a download ends, so in practice downloadComplete is true and the label
     * becomes Open.
     */
    private void updateActionButton() {
        btnAction.setText(getString(downloadComplete ? R.string.action_open : R.string.action_cancel));
    }

    /**
     * Switches the button to Cancel, shows progress from zero and starts the timer that drives the
     * bar.
     */
    @Override
    public void onDownloadStart() {
        btnAction.setText(getString(R.string.action_cancel));
        ViewUtils.setVisibilities(View.VISIBLE, tvPercent, prgDownload);
        downloadedBytes = 0;
        prgDownload.setProgress(0);

        tvPercent.setText(FileUtils.formatProgress(downloadedBytes, attachFile.getSize()));
        startProgressTimer();

    }

    @Override
    public void onDownloadCancel() {

    }

    /**
     * Reported percentages are not shown; the bar moves only with the timer.
     */
    @Override
    public void onProgress(Integer percentage) {

    }

    @Override
    public void onDownloadSuccess(String filePath) {
        // The timer is stopped before the state changes so no tick overwrites the final views.
        cancelTimer();
        resetProgressViews();
        downloadComplete = true;
        this.filePath = filePath;
        resetProgressViews();
        updateActionButton();

        // Reloading the preview now shows the downloaded file instead of the type icon.
        loadPreview();

        // The hosting activity is told the attachment's new local path.
        if (getActivity() != null && getActivity() instanceof DownloadAttachmentActivity) {
            ((DownloadAttachmentActivity) getActivity()).onFileNameChanged(attachFile, filePath);
        }

        Logger2.info(tag, "downloadAttachFileSuccess: " + filePath);
    }

    @Override
    public void onDownloadFailed(String msg) {
        // Failure and error are handled the same way: a toast with the message, then back to the
        // Download state.
        MailUtils.showToast(getContext(), msg);
        resetToDownloadState();
        resetProgressViews();
    }

    @Override
    public void onDownloadError(String msg) {
        MailUtils.showToast(getContext(), msg);
        resetToDownloadState();
        resetProgressViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed save-folder result moves the file; the "SDCARD" extra chooses the SD
        // card route and defaults to the device route.
        if (requestCode == requestCodeSaveFolder && resultCode == Activity.RESULT_OK) {
            String newPath = data.getStringExtra("path_folder_save");
            boolean saveOnSdCard = data.getBooleanExtra("SDCARD", false);
            if (saveOnSdCard) {
                presenter.moveFileToSdCard(filePath, newPath, attachFile);
            } else {
                presenter.moveFileToDevice(filePath, newPath, attachFile);
            }
        }
    }

    public void openAttachFile() {
        try {
            // Nothing is opened until a download or move has set filePath.
            if (TextUtils.isEmpty(filePath)) return;
            // Stores KEY_APP_IS_UNLOCKED as true before handing the file to another app.
            PreferenceUtils.save(getContext(), "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
            File file = new File(filePath);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.setDataAndType(Uri.fromFile(file), FileUtils.getMimeType(file.getAbsolutePath()));
            } else {
                intent.setDataAndType(FileProvider.getUriForFile(getContext(),
                        "com.welrilia.email.outlook.mail.hotmail.mailbox.provider",
                        file), FileUtils.getMimeType(file.getAbsolutePath()));
            }
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.error(tag, "openAttachFile ERROR: " + e.getMessage());
            showToast(getString(R.string.msg_not_found_suitable_app_open_attach_files));
        } catch (IllegalArgumentException e) {
            Logger2.error(tag, "openAttachFile ERROR: " + e.getMessage());
        }
    }

    public void showCancelDialog() {
        // The dialog cannot be dismissed by back or outside taps; OK cancels the download and
        // resets to the Download state, and the negative button only closes the dialog.
        alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogDanger))
                .setTitle(getString(R.string.title_warning))
                .setMessage(getString(R.string.msg_cancel_downloading_attach_files))
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        presenter.cancelDownload();
                        resetToDownloadState();
                    }
                })
                .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
