/*
 * Binds the three views MailFragment reads by id from the inflated layout and clears them again.
 * The constructor throws if an id is missing or has the wrong view type. unbind sets the fields to
 * null, so the fragment's null checks skip them after its view is destroyed.
 */
package com.welrilia.email.ui.main;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.customview.CustomRecyclerView;
import com.welrilia.email.ui.customview.HorizontalRefreshLayout;

import butterknife.internal.Utils;

public class MailFragment_ViewBinding implements Unbinder {
  private MailFragment fragment;

  public MailFragment_ViewBinding(MailFragment fragment, View source) {
    this.fragment = fragment;

    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", CustomRecyclerView.class);
    fragment.horizontalRefreshView = Utils.findRequiredViewAsType(source, R.id.horizontal_refresh_view, "field 'horizontalRefreshView'", HorizontalRefreshLayout.class);
    fragment.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MailFragment fragment = this.fragment;
    // Setting the fragment reference to null marks this binder as spent, so a second unbind call
    // throws here.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;
    fragment.recyclerView = null;
    fragment.horizontalRefreshView = null;
    fragment.mSwipeRefresh = null;
  }
}
