/*
 * Drives the mail compose screen: three recipient fields (To, Cc, Bcc), a subject, a body with an
 * optional signature, and a list of attachments shown in a horizontal RecyclerView. Content can
 * come from share or mailto intents, from a stored draft, or from pickers whose results return
 * through onActivityResult, and every new attachment passes a duplicate check and a total-size
 * limit. Before a send or save, syncFieldsToDraft copies the views into fields (toContacts,
 * subjectText, fullBodyHtml, draftAttachFiles), and hasUnsavedChanges, the draft savers and
 * applyAttachmentsToEmail all read those fields. When image resizing is on, large images are
 * compressed on background threads at three levels, and a size dialog resumes the send or save
 * once every level has finished.
 */
package com.welrilia.email.ui.compose;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welrilia.email.BaseApplication;
import com.welrilia.email.data.entity.Contact;
import com.welrilia.email.data.entity.Email;
import com.welrilia.email.data.entity.EmailAttachmentFile;
import com.welrilia.email.data.entity.EmailFolder;
import com.welrilia.email.data.entity.MediaObj;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.BaseActivity;
import com.welrilia.email.ui.base.COMPOSE_FROM;
import com.welrilia.email.ui.compose.adapter.AttachFilesAdapter;
import com.welrilia.email.ui.compose.contact.ContactActivity;
import com.welrilia.email.ui.compose.customview.AttachFileDialogBottom;
import com.welrilia.email.ui.compose.customview.InputMoreMailsView;
import com.welrilia.email.ui.detail.attachment.DownloadAttachmentActivity;
import com.welrilia.email.ui.signin.SignInHomeActivity;

import accountdb.AccountManager;
import accountdb.EmailRepository;
import app.files.FileSizeLimit;
import app.helpers.AppPreferences;
import app.helpers.FileUtils;
import app.helpers.ListUtils;
import app.helpers.MailUtils;
import app.helpers.Logger2;
import app.helpers.SendTimeTracker;
import app.helpers.StringUtils;
import app.helpers.ToastUtils;
import app.helpers.UriUtils;
import app.helpers.ViewUtils;
import app.helpers.NetworkUtils;
import app.helpers.AnimationPresets;
import app.mail.JavaMailHelper;
import callback.DataCallback;
import email.EmailOperations;
import email.MainViewModel;
import email.model.Account2;
import pub.devrel.easypermissions.EasyPermissions;
import callback.AccountCallback;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import common.PreferenceUtils;
import io.reactivex.functions.Consumer;
import theme.ThemeManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * Implements the callbacks of the recipient fields, the attach-file bottom sheet, the attachment
 * adapter and EasyPermissions, so all of them report back into this one activity.
 */
