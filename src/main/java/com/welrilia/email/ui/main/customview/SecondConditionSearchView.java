/*
 * Shows the unread, flagged and attachment toggles and the chosen folder. Each toggle passes its
 * new checked state straight to the listener, and a folder pick goes through setFolder before the
 * listener hears of it. Events that happen before setSecondConditionSearchListener is called are
 * dropped, because every callback first checks for a null listener. The chosen folder's API name
 * is kept only in the folder field, and the TextView shows its display name.
 */
package com.welrilia.email.ui.main.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welrilia.email.data.entity.EmailFolder;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.customview.BaseInflatedView;

import accountdb.AccountManager;
import app.helpers.ViewUtils;
import email.model.Account2;

/**
 * Second row of search conditions: unread, flagged and with-attachments toggles, and the folder to
 * search in, chosen through FolderSelector. Each change is reported to the listener.
 */
public class SecondConditionSearchView extends BaseInflatedView {

    /**
     * Each toggle callback receives the checkbox's new checked state, although the parameter is
     * named visibility.
     */
    public interface SearchConditionListener {
        void onAttachmentChanged(boolean visibility);

        void onFlaggedChanged(boolean visibility);

        void onUnreadChanged(boolean visibility);

        /**
         * Receives the API name chosen in FolderSelector, not the label shown in tvFolder.
         */
        void onFolderChanged(String folder);
    }

    // Set in bindViews, which the superclass constructor runs before field initialisers.
    private CheckBox cbUnread;
    private CheckBox cbFlagged;
    private CheckBox cbAttachment;
    private TextView tvFolder;
    private String folder;
    private SearchConditionListener listener;

    public SecondConditionSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.second_condition_search_view;
    }

    @Override
    protected void bindViews() {
        cbUnread = findViewById(R.id.cb_search_unread);
        cbFlagged = findViewById(R.id.cb_search_flagged);
        cbAttachment = findViewById(R.id.cb_search_attachment);
        tvFolder = findViewById(R.id.tv_search_folder);
        cbUnread.setOnCheckedChangeListener((b, checked) -> {
            if (listener != null) listener.onUnreadChanged(checked);
        });
        cbFlagged.setOnCheckedChangeListener((b, checked) -> {
            if (listener != null) listener.onFlaggedChanged(checked);
        });
        cbAttachment.setOnCheckedChangeListener((b, checked) -> {
            if (listener != null) listener.onAttachmentChanged(checked);
        });
        tvFolder.setOnClickListener(v -> chooseFolder());
    }

    private void chooseFolder() {
        // Before any folder has been chosen or set, the field is null, so the selector is given an
        // empty string instead.
        FolderSelector selector = FolderSelector.newInstance(folder == null ? "" : folder);
        // setFolder runs before the listener, so a listener that calls getFolder already sees the
        // new value.
        selector.setFolderSelectListener(apiName -> {
            setFolder(apiName);
            if (listener != null) listener.onFolderChanged(apiName);
        });
        ViewUtils.showDialogFragment(getContext(), selector, "FolderSelector");
    }

    public void setSecondConditionSearchListener(SearchConditionListener listener) {
        this.listener = listener;
    }

    public boolean isUnreadOn() {
        // These getters read the checkboxes directly, so they also reflect state that was set
        // without a user tap.
        return cbUnread.isChecked();
    }

    public boolean isFlaggedOn() {
        return cbFlagged.isChecked();
    }

    public boolean isAttachmentOn() {
        return cbAttachment.isChecked();
    }

    public String getFolder() {
        // Returns the stored API name, not the label, and is null until a folder is chosen or set.
        return folder;
    }

    /**
     * Shows the folder's display name from the current account, or the name itself.
     */
    public void setFolder(String folder) {
        this.folder = folder;
        String label = folder;
        Account2 account = AccountManager.getCurrentAccount();
        // Without a folder list, the label stays the raw name passed in.
        if (account.folders != null) {
            for (EmailFolder emailFolder : account.folders) {
                // The first folder whose API name matches wins. For example, "INBOX" with a
                // display name of "Inbox" shows "Inbox". A null folder never matches, so the label
                // stays null.
                if (emailFolder.apiName != null && emailFolder.apiName.equals(folder)) {
                    label = emailFolder.displayName;
                    break;
                }
            }
        }
        tvFolder.setText(label);
    }
}
