/*
 * Connects NotificationActivity to its layout: the constructor finds each view by id, assigns it
 * to the activity's matching field, and gives the five clickable views debounced listeners that
 * all forward to the activity's onClick. It keeps its own references to those five views so unbind
 * can remove their listeners later. unbind clears the activity's fields and the listeners, and a
 * second call throws.
 */
package com.welrilia.email.ui.setting.noti;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  /**
   * Kept only so unbind can detach listeners; the two disturb rows have no field on the activity
   * at all.
   */
  private View btnEnableNotificationView;

  private View lnlTimeView;

  private View lnlSoundView;

  private View lnlDisturbFromView;

  private View lnlDisturbToView;

  /**
   * Each required lookup fails with an error naming the field if the id is missing or has the
   * wrong type, so the layout must contain every view listed here.
   */
  public NotificationActivity_ViewBinding(final NotificationActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.switchNotifyNewMail = Utils.findRequiredViewAsType(source, R.id.switch_enable_notify, "field 'switchNotifyNewMail'", SwitchCompat.class);
    // Fetched as a plain View first so one reference serves the typed field, the kept reference
    // and the listener.
    view = Utils.findRequiredView(source, R.id.btn_enable_notification, "field 'btn_enable_notification' and method 'onClick'");
    target.btn_enable_notification = Utils.castView(view, R.id.btn_enable_notification, "field 'btn_enable_notification'", Button.class);
    btnEnableNotificationView = view;
    // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so a double
    // tap toggles a setting only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    // lnl_Time is declared as a plain View on the activity, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.lnl_Time, "field 'lnl_Time' and method 'onClick'");
    target.lnl_Time = view;
    lnlTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    target.tvTimeTitle = Utils.findRequiredViewAsType(source, R.id.tvTimeTitle, "field 'tvTimeTitle'", TextView.class);
    target.switch_enable_disturb = Utils.findRequiredViewAsType(source, R.id.switch_enable_disturb, "field 'switch_enable_disturb'", SwitchCompat.class);
    target.lnl_Time_disturb = Utils.findRequiredView(source, R.id.lnl_Time_disturb, "field 'lnl_Time_disturb'");
    target.tvTimeToTitle = Utils.findRequiredViewAsType(source, R.id.tvTimeToTitle, "field 'tvTimeToTitle'", TextView.class);
    target.tvTimeTo = Utils.findRequiredViewAsType(source, R.id.tvTimeTo, "field 'tvTimeTo'", TextView.class);
    target.tvTimeFromTitle = Utils.findRequiredViewAsType(source, R.id.tvTimeFromTitle, "field 'tvTimeFromTitle'", TextView.class);
    target.tvTimeFrom = Utils.findRequiredViewAsType(source, R.id.tvTimeFrom, "field 'tvTimeFrom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnl_sound, "field 'lnl_sound' and method 'onClick'");
    target.lnl_sound = view;
    lnlSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    target.tvSoundTitle = Utils.findRequiredViewAsType(source, R.id.tvSoundTitle, "field 'tvSoundTitle'", TextView.class);
    target.tvSound = Utils.findRequiredViewAsType(source, R.id.tvSound, "field 'tvSound'", TextView.class);
    target.switchEnableSound = Utils.findRequiredViewAsType(source, R.id.switch_enable_sound, "field 'switchEnableSound'", SwitchCompat.class);
    // Bound for clicks only; the description names just the method because no field receives this
    // view.
    view = Utils.findRequiredView(source, R.id.lnl_disturb_from, "method 'onClick'");
    lnlDisturbFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnl_disturb_to, "method 'onClick'");
    lnlDisturbToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onClick(p1);
      }
    });
  }

  @Override
  public void unbind() {
    NotificationActivity target = this.target;
    // target is nulled on the next line, so a repeated unbind throws here instead of touching
    // fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's view references; any activity code reading these fields after unbind
    // gets null.
    target.mToolbar = null;
    target.switchNotifyNewMail = null;
    target.btn_enable_notification = null;
    target.viewBannerAds = null;
    target.tvTime = null;
    target.lnl_Time = null;
    target.tvTimeTitle = null;
    target.switch_enable_disturb = null;
    target.lnl_Time_disturb = null;
    target.tvTimeToTitle = null;
    target.tvTimeTo = null;
    target.tvTimeFromTitle = null;
    target.tvTimeFrom = null;
    target.lnl_sound = null;
    target.tvSoundTitle = null;
    target.tvSound = null;
    target.switchEnableSound = null;

    // Each listener refers to the target activity, so listeners are detached before the view
    // references are dropped.
    btnEnableNotificationView.setOnClickListener(null);
    btnEnableNotificationView = null;
    lnlTimeView.setOnClickListener(null);
    lnlTimeView = null;
    lnlSoundView.setOnClickListener(null);
    lnlSoundView = null;
    lnlDisturbFromView.setOnClickListener(null);
    lnlDisturbFromView = null;
    lnlDisturbToView.setOnClickListener(null);
    lnlDisturbToView = null;
  }
}
