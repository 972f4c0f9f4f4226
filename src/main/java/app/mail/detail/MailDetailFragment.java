/*
 * Shows one mail message in a fragment. newInstance stores the mail id and folder as arguments,
 * and onCreate reads them back. onCreateView binds the views and asks a MailDetailPresenter to
 * load the mail. loadEmail observes an EmailViewModel whose result goes to showEmail, which fills
 * the header and attachment strip, starts inline-image downloads, marks the mail read and passes
 * the preview text to loadBody. loadBody rewrites cid: references to local files, renders the
 * result into a WebView, and moves body-referenced attachments into the inline list. Download
 * callbacks call loadBody again once a file is cached, so the page redraws with the real image.
 */
package app.mail.detail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrilia.email.BaseApplication;
import com.welrilia.email.data.entity.Email;
import com.welrilia.email.data.entity.EmailAttachmentFile;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.BaseFragment;
import com.welrilia.email.ui.base.TouchyWebView;
import com.welrilia.email.ui.customview.MoreInfoToCcBccDetailMailView;
import com.welrilia.email.ui.customview.MyLetterTextView;
import com.welrilia.email.ui.detail.MailDetailActivity;
import com.welrilia.email.ui.detail.attachment.DownloadAttachmentActivity;
import com.welrilia.email.ui.detail.view.adapter.AttachFilesReceiveAdapter;

