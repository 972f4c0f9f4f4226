/*
 * Shows a dialog that lets the user choose a folder to move one email into, then reports that
 * choice to the host. The host must implement FolderSelectListener; onAttach captures it. onCreate
 * reads the Email from the fragment arguments. onCreateView inflates the layout and calls
 * setupFolderButtons, which binds the buttons and hides or restyles them according to the email's
 * current folderName. Each button tap goes to onClick, which passes the email, its current folder
 * and the target folder name to the listener and then dismisses the dialog. The email argument
 * must be present before the view is created, because setupFolderButtons reads its folderName.
 */
package com.welrilia.email.ui.main.customview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welrilia.email.data.entity.Email;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.DelayedRefresh;

import app.helpers.ViewUtils;

public class MoveToFolderDialog extends DelayedRefresh {
    @BindView(R.id.btn_draft)
    Button btnDraft;
    @BindView(R.id.btn_inbox)
    Button btnInbox;
    @BindView(R.id.btn_sent)
    Button btnSent;
    @BindView(R.id.btn_spam)
    Button btnSpam;
    @BindView(R.id.btn_trash)
    Button btnTrash;
    @BindView(R.id.div_draft)
    View divDraft;
    @BindView(R.id.div_inbox)
    View divInbox;
    @BindView(R.id.div_sent)
    View divSent;
    @BindView(R.id.div_spam)
    View divSpam;
    @BindView(R.id.div_trash)
    View divTrash;

    /**
     * Set only when the host context implements FolderSelectListener, and nulled in onDetach, so a
     * click without a host just dismisses the dialog.
     */
    private FolderSelectListener listener;

    /**
     * Returned by ButterKnife.bind in setupFolderButtons and released in onDestroyView; the bound
     * button and divider fields are valid only between those two calls.
     */
    private Unbinder unbinder;

    private Email email;

    /**
     * Copied from the email while the buttons are set up and passed to the listener as the source
     * folder.
     */
    private String currentFolder;

    /**
     * The target folder is always one of the literal strings "DRAFT", "INBOX", "SENT", "SPAM" or
     * "TRASH", matching the names compared in setupFolderButtons.
     */
    public interface FolderSelectListener {
        void onFolderSelected(Email email, String currentFolder, String targetFolder);
    }

    /**
     * Hides the rows that are not offered from the current folder and swaps the selector
     * backgrounds of the rest. For example, from "SENT" the draft, inbox, sent and spam rows are
     * hidden, leaving only trash. From "TRASH" only the draft and trash rows are hidden. A folder
     * name that matches no branch leaves every row except draft visible.
     */
    private void setupFolderButtons(View view) {
        unbinder = ButterKnife.bind(this, view);

        currentFolder = email.folderName;

        //hide draft
        ViewUtils.setVisibilities(View.GONE, btnDraft, divDraft);

        //base folder:inbox
        if ("INBOX".equals(currentFolder)) {
            ViewUtils.setVisibilities(View.GONE, btnInbox, divInbox, btnSent, divSent);
            ViewUtils.setBackgrounds(R.drawable.retangle_white_light_selector, btnSent, btnSpam);
            ViewUtils.setBackgrounds(R.drawable.retangle_white_selector, btnDraft, btnTrash);

            //base folder:sent
        } else if ("SENT".equals(currentFolder)) {
            ViewUtils.setVisibilities(View.GONE, btnSent, divSent, btnSpam, divSpam, btnInbox, divInbox);
            ViewUtils.setBackgrounds(R.drawable.retangle_white_light_selector, btnTrash);
            ViewUtils.setBackgrounds(R.drawable.retangle_white_selector, btnDraft);

            //base folder:draft
        } else if ("DRAFT".equals(currentFolder)) {
            ViewUtils.setVisibilities(View.GONE, btnSpam, divSpam, btnSent, divSent, btnInbox, divInbox);
            ViewUtils.setBackgrounds(R.drawable.retangle_white_light_selector, btnTrash);

            //base folder:spam
        } else if ("SPAM".equals(currentFolder)) {
            ViewUtils.setVisibilities(View.GONE, btnSpam, divSpam, btnSent, divSent);
            ViewUtils.setBackgrounds(R.drawable.retangle_white_selector, btnTrash);

            //base folder:trash
        } else if ("TRASH".equals(currentFolder)) {
            ViewUtils.setVisibilities(View.GONE, btnTrash, divTrash);

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, listener stays null and clicks only close
        // the dialog.
        if (context instanceof FolderSelectListener) {
            this.listener = (FolderSelectListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The Email is stored as a Parcelable under the key "MoveToFolderDialog". With no
            // arguments it stays null.
            email = getArguments().getParcelable("MoveToFolderDialog");
        }
    }

    @OnClick({R.id.btn_inbox, R.id.btn_sent, R.id.btn_draft, R.id.btn_spam, R.id.btn_trash})
    void onClick(View view) {
        // A tap that ViewUtils flags as too fast returns before the dismiss, so the dialog stays
        // open.
        if (ViewUtils.isFastClick()) return;

        // Maps the tapped button's id to the literal folder name sent as the target.
        switch (view.getId()) {
            case R.id.btn_draft:
                if (listener != null) {
                    listener.onFolderSelected(email, currentFolder, "DRAFT");
                }
                break;
            case R.id.btn_inbox:
                if (listener != null) {
                    listener.onFolderSelected(email, currentFolder, "INBOX");
                }
                break;
            case R.id.btn_sent:
                if (listener != null) {
                    listener.onFolderSelected(email, currentFolder, "SENT");
                }
                break;
            case R.id.btn_spam:
                if (listener != null) {
                    listener.onFolderSelected(email, currentFolder, "SPAM");
                }
                break;
            case R.id.btn_trash:
                if (listener != null) {
                    listener.onFolderSelected(email, currentFolder, "TRASH");
                }
                break;
        }
        // Runs after every click that passes the fast-click check, whether or not a listener was
        // notified.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the window content is added, so this happens
        // before inflating.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        final View view = inflater.inflate(R.layout.move_to_folder_dialog, container, false);

        setupFolderButtons(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the fields bound in setupFolderButtons so they no longer point at the destroyed
        // view.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
