/*
 * Connects ConfigServerLoginDialog's annotated fields and click handlers to views in its layout,
 * and undoes that connection. The constructor looks up each required view by id, assigns it to the
 * dialog's field, and attaches debouncing listeners that call signIn for the sign-in button and
 * onClick for the back and show-password buttons. unbind clears every field and listener, and it
 * can succeed only once.
 */
package com.welrilia.email.ui.main.customview;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.signin.customview.SplashScreenView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConfigServerLoginDialog_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected.
   */
  private ConfigServerLoginDialog target;

  /**
   * The button views are kept only so that unbind can detach their click listeners.
   */
  private View backView;

  private View signInView;

  private View showPasswordView;

  public ConfigServerLoginDialog_ViewBinding(final ConfigServerLoginDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view has a different type; the
    // string names the member in that error.
    target.tvLoginFailed = Utils.findRequiredViewAsType(source, R.id.tv_login_failed, "field 'tvLoginFailed'", TextView.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    target.edtImapHost = Utils.findRequiredViewAsType(source, R.id.edt_host, "field 'edtImapHost'", EditText.class);
    target.edtImapPort = Utils.findRequiredViewAsType(source, R.id.edt_port, "field 'edtImapPort'", EditText.class);
    target.edtSmtpHost = Utils.findRequiredViewAsType(source, R.id.edt_out_host, "field 'edtSmtpHost'", EditText.class);
    target.edtSmtpPort = Utils.findRequiredViewAsType(source, R.id.edt_out_port, "field 'edtSmtpPort'", EditText.class);
    target.swStartTls = Utils.findRequiredViewAsType(source, R.id.switch_out_ssl, "field 'swStartTls'", SwitchCompat.class);
    target.splashScreenView = Utils.findRequiredViewAsType(source, R.id.splash_screen_view, "field 'splashScreenView'", SplashScreenView.class);
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "method 'signIn'");
    signInView = view;
    // The debouncing listener drops rapid repeat clicks, which helps keep one double tap from
    // starting two sign-ins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so that onClick can switch on its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show_password, "method 'onClick'");
    showPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConfigServerLoginDialog target = this.target;
    // A second call throws instead of silently succeeding, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoginFailed = null;
    target.edtEmail = null;
    target.edtPassword = null;
    target.edtImapHost = null;
    target.edtImapPort = null;
    target.edtSmtpHost = null;
    target.edtSmtpPort = null;
    target.swStartTls = null;
    target.splashScreenView = null;

    // Listeners are removed so the views no longer keep a reference to the dialog through their
    // click handlers.
    signInView.setOnClickListener(null);
    signInView = null;
    backView.setOnClickListener(null);
    backView = null;
    showPasswordView.setOnClickListener(null);
    showPasswordView = null;
  }
}
