/*
 * Opens the compose screen prefilled to forward an existing email. The source email arrives either
 * as a parcelable extra or is loaded from the database by id and folder. Either way, populateViews
 * fills in the subject and attachments, and buildForwardHeader prepares the header text used by
 * both the on-screen preview and the outgoing body. The preview shows the quoted original in a
 * WebView with inline images pointed at local files, and it is refreshed when an inline attachment
 * event arrives over EventBus while the activity is started. buildBodyHtml assembles the HTML to
 * send from the typed text, the signature, the header and the original's preview.
 */
package com.welrilia.email.ui.compose;

import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;

import accountdb.EmailRepository;

import com.welrilia.email.BaseApplication;
import com.welrilia.email.data.entity.Email;
import com.welrilia.email.data.entity.EmailAttachmentFile;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.detail.attachment.DownloadAttachmentActivity;

import app.helpers.AnimationPresets;
import app.helpers.FileUtils;
import app.helpers.MailUtils;
import app.helpers.StringUtils;
import app.helpers.ViewUtils;

import email.model.Account2;

import org.greenrobot.eventbus.ThreadMode;

import common.PreferenceUtils;

import io.reactivex.functions.Consumer;

import app.resources.CacheManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ForwardActivity extends ComposeMailActivity {

    /**
     * Plain-text header block that starts with a newline; null until buildForwardHeader has run.
     */
    private String forwardHeader;

    /**
     * Both overrides read originalEmail, so they need it already set, either from the intent or by
     * the database callback.
     */
    @Override
    protected String getFolderApiName() {
        return originalEmail.folderName;
    }

    @Override
    protected String getSourceMessageId() {
        return originalEmail.messageId;
    }

    @Override
    public void handleIncomingIntent(Intent intent) {
        // The parcelable path fills the screen at once; the id path fills it only when the
        // repository's callback delivers the email.
        originalEmail = intent.getParcelableExtra("PASS_EMAIL_ID_IN_REALM");
        if (originalEmail != null) {
            populateViews();
            buildForwardHeader();
        } else {
            String emailId = intent.getStringExtra("pass_email_id");
            String folderName = intent.getStringExtra("pass_email_folder_name");
            loadEmailFromDb(emailId, folderName);
        }
    }

    private void loadEmailFromDb(String emailId, String folderName) {
        // Until this callback runs, originalEmail and forwardHeader stay unset.
        EmailRepository.getInstance().loadEmail(emailId, folderName, new Consumer<Email>() {
            @Override
            public void accept(Email result) {
                originalEmail = result;
                populateViews();
                buildForwardHeader();
            }
        });
    }

    public void populateViews() {
        // Puts the compose screen into draft mode and reveals the button that expands the quoted
        // original.
        isDraftMode = true;
        ViewUtils.setVisibilities(View.VISIBLE, btnShowDetailMail);

        // sender must not be null, because setSubjectWithPrefix calls startsWith on it.
        if (originalEmail.sender == null) originalEmail.sender = "";

        // The subject field is seeded from originalEmail.sender, with the forward prefix added or
        // its counter raised.
        setSubjectFromBody(originalEmail.sender);
        inputToMailsView.requestFocus();

        // Regular attachments are each added only if new, and the list is redrawn once after the
        // loop; inline ones go to the pending list without a redraw.
        if (originalEmail.attachments != null && originalEmail.attachments.size() > 0) {
            for (int i = 0; i < originalEmail.attachments.size(); i++) {
                addAttachmentIfNew(originalEmail.attachments.get(i));
            }
            refreshAttachmentList();
        }

        if (originalEmail.inlineAttachments != null && originalEmail.inlineAttachments.size() > 0) {
            for (int i = 0; i < originalEmail.inlineAttachments.size(); i++) {
                addPendingAttachment(originalEmail.inlineAttachments.get(i));
            }
        }
        syncFieldsToDraft();
    }

    private void setSubjectFromBody(String subject) {
        setSubjectWithPrefix(subject, titleFwd0, titleFwd);
    }

    private void buildForwardHeader() {
        // Only the first To recipient is named, so a list of two addresses yields just the first
        // one's email; with no recipients a bracketed no-recipient label is used.
        String toAddress = originalEmail.toRecipients != null && !originalEmail.toRecipients.isEmpty() ? originalEmail.toRecipients.get(0).email : ("<" + getString(R.string.title_no_to_account) + ">");
        // The parts are joined as label and value pairs: titleForwardFirst with mailboxId,
        // titleFwdTo with the address, titelDateFwd with the formatted date, and titleSubjectFwd
        // with sender.
        forwardHeader = "\n" + StringUtils.concat(titleForwardFirst, originalEmail.mailboxId,
                titleFwdTo, toAddress,
                titelDateFwd, MailUtils.formatMailDate(BaseApplication.getAppContext(), originalEmail.date),
                titleSubjectFwd, originalEmail.sender);
    }

    private String buildQuotedBody() {
        String bodyContent = originalEmail.preview;

        // Inline attachments that have no name yet take the path the attachment store holds for
        // their partId, when there is one.
        if (originalEmail.inlineAttachments != null && originalEmail.inlineAttachments.size() > 0) {
            for (EmailAttachmentFile attach : originalEmail.inlineAttachments) {
                if (!TextUtils.isEmpty(attach.getDisplayName()))
                    continue;
                String path = CacheManager.getInstance().getAttachmentStore().getPathByContentId(attach.partId);
                if (!TextUtils.isEmpty(path)) {
                    attach.setFileName(path);
                }
            }
        }

        //setup image path
        if (originalEmail != null && originalEmail.inlineAttachments != null && originalEmail.inlineAttachments.size() > 0) {
            for (EmailAttachmentFile attach : originalEmail.inlineAttachments) {
                // Angle brackets are stripped because the body refers to the id as cid:value
                // without them; attachments whose id does not appear in the body are skipped.
                String contentId = attach.partId.replace("<", "").replace(">", "");
                if (!bodyContent.contains(contentId)) {
                    continue;
                }

                if (!TextUtils.isEmpty(attach.getDisplayName())) {
                    // With a local name the reference points at that file, and the same step also
                    // rewrites every "width" and "height" in the body to "w" and "h"; without a
                    // name it points at the default image path.
                    bodyContent = bodyContent.replace("cid:" + contentId, "file://" + attach.getDisplayName()).replace("width", "w").replace("height", "h");
                } else {
                    bodyContent = bodyContent.replace("cid:" + contentId, "file://" + FileUtils.getDefaultImagePath());
                }
            }
        }

        return "<div style=\"border-left: 1px solid #4b89dc;padding-left: 8px;margin-left:6px;margin-right: 5px;\">\n" + bodyContent + "</div>";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInlineEvent(EmailAttachmentFile attachmentFile) {
        // Events that arrive before the email is loaded are ignored.
        if (originalEmail == null || originalEmail.inlineAttachments == null) return;
        //load Image
        for (EmailAttachmentFile attach : originalEmail.inlineAttachments) {
            // Only the first attachment with a matching partId is updated, and the preview is
            // rebuilt only while it is open; a closed preview uses the new name when it is next
            // opened.
            if (attach.partId.equals(attachmentFile.partId)) {
                attach.setFileName(attachmentFile.getDisplayName());

                if (lnlDetailMail != null && lnlDetailMail.getVisibility() == View.VISIBLE) {
                    loadHtml(forwardHeader + buildQuotedBody());
                }
                break;
            }
        }
    }

    public void loadHtml(String additionalContent) {
        // Each call replaces the whole page, so the header and the quote are always rendered
        // together.
        wvDetailReplyMail.loadDataWithBaseURL(null, MailUtils.wrapHtmlForDisplay(additionalContent),
                "text/html", "UTF-8", null);
    }

    @Override
    void onClick(View v) {
        // Every click animates, then the id selects the action; ids not handled here go on to the
        // parent's onClick.
        v.startAnimation(AnimationPresets.clickAnimation);
        int id = v.getId();
        if (id == R.id.btn_show_detail_mail) {
            // Expanding is one-way: the button hides itself, and the quoted original loads into
            // the WebView with its settings and client applied.
            ViewUtils.setVisibilities(View.VISIBLE, lnlDetailMail);
            btnShowDetailMail.setVisibility(View.GONE);
            String additionalContent = forwardHeader + buildQuotedBody();
            loadHtml(additionalContent);
            configureWebView();
            wvDetailReplyMail.setWebViewClient(webViewClient);
        } else if (id == R.id.img_clip) {
            requestPermission();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so inline events posted while the activity is
        // stopped do not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void configureWebView() {
        wvDetailReplyMail.getSettings().setLoadWithOverviewMode(true);
        wvDetailReplyMail.getSettings().setUseWideViewPort(true);
        // JavaScript stays off while the forwarded HTML is shown; wide viewport with overview mode
        // fits the page to the screen width, and pinch zoom works without the on-screen buttons.
        wvDetailReplyMail.getSettings().setJavaScriptEnabled(false);
        wvDetailReplyMail.getSettings().setBuiltInZoomControls(true);
        wvDetailReplyMail.getSettings().setDisplayZoomControls(false);
    }

    @Override
    public void buildBodyHtml() {
        //get content plain text
        bodyHtml = this.edtComposeMail.getEditableText().toString();
        SpannableString spannableBody = new SpannableString(bodyHtml);
        Linkify.addLinks(spannableBody, Linkify.ALL);
        bodyHtml = Html.toHtml(spannableBody);

        //build signature
        String mSignature = edtMySignature.getText().toString();
        // The default signature text is swapped for the account's signature HTML before
        // conversion.
        if (mSignature.contains(Account2.getDefaultSignature(this))) {
            mSignature = mSignature.replace(Account2.getDefaultSignature(this), getSignatureHtml());
        }
        // Placeholder keeps the signature HTML from being escaped by Html.toHtml
        String tempKey = ":SSoftMyKeyYo:";
        if (mSignature.contains(getSignatureHtml())) {
            mSignature = mSignature.replace(getSignatureHtml(), tempKey);
        }
        spannableBody = new SpannableString(mSignature);
        Linkify.addLinks(spannableBody, Linkify.ALL);
        mSignature = Html.toHtml(spannableBody);
        // The key passes through Html.toHtml unchanged, so swapping it back puts the raw signature
        // HTML into the converted text.
        if (mSignature.contains(tempKey)) {
            mSignature = mSignature.replace(tempKey, getSignatureHtml());
        }
        String quoted = buildPlainQuote();

        // Order: typed body, signature, line break, header (empty if it was never built), line
        // break, then the quoted original.
        fullBodyHtml = bodyHtml + mSignature + "<br/>" + (forwardHeader != null ? forwardHeader : "") + "<br/>" + quoted;
    }

    private String buildPlainQuote() {
        return "<div style=\"border-left: 1px solid #4b89dc;padding-left: 8px;margin-left:6px;margin-right: 5px;\">\n" + originalEmail.preview + "</div>";
    }

    @Override
    public void onFileClick(EmailAttachmentFile attachFile) {
        // The flag is saved before the download screen is started.
        PreferenceUtils.save(this, "KEY_APP_IS_UNLOCKED", true);

        Intent mIntent = new Intent(this, DownloadAttachmentActivity.class);
        // Passes the whole source email together with the tapped attachment.
        mIntent.putExtra("SELECTED_EMAIL", originalEmail);
        mIntent.putExtra("CURR_ATTACH_FILE", attachFile);
        startActivity(mIntent);
    }

    /**
     * Strips repeated leading simplePrefix and counts the copies. With P as simplePrefix, "P P hi"
     * is stripped twice to "hi" and becomes indexPrefix plus "[3]:" joined with "hi". A subject
     * already in indexed form, indexPrefix plus "[4]:hi", has its number raised to 5. Any other
     * subject just gets simplePrefix in front.
     */
    private void setSubjectWithPrefix(String originalSubject, String indexPrefix, String simplePrefix) {
        int prefixCount = 0;
        String cleanSubject = originalSubject;

        while (cleanSubject.startsWith(simplePrefix)) {
            cleanSubject = cleanSubject.substring(simplePrefix.length()).trim();
            prefixCount++;
        }

        if (prefixCount > 0) {
            String newPrefix = indexPrefix + "[" + (prefixCount + 1) + "]:";
            edtSubject.setText(StringUtils.concat(newPrefix, cleanSubject));
        } else {
            String searchPrefix = indexPrefix + "[";
            if (cleanSubject.startsWith(searchPrefix) && cleanSubject.contains("]:")) {
                try {
                    // If "]:" occurs only before the number, indexOf returns -1 and substring
                    // throws, and a non-numeric counter makes parseInt throw; both cases end in
                    // the catch, which keeps the subject unchanged.
                    String numberStr = cleanSubject.substring(searchPrefix.length(), cleanSubject.indexOf("]:", searchPrefix.length()));
                    String newNumberStr = "" + (Integer.parseInt(numberStr) + 1);
                    // Only the counter right after the prefix is replaced
                    cleanSubject = searchPrefix + newNumberStr + cleanSubject.substring(cleanSubject.indexOf("]:", searchPrefix.length()));
                    edtSubject.setText(cleanSubject);
                } catch (Exception ex) {
                    edtSubject.setText(cleanSubject);
                }
            } else {
                edtSubject.setText(StringUtils.concat(simplePrefix, cleanSubject));
            }
        }
    }
}
