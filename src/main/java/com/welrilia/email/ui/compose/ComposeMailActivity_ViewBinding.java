/*
 * Binds the compose screen's views, click handlers and format strings onto a ComposeMailActivity,
 * and releases them again. The constructor looks up each required view in source and assigns it to
 * the activity's fields. It wires three views to the activity's single onClick(View), which tells
 * them apart by id. It keeps its own references to those three clicked views so that unbind can
 * detach their listeners. unbind may run only once per binding, and after it the activity's view
 * fields are null.
 */
package com.welrilia.email.ui.compose;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.compose.customview.InputMoreMailsView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Each instance pairs one activity with one inflated view tree; target also serves as the flag
 * that shows whether unbind has already run.
 */
public class ComposeMailActivity_ViewBinding implements Unbinder {
  private ComposeMailActivity target;

  /**
   * Raw references to the three clickable views, held only so unbind can clear their listeners;
   * the activity's own fields are nulled separately.
   */
  private View btnShowDetailMailView;

  private View imgClipView;

  private View sentMailView;

  /**
   * Every findRequired lookup throws if source lacks the id or the view has another type; the
   * quoted text only names the field or method in that error. No assignment reads another's
   * result, so their order does not matter.
   */
  public ComposeMailActivity_ViewBinding(ComposeMailActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
    target.inputToMailsView = Utils.findRequiredViewAsType(source, R.id.input_to_mails_view, "field 'inputToMailsView'", InputMoreMailsView.class);
    target.inputCcMailsView = Utils.findRequiredViewAsType(source, R.id.input_cc_mails_view, "field 'inputCcMailsView'", InputMoreMailsView.class);
    target.inputBccMailsView = Utils.findRequiredViewAsType(source, R.id.input_bcc_mails_view, "field 'inputBccMailsView'", InputMoreMailsView.class);
    target.edtSubject = Utils.findRequiredViewAsType(source, R.id.edt_subject, "field 'edtSubject'", EditText.class);
    target.edtComposeMail = Utils.findRequiredViewAsType(source, R.id.edt_compose_mail, "field 'edtComposeMail'", EditText.class);
    target.rvAttachFiles = Utils.findRequiredViewAsType(source, R.id.rv_attachments, "field 'rvAttachFiles'", RecyclerView.class);
    target.lnlAttachFiles = Utils.findRequiredView(source, R.id.lnl_attachs_files, "field 'lnlAttachFiles'");
    target.tvAllSize = Utils.findRequiredViewAsType(source, R.id.tv_all_size, "field 'tvAllSize'", TextView.class);
    // The button is looked up once as a plain View, so the same instance is both cast into the
    // typed field and given the click listener.
    view = Utils.findRequiredView(source, R.id.btn_show_detail_mail, "field 'btnShowDetailMail' and method 'onClick'");
    target.btnShowDetailMail = Utils.castView(view, R.id.btn_show_detail_mail, "field 'btnShowDetailMail'", ImageButton.class);
    btnShowDetailMailView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has moved past the
    // current one, so rapid repeat taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lnlDetailMail = Utils.findRequiredView(source, R.id.lnl_show_detail_mail, "field 'lnlDetailMail'");
    target.wvDetailReplyMail = Utils.findRequiredViewAsType(source, R.id.wv_detail_reply_mail, "field 'wvDetailReplyMail'", WebView.class);
    target.edtMySignature = Utils.findRequiredViewAsType(source, R.id.edt_signature, "field 'edtMySignature'", EditText.class);
    // img_clip has no field on the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.img_clip, "method 'onClick'");
    imgClipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sentMail, "method 'onClick'");
    sentMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Strings are read through source's context, so they follow that context's configuration at
    // bind time; they are plain values and unbind does not clear them.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.titleFwd0 = res.getString(R.string.title_forward_0);
    target.titleFwd = res.getString(R.string.title_forward);
    target.titleReply0 = res.getString(R.string.title_reply_0);
    target.titleReply = res.getString(R.string.title_reply);
    target.titleForwardFirst = res.getString(R.string.title_forward_body_first);
    target.titleFwdTo = res.getString(R.string.title_to_forward);
    target.titelDateFwd = res.getString(R.string.title_date_fwd);
    target.titleSubjectFwd = res.getString(R.string.titlte_subject_fwd);
    target.titleFromReply = res.getString(R.string.title_from_reply);
  }

  @Override
  public void unbind() {
    ComposeMailActivity target = this.target;
    // A second call fails here instead of going on to use the click view references that the first
    // call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mToolbar = null;
    target.viewBannerAds = null;
    target.inputToMailsView = null;
    target.inputCcMailsView = null;
    target.inputBccMailsView = null;
    target.edtSubject = null;
    target.edtComposeMail = null;
    target.rvAttachFiles = null;
    target.lnlAttachFiles = null;
    target.tvAllSize = null;
    target.btnShowDetailMail = null;
    target.lnlDetailMail = null;
    target.wvDetailReplyMail = null;
    target.edtMySignature = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity if they outlive it.
    btnShowDetailMailView.setOnClickListener(null);
    btnShowDetailMailView = null;
    imgClipView.setOnClickListener(null);
    imgClipView = null;
    sentMailView.setOnClickListener(null);
    sentMailView = null;
  }
}
