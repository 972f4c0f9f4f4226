/*
 * Created by ButterKnife's bind for a SelectAccountToSignInFragment. It finds each annotated view
 * in the inflated layout and stores it in the fragment's fields. It also puts one debouncing click
 * listener, which calls onClick, on each of the ten clickable ids. Each clickable view is also
 * kept in its own field here, because unbind needs those fields to remove the listeners later.
 * unbind clears the target first, then the fragment's fields, then the listeners, and a second
 * call throws.
 */
package com.welrilia.email.ui.signin;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectAccountToSignInFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, which is how a repeated unbind is detected.
   */
  private SelectAccountToSignInFragment target;

  /**
   * These ten views exist only so that unbind can reach the views that carry listeners.
   */
  private View homePageView;

  private View policyView;

  private View googleButtonView;

  private View yandexView;

  private View backView;

  private View googleView;

  private View otherMailView;

  private View outlookView;

  private View hotmailView;

  private View office365View;

  public SelectAccountToSignInFragment_ViewBinding(SelectAccountToSignInFragment target,
      View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is looked up once, cast for the field and
    // then given the listener. castView throws when the view is not the declared type.
    view = Utils.findRequiredView(source, R.id.tvHomePage, "field 'tvHomePage' and method 'onClick'");
    target.tvHomePage = Utils.castView(view, R.id.tvHomePage, "field 'tvHomePage'", TextView.class);
    homePageView = view;
    // The listener uses the constructor's target argument, so it keeps calling the fragment until
    // unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPolicy, "field 'tvPolicy' and method 'onClick'");
    target.tvPolicy = Utils.castView(view, R.id.tvPolicy, "field 'tvPolicy'", TextView.class);
    policyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGoogle, "field 'btnGoogle' and method 'onClick'");
    target.btnGoogle = Utils.castView(view, R.id.btnGoogle, "field 'btnGoogle'", Button.class);
    googleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that have no click handler are only stored; no listener is added.
    target.llGmail = Utils.findRequiredView(source, R.id.llGmail, "field 'llGmail'");
    target.vUnderGmail = Utils.findRequiredView(source, R.id.vUnderGmail, "field 'vUnderGmail'");
    target.viewUnderYandex = Utils.findRequiredView(source, R.id.viewUnderYandex, "field 'viewUnderYandex'");
    view = Utils.findRequiredView(source, R.id.btn_yandex, "field 'btn_yandex' and method 'onClick'");
    // btn_yandex is declared as a plain View, so no cast is needed.
    target.btn_yandex = view;
    yandexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Fails with an exception naming ivBackground if the view is missing or is not an ImageView.
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    target.rlt_center = Utils.findRequiredView(source, R.id.rlt_center, "field 'rlt_center'");
    target.viewUnderOffice = Utils.findRequiredView(source, R.id.viewUnderOffice, "field 'viewUnderOffice'");
    target.viewUnderHotmail = Utils.findRequiredView(source, R.id.viewUnderHotmail, "field 'viewUnderHotmail'");
    target.viewUnderOutlook = Utils.findRequiredView(source, R.id.viewUnderOutlook, "field 'viewUnderOutlook'");
    // These ids appear only in the OnClick list, so they get a listener and a holder field here
    // but no field in the fragment.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btn_google is a different id from btnGoogle; both reach onClick, which runs the same steps
    // for each.
    view = Utils.findRequiredView(source, R.id.btn_google, "method 'onClick'");
    googleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_other_mail, "method 'onClick'");
    otherMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_outlook, "method 'onClick'");
    outlookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hotmail, "method 'onClick'");
    hotmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This is the last listener added; all ten go to the same onClick, which tells them apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.btn_office365, "method 'onClick'");
    office365View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SelectAccountToSignInFragment target = this.target;
    // A null target means the bindings were already cleared, so the second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views of a destroyed layout.
    target.tvHomePage = null;
    target.tvPolicy = null;
    target.btnGoogle = null;
    target.llGmail = null;
    target.vUnderGmail = null;
    target.viewUnderYandex = null;
    target.btn_yandex = null;
    target.ivBackground = null;
    target.rlt_center = null;
    target.viewUnderOffice = null;
    target.viewUnderHotmail = null;
    target.viewUnderOutlook = null;

    // The listeners hold the fragment through the constructor argument, so each one is removed
    // before its holder field is cleared.
    homePageView.setOnClickListener(null);
    homePageView = null;
    policyView.setOnClickListener(null);
    policyView = null;
    googleButtonView.setOnClickListener(null);
    googleButtonView = null;
    yandexView.setOnClickListener(null);
    yandexView = null;
    backView.setOnClickListener(null);
    backView = null;
    googleView.setOnClickListener(null);
    googleView = null;
    otherMailView.setOnClickListener(null);
    otherMailView = null;
    outlookView.setOnClickListener(null);
    outlookView = null;
    hotmailView.setOnClickListener(null);
    hotmailView = null;
    office365View.setOnClickListener(null);
    office365View = null;
  }
}
