package com.welrilia.email.ui.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import f1.b_2;
import f1.c_2;

public class ConfirmDialogFragment_ViewBinding implements Unbinder {
  private ConfirmDialogFragment target;

  private View tvOkView;

  private View tvCancelView;

  /**
   * Wires both buttons to the fragment's click methods. Each string names the field or method that
   * id serves.
   */
  public ConfirmDialogFragment_ViewBinding(final ConfirmDialogFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitleConfirm = c_2.c(source, R.id.tv_title_confirm, "field 'tvTitleConfirm'", TextView.class);
    target.cbConfirm = c_2.c(source, R.id.cb_confirm, "field 'cbConfirm'", CheckBox.class);
    view = c_2.b(source, R.id.tv_ok, "method 'onTvOkClicked'");
    tvOkView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onTvOkClicked();
      }
    });
    view = c_2.b(source, R.id.tv_cancel, "method 'onTvCancelClicked'");
    tvCancelView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onTvCancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmDialogFragment target = this.target;
    // Clearing target first lets a repeated unbind be detected, so it throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleConfirm = null;
    target.cbConfirm = null;

    // Dropping the listeners stops the views from holding the fragment through the anonymous
    // classes.
    tvOkView.setOnClickListener(null);
    tvOkView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
