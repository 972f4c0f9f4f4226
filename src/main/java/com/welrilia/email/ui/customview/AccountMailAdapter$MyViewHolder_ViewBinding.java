/*
 * Attaches AccountMailAdapter.MyViewHolder's annotated fields to the views of one list row. Clicks
 * on the card container and on the remove button both go to the holder's single onClick, which
 * tells them apart by view id. The holder's constructor calls ButterKnife.bind, which creates this
 * binder. unbind releases the fields and both click listeners and may run only once.
 */
package com.welrilia.email.ui.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AccountMailAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private AccountMailAdapter.MyViewHolder target;

  private View viewContainer;

  private View viewBtnRemove;

  public AccountMailAdapter$MyViewHolder_ViewBinding(final AccountMailAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    View view;
    // rlt_container is bound as a plain field that bind colours; the clickable container is the
    // separate cv_container below.
    target.rltContainer = Utils.findRequiredView(source, R.id.rlt_container, "field 'rltContainer'");
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tv_full_name, "field 'tvFullName'", TextView.class);
    target.tvEmailAddress = Utils.findRequiredViewAsType(source, R.id.tv_email_address, "field 'tvEmailAddress'", TextView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", CircleImageView.class);
    target.imvAvatarLetter = Utils.findRequiredViewAsType(source, R.id.imv_avatar_letter, "field 'imvAvatarLetter'", ImageView.class);
    // Both click targets share one handler, so the view id passed through p0 decides which action
    // runs.
    view = Utils.findRequiredView(source, R.id.cv_container, "method 'onClick'");
    viewContainer = view;
    // A click passes this debouncing listener first and then the holder's own
    // ViewUtils.isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remove, "method 'onClick'");
    viewBtnRemove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountMailAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeat unbind throw at the check above.
    this.target = null;

    target.rltContainer = null;
    target.tvFullName = null;
    target.tvEmailAddress = null;
    target.imgAvatar = null;
    target.imvAvatarLetter = null;

    viewContainer.setOnClickListener(null);
    viewContainer = null;
    viewBtnRemove.setOnClickListener(null);
    viewBtnRemove = null;
  }
}
