/*
 * Binds FilterSelectDialogFragment's four filter buttons, the unread divider and eight icon
 * drawables from the layout and its context, and routes clicks on every button to the fragment's
 * onClick. Each button view is looked up once, cast to Button for its field and kept for later
 * listener removal. unbind clears the view fields and listeners, and a second call throws.
 */
package com.welrilia.email.ui.main.customview;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FilterSelectDialogFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a repeated unbind is detected.
   */
  private FilterSelectDialogFragment target;

  /**
   * These four views are kept only so that unbind can detach their listeners.
   */
  private View allView;

  private View unreadView;

  private View flaggedView;

  private View attachmentView;

  public FilterSelectDialogFragment_ViewBinding(final FilterSelectDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, and castView then checks that the view is a
    // Button. The strings name the member in those errors.
    view = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'onClick'");
    target.btnAll = Utils.castView(view, R.id.btn_all, "field 'btnAll'", Button.class);
    allView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick, so one tap
    // dismisses the dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unread, "field 'btnUnread' and method 'onClick'");
    target.btnUnread = Utils.castView(view, R.id.btn_unread, "field 'btnUnread'", Button.class);
    unreadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_flagged, "field 'btnFlagged' and method 'onClick'");
    target.btnFlagged = Utils.castView(view, R.id.btn_flagged, "field 'btnFlagged'", Button.class);
    flaggedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_attachment, "field 'btnAttachment' and method 'onClick'");
    target.btnAttachment = Utils.castView(view, R.id.btn_attachment, "field 'btnAttachment'", Button.class);
    attachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The divider is only hidden or shown, so it is kept as a plain View with no cast.
    target.divUnread = Utils.findRequiredView(source, R.id.div_un_read, "field 'divUnread'");
    // The drawables are loaded through the layout's own context, so they resolve against that
    // context's resources.
    Context context = source.getContext();
    target.icFolderActive = ContextCompat.getDrawable(context, R.drawable.ic_folder_active);
    target.icFolderNomal = ContextCompat.getDrawable(context, R.drawable.ic_folder);
    target.icUnreadActive = ContextCompat.getDrawable(context, R.drawable.ic_unread_active);
    target.icUnreadNomal = ContextCompat.getDrawable(context, R.drawable.ic_unread);
    target.icFlagActive = ContextCompat.getDrawable(context, R.drawable.ic_flag_blue_active_full);
    target.icFlagNomal = ContextCompat.getDrawable(context, R.drawable.ic_flag_gray_full);
    target.icAttachActive = ContextCompat.getDrawable(context, R.drawable.ic_attach_active);
    target.icAttachNomal = ContextCompat.getDrawable(context, R.drawable.ic_attch);
  }

  @Override
  public void unbind() {
    FilterSelectDialogFragment target = this.target;
    // The check on target makes a repeated unbind throw instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAll = null;
    target.btnUnread = null;
    target.btnFlagged = null;
    target.btnAttachment = null;
    target.divUnread = null;

    // Removing the listeners drops the views' references to the fragment through their click
    // handlers.
    allView.setOnClickListener(null);
    allView = null;
    unreadView.setOnClickListener(null);
    unreadView = null;
    flaggedView.setOnClickListener(null);
    flaggedView = null;
    attachmentView.setOnClickListener(null);
    attachmentView = null;
  }
}
