/*
 * Turns the compose screen into a reply screen for an email passed in the launching intent or
 * loaded by id. handleIncomingIntent obtains the email, then populateRecipientsAndAttachments
 * fills recipients, pending inline attachments and the subject, and updateReplyHeader builds the
 * date-and-sender line. buildBodyHtml later joins the typed body, signature, that header and a
 * quoted copy of the original into fullBodyHtml. The detail view renders the same header and quote
 * in a WebView with inline images pointed at local files, and EventBus events update those files
 * while the activity is started.
 */
package com.welrilia.email.ui.compose;

import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;

import app.helpers.AnimationPresets;
import app.helpers.FileUtils;
import app.helpers.MailUtils;
import app.helpers.StringUtils;
import app.helpers.ViewUtils;
import app.resources.CacheManager;
import accountdb.AccountManager;
import accountdb.EmailRepository;
import email.model.Account2;

import com.welrilia.email.BaseApplication;
import com.welrilia.email.data.entity.Contact;
import com.welrilia.email.data.entity.Email;
import com.welrilia.email.data.entity.EmailAttachmentFile;
import com.welrilia.email.data.entity.EmailFolder;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReplyActivity extends ComposeMailActivity {

    /**
     * Read from the intent extra "type_repty_mail" with default 1; type 1 fills only To, type 2
     * also fills Cc.
     */
    private int replyType;
    /**
     * Stays null until updateReplyHeader runs, which happens only after the original email is
     * available; buildBodyHtml substitutes an empty string meanwhile.
     */
    private String replyHeader;

    /**
     * Builds the quote for the on-screen detail view, whereas buildQuotedBody keeps cid references
     * for the outgoing body. The first pass fills missing file names from the inline file cache by
     * partId; the second rewrites each matching reference to a local file URL.
     */
    private String buildQuotedBodyWithInlineImages() {
        String content = originalEmail.preview;
        if (originalEmail.inlineAttachments != null && originalEmail.inlineAttachments.size() > 0) {
            for (EmailAttachmentFile inlineFile : originalEmail.inlineAttachments) {
                if (TextUtils.isEmpty(inlineFile.getDisplayName())) {
                    String filename = CacheManager.getInstance().getInlineFileCache().getFilePath(inlineFile.partId);
                    if (!TextUtils.isEmpty(filename)) {
                        inlineFile.setFileName(filename);
                    }
                }
            }
        }
        if (originalEmail != null && originalEmail.inlineAttachments != null && originalEmail.inlineAttachments.size() > 0) {
            for (EmailAttachmentFile emailAttachmentFile : originalEmail.inlineAttachments) {
                // Part ids carry angle brackets, so "<img1@host>" becomes "img1@host", which is
                // then replaced where it appears as "cid:img1@host".
                String cid = emailAttachmentFile.partId.replace("<", "").replace(">", "");
                if (content.contains(cid)) {
                    // With no known file yet the default image path is shown, and a later
                    // onInlineEvent can supply the real name and reload the view.
                    if (TextUtils.isEmpty(emailAttachmentFile.getDisplayName()))
                        content = content.replace("cid:" + cid, "file://" + FileUtils.getDefaultImagePath());
                    else {
                        content = content.replace("cid:" + cid, "file://" + emailAttachmentFile.getDisplayName())
                                .replace("width", "w")
                                .replace("height", "h");

                    }
                }
            }
        }
        return "<div style=\"border-left: 1px solid #4b89dc;padding-left: 8px;margin-left:6px;margin-right: 5px;\">\n" + content + "</div>";
    }

    /**
     * Returns an empty string rather than a quote when there is no original email.
     */
    private String buildQuotedBody() {
        if (originalEmail == null) return "";
        return "<div style=\"border-left: 1px solid #4b89dc;padding-left: 8px;margin-left:6px;margin-right: 5px;\">\n" + originalEmail.preview + "</div>";
    }


    private void setupDetailWebView() {
        wvDetailReplyMail.getSettings().setLoadWithOverviewMode(true);
        wvDetailReplyMail.getSettings().setUseWideViewPort(true);
        // Scripts in the quoted mail HTML do not run; pinch zoom works while the on-screen zoom
        // buttons stay hidden.
        wvDetailReplyMail.getSettings().setJavaScriptEnabled(false);
        wvDetailReplyMail.getSettings().setBuiltInZoomControls(true);
        wvDetailReplyMail.getSettings().setDisplayZoomControls(false);
    }

    /**
     * Only the first folder with type 2 is compared with the original email's folder name; a
     * missing folder list gives false.
     */
    private boolean isInSentFolder() {
        List<EmailFolder> folders = AccountManager.getCurrentAccount().folders;
        if (folders == null) return false;
        for (EmailFolder emailFolder : folders) {
            if (emailFolder.folderType == 2) {
                return originalEmail.folderName.equals(emailFolder.apiName);
            }
        }
        return false;
    }

    /**
     * Strips every leading prefixafter and counts them. Example: with prefixafter P and prefix1 Q,
     * "P P Hello" gives a count of 2 and becomes Q[3]: joined with "Hello". A subject already
     * shaped like Q[n]: has its counter bumped, for example Q[4]: becomes Q[5]:.
     * A non-digit there is caught and the subject is kept unchanged.
     */
    private void setReplySubject(String subject, String prefix1, String prefixafter) {
        int countRepley = 0;
        // cat "Re: " + tach dau ":"
        while (subject.startsWith(prefixafter)) {
            subject = subject.substring(prefixafter.length()).trim();
            countRepley++;
        }
        if (countRepley > 0) {
            subject = StringUtils.join(prefix1 + "[" + (countRepley + 1) + "]:", subject);
            edtSubject.setText(subject);
        } else {
            // Only a subject starting with prefix1 + "[" and containing "]:" is treated as already
            // counted; any other subject gets one prefixafter joined in front.
            if (subject.startsWith(prefix1 + "[") && subject.contains("]:")) {
                try {
                    // Example with prefix1 Q: index is 2, so "Q[12]: Hi" yields "12" and becomes
                    // "Q[13]: Hi"; multi-digit counters work because the end is found by searching
                    // for "]:" from index.
                    int index = (prefix1 + "[").length();
                    String number = subject.substring(index, subject.indexOf("]:", index));
                    int intNumber = Integer.parseInt(number);
                    number = "" + (intNumber + 1);
                    // only the counter digit is replaced, not the same digit elsewhere in the subject
                    subject = subject.substring(0, index) + number + subject.substring(subject.indexOf("]:", index));
                    edtSubject.setText(subject);
                } catch (Exception e) {
                    edtSubject.setText(subject);
                }
            } else edtSubject.setText(StringUtils.join(prefixafter, subject));

        }
    }

    /**
     * Copies, in original order, each Cc contact whose address differs exactly (case-sensitive)
     * from the current account's address; new Contact objects are built, so the original list is
     * not changed.
     */
    public List<Contact> getCcContactsExcludingSelf() {
        List<Contact> result = new ArrayList<>();
        String myEmail = AccountManager.getCurrentAccount().getEmail();

        List<Contact> original = originalEmail.ccRecipients;

        for (int i = 0; i < original.size(); i++) {
            if (!original.get(i).email.equals(myEmail)) {
                Contact cc = new Contact(original.get(i).email);
                cc.name = original.get(i).name;
                result.add(cc);
            }
        }
        return result;
    }

    /**
     * Same filtering as the Cc version, applied to toRecipients.
     */
    public List<Contact> getToContactsExcludingSelf() {
        List<Contact> result = new ArrayList<>();
        String myEmail = AccountManager.getCurrentAccount().getEmail();

        List<Contact> original = originalEmail.toRecipients;

        for (int i = 0; i < original.size(); i++) {
            if (!original.get(i).email.equals(myEmail)) {
                Contact to = new Contact(original.get(i).email);
                to.name = original.get(i).name;
                result.add(to);
            }
        }
        return result;
    }

    public void populateRecipientsAndAttachments() {
        isSending = true;
        ViewUtils.setVisibilities(View.VISIBLE, btnShowDetailMail);
        if (1 == replyType) {
            // A reply to a sent mail goes to its original recipients
            if (isInSentFolder()) {
                inputToMailsView.addContacts(originalEmail.toRecipients);
            } else {
                // Outside the sent folder, mailboxId is used as the reply address and snippet as
                // its display name, the same pair used to build the sender contact for type 2.
                inputToMailsView.addContactByAddress(originalEmail.mailboxId, originalEmail.snippet);

            }

        } else if (2 == replyType) {

            if (isInSentFolder()) {
                // Set TO: as original recipients minus self (since this is sent)
                // But if that's empty (replying to self), keep self in TO:
                if (!getToContactsExcludingSelf().isEmpty()) {
                    inputToMailsView.addContacts(getToContactsExcludingSelf());
                } else {
                    // Replying to self — add own email to TO: so user can reply to themselves
                    String myEmail = AccountManager.getCurrentAccount().getEmail();
                    String myName = AccountManager.getCurrentAccount().getName();
                    inputToMailsView.addContactByAddress(myEmail, myName);
                }
                // Set CC: as original CC recipients minus self
                inputCcMailsView.addContactsIfAbsent(getCcContactsExcludingSelf(), originalEmail.toRecipients);
            } else {
                // Reply All: reply to sender + all original recipients (except self)
                inputToMailsView.addContactByAddress(originalEmail.mailboxId, originalEmail.snippet);
                // create Contact from sender
                Contact sender = new Contact(originalEmail.mailboxId);
                sender.name = originalEmail.snippet;
                inputCcMailsView.addContactsExcluding(getToContactsExcludingSelf(), sender);
                inputCcMailsView.addContactsExcluding(getCcContactsExcludingSelf(), sender);
            }
            inputCcMailsView.requestFocus();
        }
        // Every inline attachment of the original is queued with addPendingAttachment in its
        // original order.
        if (originalEmail.inlineAttachments != null && originalEmail.inlineAttachments.size() > 0) {
            for (int i = 0; i < originalEmail.inlineAttachments.size(); i++) {
                addPendingAttachment(originalEmail.inlineAttachments.get(i));
            }
        }

        // Defaulting to "" keeps setReplySubject's startsWith checks away from null; note this
        // changes the original email object itself.
        if (originalEmail.sender == null)
            originalEmail.sender = "";
        String email = originalEmail.sender;
        setSubjectFromEmail(email);
        edtComposeMail.requestFocus();
        edtComposeMail.setSelection(0);
        // Runs last so the draft reflects the recipients, attachments and subject set above.
        syncFieldsToDraft();
    }

    @Override
    public void buildBodyHtml() {
        // The typed text is linkified and converted with Html.toHtml, which escapes markup
        // characters in it.
        bodyHtml = edtComposeMail.getEditableText().toString();
        SpannableString spanTxt = new SpannableString(bodyHtml);
        Linkify.addLinks(spanTxt, Linkify.ALL);
        bodyHtml = Html.toHtml(spanTxt);
        String signatureHtml = edtMySignature.getText().toString();
        // The default signature text is first expanded to the HTML signature.
        if (signatureHtml.contains(Account2.getDefaultSignature(this)))
            signatureHtml = signatureHtml.replace(Account2.getDefaultSignature(this), getSignatureHtml());

        // Swap the signature HTML for a placeholder while linkifying
        String signatureForHtml = signatureHtml;
        if (signatureForHtml.contains(getSignatureHtml())) {
            // The HTML signature is swapped for a placeholder so Linkify and Html.toHtml neither
            // escape nor relink its markup, then put back after conversion.
            signatureForHtml = signatureForHtml.replace(getSignatureHtml(), ":SSoftMyKeyYo:");
        }
        SpannableString spannableText = new SpannableString(signatureForHtml);
        Linkify.addLinks(spannableText, Linkify.ALL);
        String signature = Html.toHtml(spannableText);

        if (signature.contains(":SSoftMyKeyYo:")) {
            signature = signature.replace(":SSoftMyKeyYo:", getSignatureHtml());
        }
        // Final layout: body, signature, line break, reply header or empty, line break, then the
        // quoted original with its cid references left as they are.
        fullBodyHtml = bodyHtml + signature + "<br/>" + (replyHeader != null ? replyHeader : "") + "<br/>" + buildQuotedBody();

    }


    @Override
    public void handleIncomingIntent(Intent intent) {
        // A parcelled email is used directly; otherwise it is fetched by id and folder name and
        // the same two steps run in the callback, so recipients, subject and header stay empty
        // until that load completes.
        originalEmail = intent.getParcelableExtra("PASS_EMAIL_ID_IN_REALM");
        replyType = intent.getIntExtra("type_repty_mail", 1);
        if (originalEmail == null) {
            // No email passed in: load it by id and folder
            String emailId = intent.getStringExtra("pass_email_id");
            String folderName = intent.getStringExtra("pass_email_folder_name");
            EmailRepository.getInstance().loadEmail(emailId, folderName, new Consumer<Email>() {
                @Override
                public void accept(Email email) {
                    originalEmail = email;
                    populateRecipientsAndAttachments();
                    updateReplyHeader();
                }
            });
        } else {
            populateRecipientsAndAttachments();
            updateReplyHeader();
        }
    }

    @Override
    void onClick(View v) {
        v.startAnimation(AnimationPresets.clickAnimation);
        int id = v.getId();
        if (id == R.id.btn_show_detail_mail) {
            ViewUtils.setVisibilities(View.VISIBLE, lnlDetailMail);
            // The header is rebuilt before loading so the detail view starts with the current date
            // and sender line.
            updateReplyHeader();
            btnShowDetailMail.setVisibility(View.GONE);
            setupDetailWebView();
            loadDetailHtml(replyHeader + buildQuotedBodyWithInlineImages());
            wvDetailReplyMail.setWebViewClient(webViewClient);
        } else if (id == R.id.img_clip) {
            requestPermission();
        } else {
            super.onClick(v);
        }
    }

    /**
     * Delivered on the main thread, and only between onStart and onStop. The first attachment with
     * the same partId takes the new file name, and the detail view is redrawn only while it is
     * visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInlineEvent(EmailAttachmentFile inline) {
        if (originalEmail == null || originalEmail.inlineAttachments == null) return;
        for (EmailAttachmentFile emailAttachmentFile : originalEmail.inlineAttachments) {
            if (!emailAttachmentFile.partId.equals(inline.partId)) continue;
            emailAttachmentFile.setFileName(inline.getDisplayName());
            if (lnlDetailMail != null && lnlDetailMail.getVisibility() == View.VISIBLE) {
                loadDetailHtml(replyHeader + buildQuotedBodyWithInlineImages());
            }
            break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop; events posted while the activity is stopped are not
        // delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Produces a newline, then the formatted date, titleFromReply and sender address joined by
     * StringUtils.join, then a colon; originalEmail must already be set.
     */
    private void updateReplyHeader() {
        String header = StringUtils.join(MailUtils.formatMailDate(BaseApplication.getAppContext(), originalEmail.date),
                titleFromReply,
                originalEmail.mailboxId);
        replyHeader = "\n" + header + ":";
    }

    /**
     * Passes titleReply0 as prefix1 and titleReply as prefixafter.
     */
    private void setSubjectFromEmail(String email) {
        setReplySubject(email, titleReply0, titleReply);
    }

    public void loadDetailHtml(String html) {
        String normalizedHtml = MailUtils.wrapHtmlForDisplay(html);

        wvDetailReplyMail.loadDataWithBaseURL(null, normalizedHtml, "text/html", "UTF-8", null);
    }
}