public class ComposeMailActivity extends BaseActivity implements InputMoreMailsView.InputMoreMailsListener,
        AttachFileDialogBottom.FileAttachListener, AttachFilesAdapter.OnFileActionListener, EasyPermissions.PermissionCallbacks {

    public final String logTag = ComposeMailActivity.this.getClass().getSimpleName();
    @BindView(R.id.lnl_attachs_files)
    View lnlAttachFiles;
    @BindView(R.id.input_to_mails_view)
    InputMoreMailsView inputToMailsView;
    @BindView(R.id.tv_all_size)
    TextView tvAllSize;
    @BindView(R.id.input_cc_mails_view)
    InputMoreMailsView inputCcMailsView;
    @BindView(R.id.input_bcc_mails_view)
    InputMoreMailsView inputBccMailsView;
    @BindView(R.id.edt_signature)
    EditText edtMySignature;
    @BindView(R.id.btn_show_detail_mail)
    ImageButton btnShowDetailMail;
    @BindView(R.id.rv_attachments)
    RecyclerView rvAttachFiles;
    @BindView(R.id.edt_compose_mail)
    EditText edtComposeMail;
    @BindView(R.id.lnl_show_detail_mail)
    View lnlDetailMail;
    @BindView(R.id.wv_detail_reply_mail)
    WebView wvDetailReplyMail;
    @BindView(R.id.edt_subject)
    EditText edtSubject;
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    /**
     * Request codes passed to startActivityForResult. onActivityResult switches on them, so each
     * value must stay distinct.
     */
    private final int requestCodeCamera = 100;
    private final String mimeTypeAll = "*/*";
    private final int requestCodeChooseFile = 101;
    private final int requestCodeAllMedia = 102;
    private final int requestCodeToContact = 103;
    private final int requestCodeCcContact = 104;
    private final int requestCodeBccContact = 105;
    private final int requestCodeFiles = 106;
    private final int requestCodeReserved = 107;
    /**
     * newEmail is the outgoing message that applyAttachmentsToEmail fills. sourceEmail is the
     * email being edited, or one the draft savers create, and getFolderApiName and
     * getSourceMessageId read it.
     */
    private Email newEmail;
    private Email sourceEmail;
    protected ProgressDialog progressDialog;
    protected boolean isSending;
    protected boolean isDraftMode;
    protected Email originalEmail;
    protected io.reactivex.disposables.Disposable pendingDisposable;
    /**
     * Counts of finished images for each compression level, which tryShowSizeDialog compares
     * against the total. A value of -1 means the level has not been started; compressImages resets
     * a level to 0 when it starts it.
     */
    int compressed90Count = -1;
    int compressed70Count = -1;
    int compressed40Count = -1;
    private LinearLayoutManager attachLayoutManager;
    private AttachFilesAdapter attachAdapter;
    private Uri cameraImageUri;
    private ArrayList<Contact> toContacts;
    private ArrayList<Contact> ccContacts;
    private ArrayList<Contact> bccContacts;
    /**
     * The list the adapter displays: setupViews hands this instance to AttachFilesAdapter, so code
     * meant to change what is shown mutates it in place, as showImageSizeDialog does with clear
     * and addAll.
     */
    private ArrayList<EmailAttachmentFile> attachFiles;
    /**
     * A copy of attachFiles taken by setRecipients or syncFieldsToDraft; hasUnsavedChanges
     * compares the live list against it.
     */
    private ArrayList<EmailAttachmentFile> draftAttachFiles;
    /**
     * Filled only through addPendingAttachment, and sent as inlineAttachments by
     * applyAttachmentsToEmail and saveDraftToServer.
     */
    private ArrayList<EmailAttachmentFile> pendingAttachments;
    private AlertDialog currentDialog;
    androidx.appcompat.app.AlertDialog confirmDialog;
    /**
     * Images at or below 51200 bytes (50 KiB) are never compressed. countLargeImages and
     * compressImages share this bound, so the total one returns matches the number of completions
     * the other produces.
     */
    private final int minCompressSizeBytes = 51200;
    private int mailtoPrefixLength = 7;
    private final String vcardFileName = "ContactsRestore.vcf";
    /**
     * Copies of the attachments for levels 90, 70 and 40 respectively. scaleImagesIfNeeded fills
     * them, and showImageSizeDialog offers them as large, medium and small.
     */
    private ArrayList<EmailAttachmentFile> largeSizeFiles, mediumSizeFiles, smallSizeFiles;
    protected int composeFromType;
    @BindString(R.string.title_date_fwd)
    String titelDateFwd;
    @BindString(R.string.title_forward_body_first)
    String titleForwardFirst;
    @BindString(R.string.title_forward)
    String titleFwd;
    @BindString(R.string.title_to_forward)
    String titleFwdTo;
    @BindString(R.string.title_reply)
    String titleReply;
    @BindString(R.string.titlte_subject_fwd)
    String titleSubjectFwd;
    @BindString(R.string.title_forward_0)
    String titleFwd0;
    @BindString(R.string.title_reply_0)
    String titleReply0;
    @BindString(R.string.title_from_reply)
    String titleFromReply;
    /**
     * Holds the "--" line plus the account signature, or is empty when there is none.
     * populateFromEmail strips it from a loaded body, so loadSignature must run first.
     */
    private String signatureText;
    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout viewBannerAds;
    private boolean isBannerShown;
    private View rootView;
    private boolean keyboardVisible = false;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Set by handleIncomingIntent for share, send-to and view actions. requestPermission consumes
     * it, filling the form from the intent instead of opening the attach sheet.
     */
    private boolean shareIntentPending;

    /**
     * Links that contain the package string go to whatever app handles ACTION_VIEW, and returning
     * true stops the WebView from loading them itself. All other links get the default handling.
     */
    protected WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("com.example.mailapp")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };

    /**
     * The first pass reads only the bounds. The second decodes with a sample size chosen by level:
     * 90 gives 2, 70 gives 4, 40 gives 8, and anything else gives 1. For example, a 4000×3000
     * photo at level 70 decodes at about 1000×750. The EXIF orientation is then applied with a
     * matrix so the returned bitmap is upright.
     */
    private Bitmap decodeRotatedBitmap(File photo, int level) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getAbsolutePath(), bounds);

        int scale = 1;
        if (level == 90) {
            scale = 2;
        } else if (level == 70) {
            scale = 4;
        } else if (level == 40) {
            scale = 8;
        }
        bounds.inSampleSize = scale;
        bounds.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(photo.getAbsolutePath(), bounds);
        // The orientation is read from the original file, because the decoded bitmap carries no
        // EXIF data.
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        Matrix matrix = new Matrix();
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.postRotate(90);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.postRotate(180);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.postRotate(270);
        }
        // With filter set to true the rotated pixels are smoothed. With an identity matrix the
        // result is an unrotated bitmap of the same size.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Called each time an image finishes at any level. The dialog opens only when every level has
     * either not started (-1) or counted at least total images. For example, two large images give
     * a total of 2: the three levels report six completions in all, and only the sixth call opens
     * the dialog. runOnUiThread keeps the dialog work on the main thread.
     */
    private void tryShowSizeDialog(final int total, final boolean fromSend) {
        if ((compressed90Count >= total || compressed90Count == -1)
                && (compressed70Count >= total || compressed70Count == -1)
                && (compressed40Count >= total || compressed40Count == -1)) {
            runOnUiThread(new Runnable() {
                public void run() {
                    MailUtils.dismissProgress();
                    showImageSizeDialog(fromSend);
                }
            });
        }
    }

    /**
     * Reads the vCard behind a content URI into one buffer sized from its declared length, then
     * writes it to a fixed file in external storage, overwriting any earlier copy. Returns that
     * path, or an empty string when any step throws. One such case is an unknown declared length
     * (-1), which makes the array size negative.
     */
    private String writeContactsVcf(Uri uri) {
        try {
            AssetFileDescriptor assetFileDescriptor = this.getApplicationContext().getContentResolver().openAssetFileDescriptor(uri, "r");
            FileInputStream fileStream = assetFileDescriptor.createInputStream();
            byte[] data = new byte[(int) assetFileDescriptor.getDeclaredLength()];
            fileStream.read(data);
            String vcardString = new String(data);
            String path = Environment.getExternalStorageDirectory().toString() + File.separator + vcardFileName;
            FileOutputStream fos = new FileOutputStream(path, false);
            fos.write(vcardString.getBytes());
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Saved state takes priority over the launch intent: after recreation the intent extra is not
     * read, and the restored contact is used even if it is null.
     */
    private void restorePrefillContact(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("contact_mail_pass")) {
                prefillContact = (Contact) savedInstanceState.getSerializable("contact_mail_pass");
            }
        } else if (getIntent().hasExtra("contact_mail_pass")) {
            prefillContact = (Contact) getIntent().getSerializableExtra("contact_mail_pass");
        }
    }

    /**
     * Maps a share or mailto intent onto an Email. The body text goes into preview with newlines
     * turned into <br/>, EXTRA_SUBJECT goes into sender, addresses go into toRecipients and stream
     * URIs into attachments. Recipient extraction and each URI have their own try blocks, so a
     * missing extra or a bad URI drops only that part.
     */
    private Email buildEmailFromIntent(Intent intent) {
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (text != null) {
            text = text.replace("\n", "<br/>");
        }
        String action = intent.getAction();
        String type = intent.getType();
        ArrayList<Uri> uris = new ArrayList<>();
        // SEND carries one stream URI and SEND_MULTIPLE a list. Other actions carry none and leave
        // the list empty.
        if (action.equals(Intent.ACTION_SEND)) {
            uris.add((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
        } else if (action.equals(Intent.ACTION_SEND_MULTIPLE)) {
            uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        }
        Email email = new Email(String.valueOf(System.currentTimeMillis()));
        email.preview = text;

        try {
            email.sender = intent.getStringExtra(Intent.EXTRA_SUBJECT);
            if (action.equals(Intent.ACTION_VIEW)) {
                String uriString = intent.getDataString();
                // Only the single address after the prefix is taken; a string no longer than the
                // prefix adds no recipient.
                if (uriString != null && uriString.length() > mailtoPrefixLength) {
                    String mailString = uriString.substring(mailtoPrefixLength);
                    for (String m : Collections.singletonList(mailString)) {
                        email.toRecipients.add(new Contact(m));
                    }
                }
            } else if (action.equals(Intent.ACTION_SENDTO)) {
                if (intent.getData() != null) {
                    String emailString = intent.getData().getSchemeSpecificPart();
                    if (!TextUtils.isEmpty(emailString)) {
                        email.toRecipients.add(new Contact(emailString));
                    } else {
                        // When the URI's address part is empty, recipients come from EXTRA_EMAIL
                        // instead. If that array is missing, the call throws and the catch below
                        // leaves toRecipients as it was.
                        for (String m : Arrays.asList(intent.getStringArrayExtra(Intent.EXTRA_EMAIL))) {
                            email.toRecipients.add(new Contact(m));
                        }
                    }
                } else {
                    for (String m : Arrays.asList(intent.getStringArrayExtra(Intent.EXTRA_EMAIL))) {
                        email.toRecipients.add(new Contact(m));
                    }
                }
            } else {
                for (String m : Arrays.asList(intent.getStringArrayExtra(Intent.EXTRA_EMAIL))) {
                    email.toRecipients.add(new Contact(m));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<EmailAttachmentFile> attachments = new ArrayList<>();
        if (uris != null && uris.size() > 0) {
            for (int i = 0; i < uris.size(); i++) {
                try {
                    // A vCard stream whose path lacks ".vcf" is first copied to a real file so it
                    // can be attached by path. Every other URI is resolved to a file path through
                    // UriUtils.
                    if (type.equals("text/x-vcard") && !uris.get(i).getPath().contains(".vcf")) {
                        String vcfPath = writeContactsVcf(uris.get(i));
                        EmailAttachmentFile file = new EmailAttachmentFile();
                        file.path = vcfPath;
                        file.partId = "0";
                        attachments.add(file);
                    } else {
                        String filePath = UriUtils.getPathFromUri(getApplicationContext(), uris.get(i));
                        EmailAttachmentFile file = new EmailAttachmentFile();
                        file.path = filePath;
                        file.partId = "0";
                        attachments.add(file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        email.attachments = attachments;
        return email;
    }

    /**
     * Asks whether to keep the draft, with the message worded by connectivity. OK starts image
     * scaling if needed: when scaling takes over, the size dialog saves the draft later; otherwise
     * the draft is saved at once, to the server when online or locally when offline. Cancel
     * discards the draft and finishes. The online flag is read once, when the dialog opens.
     */
    private void showSaveDraftDialog() {
        final boolean online = NetworkUtils.isOnline();
        String message = getString(online ? R.string.mgs_confirm_save_draft : R.string.msg_confirm_save_draft_offline);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.AlertDialogDanger))
                .setMessage(message)
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if (!scaleImagesIfNeeded(true)) {
                            if (online) saveDraftWithAttachments();
                            else saveDraftOffline();
                        }
                    }
                })
                .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                    }
                })
                .setCancelable(true);
        confirmDialog = builder.create();
        // The button colours are set in onShow, after the dialog is shown, when getButton has the
        // buttons to return.
        confirmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                int foregroundColor = ContextCompat.getColor(getContext(), ThemeManager.getInstance().getAccentColorRes());
                confirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(foregroundColor);
                confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(foregroundColor);
            }
        });
        confirmDialog.show();
    }

    /**
     * Takes a fresh snapshot, saves it to the server and closes. No callback is awaited, so the
     * toast and finish do not depend on the save's outcome.
     */
    private void saveDraftAndFinish() {
        syncFieldsToDraft();
        saveDraftToServer();
        ToastUtils.showMessage(R.string.msg_save_draft);
        finish();
    }

    /**
     * In draft mode, attachments that have neither a path nor a file name are first fetched
     * through EmailOperations.saveAttachments for the original message; the others are kept as
     * they are. Outside draft mode this falls back to saveDraftAndFinish.
     */
    private void saveDraftWithAttachments() {
        if (isDraftMode) {
            syncFieldsToDraft();
            final ArrayList<EmailAttachmentFile> uploadedAttachFiles = new ArrayList<>();
            final ArrayList<EmailAttachmentFile> pendingUploadAttachFiles = new ArrayList<>();
            if (attachFiles != null && attachFiles.size() > 0) {
                for (EmailAttachmentFile attachFile : attachFiles) {
                    // An entry with neither a path nor a file name has nothing to read locally, so
                    // it goes into the fetch list.
                    if (TextUtils.isEmpty(attachFile.path) && TextUtils.isEmpty(attachFile.getFileName())) {
                        pendingUploadAttachFiles.add(attachFile);
                    } else {
                        uploadedAttachFiles.add(attachFile);
                    }
                }
            }
            if (pendingUploadAttachFiles.size() > 0) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.status_please_waiting));
                progressDialog.setCancelable(false);
                // Cancelling stops the running sync and leaves without saving.
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        EmailOperations.stopSync();
                        finish();
                    }
                });
                EmailOperations.saveAttachments(originalEmail.messageId, originalEmail.folderName, pendingUploadAttachFiles, new DataCallback<List<EmailAttachmentFile>>() {
                    @Override
                    public void onSuccess(List<EmailAttachmentFile> response) {
                        // The save goes ahead only if every returned entry now has a path or file
                        // name. Otherwise the dialog closes, an error toast shows, and the
                        // activity stays open.
                        boolean isParsedAttachmentDone = true;
                        for (EmailAttachmentFile attachFile : response) {
                            if (TextUtils.isEmpty(attachFile.path) && TextUtils.isEmpty(attachFile.getFileName())) {
                                isParsedAttachmentDone = false;
                                break;
                            }
                        }
                        if (isParsedAttachmentDone) {
                            uploadedAttachFiles.addAll(response);
                            attachFiles = uploadedAttachFiles;
                            saveDraftToServer();
                        }
                        try {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                        } catch (Exception ignored) {
                        }
                        if (!isParsedAttachmentDone) {
                            ToastUtils.showText(getString(R.string.msg_error_common));
                            return;
                        }
                        ToastUtils.showMessage(R.string.msg_save_draft);
                        finish();
                    }

                    @Override
                    public void onStart() {
                        // The progress dialog opens only when the operation reports its start.
                        progressDialog.show();
                    }

                    @Override
                    public void onProgress(Integer e) {

                    }
                });
            } else {
                saveDraftToServer();
                ToastUtils.showMessage(R.string.msg_save_draft);
                finish();
            }
        } else {
            saveDraftAndFinish();
        }
    }

    /**
     * Takes the snapshot and stores the draft through saveDraftLocally, which, unlike
     * saveDraftToServer, leaves inlineAttachments unset.
     */
    private void saveDraftOffline() {
        syncFieldsToDraft();
        saveDraftLocally();
        finish();
    }

    /**
     * Takes the snapshot from a loaded email instead of from the views. Null lists become empty
     * ones, the subject and body come from the views, and draftAttachFiles copies attachFiles.
     * hasUnsavedChanges later compares the views against this state, so a freshly opened draft
     * reads as unchanged.
     */
    private void setRecipients(ArrayList<Contact> to, ArrayList<Contact> cc, ArrayList<Contact> bcc) {
        if (to == null) toContacts = new ArrayList<>();
        else toContacts = to;
        if (cc == null) ccContacts = new ArrayList<>();
        else ccContacts = cc;
        if (bcc == null) bccContacts = new ArrayList<>();
        else bccContacts = bcc;
        subjectText = edtSubject.getText().toString();
        buildBodyHtml();
        if (draftAttachFiles == null) draftAttachFiles = new ArrayList<>();
        draftAttachFiles.clear();
        draftAttachFiles.addAll(attachFiles);
    }

    /**
     * Counts attachments whose file name marks them as images and whose size exceeds 51200 bytes.
     * For example, image files of 40 000, 60 000 and 2 000 000 bytes give 2. The byte total only
     * guards the zero case: each counted size is above the bound, so the total is positive
     * whenever the count is.
     */
    private int countLargeImages() {
        if (attachFiles == null || attachFiles.size() == 0) return 0;
        long totalBlobSize = 0L;
        int largeImageCount = 0;
        for (EmailAttachmentFile attachFile : attachFiles) {
            if (!TextUtils.isEmpty(attachFile.getFileName()) && FileUtils.isImage(attachFile.getFileName())
                    && attachFile.size > minCompressSizeBytes) {
                totalBlobSize += attachFile.size;
                largeImageCount += 1;
            }
        }
        return totalBlobSize > 0 ? largeImageCount : 0;
    }

    /**
     * Opens the media picker when either media permission was granted. If both were refused,
     * nothing happens.
     */
    private void onPermissionResult(Map<String, Boolean> result) {
        boolean anyImageGranted = false;
        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            String permission = entry.getKey();
            boolean granted = entry.getValue();
            if (("android.permission.READ_MEDIA_IMAGES".equals(permission) && granted) ||
                    ("android.permission.READ_MEDIA_VIDEO".equals(permission) && granted)) {
                anyImageGranted = true;
            }
        }
        if (anyImageGranted) {
            PreferenceUtils.put(ComposeMailActivity.this, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
            Intent i = new Intent(ComposeMailActivity.this, AllMediaActivity.class);
            startActivityForResult(i, requestCodeAllMedia);
        }
    }

    /**
     * Registered in a field initializer because androidx requires registration before the activity
     * reaches STARTED. Registering later, for example in a click handler, throws.
     */
    private ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions(),
                    this::onPermissionResult
            );

    /**
     * Copies the latest snapshot into newEmail together with the chosen attachment list. It reads
     * toContacts, subjectText and fullBodyHtml, so syncFieldsToDraft must have run first. The
     * subject is stored in the sender field and the account address in conversationId, the same
     * way the draft savers fill sourceEmail.
     */
    private void applyAttachmentsToEmail(ArrayList<EmailAttachmentFile> attachments) {
        newEmail.conversationId = AccountManager.getCurrentAccount().getEmail();
        newEmail.toRecipients = toContacts;
        newEmail.ccRecipients = ccContacts;
        newEmail.bccRecipients = bccContacts;
        newEmail.sender = subjectText;
        newEmail.preview = fullBodyHtml;
        newEmail.attachments = attachments;
        newEmail.inlineAttachments = pendingAttachments;
        newEmail.folderName = getFolderApiName();
        newEmail.messageId = getSourceMessageId();
    }

    private Contact prefillContact;

    /**
     * Starts compose with a contact that setupViews places in To; restorePrefillContact reads it
     * back from the extra.
     */
    public static void startWithContact(Context context, Contact contact) {
        PreferenceUtils.put(context, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
        Intent intent = new Intent(context, ComposeMailActivity.class);
        intent.putExtra("contact_mail_pass", contact);
        context.startActivity(intent);
    }

    /**
     * Collects To, Cc and Bcc in that order, skipping null or empty lists, and passes them to
     * MainViewModel.updateContacts before the send starts.
     */
    private void prepareRecipients(Email emailToSend) {
        ArrayList<Contact> listCollectMailsSent = new ArrayList<>();
        if (!ListUtils.isEmpty(emailToSend.toRecipients)) {
            listCollectMailsSent.addAll(emailToSend.toRecipients);
        }
        if (!ListUtils.isEmpty(emailToSend.ccRecipients)) {
            listCollectMailsSent.addAll(emailToSend.ccRecipients);
        }
        if (!ListUtils.isEmpty(emailToSend.bccRecipients)) {
            listCollectMailsSent.addAll(emailToSend.bccRecipients);
        }
        MainViewModel.updateContacts(listCollectMailsSent);
    }

    /**
     * Lists the three compressed sets and the original with their total sizes, in the order small,
     * medium, large, actual. fromSend receives the fromSave flag from scaleImagesIfNeeded, so true
     * leads to a draft save and false leads to trySend.
     */
    private void showImageSizeDialog(final boolean fromSend) {
        ArrayList<String> mSelectedItems = new ArrayList<>();
        mSelectedItems.add(getString(R.string.small_size) + " (" + FileUtils.formatSize(totalSizeOf(smallSizeFiles)) + ")");
        mSelectedItems.add(getString(R.string.medium_size) + " (" + FileUtils.formatSize(totalSizeOf(mediumSizeFiles)) + ")");
        mSelectedItems.add(getString(R.string.large_size) + " (" + FileUtils.formatSize(totalSizeOf(largeSizeFiles)) + ")");
        mSelectedItems.add(getString(R.string.actual_size) + " (" + FileUtils.formatSize(totalSizeOf(attachFiles)) + ")");

        new MaterialDialog.Builder(this)
                .title(R.string.title_choose_size)
                .items(mSelectedItems)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Index 3 (actual size) uses attachFiles unchanged.
                        if (which == 0) {
                            applyAttachmentsToEmail(smallSizeFiles);
                        } else if (which == 1) {
                            applyAttachmentsToEmail(mediumSizeFiles);
                        } else if (which == 2) {
                            applyAttachmentsToEmail(largeSizeFiles);
                        } else {
                            applyAttachmentsToEmail(attachFiles);
                        }
                        // On the save path the visible list is overwritten in place with the
                        // chosen copies, because the draft savers read attachFiles rather than
                        // newEmail.attachments.
                        if (fromSend) {
                            boolean isOnline = NetworkUtils.isOnline();
                            if (which == 0) {
                                attachFiles.clear();
                                attachFiles.addAll(smallSizeFiles);
                            } else if (which == 1) {
                                attachFiles.clear();
                                attachFiles.addAll(mediumSizeFiles);
                            } else if (which == 2) {
                                attachFiles.clear();
                                attachFiles.addAll(largeSizeFiles);
                            }
                            if (isOnline) saveDraftWithAttachments();
                            else saveDraftOffline();
                        } else {
                            // trySend then finds the chosen list in newEmail.attachments, and
                            // measures and sends that list instead of attachFiles.
                            trySend();
                        }
                    }
                })
                .show();
    }

    /**
     * Returns true when it has taken over the flow; the caller must then stop, because the size
     * dialog will continue with the save or send. Returns false when resizing is off in
     * preferences or no image exceeds the bound, and the caller goes on directly. Each attachment,
     * image or not, is copied into all three level lists, so their paths can be rewritten without
     * touching attachFiles.
     */
    private boolean scaleImagesIfNeeded(boolean fromSave) {
        if (!AppPreferences.getInstance().isResizeImage()) return false;
        int total = countLargeImages();
        ArrayList<Integer> configs = new ArrayList<>();
        configs.add(40);
        configs.add(70);
        configs.add(90);
        if (total > 0) {
            largeSizeFiles = new ArrayList<>();
            mediumSizeFiles = new ArrayList<>();
            smallSizeFiles = new ArrayList<>();
            for (final EmailAttachmentFile att : attachFiles) {
                EmailAttachmentFile att90 = new EmailAttachmentFile();
                att90.size = att.size;
                att90.path = att.path;
                att90.setFileName(att.getFileName());
                att90.partId = att.partId;
                att90.mimeType = att.mimeType;
                largeSizeFiles.add(att90);
                EmailAttachmentFile att70 = new EmailAttachmentFile();
                att70.size = att.size;
                att70.path = att.path;
                att70.setFileName(att.getFileName());
                att70.partId = att.partId;
                att70.mimeType = att.mimeType;
                mediumSizeFiles.add(att70);
                EmailAttachmentFile att40 = new EmailAttachmentFile();
                att40.size = att.size;
                att40.path = att.path;
                att40.setFileName(att.getFileName());
                att40.partId = att.partId;
                att40.mimeType = att.mimeType;
                smallSizeFiles.add(att40);
            }
            // tryShowSizeDialog dismisses this progress dialog once the last level completes.
            MailUtils.showProgressRes(ComposeMailActivity.this, R.string.msg_scale_img);
            // All three levels start before any result is delivered, because results arrive on the
            // main thread after this loop returns. So no counter is still -1 when
            // tryShowSizeDialog first checks.
            for (final int sizeLevel : configs) {
                if (sizeLevel == 90) {
                    compressImages(largeSizeFiles, sizeLevel, total, fromSave);
                } else if (sizeLevel == 70) {
                    compressImages(mediumSizeFiles, sizeLevel, total, fromSave);
                } else if (sizeLevel == 40) {
                    compressImages(smallSizeFiles, sizeLevel, total, fromSave);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Resets the level's counter to 0. Each qualifying image is then compressed on the io
     * scheduler, and the result is delivered on the main thread, where the counter is raised and
     * tryShowSizeDialog checks again. A null list only shows a toast and leaves the counter
     * unchanged.
     */
    public void compressImages(ArrayList<EmailAttachmentFile> fileImages, int sizeLevel, int total, boolean fromSave) {
        if (fileImages == null) {
            showToast2("Please choose an image!");
        } else {
            if (sizeLevel == 90) {
                compressed90Count = 0;
            } else if (sizeLevel == 70) {
                compressed70Count = 0;
            } else if (sizeLevel == 40) {
                compressed40Count = 0;
            }
            for (final EmailAttachmentFile att : fileImages) {
                if (!TextUtils.isEmpty(att.getFileName())
                        && FileUtils.isImage(att.getFileName())
                        && att.size > minCompressSizeBytes) {
                    // Each level writes into its own folder from FileUtils.getCompressFolder,
                    // created on first use.
                    final String folder_nameS = FileUtils.getCompressFolder(sizeLevel);
                    File file = new File(folder_nameS);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    Single.create(new SingleOnSubscribe<File>() {
                        @Override
                        public void subscribe(SingleEmitter<File> emitter)
                                throws IOException {
                            // The stored file name serves as the source path, and the output keeps
                            // the same base name inside the level folder.
                            File actualImage = new File(att.getFileName());
                            Bitmap rotatedBitmap = decodeRotatedBitmap(actualImage, sizeLevel);
                            String name = actualImage.getName();
                            File compressedImageFile = new File(folder_nameS, name);
                            try {
                                FileOutputStream out = new FileOutputStream(compressedImageFile);
                                // Quality 100 keeps JPEG loss low; the size reduction comes from
                                // the sample size chosen in decodeRotatedBitmap.
                                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                out.close();
                                emitter.onSuccess(compressedImageFile);
                            } catch (Exception e) {
                                e.printStackTrace();
                                emitter.onError(e);
                            }
                        }
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<File>() {
                                @Override
                                public void accept(File compressedFile) {
                                    if (sizeLevel == 90) {
                                        compressed90Count++;
                                    } else if (sizeLevel == 70) {
                                        compressed70Count++;
                                    } else if (sizeLevel == 40) {
                                        compressed40Count++;
                                    }
                                    // Only the copy in this level's list is repointed at the
                                    // compressed file. The entry in attachFiles keeps its original
                                    // path and size.
                                    att.path = compressedFile.getPath();
                                    att.setFileName(compressedFile.getPath());
                                    att.size = compressedFile.length();
                                    tryShowSizeDialog(total, fromSave);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    // A failed image counts as done too, so the size dialog still shows.
                                    if (sizeLevel == 90) {
                                        compressed90Count++;
                                    } else if (sizeLevel == 70) {
                                        compressed70Count++;
                                    } else if (sizeLevel == 40) {
                                        compressed40Count++;
                                    }
                                    tryShowSizeDialog(total, fromSave);
                                }
                            });
                }
            }
        }
    }

    /**
     * Builds a path like <external storage>/EmailClient/Temp/JPEG_yyyyMMdd_HHmmss_1.jpg, creating
     * the folder if needed.
     */
    public String createCameraImagePath() {
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        final String imageFileName = "JPEG_" + timeStamp + '_';
        final String folder_nameS = android.os.Environment.getExternalStorageDirectory().getAbsolutePath().toString()
                + "/EmailClient/Temp";
        File file = new File(folder_nameS);
        if (!file.exists()) {
            file.mkdirs();
        }
        final String mRandomPlainTextFile = folder_nameS + "/" + imageFileName + 1 + ".jpg";
        return mRandomPlainTextFile;
    }

    /**
     * Replaces any dialog held in currentDialog; OK only closes it.
     */
    public void showErrorDialog(String errorMessage) {
        dismissDialog();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ComposeMailActivity.this);
        alertDialogBuilder
                .setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }

                });
        currentDialog = alertDialogBuilder.create();
        currentDialog.show();
    }

    /**
     * Sums attachFiles, filling in any size that is zero or negative from the file's length on
     * disk, so entries are updated as a side effect. Entries that need this lookup must have a
     * non-null path.
     */
    public long totalAttachmentSize() {
        long total = 0;
        for (EmailAttachmentFile file : attachFiles) {
            if (file.getSize() <= 0) {
                file.size = new File(file.path).length();
            }
            total += file.getSize();
        }
        return total;
    }

    /**
     * Works like totalAttachmentSize but on any list. It is used for the per-level copies and for
     * newEmail.attachments.
     */
    public long totalSizeOf(ArrayList<EmailAttachmentFile> files) {
        long total = 0;
        for (EmailAttachmentFile file : files) {
            if (file.getSize() <= 0) {
                file.size = new File(file.path).length();
            }
            total += file.getSize();
        }
        return total;
    }

    /**
     * Only a dialog that is showing gets dismissed and cleared; a held dialog that is not showing
     * stays referenced.
     */
    public void dismissDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * Sending anyway calls sendEmail directly, outside validateAndSend.
     */
    public void showEmptyBodyDialog() {
        dismissDialog();
        currentDialog = new AlertDialog.Builder(ComposeMailActivity.this)
                .setMessage(getString(R.string.msg_empty_body_mail))
                .setPositiveButton(R.string.action_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        sendEmail();
                    }
                })
                .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }

                })
                .setCancelable(false)
                .create();
        currentDialog.show();
    }

    /**
     * Confirming sends through sendEmail at once, so the empty-body check that validateAndSend
     * would run next is skipped.
     */
    public void showEmptySubjectDialog() {
        dismissDialog();
        currentDialog = new AlertDialog.Builder(ComposeMailActivity.this)
                .setMessage(getString(R.string.msg_empty_subject_mail))
                .setPositiveButton(R.string.action_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        sendEmail();
                    }
                })
                .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }

                })
                .setCancelable(false)
                .create();
        currentDialog.show();
    }

    public void showOverSizeWarning(String limitText) {
        ToastUtils.showText(StringUtils.format(getString(R.string.msg_over_size_attach_files), limitText));
    }

    /**
     * Removes the entry by equals, then refreshes the list, the size summary and the row's
     * visibility.
     */
    @Override
    public void onDeleteClick(EmailAttachmentFile attachmentFile) {
        attachFiles.remove(attachmentFile);
        refreshAttachmentList();
    }

    /**
     * Converts the body and the signature to HTML and stores them joined in fullBodyHtml, keeping
     * the body's HTML alone in bodyHtml for hasUnsavedChanges. Linkify turns addresses and URLs
     * into spans, which Html.toHtml writes out as links.
     */
    public void buildBodyHtml() {
        bodyHtml = edtComposeMail.getEditableText().toString();
        SpannableString btoURL = new SpannableString(bodyHtml);
        Linkify.addLinks(btoURL, Linkify.ALL);
        bodyHtml = Html.toHtml(btoURL);

        String signature = edtMySignature.getText().toString();
        // The default signature is swapped for the link markup and then for a placeholder, because
        // Html.toHtml would escape the markup's angle brackets. The placeholder survives the
        // conversion and is then replaced by the real markup.
        if (signature.contains(Account2.getDefaultSignature(this)))
            signature = signature.replace(Account2.getDefaultSignature(this), getSignatureHtml());
        if (signature.contains(getSignatureHtml()))
            signature = signature.replace(getSignatureHtml(), ":SampleSignatureKey:");

        SpannableString stoURL = new SpannableString(signature);
        Linkify.addLinks(stoURL, Linkify.ALL);
        signature = Html.toHtml(stoURL);
        if (signature.contains(":SampleSignatureKey:"))
            signature = signature.replace(":SampleSignatureKey:", getSignatureHtml());

        fullBodyHtml = bodyHtml + signature;
    }

    /**
     * Empty for a new message; otherwise the folder of the email being edited, which becomes
     * newEmail.folderName.
     */
    protected String getFolderApiName() {
        if (sourceEmail != null) return sourceEmail.folderName;
        return "";
    }

    /**
     * Share, send-to and view actions only set shareIntentPending and go through
     * requestPermission, which fills the form once storage access is settled. A draft launch uses
     * the parcelled email if there is one; otherwise it loads the email by id and folder through
     * EmailRepository and fills the form in the callback.
     */
    public void handleIncomingIntent(Intent intent) {
        if (Intent.ACTION_SEND.equals(intent.getAction())
                || Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())
                || Intent.ACTION_SENDTO.equals(intent.getAction())
                || Intent.ACTION_VIEW.equals(intent.getAction())) {
            shareIntentPending = true;
            requestPermission();
        } else if (intent.hasExtra("DRAFT_MAIL_PARAMS")) {
            final Email selectedEmail = intent.getParcelableExtra("PASS_EMAIL_ID_IN_REALM");
            if (selectedEmail == null) {
                String emailId = intent.getStringExtra("pass_email_id");
                String folderName = intent.getStringExtra("pass_email_folder_name");
                EmailRepository.getInstance().loadEmail(emailId, folderName, new Consumer<Email>() {
                    @Override
                    public void accept(Email email) {
                        populateFromEmail(email);
                    }
                });
            } else {
                populateFromEmail(selectedEmail);
            }
        }
    }

    /**
     * Returns the edited email's bodyText field, or an empty string for a new message.
     * applyAttachmentsToEmail stores it as newEmail.messageId, and the draft savers use the same
     * field to choose between saving a new draft and replacing one.
     */
    protected String getSourceMessageId() {
        if (sourceEmail != null) return sourceEmail.bodyText;
        return "";
    }

    /**
     * The request code decides which recipient field receives the picked contact in
     * onActivityResult.
     */
    public void openContactPicker(int requestCode) {
        PreferenceUtils.put(ComposeMailActivity.this, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
        Intent intent = new Intent(this, ContactActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Colours the characters from start (inclusive) to end (exclusive) in the theme accent. The
     * span does not grow when text is typed at either edge.
     */
    public SpannableString highlightText(String text, int start, int end) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), ThemeManager.getInstance().getAccentColorRes())), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Opens the attachment viewer with the edited email when there is one, and otherwise with the
     * new outgoing message.
     */
    @Override
    public void onFileClick(EmailAttachmentFile emailAttachmentFile) {
        PreferenceUtils.put(this, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
        Intent mediaIntent = new Intent(this, DownloadAttachmentActivity.class);
        mediaIntent.putExtra("SELECTED_EMAIL", sourceEmail == null ? newEmail : sourceEmail);
        mediaIntent.putExtra("CURR_ATTACH_FILE", emailAttachmentFile);
        startActivity(mediaIntent);
    }

    /**
     * Wires the signature watcher, the recipient fields and the attachment list. It creates a
     * fresh attachFiles and binds the adapter to it, so it must run before anything adds
     * attachments. It also calls loadSignature, which sets signatureText for populateFromEmail.
     */
    public void setupViews() {
        edtMySignature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the signature hides its field and moves the caret to the end of the
                // body; this watcher never shows the field again.
                if (s.toString().isEmpty()) {
                    edtMySignature.setVisibility(View.GONE);
                    edtComposeMail.requestFocus();
                    edtComposeMail.setSelection(edtComposeMail.getText().length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        toContacts = new ArrayList<>();
        ccContacts = new ArrayList<>();
        inputToMailsView.setTitle(getString(R.string.title_to));
        // prefillContact must already be restored here; onCreate calls restorePrefillContact
        // first.
        if (prefillContact != null) {
            inputToMailsView.addContact(prefillContact);
        }
        inputCcMailsView.setTitle(getString(R.string.title_cc_bcc));
        inputBccMailsView.setTitle(getString(R.string.title_bcc));
        inputCcMailsView.setItfInputMoreMailsViewListener(this);
        inputToMailsView.setItfInputMoreMailsViewListener(this);
        inputBccMailsView.setItfInputMoreMailsViewListener(this);
        // Bcc starts hidden and appears when Cc gains focus (see onFocusChanged).
        inputBccMailsView.setVisibility(View.GONE);
        loadSignature();
        attachLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvAttachFiles.setLayoutManager(attachLayoutManager);
        attachFiles = new ArrayList<>();
        attachAdapter = new AttachFilesAdapter(this, attachFiles);
        attachAdapter.setOnFileActionListener(this);
        rvAttachFiles.setAdapter(attachAdapter);
        refreshAttachmentList();
    }

    /**
     * Compares the views with the last snapshot. If nothing at all is entered, the compose counts
     * as unchanged. Otherwise the body HTML, subject, attachment count, each attachment's path or
     * name and then each recipient list are checked in turn, and the first difference returns
     * true. With no snapshot yet, bodyHtml is null, so anything entered counts as a change.
     */
    public boolean hasUnsavedChanges() {
        // These locals shadow the snapshot fields, which are reached through "this." further down.
        List<Contact> toContacts = inputToMailsView.getListContact();
        List<Contact> ccContacts = inputCcMailsView.getListContact();
        List<Contact> bccContacts = inputBccMailsView.getListContact();

        String title = edtSubject.getText().toString();
        String content = edtComposeMail.getEditableText().toString();
        String at = "\n" + edtMySignature.getText().toString();
        if (at.contains(Account2.getDefaultSignature(this))) {
            at = at.replace(Account2.getDefaultSignature(this), getSignatureHtml());
        }

        at = at.replace("\n", "<br/>");

        boolean isContact = !toContacts.isEmpty() || !ccContacts.isEmpty() || !bccContacts.isEmpty();
        boolean isComposeMail = !StringUtils.isEmpty(content) || !StringUtils.isEmpty(title) || !attachFiles.isEmpty();

        if (!isContact && !isComposeMail) return false;

        // The body is converted the same way buildBodyHtml does it, so an untouched body yields
        // exactly the snapshot's HTML.
        SpannableString btoURL = new SpannableString(content);
        Linkify.addLinks(btoURL, Linkify.ALL);
        content = Html.toHtml(btoURL);

        if (!content.equals(bodyHtml)) return true;
        if (!title.equals(subjectText)) return true;
        if (attachFiles.size() != draftAttachFiles.size()) return true;

        // Each live attachment must match a saved one by path, or by file name when the path is
        // empty. An entry with neither counts as unchanged when no saved entry has a path or name
        // either.
        for (EmailAttachmentFile file1 : attachFiles) {
            String s1 = file1.path;
            if (TextUtils.isEmpty(s1)) s1 = file1.getFileName();
            boolean isChanged = true;
            // stays true while every saved attachment has neither path nor file name
            boolean inUnSaved = true;
            for (EmailAttachmentFile file2 : draftAttachFiles) {
                String s2 = file2.path;
                if (TextUtils.isEmpty(s2)) s2 = file2.getFileName();
                if (!TextUtils.isEmpty(s2)) inUnSaved = false;
                boolean isNotEmpty = !TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2);
                if (isNotEmpty && s1.equals(s2)) {
                    isChanged = false;
                    break;
                }
            }
            if (TextUtils.isEmpty(s1) && inUnSaved) isChanged = false;
            if (isChanged) return true;
        }

        // Each recipient list must have the same size, and every saved address must appear in the
        // live list, matched by exact email string.
        if (this.toContacts.size() != toContacts.size()) {
            return true;
        }

        for (Contact contact : this.toContacts) {
            boolean isChanged = true;
            for (Contact contact1 : toContacts) {
                if (contact.email.equals(contact1.email)) {
                    isChanged = false;
                    break;
                }
            }
            if (isChanged) return true;
        }

        if (this.ccContacts.size() != ccContacts.size()) {
            return true;
        }

        for (Contact contact : this.ccContacts) {
            boolean isChanged = true;
            for (Contact contact1 : ccContacts) {
                if (contact.email.equals(contact1.email)) {
                    isChanged = false;
                    break;
                }
            }
            if (isChanged) return true;
        }

        if (this.bccContacts.size() != bccContacts.size()) {
            return true;
        }

        for (Contact contact : this.bccContacts) {
            boolean isChanged = true;
            for (Contact contact1 : bccContacts) {
                if (contact.email.equals(contact1.email)) {
                    isChanged = false;
                    break;
                }
            }
            if (isChanged) return true;
        }

        return false;
    }

    /**
     * Focusing To folds an empty Bcc field back into a combined Cc/Bcc row; focusing Cc splits
     * them again. Focus changes on Bcc leave the layout as it is.
     */
    @Override
    public void onFocusChanged(InputMoreMailsView inputLayoutMailsView, boolean hasFocus) {
        switch (inputLayoutMailsView.getId()) {
            case R.id.input_to_mails_view:
                if (hasFocus && inputBccMailsView.hasNoContacts() && inputBccMailsView.getInputText().isEmpty()) {
                    inputBccMailsView.setVisibility(View.GONE);
                    inputCcMailsView.setTitle(getString(R.string.title_cc_bcc));
                }
                break;
            case R.id.input_cc_mails_view:
                if (hasFocus) {
                    inputCcMailsView.setTitle(getString(R.string.title_cc));
                    inputBccMailsView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * On API 33 and above the media picker needs READ_MEDIA_IMAGES or READ_MEDIA_VIDEO, and either
     * one is enough. Without both, permissionLauncher asks, and onPermissionResult opens the
     * picker on grant. Older versions open the picker directly.
     */
    @Override
    public void onImageVideoClick() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(ComposeMailActivity.this, Manifest.permission.READ_MEDIA_IMAGES)
                        || ActivityCompat.shouldShowRequestPermissionRationale(ComposeMailActivity.this, Manifest.permission.READ_MEDIA_VIDEO)) {
                    // Refused once before: ask again, and the system shows its prompt once more.
                    permissionLauncher.launch(new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                    });
                } else {
                    permissionLauncher.launch(new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                    });
                }
            } else {
                PreferenceUtils.put(ComposeMailActivity.this, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
                Intent i = new Intent(ComposeMailActivity.this, AllMediaActivity.class);
                startActivityForResult(i, requestCodeAllMedia);
            }
        } else {
            PreferenceUtils.put(ComposeMailActivity.this, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
            Intent i = new Intent(ComposeMailActivity.this, AllMediaActivity.class);
            startActivityForResult(i, requestCodeAllMedia);
        }
    }

    /**
     * The ad view is attached on a later main-thread pass through Handler.post; with no network
     * the container is hidden. The layout listener in onCreate later hides and restores it as the
     * keyboard opens and closes.
     */
    public void loadBanner() {
        isBannerShown = true;
        if (NetworkUtils.isNetworkAvailable(this))
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    attachAdView(viewBannerAds);
                }
            });
        else viewBannerAds.setVisibility(View.GONE);
    }

    /**
     * Fills the form from a stored email, then takes the snapshot through setRecipients, so
     * hasUnsavedChanges treats the loaded state as saved. The body is converted from HTML to text,
     * with both forms of the signature replaced by a space, so it does not repeat the separate
     * signature field. Must run after setupViews, because it reads signatureText and the views.
     */
    public void populateFromEmail(Email email) {
        sourceEmail = email;
        // isRead is cleared on this object itself, and the later draft saves send this same
        // object.
        sourceEmail.isRead = false;
        if (email.toRecipients != null && !email.toRecipients.isEmpty())
            inputToMailsView.addContacts(email.toRecipients);
        if (sourceEmail.ccRecipients != null && !sourceEmail.ccRecipients.isEmpty()) {
            inputCcMailsView.addContacts(sourceEmail.ccRecipients);
            inputCcMailsView.requestFocus();
        }
        if (sourceEmail.bccRecipients != null && !sourceEmail.bccRecipients.isEmpty()) {
            inputBccMailsView.addContacts(sourceEmail.bccRecipients);
            inputBccMailsView.requestFocus();
        }
        if (!StringUtils.isEmpty(sourceEmail.preview)) {
            String data = StringUtils.fromHtml(sourceEmail.preview).toString().trim();
            if (!signatureText.isEmpty()) {
                data = data.replace(signatureText, " ");
            }
            data = data.replace(getSignatureHtml(), " ");
            // Inserted at position 0, so anything already typed ends up after the loaded text.
            edtComposeMail.getText().insert(0, data);
            edtSubject.requestFocus();
        }
        if (!StringUtils.isEmpty(email.sender)) {
            edtSubject.setText(email.sender);
            edtSubject.requestFocus();
            edtSubject.setSelection(email.sender.length());
        }
        // Loaded attachments go through the same duplicate and size checks as picked files.
        if (email.attachments != null && email.attachments.size() > 0) {
            for (EmailAttachmentFile att : email.attachments) {
                addAttachmentIfNew(att);
            }
            refreshAttachmentList();
        }
        if (inputToMailsView.hasNoContacts()) {
            inputToMailsView.requestFocus();
        }
        setRecipients(sourceEmail.toRecipients, sourceEmail.ccRecipients, sourceEmail.bccRecipients);
    }

    /**
     * Fills the form from the Email built by buildEmailFromIntent. Each attachment is copied into
     * a new entry whose path falls back to the file name, and whose file name falls back to the
     * path. Only entries that point at an existing file are added, and each failure shows a toast.
     */
    public void populateFromShare(Email email) {
        if (!StringUtils.isEmpty(email.preview)) {
            String content = StringUtils.fromHtml(email.preview).toString().trim();
            edtComposeMail.getText().insert(0, content);
            edtSubject.requestFocus();
        }
        edtSubject.setText(email.sender);
        for (int i = 0; i < email.toRecipients.size(); i++) {
            inputToMailsView.addContact(email.toRecipients.get(i));
        }
        List<EmailAttachmentFile> attachFiles = email.attachments;
        for (int i = 0; i < attachFiles.size(); i++) {
            final EmailAttachmentFile attachment = new EmailAttachmentFile();
            attachment.path = attachFiles.get(i).path;
            if (TextUtils.isEmpty(attachment.path)) {
                attachment.path = attachFiles.get(i).getFileName();
            }
            if (TextUtils.isEmpty(attachment.getFileName())) {
                attachment.setFileName(attachment.path);
            }
            if (!TextUtils.isEmpty(attachment.path)) {
                // mimeType receives the last path segment, so "/sdcard/a/b.pdf" gives "b.pdf".
                if (attachment.path.contains("/")) {
                    String[] typeNames = attachment.path.split("/");
                    attachment.mimeType = typeNames[typeNames.length - 1];
                } else {
                    attachment.mimeType = attachment.path;
                }
                if (FileUtils.isVideo(attachment.path)) {
                    attachment.thumbnail = FileUtils.createVideoThumbnail(attachment.path);
                }
                File file = new File(attachment.path);
                if (file.exists()) {
                    addAttachmentIfNew(attachment);
                    refreshAttachmentList();
                } else {
                    ToastUtils.showText(getString(R.string.msg_get_file_not_success));
                }
            } else {
                ToastUtils.showText(getString(R.string.msg_get_file_not_success));
            }
        }
    }

    /**
     * Call after every change to attachFiles: it redraws the adapter, updates the total-size text
     * and hides the attachment row when the list is empty.
     */
    public void refreshAttachmentList() {
        attachAdapter.notifyDataSetChanged();
        tvAllSize.setText(attachAdapter.getSummaryText());
        if (attachFiles.isEmpty()) {
            lnlAttachFiles.setVisibility(View.GONE);
        } else {
            lnlAttachFiles.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the in-app file browser; the selection returns under requestCodeFiles.
     */
    @Override
    public void onFileClick() {
        PreferenceUtils.put(ComposeMailActivity.this, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
        Intent myIntent = new Intent(ComposeMailActivity.this, FilesMangerActivity.class);
        startActivityForResult(myIntent, requestCodeFiles);
    }

    /**
     * Prefers the list chosen in the size dialog, held in newEmail.attachments, over attachFiles.
     * Either way, applyAttachmentsToEmail refreshes the recipients, subject and body from the
     * snapshot before sending.
     */
    public void sendEmail() {
        ArrayList<EmailAttachmentFile> attachments = newEmail.attachments;
        if (attachments != null && attachments.size() > 0) {
            applyAttachmentsToEmail(newEmail.attachments);
        } else {
            applyAttachmentsToEmail(attachFiles);
        }
        sendAndFinish();
    }

    /**
     * Clears the task so the sign-in screen is its only activity, and compose can no longer be
     * reached with Back.
     */
    public void navigateToSignIn() {
        PreferenceUtils.put(this, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
        Intent intent = new Intent(this, SignInHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Records a timestamp under the screen compose was opened from, hands the message to
     * JavaMailHelper.sendMailAsync, and closes at once with RESULT_OK. The outcome reaches only
     * the logging callbacks, so the caller gets RESULT_OK whether or not the send later succeeds.
     */
    public void sendAndFinish() {
        prepareRecipients(newEmail);
        if (composeFromType == COMPOSE_FROM.MAIL_DETAIL.getType()) {
            SendTimeTracker.fromDetailTime = System.currentTimeMillis();
        } else {
            SendTimeTracker.fromListTime = System.currentTimeMillis();
        }
        JavaMailHelper.getInstance().sendMailAsync(newEmail, sourceEmail, composeFromType, new AccountCallback<Boolean>() {
            @Override
            public void onFailure(final String error) {
                Logger2.log("ComposeMailActivity sendEmail onFailure", error);
            }

            @Override
            public void onSuccess(Boolean response) {
                Logger2.log("ComposeMailActivity sendEmail onSuccess");
            }
        }, new AccountCallback<Boolean>() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(Boolean ok) {

            }
        });
        PreferenceUtils.put(this, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Every result first redraws the adapter and is then routed by request code. All attachment
     * branches go through addAttachmentIfNew and refreshAttachmentList; the contact branches add
     * one contact to the matching field.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PreferenceUtils.put(this, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
        if (attachAdapter != null) {
            attachAdapter.notifyDataSetChanged();
        }
        switch (requestCode) {
            // cameraImageUri was created in onTakePhotoClick. After the path is read,
            // UriUtils.releaseUri is called with the same URI.
            case requestCodeCamera:
                if (resultCode == Activity.RESULT_OK) {
                    EmailAttachmentFile attachFile = new EmailAttachmentFile();
                    attachFile.mimeType = FileUtils.getFileName(getApplicationContext(), cameraImageUri);
                    attachFile.path = UriUtils.getPathFromCameraUri(getApplicationContext(), cameraImageUri);
                    addAttachmentIfNew(attachFile);
                    refreshAttachmentList();
                    UriUtils.releaseUri(getApplicationContext(), cameraImageUri);
                }
                break;
            case requestCodeChooseFile:
                // First tries to resolve the picked URI to a readable file. When that fails, the
                // content is copied into EmailClient/ChooseFile under its display name.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    EmailAttachmentFile file = new EmailAttachmentFile();
                    file.mimeType = FileUtils.getFileName(getApplicationContext(), data.getData());
                    file.path = FileUtils.getPath(this, data.getData());
                    boolean isAdded = false;
                    if (FileUtils.isVideo(file.path)) {
                        file.thumbnail = FileUtils.createVideoThumbnail(file.path);
                    }
                    if (!TextUtils.isEmpty(file.path)) {
                        File fileAttach = new File(file.path);
                        if (fileAttach.exists()) {
                            addAttachmentIfNew(file);
                            refreshAttachmentList();
                            isAdded = true;
                        }
                    }

                    if (!isAdded) {
                        Uri uri = data.getData();
                        String displayName = UriUtils.getDisplayName(getApplicationContext(), uri);
                        String folder_nameS = Environment.getExternalStorageDirectory()
                                + "/EmailClient/ChooseFile";
                        File file0 = new File(folder_nameS);
                        if (!file0.exists()) {
                            file0.mkdirs();
                        }
                        String path = folder_nameS + "/" + displayName;
                        file0 = new File(path);
                        try {
                            // The canonical-path check rejects display names that would land
                            // outside the ChooseFile folder, such as names containing "../".
                            String baseDir = new File(folder_nameS).getCanonicalPath() + File.separator;
                            if (!file0.getCanonicalPath().startsWith(baseDir)) {
                                throw new IOException("Invalid file name: " + displayName);
                            }
                            // An existing file with the same display name is reused as it is,
                            // without copying the new content.
                            if (!file0.exists()) {
                                file0.createNewFile();
                                try {
                                    InputStream in = getContentResolver().openInputStream(uri);
                                    byte[] buf = new byte[1024];
                                    FileOutputStream out = new FileOutputStream(file0);
                                    int len = 0;
                                    while ((len = in.read(buf)) != -1) {
                                        out.write(buf, 0, len);
                                    }
                                    in.close();
                                    out.flush();
                                    out.close();

                                    EmailAttachmentFile file1 = new EmailAttachmentFile();
                                    file1.mimeType = displayName;
                                    file1.path = file0.getPath();
                                    if (FileUtils.isVideo(file1.mimeType)) {
                                        file1.thumbnail = FileUtils.createVideoThumbnail(file1.path);
                                    }
                                    addAttachmentIfNew(file1);
                                    refreshAttachmentList();
                                } catch (Exception e) {
                                    ToastUtils.showText(getString(R.string.msg_get_file_not_success));
                                }
                            } else {
                                EmailAttachmentFile file1 = new EmailAttachmentFile();
                                file1.mimeType = displayName;
                                file1.path = file0.getPath();
                                if (FileUtils.isVideo(file1.mimeType)) {
                                    file1.thumbnail = FileUtils.createVideoThumbnail(file1.path);
                                }
                                addAttachmentIfNew(file1);
                                refreshAttachmentList();
                            }
                        } catch (Exception e) {
                            ToastUtils.showText(getString(R.string.msg_get_file_not_success));
                        }
                    }
                }
                break;
            case requestCodeAllMedia:
                if (resultCode == Activity.RESULT_OK) {
                    // media_select holds the chosen MediaObj list. Entries with typeFile 1 get a
                    // thumbnail from createVideoThumbnail in place of the supplied one.
                    Bundle bundle = data.getExtras();
                    ArrayList<MediaObj> mediaObjs = (ArrayList<MediaObj>) bundle.getSerializable("media_select");
                    for (MediaObj mediaObj : mediaObjs) {
                        EmailAttachmentFile file = new EmailAttachmentFile();
                        file.mimeType = mediaObj.getName();
                        file.path = mediaObj.getPath();
                        file.thumbnail = mediaObj.getThumbnail();
                        if (mediaObj.getTypeFile() == 1) {
                            file.thumbnail = FileUtils.createVideoThumbnail(mediaObj.getPath());
                        }
                        addAttachmentIfNew(file);
                        refreshAttachmentList();
                    }
                }
                break;
            case requestCodeToContact:
                if (resultCode == Activity.RESULT_OK) {
                    // The contact picker returns the name and the address as separate extras: the
                    // address builds the Contact, and the name is set afterwards.
                    String nameContact = data.getExtras().getString("to_address_full_name");
                    String emailAddress = data.getExtras().getString("to_address");
                    Contact contact = new Contact(emailAddress);
                    contact.name = nameContact;
                    inputToMailsView.addContact(contact);
                }
                break;
            case requestCodeCcContact:
                if (resultCode == Activity.RESULT_OK) {
                    if (data.getExtras() != null) {
                        String nameContact = data.getExtras().getString("to_address_full_name");
                        String emailAddress = data.getExtras().getString("to_address");
                        Contact contact = new Contact(emailAddress);
                        contact.name = nameContact;
                        inputCcMailsView.addContact(contact);
                    }
                }
                break;
            case requestCodeBccContact:
                if (resultCode == Activity.RESULT_OK) {
                    if (data.getExtras() != null) {
                        String nameContact = data.getExtras().getString("to_address_full_name");
                        String emailAddress = data.getExtras().getString("to_address");
                        Contact contact = new Contact(emailAddress);
                        contact.name = nameContact;
                        inputBccMailsView.addContact(contact);
                    }
                }
                break;
            case requestCodeFiles:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // files_select holds the chosen File objects. The name goes into mimeType and
                    // the absolute path into path.
                    ArrayList<File> files = (ArrayList<File>) bundle.getSerializable("files_select");
                    for (File file : files) {
                        EmailAttachmentFile file1 = new EmailAttachmentFile();
                        file1.mimeType = file.getName();
                        file1.path = file.getAbsolutePath();
                        addAttachmentIfNew(file1);
                        refreshAttachmentList();
                    }
                }
                break;
        }
    }

    /**
     * Cancels pending work, then lets validateState decide: 2 leaves without saving, 3 asks about
     * the draft, and 1 saves after optional image scaling.
     */
    @Override
    public void onBackPressed() {
        PreferenceUtils.put(ComposeMailActivity.this, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
        if (pendingDisposable != null)
            pendingDisposable.dispose();
        switch (validateState()) {
            case 1:
                if (!scaleImagesIfNeeded(true)) {
                    saveDraftAndFinish();
                }
                break;
            case 2:
                super.onBackPressed();
                break;
            case 3:
                showSaveDraftDialog();
                break;
        }
    }

    /**
     * Clip opens the attach sheet through requestPermission, with shareIntentPending false at this
     * point. Send runs image scaling first; if scaling takes over, the size dialog calls trySend
     * later.
     */
    @OnClick({R.id.btn_show_detail_mail, R.id.img_clip, R.id.sentMail})
    void onClick(View v) {
        v.startAnimation(AnimationPresets.clickAnimation);
        switch (v.getId()) {
            case R.id.img_clip:
                requestPermission();
                break;
            case R.id.sentMail:
                if (!scaleImagesIfNeeded(false)) {
                    trySend();
                }
                break;
        }
    }

    /**
     * Order matters here. The views are bound, the account is checked, the prefill contact is
     * restored, the lists and newEmail are created and the views are wired. Only then is the
     * intent applied, because filling the form reads the views and signatureText.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 26) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        try {
            setContentView(R.layout.activity_compose_mail);
        } catch (Exception ignored) {
            finish();
        }
        ButterKnife.bind(this);
        rootView = findViewById(R.id.root);
        setSupportActionBar(mToolbar);
        composeFromType = getIntent().getIntExtra("TYPE_FROM", COMPOSE_FROM.LIST_MAIL.getType());
        // Without a signed-in address the user is sent to sign-in and none of the rest is set up.
        if (TextUtils.isEmpty(AccountManager.getCurrentAccount().getEmail())) {
            navigateToSignIn();
            return;
        }
        restorePrefillContact(savedInstanceState);
        mToolbar.setNavigationIcon(R.drawable.ic_close);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.hideKeyboardInActivity(ComposeMailActivity.this);
                onBackPressed();
            }
        });
        pendingAttachments = new ArrayList<>();
        attachFiles = new ArrayList<>();
        newEmail = new Email(String.valueOf(System.currentTimeMillis()));
        setupViews();
        handleIncomingIntent(getIntent());
        loadBanner();
        updateSenderInfo();
        onPostSetup();
        // Treats a visible frame more than 15% shorter than the root view as an open keyboard. For
        // example, a 2000 px root with the visible bottom at 1100 gives a difference of 900, above
        // 300, so the banner hides. When the keyboard closes and the network is up, the banner
        // shows again and is refilled after 300 ms.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                int heightDiff = screenHeight - r.bottom;
                if (heightDiff > screenHeight * 0.15) { // Keyboard is visible
                    keyboardVisible = true;
                    if (viewBannerAds.getVisibility() != View.GONE) {
                        viewBannerAds.setVisibility(View.GONE);
                        isBannerShown = false;
                    }
                } else { // Keyboard is hidden
                    keyboardVisible = false;
                    if (NetworkUtils.isNetworkAvailable(ComposeMailActivity.this)) {
                        if (viewBannerAds.getVisibility() != View.VISIBLE) {
                            viewBannerAds.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        attachAdView(viewBannerAds);
                                    } catch (Exception ignored) {

                                    }
                                }
                            }, 300);
                        }
                    } else if (viewBannerAds.getVisibility() != View.GONE) {
                        viewBannerAds.removeAllViews();
                        viewBannerAds.setVisibility(View.GONE);
                    }
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // Auto-Bcc contacts from preferences are added only for new messages, not drafts. In both
        // branches the keyboard is forced open on the focused field.
        if (!getIntent().hasExtra("DRAFT_MAIL_PARAMS") && AppPreferences.getInstance().getAutoBccContacts().size() > 0) {
            inputBccMailsView.setVisibility(View.VISIBLE);
            inputBccMailsView.addContacts(AppPreferences.getInstance().getAutoBccContacts());
            inputBccMailsView.requestFocus();
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } else if (inputToMailsView.hasNoContacts()) {
            inputToMailsView.requestFocus();
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Detaches the adapter listener, disposes pending work and stops the running sync. Any
     * exception from these steps is swallowed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (attachAdapter != null) {
                attachAdapter.setOnFileActionListener(null);
            }
            if (pendingDisposable != null) {
                pendingDisposable.dispose();
            }
            EmailOperations.stopSync();
        } catch (Exception ignored) {
        }
    }

    /**
     * The send menu item follows the same path as the send button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case R.id.action_send:
                if (!scaleImagesIfNeeded(false)) {
                    trySend();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Forwards results to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied, and on grant reruns the method annotated with request code 125.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, ComposeMailActivity.this);
    }

    /**
     * Only the prefill contact is written here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("contact_mail_pass", prefillContact);
    }

    /**
     * Creates a MediaStore row that points at a new path and asks the camera app to write there.
     * The URI is kept in cameraImageUri for onActivityResult. Nothing happens when no app can
     * handle the capture intent.
     */
    @Override
    public void onTakePhotoClick() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            PreferenceUtils.put(ComposeMailActivity.this, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
            String mRandomPlainTextFile = createCameraImagePath();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "ImageFromCamera");
            values.put(MediaStore.Images.Media.DATA, mRandomPlainTextFile);
            cameraImageUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            startActivityForResult(takePictureIntent, requestCodeCamera);
        }
    }

    /**
     * Prefixes the account signature with a "--" line. If it contains "Sample.App", those 10
     * characters are highlighted in the accent colour, and any failure falls back to plain text.
     * With no signature the field is hidden and signatureText is empty, which populateFromEmail
     * checks.
     */
    public void loadSignature() {
        final String accountSignature = AccountManager.getSignature();
        if (!accountSignature.isEmpty()) {
            signatureText = "--\n" + accountSignature;
            try {
                if (accountSignature.contains("Sample.App")) {
                    int highlightStart = signatureText.indexOf("Sample.App");
                    int highlightEnd = highlightStart + 10;
                    edtMySignature.setText(highlightText(signatureText, highlightStart, highlightEnd));
                } else {
                    edtMySignature.setText(signatureText);
                }
            } catch (Exception ignored) {
                edtMySignature.setText(signatureText);
            }
        } else {
            signatureText = "";
            edtMySignature.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPermissionsGranted(final int requestCode, final List<String> perms) {

    }

    /**
     * Only a permanent refusal leads to the settings dialog; an ordinary refusal does nothing.
     */
    @Override
    public void onPermissionsDenied(final int requestCode, final List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Also the entry point for share intents. API 33 and above need no storage permission here;
     * API 30 to 32 need READ_EXTERNAL_STORAGE, and older versions WRITE_EXTERNAL_STORAGE. With
     * access, a pending share fills the form once and clears the flag; otherwise the attach sheet
     * opens. Without access, EasyPermissions asks with code 125, and the annotation reruns this
     * method on grant.
     */
    @pub.devrel.easypermissions.AfterPermissionGranted(125)
    public void requestPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (this.shareIntentPending) {
                this.shareIntentPending = false;
                populateFromShare(buildEmailFromIntent(getIntent()));
            } else {
                AttachFileDialogBottom attachFileDialog = AttachFileDialogBottom.newInstance();
                attachFileDialog.setFileListener(this);
                attachFileDialog.show(getSupportFragmentManager(), "AttachFileDialogBottom");
            }
        } else if (Build.VERSION.SDK_INT >= 30) {
            String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(this, permission)) {
                if (this.shareIntentPending) {
                    this.shareIntentPending = false;
                    populateFromShare(buildEmailFromIntent(getIntent()));
                } else {
                    AttachFileDialogBottom attachFileDialog = AttachFileDialogBottom.newInstance();
                    attachFileDialog.setFileListener(this);
                    attachFileDialog.show(getSupportFragmentManager(), "AttachFileDialogBottom");
                }
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.request_permission_to_save_file) + "\n", 125, permission);
            }
        } else {
            String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(this, permission)) {
                if (this.shareIntentPending) {
                    this.shareIntentPending = false;
                    populateFromShare(buildEmailFromIntent(getIntent()));
                } else {
                    AttachFileDialogBottom attachFileDialog = AttachFileDialogBottom.newInstance();
                    attachFileDialog.setFileListener(this);
                    attachFileDialog.show(getSupportFragmentManager(), "AttachFileDialogBottom");
                }
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.request_permission_to_save_file) + "\n", 125, permission);
            }
        }
    }

    @Override
    public void onCloudClick() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.compose_mail, menu);
        return true;
    }

    /**
     * bodyHtml is the body alone and fullBodyHtml is the body plus the signature; buildBodyHtml
     * writes both.
     */
    protected String bodyHtml, fullBodyHtml;
    /**
     * The subject from the last snapshot.
     */
    protected String subjectText;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the current account address as the toolbar title.
     */
    public void updateSenderInfo() {
        if (AccountManager.getCurrentAccount() != null) {
            final String userEmail = AccountManager.getCurrentAccount().getEmail();
            getSupportActionBar().setTitle(userEmail);
        }
    }

    /**
     * Link markup between two string resources. buildBodyHtml, hasUnsavedChanges and
     * populateFromEmail match text against this exact string, so changing it changes what they
     * replace.
     */
    public String getSignatureHtml() {
        return getString(R.string.msg_sent_from_email_client_app_0)
                + " <a href=https://play.google.com/store/apps/details?id=com.example.mailapp>Sample.App</a> "
                + getString(R.string.msg_sent_from_email_client_app_2);
    }

    /**
     * Copies the three recipient lists, the subject, the HTML body and the attachment list from
     * the views. Send, both draft saves and hasUnsavedChanges read these fields, so it runs before
     * each of them.
     */
    public void syncFieldsToDraft() {
        toContacts = inputToMailsView.getListContact();
        ccContacts = inputCcMailsView.getListContact();
        bccContacts = inputBccMailsView.getListContact();
        subjectText = edtSubject.getText().toString();
        buildBodyHtml();
        if (draftAttachFiles == null) draftAttachFiles = new ArrayList<>();
        draftAttachFiles.clear();
        draftAttachFiles.addAll(attachFiles);
    }

    /**
     * Adds the file only if the current total plus its size stays within FileSizeLimit; otherwise
     * a toast shows the limit. Any exception, such as a failing size lookup, leaves the file out
     * without a message.
     */
    public void addAttachmentWithSizeCheck(EmailAttachmentFile attachmentFile) {
        try {
            long total = totalAttachmentSize() + attachmentFile.getSize();
            if (!FileSizeLimit.isWithinLimit(total)) {
                ToastUtils.showText(StringUtils.format(getString(R.string.msg_over_size_attach_files), FileSizeLimit.getLimitLabel()));
                return;
            }
            attachFiles.add(attachmentFile);
        } catch (Exception ignore) {

        }

    }

    /**
     * Writes the snapshot into sourceEmail, creating one for a new message. The folder is the
     * first one with folderType 4, or the account's drafts folder name when there is no folder
     * list. With an empty folder name nothing is saved. A sourceEmail with empty bodyText is saved
     * as a new draft; otherwise the existing draft is replaced.
     */
    public void saveDraftToServer() {
        if (sourceEmail == null) {
            final List<EmailFolder> listFolder = AccountManager.getCurrentAccount().folders;
            sourceEmail = new Email(String.valueOf(System.currentTimeMillis()));
            if (listFolder != null && listFolder.size() > 0) {
                for (EmailFolder folder : listFolder) {
                    if (folder.folderType == 4) {
                        sourceEmail.folderName = folder.apiName;
                        break;
                    }
                }
            } else {
                sourceEmail.folderName = AccountManager.getCurrentAccount().getDraftsFolderName();
            }
            sourceEmail.isRead = false;
            sourceEmail.conversationId = AccountManager.getCurrentAccount().getEmail();
            sourceEmail.mailboxId = AccountManager.getCurrentAccount().getEmail();
            sourceEmail.snippet = AccountManager.getCurrentAccount().getName();
        }
        if (TextUtils.isEmpty(sourceEmail.folderName)) {
            return;
        }
        sourceEmail.toRecipients = toContacts;
        sourceEmail.ccRecipients = ccContacts;
        sourceEmail.bccRecipients = bccContacts;
        sourceEmail.sender = subjectText;
        String content = sourceEmail.preview = fullBodyHtml;
        // The subject field gets a plain-text excerpt of the body: Jsoup strips the HTML, and
        // longer text is cut to 100 characters. For example, 150 characters give the first 100,
        // while 101 characters are kept whole, because the cut applies only above 101.
        content = Jsoup.parse(content).text();
        String data;
        int MessageClass = 100;
        if (content.length() > MessageClass + 1)
            data = content.substring(0, MessageClass);
        else data = content;
        sourceEmail.subject = data;
        sourceEmail.inlineAttachments = pendingAttachments;
        sourceEmail.attachments = attachFiles;
        // isSpam is set from whether the draft has any attachments.
        if (sourceEmail.attachments != null && sourceEmail.attachments.size() > 0)
            sourceEmail.isSpam = true;
        else sourceEmail.isSpam = false;
        sourceEmail.messageCount = 1;
        // labelId holds this date as formatted by MailUtils.formatMailDate.
        sourceEmail.date = System.currentTimeMillis();
        sourceEmail.labelId = MailUtils.formatMailDate(BaseApplication.getAppContext(), sourceEmail.date);
        if (StringUtils.isEmpty(sourceEmail.bodyText)) {
            JavaMailHelper.getInstance().saveDraftAsync(sourceEmail, null, null);
        } else {
            JavaMailHelper.getInstance().replaceDraftAsync(sourceEmail, null, null);
        }
    }

    /**
     * Each field's add button opens the contact picker with its own request code.
     */
    @Override
    public void onAddButtonClick(InputMoreMailsView inputLayoutMailsView) {
        switch (inputLayoutMailsView.getId()) {
            case R.id.input_to_mails_view:
                openContactPicker(requestCodeToContact);
                break;
            case R.id.input_cc_mails_view:
                openContactPicker(requestCodeCcContact);
                break;
            case R.id.input_bcc_mails_view:
                openContactPicker(requestCodeBccContact);
                break;
        }
    }

    /**
     * Skips a file whose non-empty file name equals that of one already attached. Entries without
     * a file name are never treated as duplicates, and new files still pass the size check.
     */
    public void addAttachmentIfNew(EmailAttachmentFile attachmentFile) {
        boolean attachExists = false;
        for (EmailAttachmentFile existing : attachFiles) {
            if (!TextUtils.isEmpty(attachmentFile.getFileName())
                    && !TextUtils.isEmpty(existing.getFileName()) && existing.getFileName().equals(attachmentFile.getFileName())) {
                attachExists = true;
                break;
            }
        }
        if (!attachExists) {
            addAttachmentWithSizeCheck(attachmentFile);
        }
    }

    /**
     * Same as saveDraftToServer, including the choice between a new and a replaced draft, except
     * that inlineAttachments is not set.
     */
    public void saveDraftLocally() {
        if (sourceEmail == null) {
            final List<EmailFolder> listFolder = AccountManager.getCurrentAccount().folders;
            sourceEmail = new Email(String.valueOf(System.currentTimeMillis()));
            if (listFolder != null && listFolder.size() > 0) {
                for (EmailFolder folder : listFolder) {
                    if (folder.folderType == 4) {
                        sourceEmail.folderName = folder.apiName;
                        break;
                    }
                }
            } else {
                sourceEmail.folderName = AccountManager.getCurrentAccount().getDraftsFolderName();
            }
            sourceEmail.isRead = false;
            sourceEmail.conversationId = AccountManager.getCurrentAccount().getEmail();
            sourceEmail.mailboxId = AccountManager.getCurrentAccount().getEmail();
            sourceEmail.snippet = AccountManager.getCurrentAccount().getName();
        }
        if (TextUtils.isEmpty(sourceEmail.folderName)) {
            return;
        }
        sourceEmail.toRecipients = toContacts;
        sourceEmail.ccRecipients = ccContacts;
        sourceEmail.bccRecipients = bccContacts;
        sourceEmail.sender = subjectText;
        String content = sourceEmail.preview = fullBodyHtml;
        content = Jsoup.parse(content).text();
        String data;
        int MessageClass = 100;
        if (content.length() > MessageClass + 1)
            data = content.substring(0, MessageClass);
        else data = content;
        sourceEmail.subject = data;
        sourceEmail.attachments = attachFiles;
        if (sourceEmail.attachments != null && sourceEmail.attachments.size() > 0)
            sourceEmail.isSpam = true;
        else sourceEmail.isSpam = false;
        sourceEmail.messageCount = 1;
        sourceEmail.date = System.currentTimeMillis();
        sourceEmail.labelId = MailUtils.formatMailDate(BaseApplication.getAppContext(), sourceEmail.date);
        if (StringUtils.isEmpty(sourceEmail.bodyText)) {
            JavaMailHelper.getInstance().saveDraftAsync(sourceEmail, null, null);
        } else {
            JavaMailHelper.getInstance().replaceDraftAsync(sourceEmail, null, null);
        }
    }

    /**
     * Commits any half-typed address in To, then Cc, then Bcc, each with its own error text, and
     * stops at the first field that reports a problem. An exception counts as invalid.
     */
    public boolean validateRecipients() {
        try {
            boolean isMailsFromCorrect = inputToMailsView.commitInputText(getString(R.string.msg_incorrect_mail_to));
            if (isMailsFromCorrect) {
                isMailsFromCorrect = inputCcMailsView.commitInputText(getString(R.string.msg_incorrect_mail_cc));
                if (isMailsFromCorrect) {
                    isMailsFromCorrect = inputBccMailsView.commitInputText(getString(R.string.msg_incorrect_mail_bcc));
                }
            }
            return isMailsFromCorrect;
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * Opens the system chooser for any openable content; the result returns under
     * requestCodeChooseFile. If the chooser cannot start, a generic error toast shows.
     */
    @Override
    public void onOtherAppClick() {
        try {
            PreferenceUtils.put(this, "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(mimeTypeAll);
            startActivityForResult(Intent.createChooser(intent,
                    getString(R.string.app_name)), requestCodeChooseFile);
        } catch (Exception e) {
            String noFilePickerMsg = getString(R.string.msg_error_common);
            ToastUtils.showText(noFilePickerMsg);
        }

    }

    /**
     * Validates the recipients, takes a fresh snapshot, then measures the attachments: the list
     * chosen in the size dialog if there is one, otherwise attachFiles. Exceptions are printed,
     * and the send is dropped.
     */
    public void trySend() {
        try {
            if (!validateRecipients()) {
                return;
            }
            syncFieldsToDraft();
            String title = subjectText;
            String content = fullBodyHtml;
            long blobSize = !newEmail.attachments.isEmpty() ? totalSizeOf(newEmail.attachments) : totalAttachmentSize();
            validateAndSend(title, content, blobSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns 3 to ask about saving, or 2 to leave. When sending or in draft mode it always asks.
     * Otherwise leaving is allowed when nothing changed or the attachments are over the limit. An
     * exception during the checks falls through to 3, so the user is asked.
     */
    public int validateState() {
        try {
            if (isSending || isDraftMode) {
                return 3; // show save dialog
            }
            if (!hasUnsavedChanges()) return 2; // finish()
            if (isAttachmentSizeExceeded()) return 2; // finish()
        } catch (Exception ignore) {
            Logger2.logError("KI", "Error");
        }
        return 3; // show save dialog
    }

    /**
     * Checks in this order: at least one recipient, total size within the limit, a non-empty
     * subject, a non-empty body. The first failure shows its message or confirmation dialog;
     * doSend runs only when all checks pass.
     */
    public void validateAndSend(String title, String content, long blobSize) {
        if (isEmptyList(toContacts) && isEmptyList(ccContacts) && isEmptyList(bccContacts)) {
            showNoRecipientError();
        } else if (!FileSizeLimit.isWithinLimit(blobSize)) {
            showOverSizeWarning(FileSizeLimit.getLimitLabel());
        } else if (StringUtils.isEmpty(title)) {
            showEmptySubjectDialog();
        } else if (StringUtils.isEmpty(content)) {
            showEmptyBodyDialog();
        } else doSend();

    }

    /**
     * The single point where a validated send starts.
     */
    public void doSend() {
        sendEmail();
    }

    /**
     * Called at the end of setup in onCreate, after the intent and banner are handled; it does
     * nothing here.
     */
    public void onPostSetup() {

    }

    public void showNoRecipientError() {
        showErrorDialog(getString(R.string.msg_empty_to_address_recipient));
    }

    public boolean isEmptyList(List<Contact> contacts) {
        return contacts == null || contacts.isEmpty();
    }

    /**
     * These entries get no size check or duplicate check, and they go out as inlineAttachments.
     */
    public void addPendingAttachment(EmailAttachmentFile attachmentFile) {
        pendingAttachments.add(attachmentFile);
    }

    /**
     * Like totalAttachmentSize, this also fills in missing sizes as a side effect.
     */
    public boolean isAttachmentSizeExceeded() {
        return !FileSizeLimit.isWithinLimit(totalAttachmentSize());
    }

    public void showToast2(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
