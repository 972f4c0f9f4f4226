/*
 * Connects MoveToFolderDialog's five folder buttons and five dividers to the views of an inflated
 * layout. The constructor looks up each required id and writes it into the dialog's
 * package-visible fields. It casts the button views to Button and gives each button a click
 * listener that calls the dialog's onClick. It also keeps its own reference to each button, so
 * that unbind can detach the listeners after it has nulled the dialog's fields. unbind works only
 * once.
 */
package com.welrilia.email.ui.main.customview;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MoveToFolderDialog_ViewBinding implements Unbinder {
    /**
     * Non-null while bindings are live. unbind sets it to null, and that marks the bindings as
     * cleared.
     */
    private MoveToFolderDialog target;

    /**
     * These five fields hold the same views as the dialog's button fields. They are kept here
     * because unbind nulls the dialog's fields before it removes the listeners.
     */
    private View btnInboxView;

    private View btnSentView;

    private View btnDraftView;

    private View btnSpamView;

    private View btnTrashView;

    public MoveToFolderDialog_ViewBinding(final MoveToFolderDialog target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method that need this id. Utils uses it in
        // its error when the layout lacks the view.
        view = Utils.findRequiredView(source, R.id.btn_inbox, "field 'btnInbox' and method 'onClick'");
        target.btnInbox = Utils.castView(view, R.id.btn_inbox, "field 'btnInbox'", Button.class);
        btnInboxView = view;
        // Clicks pass two debounce checks: this ButterKnife debouncing listener, then
        // ViewUtils.isFastClick inside the dialog's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sent, "field 'btnSent' and method 'onClick'");
        target.btnSent = Utils.castView(view, R.id.btn_sent, "field 'btnSent'", Button.class);
        btnSentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_draft, "field 'btnDraft' and method 'onClick'");
        target.btnDraft = Utils.castView(view, R.id.btn_draft, "field 'btnDraft'", Button.class);
        btnDraftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_spam, "field 'btnSpam' and method 'onClick'");
        target.btnSpam = Utils.castView(view, R.id.btn_spam, "field 'btnSpam'", Button.class);
        btnSpamView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_trash, "field 'btnTrash' and method 'onClick'");
        target.btnTrash = Utils.castView(view, R.id.btn_trash, "field 'btnTrash'", Button.class);
        btnTrashView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The dividers are bound as plain Views without listeners. They are only hidden together
        // with their buttons.
        target.divInbox = Utils.findRequiredView(source, R.id.div_inbox, "field 'divInbox'");
        target.divSent = Utils.findRequiredView(source, R.id.div_sent, "field 'divSent'");
        target.divDraft = Utils.findRequiredView(source, R.id.div_draft, "field 'divDraft'");
        target.divSpam = Utils.findRequiredView(source, R.id.div_spam, "field 'divSpam'");
        target.divTrash = Utils.findRequiredView(source, R.id.div_trash, "field 'divTrash'");
    }

    @Override
    public void unbind() {
        MoveToFolderDialog target = this.target;
        // A second unbind throws here instead of failing later on the nulled button references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnInbox = null;
        target.btnSent = null;
        target.btnDraft = null;
        target.btnSpam = null;
        target.btnTrash = null;
        target.divInbox = null;
        target.divSent = null;
        target.divDraft = null;
        target.divSpam = null;
        target.divTrash = null;

        // Removing each listener drops the anonymous class that holds the dialog, so the view no
        // longer keeps the dialog reachable.
        btnInboxView.setOnClickListener(null);
        btnInboxView = null;
        btnSentView.setOnClickListener(null);
        btnSentView = null;
        btnDraftView.setOnClickListener(null);
        btnDraftView = null;
        btnSpamView.setOnClickListener(null);
        btnSpamView = null;
        btnTrashView.setOnClickListener(null);
        btnTrashView = null;
    }
}
