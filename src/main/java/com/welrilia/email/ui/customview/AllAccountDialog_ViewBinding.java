/*
 * Attaches AllAccountDialog's account list field and routes clicks on the add-account row to its
 * onClick through ButterKnife's debouncing listener. unbind clears the field and the click
 * listener, and throws if called again.
 */
package com.welrilia.email.ui.customview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AllAccountDialog_ViewBinding implements Unbinder {
  private AllAccountDialog target;

  private View viewAddAccount;

  public AllAccountDialog_ViewBinding(final AllAccountDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no RecyclerView with id rv_accounts; the quoted text names the
    // field in that error.
    target.rvAllAccounts = Utils.findRequiredViewAsType(source, R.id.rv_accounts, "field 'rvAllAccounts'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lnl_add_account, "method 'onClick'");
    viewAddAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AllAccountDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat call hits the check above.
    this.target = null;

    target.rvAllAccounts = null;

    viewAddAccount.setOnClickListener(null);
    viewAddAccount = null;
  }
}