import email.model.Account2;
import callback.AccountCallback;
import app.resources.CacheManager;
import callback.DataCallback;
import email.ui.contract.EmailView;
import app.helpers.AnimationPresets;
import app.helpers.FileUtils;
import app.helpers.Logger2;
import app.helpers.MailUtils;
import app.helpers.NetworkUtils;
import app.helpers.StringUtils;
import app.helpers.ViewUtils;
import accountdb.AccountManager;
import email.EmailOperations;
import presentation.MailDetailPresenter;
import app.viewmodel.EmailViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MailDetailFragment extends BaseFragment implements EmailView, View.OnClickListener, AttachFilesReceiveAdapter.OnAttachFileClickListener, MailDetailActivity.ProgressListener {
    /**
     * Set once loadBody hands a page to the WebView; a cache-driven call (fromCache true) is
     * skipped while it is set. It is cleared in onPause.
     */
    private boolean bodyLoaded = false;
    /**
     * Makes markRead act once per fragment instance, even though showEmail and onResume both call
     * it.
     */
    private boolean readMarked = false;
    public interface DetailHost {
    }

    MyLetterTextView fromMailText;
    TextView timeText;
    EditText subjectEdit;
    ScrollView scrollView;
    TextView detailsToggle;
    MoreInfoToCcBccDetailMailView moreInfoView;
    TouchyWebView contentWebView;
    View attachmentsLayout;
    ProgressBar loadingBar;
    View retryView;
    Button retryButton;
    RecyclerView attachmentsList;
    TextView totalSizeText;

    private Email email;
    private String currentMail;
    private String currentMailFolder;
    private DetailHost host;
    private LinearLayoutManager layoutManager;
    private ArrayList<EmailAttachmentFile> attachFiles;
    private AttachFilesReceiveAdapter attachAdapter;
    private MailDetailPresenter presenter;
    private EmailViewModel viewModel;
    private CountDownTimer timer;

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void releaseWebView() {
        if (contentWebView != null) {
            contentWebView.removeAllViews();
            contentWebView.destroy();
            contentWebView = null;
        }
    }

    private void configureWebView() {
        contentWebView.getSettings().setLoadWithOverviewMode(true);
        contentWebView.getSettings().setUseWideViewPort(true);
        contentWebView.getSettings().setJavaScriptEnabled(false);
        contentWebView.getSettings().setBuiltInZoomControls(true);
        contentWebView.getSettings().setDisplayZoomControls(false);
        contentWebView.getSettings().setAllowFileAccess(true);
        contentWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        contentWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
    }

    private void loadEmail(String emailId, String folderName) {
        ViewUtils.setVisibilities(View.VISIBLE, loadingBar);
        viewModel = ViewModelProviders
                .of(this, new EmailViewModel.EmailViewModelFactory(getActivity().getApplication(), emailId, folderName))
                .get(EmailViewModel.class);
        viewModel.getResult().observe(this, email -> showEmail(email));
    }

    private void bindViews(View view) {
        fromMailText = view.findViewById(R.id.tv_from_mail);
        subjectEdit = view.findViewById(R.id.tv_subject);
        timeText = view.findViewById(R.id.tv_time);
        scrollView = view.findViewById(R.id.scroll_view);
        contentWebView = view.findViewById(R.id.wv_content_mail);
        detailsToggle = view.findViewById(R.id.tv_details);
        detailsToggle.setOnClickListener(this);
        moreInfoView = view.findViewById(R.id.more_info_cc_bcc_view);
        attachmentsLayout = view.findViewById(R.id.lnl_attachs_files);
        attachmentsList = view.findViewById(R.id.rv_attachments);
        totalSizeText = view.findViewById(R.id.tv_all_size);
        loadingBar = view.findViewById(R.id.tv_loading);
        retryView = view.findViewById(R.id.retry_view);
        retryButton = view.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);

        // The attachment strip scrolls sideways. attachFiles is the adapter's own list, so
        // showEmail refills it in place and then notifies the adapter.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        attachmentsList.setLayoutManager(layoutManager);
        attachFiles = new ArrayList();
        attachAdapter = new AttachFilesReceiveAdapter(context, attachFiles);
        attachAdapter.setOnItemClickListener(this);
        attachmentsList.setAdapter(attachAdapter);

        configureWebView();
    }

    /**
     * Part ids whose cached file was already written into the body. A download that finishes later
     * for one of these ids is ignored, so the page is not redrawn twice.
     */
    private List<String> loadedInlineIds = new ArrayList<>();

    /**
     * Matches one HTML tag at a time, from '<' up to the first '>'.
     */
    private static final Pattern TAG = Pattern.compile("<[^>]*>");

    private static String renameSizesInTags(String body, String marker) {
        Matcher m = TAG.matcher(body);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String tag = m.group();
            if (tag.contains(marker)) tag = tag.replace("width", "w").replace("height", "h");
            // quoteReplacement keeps a '$' or '\' inside a tag from being read as a group
            // reference by appendReplacement.
            m.appendReplacement(sb, Matcher.quoteReplacement(tag));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Called with fromCache true from showEmail, and with false from download callbacks and its
     * own second pass so that the bodyLoaded guard does not block a redraw.
     */
    private void loadBody(String body0, boolean fromCache) {
        String body = body0;
        if (fromCache && bodyLoaded) return;
        // Point cid: references of inline parts at their cached files
        if (email != null && email.inlineAttachments != null && email.inlineAttachments.size() > 0) {
            for (EmailAttachmentFile inline : email.inlineAttachments) {
                // Angle brackets are stripped for matching the body, while the cache lookup uses
                // the raw partId. For "<img01@x>", the body is searched for "img01@x" and
                // "cid:img01@x" is rewritten.
                String id = inline.partId.replace("<", "").replace(">", "");
                String filePath = CacheManager.getInstance().getInlineStore().get(inline.partId);
                Log.d("downloadInline", "loadBodyToWebView -----");
                Log.d("downloadInline", "loadBodyToWebView id : " + inline.partId);
                Log.d("downloadInline", "loadBodyToWebView path : " + inline.getDisplayName());
                if (body.contains(id)) {
                    if (TextUtils.isEmpty(filePath)) {
                        // With no cached file, the reference points at the placeholder. In the
                        // tags holding the placeholder, "width" and "height" are renamed to "w"
                        // and "h", so those size attributes stop applying.
                        String placeholder = "file://" + FileUtils.getPlaceholderImagePath();
                        body = body.replace("cid:" + id, placeholder);
                        body = renameSizesInTags(body, placeholder);
                    } else {
                        loadedInlineIds.add(inline.partId);
                        inline.setFileName(filePath);
                        body = body.replace("cid:" + id, "file://" + filePath);
                    }
                }
            }
        }
        // Plain, non-empty text has URLs, mail addresses and phone numbers linked by Linkify.ALL,
        // then goes through Html.toHtml so the WebView gets HTML. Empty text is passed on
        // unchanged.
        ViewUtils.setVisibilities(View.GONE, loadingBar, retryView);
        if (!StringUtils.isHtml(body) && !TextUtils.isEmpty(body)) {
            SpannableString spannable = new SpannableString(body);
            Linkify.addLinks(spannable, Linkify.ALL);
            body = Html.toHtml(spannable);
        }
        Logger2.debug(tag, "loadBodyToWebView 1: " + body);
        // The WebView is null after onDestroyView, and a late download callback can still arrive.
        // In that case nothing is drawn and bodyLoaded stays false.
        if (contentWebView != null) {
            bodyLoaded = true;
            contentWebView.loadDataWithBaseURL(null, MailUtils.wrapHtmlForDisplay(body), "text/html", "UTF-8", null);
        }
        // Attachments referenced from the body are moved to the inline list
        if (email != null && email.attachments != null) {
            if (email.inlineAttachments == null) {
                email.inlineAttachments = new ArrayList();
            }
            // The inline count is taken before the loop so that only an actual move triggers the
            // save, the downloads and the second pass.
            int sizeInline = email.inlineAttachments.size();
            // Iterates over a copy because entries are removed from email.attachments inside the
            // loop.
            List<EmailAttachmentFile> oldAttachments = new ArrayList();
            oldAttachments.addAll(email.attachments);
            for (EmailAttachmentFile file : oldAttachments) {
                String id = file.partId.replace("<", "").replace(">", "");
                // Without the "0" check, a part id of "0" would match any body that contains that
                // digit.
                if (body.contains(id) && !id.equals("0")) {
                    email.inlineAttachments.add(file);
                    email.attachments.remove(file);
                }
            }
            if (email.inlineAttachments.size() != sizeInline) {
                // With no ordinary attachments left, isSpam is cleared, and showEmail hides the
                // attachment strip while that flag is false.
                if (email.attachments.size() == 0) email.isSpam = false;
                EmailOperations.saveEmail(email);
                if (email.inlineAttachments != null && email.inlineAttachments.size() > 0) {
                    for (EmailAttachmentFile inline1 : email.inlineAttachments) {
                        if (TextUtils.isEmpty(inline1.getDisplayName())) {
                            String filePath = CacheManager.getInstance().getInlineStore().get(inline1.partId);
                            if (TextUtils.isEmpty(filePath) && TextUtils.isEmpty(inline1.getDisplayName())) {
                                // Same handling as the download in showEmail, but with no sign-in
                                // retry and no remote refresh when the preview is empty.
                                EmailOperations.downloadAttachment(email, inline1, new DataCallback<EmailAttachmentFile>() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onProgress(Integer integer) {

                                    }

                                    @Override
                                    public void onSuccess(EmailAttachmentFile entity) {
                                        Log.d("downloadInline", "inline onSuccess--- ");
                                        String filePath = entity.getDisplayName();
                                        if (!loadedInlineIds.contains(entity.partId)) {
                                            inline1.setFileName(filePath);
                                            CacheManager.getInstance().getInlineStore().put(inline1.partId, filePath);
                                            org.greenrobot.eventbus.EventBus.getDefault().post(entity);
                                            if (email.preview != null && !email.preview.equals("")) {
                                                Log.d("downloadInline", "id " + inline1.partId);
                                                Log.d("downloadInline", "path " + inline1.getDisplayName());
                                                Log.d("downloadInline", "------- ");
                                                loadBody(email.preview.trim(), false);
                                            }
                                        }
                                    }
                                    @Override
                                    public void onFailure(String error) {
                                        Log.d("downloadInline", "inline onFailure : " + error);
                                    }
                                });
                            } else {
                                inline1.setFileName(filePath);
                                continue;
                            }
                        }
                    }
                }
                // The second pass rewrites the cid: references of the newly moved entries. Those
                // entries are gone from email.attachments, so they cannot be moved again.
                loadBody(body, false);
            }
        }
    }

    /**
     * Does nothing unless the fragment was created with a mail id. Otherwise it flips the cc/bcc
     * panel and switches the toggle text between the "details" and "hide" strings.
     */
    private void toggleDetails() {
        if (currentMail != null) {
            Resources resources;
            if (moreInfoView.getVisibility() == View.VISIBLE) {
                moreInfoView.setVisibility(View.GONE);
                resources = BaseApplication.getAppContext().getResources();
                detailsToggle.setText(resources.getString(R.string.action_details));
                return;
            }
            moreInfoView.bindEmail(email);
            moreInfoView.setVisibility(View.VISIBLE);
            AnimationPresets.animate(moreInfoView, true);
            resources = BaseApplication.getAppContext().getResources();
            detailsToggle.setText(resources.getString(R.string.action_hide));
        }
    }

    /**
     * The argument keys must match the ones onCreate reads; a null mail leaves currentMail null,
     * and then no load starts.
     */
    public static MailDetailFragment newInstance(String mail, String mailFolder) {
        MailDetailFragment f = new MailDetailFragment();
        Bundle args = new Bundle();
        args.putString("curr_mail", mail);
        args.putString("curr_mail_folder", mailFolder);
        f.setArguments(args);
        return f;
    }

    /**
     * A null result keeps the previously shown email. The isAdded check stops the method before it
     * reaches getActivity() on a detached fragment.
     */
    private void showEmail(Email tempEmail) {
        if (tempEmail == null && email == null) {
            return;
        }

        if (!isAdded()) {
            return;
        }
        if (tempEmail != null) {
            email = tempEmail;
            if (tempEmail.inlineAttachments == null) {
                tempEmail.inlineAttachments = new ArrayList();
            }
        }

        Logger2.debug(tag, "detail mail: " + email.folderName);
        // The strip shows only when isSpam is true and attachments is non-null. For two files of
        // 1000 and 2500 bytes, allSize is 3500, the plural "files" string is chosen, and the text
        // is built from 2, that string and the formatted size.
        if (!email.isSpam || email.attachments == null) {
            attachmentsLayout.setVisibility(View.GONE);
        } else {
            attachmentsLayout.setVisibility(View.VISIBLE);
            attachFiles.clear();
            List<EmailAttachmentFile> reals = email.attachments;
            attachFiles.addAll(reals);
            attachAdapter.notifyDataSetChanged();
            long allSize = 0;
            for (EmailAttachmentFile f : reals) {
                allSize += f.getSize();
            }
            String str = BaseApplication.getAppContext().getResources().getString(reals.size() > 1 ? R.string.files : R.string.file);
            totalSizeText.setText(StringUtils.concat(reals.size(), str, FileUtils.formatSize(allSize)));
        }

        // Account2 only carries the values for the sender view: snippet goes in the name and
        // mailboxId in the address.
        Account2 account = new Account2();
        account.setName(email.snippet);
        account.setEmail(email.mailboxId);
        fromMailText.setText(account);
        // The subject field shows email.sender, or the "no subject" string when sender is empty.
        subjectEdit.setText(StringUtils.isEmpty(email.sender) ? BaseApplication.getAppContext().getResources().getString(R.string.msg_no_subject_mail) : email.sender);
        timeText.setText(MailUtils.formatFullDate(email.date));
        // Inline entries with an empty display name get their cached path if one exists. Otherwise
        // a download starts, and its callbacks redraw the body or refresh the message.
        if (email.inlineAttachments != null && email.inlineAttachments.size() > 0) {
            for (EmailAttachmentFile inline : email.inlineAttachments) {
                if (TextUtils.isEmpty(inline.getDisplayName())) {
                    String filePath = CacheManager.getInstance().getInlineStore().get(inline.partId);
                    if (TextUtils.isEmpty(filePath) && TextUtils.isEmpty(inline.getDisplayName())) {
                        EmailOperations.downloadAttachment(email, inline, new DataCallback<EmailAttachmentFile>() {
                            @Override
                            public void onStart() {
                            }
                            @Override
                            public void onProgress(Integer integer) {
                            }
                            private boolean retried;
                            @Override
                            public void onFailure(String error) {
                                Log.d("downloadInline", "inline onFailure : " + error);
                                // The error text must match this exact message, ignoring case. The
                                // retry starts from the sign-in callback once sign-in succeeds,
                                // reuses this callback, and happens at most once.
                                if (!retried && error.equalsIgnoreCase("Error when mask message :Store was not connected !")) {
                                    retried = true;
                                    final DataCallback<EmailAttachmentFile> retryCallback = this;
                                    Log.d("downloadInline", "retry ");
                                    AccountManager.signInWithCurrentAccount(new AccountCallback<Account2>() {
                                        @Override
                                        public void onFailure(String error) {
                                            super.onFailure(error);
                                            Log.d("downloadInline", "signInWithCurrentAccount onFailure " + error);
                                        }

                                        @Override
                                        public void onSuccess(Account2 result) {
                                            Log.d("downloadInline", "signInWithCurrentAccount onSuccess ");
                                            EmailOperations.downloadAttachment(email, inline, retryCallback);
                                        }
                                    });
                                }
                            }
                            @Override
                            public void onSuccess(EmailAttachmentFile entity) {
                                Log.d("downloadInline", "inline onSuccess--- ");
                                String filePath = entity.getDisplayName();
                                // setFileName stores the local path, the inline store caches it
                                // under the raw partId, and the entity is posted on the default
                                // EventBus. The body is then redrawn with fromCache false.
                                if (!loadedInlineIds.contains(entity.partId)) {
                                    inline.setFileName(filePath);
                                    CacheManager.getInstance().getInlineStore().put(inline.partId, filePath);
                                    org.greenrobot.eventbus.EventBus.getDefault().post(entity);
                                    if (email.preview != null && !email.preview.equals("")) {
                                        Log.d("downloadInline", "id " + inline.partId);
                                        Log.d("downloadInline", "path " + inline.getDisplayName());
                                        Log.d("downloadInline", "------- ");
                                        loadBody(email.preview.trim(), false);
                                    } else {
                                        // With no preview there is nothing to redraw, so the
                                        // message's body is fetched again through updateRemoteStatus.
                                        List<Email> messages = new ArrayList<>();
                                        messages.add(email);
                                        EmailOperations.updateRemoteStatus(messages, email.folderName);
                                    }
                                }
                            }
                        });
                    } else {
                        inline.setFileName(filePath);
                        continue;
                    }
                }
            }
        }
        markRead();
        getActivity().invalidateOptionsMenu();
        // If a preview exists, it is drawn once from cache. With an empty preview and no network,
        // the retry view replaces the spinner; with a network, the spinner stays until more data
        // arrives.
        if (email.preview != null && !email.preview.equals("")) {
            loadBody(email.preview.trim(), true);
        } else {
            if (!NetworkUtils.isConnected()) {
                ViewUtils.setVisibilities(View.VISIBLE, retryView);
                ViewUtils.setVisibilities(View.GONE, loadingBar);
            }

        }
    }

    /**
     * Only swaps the retry view for the spinner, and only when the mail has no preview and the
     * network is up.
     */
    private void retryLoading() {
        if (email != null && (email.preview == null || email.preview.equals(""))) {
            if (NetworkUtils.isConnected()) {
                ViewUtils.setVisibilities(View.VISIBLE, loadingBar);
                ViewUtils.setVisibilities(View.GONE, retryView);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (attachAdapter != null) {
            attachAdapter.notifyDataSetChanged();
        }
        markRead();
        getActivity().invalidateOptionsMenu();
    }

    /**
     * The page in front (the only resumed one) marks its unread mail read, stored and on the
     * server, the first time it shows it. isRead holds "unread".
     */
    private void markRead() {
        if (readMarked || email == null || !isResumed()) {
            return;
        }
        // Once only: a later "mark unread" from the menu must stand.
        readMarked = true;
        // Clears the flag in memory and sends the one-item list to updateEmails with a null second
        // argument and an empty callback.
        if (email.isRead) {
            email.isRead = false;
            EmailOperations.updateEmails(Collections.singletonList(email), null, new AccountCallback<List<Email>>() {
            });
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (email == null) {
            return;
        }
        if (loading || loadingBar.getVisibility() != View.VISIBLE) {
            return;
        }
        ViewUtils.setVisibilities(View.GONE, loadingBar);
        ViewUtils.setVisibilities(View.VISIBLE, retryView);
    }

    public void reset() {
    }

    public Email getEmail() {
        return email;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the next cache-driven loadBody call draw the page again after the fragment returns.
        bodyLoaded = false;
    }

    public void initPresenter() {
        presenter = new MailDetailPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onFileClick(EmailAttachmentFile attachmentFile) {
        ensureDownloadDir();
        if (email == null) return;
        Email mailDetail = new Email(email.messageId);
        mailDetail.folderName = email.folderName;
        mailDetail.mailboxId = email.mailboxId;
        mailDetail.attachments = attachFiles;
        Intent intent = new Intent(context, DownloadAttachmentActivity.class);
        intent.putExtra("SELECTED_EMAIL", mailDetail);
        intent.putExtra("CURR_ATTACH_FILE", attachmentFile);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host activity to be a MailDetailActivity, which gets this fragment
        // as its progress listener.
        MailDetailActivity activity = (MailDetailActivity) getActivity();
        if (activity != null) {
            activity.setListener(this);
        }
    }

    @Override
    public void onAttach(Context context0) {
        super.onAttach(context0);
        // host stays null when the activity does not implement DetailHost; onDetach clears it
        // again.
        if (context0 instanceof DetailHost) {
            host = (DetailHost) context0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the VM policy so file:// URIs can be handed to other apps
        if (Build.VERSION.SDK_INT >= 26) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        Logger2.info(tag, "onCreate 1");
        // Both values are null when the fragment was not built through newInstance.
        if (getArguments() != null) {
            currentMail = getArguments().getString("curr_mail");
            currentMailFolder = getArguments().getString("curr_mail_folder");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_retry) {
            retryLoading();
        } else if (id == R.id.tv_details) {
            toggleDetails();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            view = inflater.inflate(R.layout.fragment_mail_detail, container, false);
        } catch (Exception e) {
            getActivity().finish();
            view = inflater.inflate(R.layout.letter_text_view, container, false);
            return view;
        }
        bindViews(view);
        ensureDownloadDir();
        initPresenter();
        // Loading starts only with a mail id; the folder may be null.
        if (currentMail != null) {
            presenter.loadMail(currentMail, currentMailFolder);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelTimer();
        releaseWebView();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    /**
     * Creates the download directory and its parents. An existing directory is left alone, and the
     * result of mkdirs is not checked.
     */
    public void ensureDownloadDir() {
        File downloadFile = new File(FileUtils.getDownloadDirPath());
        downloadFile.mkdirs();
    }

    @Override
    public void showDialog(String title, String message) {
        loadEmail(title, message);
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
