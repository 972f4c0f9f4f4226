/*
 * Provides the main screen's toolbar: a title, an optional second line, and filter, search, no-ads
 * and consent buttons. Button taps are routed to a ToolBarListener that the owner sets with
 * setToolBarListener. bindViews stores the host activity and hides the no-ads button.
 */
package com.welrilia.email.ui.main.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrilia.email.FilterType;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.customview.BaseInflatedView;
import com.welrilia.email.ui.main.MainActivity;

public class MainToolbar extends BaseInflatedView {
  @BindView(R.id.btn_back)
  ImageButton btnBack;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_title_2)
  TextView tvTitle2;
  @BindView(R.id.lnl_title)
  LinearLayout lnlTitle;
  @BindView(R.id.btn_filter)
  ImageButton btnFilter;
  @BindView(R.id.btn_search)
  ImageButton btnSearch;
  @BindView(R.id.tool_bar_container)
  Toolbar toolBar;
  @BindView(R.id.btn_no_ads)
  View btnNoAds;
  @BindView(R.id.btn_consent)
  View btnConsent;
  private ToolBarListener toolBarListener;
  /**
   * Set in bindViews from the view's context, which must be a MainActivity.
   */
  private MainActivity activity;

  @Override
  protected int getLayoutResource() {
    return R.layout.tool_bar_main;
  }

  @Override
  protected void bindViews() {
    this.activity = (MainActivity) getContext();
    // The no-ads button is hidden as soon as the views are bound.
    if (this.btnNoAds != null) {
      this.btnNoAds.setVisibility(View.GONE);
    }
  }

  public void setConsentVisible(boolean isVisible) {
    if (isVisible) {
      this.btnConsent.setVisibility(View.VISIBLE);
    } else {
      this.btnConsent.setVisibility(View.GONE);
    }
  }

  @OnClick({R.id.btn_back, R.id.btn_filter, R.id.btn_search, R.id.btn_no_ads, R.id.btn_consent})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_filter:
        toolBarListener.onFilterClick();
        break;
      case R.id.btn_search:
        toolBarListener.onSearchClick();
        break;
      case R.id.btn_no_ads:
        toolBarListener.onNoAdsClick();
        break;
      case R.id.btn_consent:
        toolBarListener.onConsentClick();
        break;
    }
  }

  public interface ToolBarListener {
    void onFilterClick();

    void onSearchClick();

    void onNoAdsClick();

    void onConsentClick();
  }

  public MainToolbar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public Toolbar getToolBar() {
    return toolBar;
  }

  public View getBtnConsent() { return btnConsent;}

  public void setTitle(String title) {
    tvTitle.setText(title);
  }

  public void setFilterType(FilterType type) {
    // ALL hides the second line and leaves its old text; any other type shows it. Example: FLAGGED
    // makes it visible with the flagged_mail string.
    tvTitle2.setVisibility(type == FilterType.ALL ? View.GONE : View.VISIBLE);
    switch (type) {
      case UN_READ:
        tvTitle2.setText(R.string.unread_mail);
        break;
      case FLAGGED:
        tvTitle2.setText(R.string.flagged_mail);
        break;
      case WITH_ATTACHMENTS:
        tvTitle2.setText(R.string.attach_mail);
        break;
    }
  }

  /**
   * An empty or null title hides the second line; any other title shows it.
   */
  public void setSecondTitle(String title) {
    tvTitle2.setText(title);
    tvTitle2.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
  }

  public void setToolBarListener(ToolBarListener toolBarListener) {
    this.toolBarListener = toolBarListener;
  }
}
