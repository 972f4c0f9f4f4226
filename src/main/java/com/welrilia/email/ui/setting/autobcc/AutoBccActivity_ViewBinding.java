/*
 * Binds the auto BCC screen: the constructor finds each view by id under the root, stores it in
 * the matching AutoBccActivity field, and gives the three clickable rows a debouncing listener
 * that forwards to the activity's onClick. unbind nulls those fields and detaches the listeners,
 * and may run only once.
 */
package com.welrilia.email.ui.setting.autobcc;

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
import com.welrilia.email.ui.compose.customview.InputMoreMailsView;

public class AutoBccActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; null after unbind, which is how a second unbind is detected.
   */
  private AutoBccActivity target;

  /**
   * Views that received a click listener, kept so unbind can detach them.
   */
  private View btnAutoBccView;

  private View viewBbcMeView;

  private View viewBbcOthersView;

  public AutoBccActivity_ViewBinding(AutoBccActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the quoted field if the id is absent from
    // source, so a mismatched layout fails at bind time.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.amazingView = Utils.findRequiredView(source, R.id.amazing_view, "field 'amazingView'");
    target.swBccMe = Utils.findRequiredViewAsType(source, R.id.switch_bcc_me, "field 'swBccMe'", SwitchCompat.class);
    target.swBccOther = Utils.findRequiredViewAsType(source, R.id.switch_bcc_other, "field 'swBccOther'", SwitchCompat.class);
    target.swAutoBcc = Utils.findRequiredViewAsType(source, R.id.sw_auto_bcc, "field 'swAutoBcc'", SwitchCompat.class);
    target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
    target.inputBccMailsView = Utils.findRequiredViewAsType(source, R.id.input_bcc_mails_view, "field 'inputBccMailsView'", InputMoreMailsView.class);
    target.tvMyMail = Utils.findRequiredViewAsType(source, R.id.my_mail, "field 'tvMyMail'", TextView.class);
    target.tvBccTitle = Utils.findRequiredViewAsType(source, R.id.title_bbc_me, "field 'tvBccTitle'", TextView.class);
    target.tvBccOtherTitle = Utils.findRequiredViewAsType(source, R.id.title_bbc_other, "field 'tvBccOtherTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_auto_bcc, "field 'btnAutoBcc' and method 'onClick'");
    // Checked against Button before storage; the two rows below are stored as plain View.
    target.btnAutoBcc = Utils.castView(view, R.id.btn_auto_bcc, "field 'btnAutoBcc'", Button.class);
    btnAutoBccView = view;
    // Ignores further clicks until the main thread processes a posted reset, then passes the view
    // to target.onClick, which toggles the matching switch by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bbc_me, "field 'viewBbcMe' and method 'onClick'");
    target.viewBbcMe = view;
    viewBbcMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bbc_other, "field 'viewBbcOthers' and method 'onClick'");
    target.viewBbcOthers = view;
    viewBbcOthersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AutoBccActivity target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.amazingView = null;
    target.swBccMe = null;
    target.swBccOther = null;
    target.swAutoBcc = null;
    target.viewBannerAds = null;
    target.inputBccMailsView = null;
    target.tvMyMail = null;
    target.tvBccTitle = null;
    target.tvBccOtherTitle = null;
    target.btnAutoBcc = null;
    target.viewBbcMe = null;
    target.viewBbcOthers = null;

    // Each listener refers back to the activity, so detaching it stops the views from keeping the
    // activity reachable.
    btnAutoBccView.setOnClickListener(null);
    btnAutoBccView = null;
    viewBbcMeView.setOnClickListener(null);
    viewBbcMeView = null;
    viewBbcOthersView.setOnClickListener(null);
    viewBbcOthersView = null;
  }
}
