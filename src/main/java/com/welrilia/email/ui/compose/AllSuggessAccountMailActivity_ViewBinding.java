/*
 * Binds and releases the four views of AllSuggessAccountMailActivity for ButterKnife: the
 * constructor copies each view found by id in source into its field, and unbind clears those
 * fields.
 */
package com.welrilia.email.ui.compose;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.compose.customview.SearchViewCustom;

import butterknife.internal.Utils;

public class AllSuggessAccountMailActivity_ViewBinding implements Unbinder {
  private AllSuggessAccountMailActivity target;

  public AllSuggessAccountMailActivity_ViewBinding(AllSuggessAccountMailActivity target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view is of another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.rvAllAccounts = Utils.findRequiredViewAsType(source, R.id.rv_all_account, "field 'rvAllAccounts'", RecyclerView.class);
    target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
    target.mySearchView = Utils.findRequiredViewAsType(source, R.id.my_search_view, "field 'mySearchView'", SearchViewCustom.class);
  }

  @Override
  public void unbind() {
    AllSuggessAccountMailActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.rvAllAccounts = null;
    target.viewBannerAds = null;
    target.mySearchView = null;
  }
}
