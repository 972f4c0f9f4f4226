/*
 * Connects a MainToolbar to its inflated layout. Each field is filled from source by id, and the
 * five buttons each get a debouncing listener that forwards to target.onViewClicked. The button
 * views are kept here so unbind can detach their listeners. unbind clears the target and all nine
 * fields, and it throws if it is called twice.
 */
package com.welrilia.email.ui.main.customview;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainToolbar_ViewBinding implements Unbinder {
  private MainToolbar target;

  /**
   * These five views are the ones that got listeners; unbind needs them because it has already
   * cleared the target's fields by the time it detaches the listeners.
   */
  private View btnBackView;

  private View btnFilterView;

  private View btnSearchView;

  private View btnNoAdsView;

  private View btnConsentView;

  public MainToolbar_ViewBinding(MainToolbar target, View source) {
    this.target = target;

    View view;
    // The back button is wired to onViewClicked the same way as the other buttons.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title views and lnlTitle are bound as fields only, with no click handling.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle2'", TextView.class);
    target.lnlTitle = Utils.findRequiredViewAsType(source, R.id.lnl_title, "field 'lnlTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_filter, "field 'btnFilter' and method 'onViewClicked'");
    target.btnFilter = Utils.castView(view, R.id.btn_filter, "field 'btnFilter'", ImageButton.class);
    btnFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", ImageButton.class);
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar_container, "field 'toolBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_no_ads, "field 'btnNoAds' and method 'onViewClicked'");
    // The no-ads and consent fields are plain View types, so the found view is stored without a
    // cast.
    target.btnNoAds = view;
    btnNoAdsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_consent, "field 'btnConsent' and method 'onViewClicked'");
    target.btnConsent = view;
    btnConsentView = view;
    // Each debouncing listener drops a repeat tap that comes before its re-enable post has run,
    // then forwards the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainToolbar target = this.target;
    // The target is cleared before the fields, so a second call to unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvTitle2 = null;
    target.lnlTitle = null;
    target.btnFilter = null;
    target.btnSearch = null;
    target.toolBar = null;
    target.btnNoAds = null;
    target.btnConsent = null;

    // After this runs, taps on these views no longer reach the toolbar.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnFilterView.setOnClickListener(null);
    btnFilterView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    btnNoAdsView.setOnClickListener(null);
    btnNoAdsView = null;
    btnConsentView.setOnClickListener(null);
    btnConsentView = null;
  }
}
