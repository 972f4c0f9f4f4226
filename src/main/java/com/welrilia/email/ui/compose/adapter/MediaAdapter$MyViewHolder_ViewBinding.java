/*
 * Looks up the thumbnail, video-marker and selection-marker image views of one media item and
 * stores them in the view holder's fields. It also hooks the item's container view so that clicks
 * reach the holder's onClick after debouncing. unbind reverses both steps and may run only once.
 */
package com.welrilia.email.ui.compose.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

public class MediaAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MediaAdapter.MyViewHolder target;

  private View containerView;

  public MediaAdapter$MyViewHolder_ViewBinding(final MediaAdapter.MyViewHolder target, View source) {
    this.target = target;

    View view;
    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.imv_thumbnail, "field 'imgThumbnail'", ImageView.class);
    target.imvIsVideo = Utils.findRequiredViewAsType(source, R.id.imv_is_video, "field 'imvIsVideo'", ImageView.class);
    target.imvSelect = Utils.findRequiredViewAsType(source, R.id.imv_select, "field 'imvSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cv_container, "method 'onClick'");
    // The container view is kept only so that unbind can detach its click listener later.
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MediaAdapter.MyViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding object is torn down
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumbnail = null;
    target.imvIsVideo = null;
    target.imvSelect = null;

    containerView.setOnClickListener(null);
    containerView = null;
  }
}
