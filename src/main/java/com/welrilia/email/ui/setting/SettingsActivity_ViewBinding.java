/*
 * Binds the settings screen: the constructor finds each view by id under the given root, stores it
 * in the matching SettingsActivity field, and gives thirteen clickable views a debouncing listener
 * that forwards to the activity's single onClick. unbind undoes this by nulling the activity's
 * fields and detaching every listener it set. The constructor must run first, and unbind may run
 * only once, since a second call finds target already null and throws.
 */
package com.welrilia.email.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which makes a repeated unbind detectable.
   */
  private SettingsActivity target;

  /**
   * Each of these thirteen fields keeps a view that received a click listener, so unbind can
   * detach it. For the last seven, from the signature button through the BCC button, this is the
   * only reference, because the activity has no field for them.
   */
  private View btnAdsView;

  private View btnSercuPasswordView;

  private View btnEnableAvatarView;

  private View btnEnableResizeView;

  private View tvHomePageView;

  private View tvPolicyView;

  private View btnCreateSignatureView;

  private View btnEnableNotificationView;

  private View btnReportView;

  private View btnRateAppView;

  private View btnShareAppView;

  private View btnMoreAppsView;

  private View btnBccView;

  /**
   * Every lookup here is a required one. The quoted string names the field or method the view
   * serves and goes into the error raised when the id is absent from source, so a layout missing
   * any of these ids fails at bind time rather than later.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads, "field 'viewBannerAds'", FrameLayout.class);
    target.tvCurrVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvCurrVersion'", TextView.class);
    target.switchSecuPassword = Utils.findRequiredViewAsType(source, R.id.switch_enable_sercu, "field 'switchSecuPassword'", SwitchCompat.class);
    // Scratch variable reused for each view that is both stored and wired for clicks, so the same
    // instance goes into the activity field, the local field and setOnClickListener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_ads, "field 'btnAds' and method 'onClick'");
    // castView checks the view's type against Button before it is stored; btn_sercu_password and
    // the similar fields below are stored as plain View without a cast.
    target.btnAds = Utils.castView(view, R.id.btn_ads, "field 'btnAds'", Button.class);
    btnAdsView = view;
    // After one click this listener ignores further clicks until the main thread has processed a
    // posted reset, then hands the clicked view to target.onClick, which branches on its id. The
    // same pattern repeats for every clickable view below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgGift = Utils.findRequiredViewAsType(source, R.id.img_gift, "field 'imgGift'", ImageView.class);
    // These three are kept as plain View, with no type check, and get no click listener.
    target.divGiftAds = Utils.findRequiredView(source, R.id.dividerAds, "field 'divGiftAds'");
    target.recoverEmailLayout = Utils.findRequiredView(source, R.id.recover_email_layout, "field 'recoverEmailLayout'");
    target.recoverEmailDivider = Utils.findRequiredView(source, R.id.dividerRecover, "field 'recoverEmailDivider'");
    target.txtEmailRecover = Utils.findRequiredViewAsType(source, R.id.email_recover, "field 'txtEmailRecover'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sercu_password, "field 'btn_sercu_password' and method 'onClick'");
    target.btn_sercu_password = view;
    btnSercuPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvState_Notification = Utils.findRequiredViewAsType(source, R.id.tvState_Notification, "field 'tvState_Notification'", TextView.class);
    target.tvState_autoBcc = Utils.findRequiredViewAsType(source, R.id.tvState_auto_bcc, "field 'tvState_autoBcc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_enable_avatar, "field 'btn_enable_avatar' and method 'onClick'");
    target.btn_enable_avatar = view;
    btnEnableAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.switch_enable_avatar = Utils.findRequiredViewAsType(source, R.id.switch_enable_avatar, "field 'switch_enable_avatar'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.btn_enable_resize, "field 'btn_enable_resize' and method 'onClick'");
    target.btn_enable_resize = view;
    btnEnableResizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.switch_enable_resize = Utils.findRequiredViewAsType(source, R.id.switch_enable_resize, "field 'switch_enable_resize'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.tvHomePage, "field 'tvHomePage' and method 'onClick'");
    target.tvHomePage = Utils.castView(view, R.id.tvHomePage, "field 'tvHomePage'", TextView.class);
    tvHomePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPolicy, "field 'tvPolicy' and method 'onClick'");
    target.tvPolicy = Utils.castView(view, R.id.tvPolicy, "field 'tvPolicy'", TextView.class);
    tvPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, lookups bind only the click handler: the string names just the method, and
    // nothing is assigned to the activity.
    view = Utils.findRequiredView(source, R.id.btn_create_your_signature, "method 'onClick'");
    btnCreateSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_enable_notification, "method 'onClick'");
    btnEnableNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_report, "method 'onClick'");
    btnReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rate_app, "method 'onClick'");
    btnRateAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_app, "method 'onClick'");
    btnShareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more_apps, "method 'onClick'");
    btnMoreAppsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bcc, "method 'onClick'");
    btnBccView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // Calling unbind a second time throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the binding's own reference first marks it as cleared for any later unbind call.
    this.target = null;

    // Nulling these fields means the activity no longer references the bound views after unbind.
    target.mToolbar = null;
    target.viewBannerAds = null;
    target.tvCurrVersion = null;
    target.switchSecuPassword = null;
    target.btnAds = null;
    target.imgGift = null;
    target.divGiftAds = null;
    target.recoverEmailLayout = null;
    target.recoverEmailDivider = null;
    target.txtEmailRecover = null;
    target.btn_sercu_password = null;
    target.tvState_Notification = null;
    target.tvState_autoBcc = null;
    target.btn_enable_avatar = null;
    target.switch_enable_avatar = null;
    target.btn_enable_resize = null;
    target.switch_enable_resize = null;
    target.tvHomePage = null;
    target.tvPolicy = null;

    // Each anonymous listener refers back to the activity, so detaching it breaks the path from
    // the views to the activity before the binding drops its own view references.
    btnAdsView.setOnClickListener(null);
    btnAdsView = null;
    btnSercuPasswordView.setOnClickListener(null);
    btnSercuPasswordView = null;
    btnEnableAvatarView.setOnClickListener(null);
    btnEnableAvatarView = null;
    btnEnableResizeView.setOnClickListener(null);
    btnEnableResizeView = null;
    tvHomePageView.setOnClickListener(null);
    tvHomePageView = null;
    tvPolicyView.setOnClickListener(null);
    tvPolicyView = null;
    btnCreateSignatureView.setOnClickListener(null);
    btnCreateSignatureView = null;
    btnEnableNotificationView.setOnClickListener(null);
    btnEnableNotificationView = null;
    btnReportView.setOnClickListener(null);
    btnReportView = null;
    btnRateAppView.setOnClickListener(null);
    btnRateAppView = null;
    btnShareAppView.setOnClickListener(null);
    btnShareAppView = null;
    btnMoreAppsView.setOnClickListener(null);
    btnMoreAppsView = null;
    btnBccView.setOnClickListener(null);
    btnBccView = null;
  }
}
