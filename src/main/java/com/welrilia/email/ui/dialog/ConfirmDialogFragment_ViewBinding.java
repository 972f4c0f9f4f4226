/*
 * Connects ConfirmDialogFragment to its inflated layout. The constructor looks up the title text
 * and the checkbox and stores them on the fragment. It also attaches debounced click listeners to
 * the OK and Cancel views, which call the fragment's two handlers. unbind undoes all of this and
 * may run only once.
 */
package com.welrilia.email.ui.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConfirmDialogFragment_ViewBinding implements Unbinder {
  private ConfirmDialogFragment target;

  private View tvOkView;

  private View tvCancelView;

  public ConfirmDialogFragment_ViewBinding(final ConfirmDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each ButterKnife lookup throws an exception naming the field or method when the id is
    // missing from the layout.
    target.tvTitleConfirm = Utils.findRequiredViewAsType(source, R.id.tv_title_confirm, "field 'tvTitleConfirm'", TextView.class);
    target.cbConfirm = Utils.findRequiredViewAsType(source, R.id.cb_confirm, "field 'cbConfirm'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onTvOkClicked'");
    tvOkView = view;
    // A debouncing listener suppresses rapid repeat taps, so a quick double tap runs the handler
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvOkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onTvCancelClicked'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvCancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmDialogFragment target = this.target;
    // Nulling target first makes a second call throw here instead of touching fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleConfirm = null;
    target.cbConfirm = null;

    tvOkView.setOnClickListener(null);
    tvOkView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
