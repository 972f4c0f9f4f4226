/*
 * Attaches RemoveInputMailDialog's annotated view fields to views in the inflated layout and
 * routes remove-button clicks to its onClick. ButterKnife.bind returns an instance of this class
 * as the Unbinder. unbind undoes both steps and may run only once.
 */
package com.welrilia.email.ui.compose.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RemoveInputMailDialog_ViewBinding implements Unbinder {
  private RemoveInputMailDialog target;

  private View viewBtnRemove;

  public RemoveInputMailDialog_ViewBinding(final RemoveInputMailDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the member in that error.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", CircleImageView.class);
    target.imvLetter = Utils.findRequiredViewAsType(source, R.id.imv_avatar_letter, "field 'imvLetter'", ImageView.class);
    target.tvDisplayName = Utils.findRequiredViewAsType(source, R.id.tv_full_name, "field 'tvDisplayName'", TextView.class);
    target.tvEmailAdress = Utils.findRequiredViewAsType(source, R.id.tv_email_address, "field 'tvEmailAdress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_remove, "method 'onClick'");
    viewBtnRemove = view;
    // The debouncing listener drops rapid repeat clicks before they reach the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RemoveInputMailDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind call hits the check above and throws.
    this.target = null;

    target.imgAvatar = null;
    target.imvLetter = null;
    target.tvDisplayName = null;
    target.tvEmailAdress = null;

    // Detaching the listener stops the button from calling back into a dialog whose views are
    // gone.
    viewBtnRemove.setOnClickListener(null);
    viewBtnRemove = null;
  }
}
