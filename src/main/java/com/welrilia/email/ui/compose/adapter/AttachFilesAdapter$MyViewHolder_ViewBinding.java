package com.welrilia.email.ui.compose.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import f1.b_2;
import f1.c_2;

/**
 * Binds the three views. Clicks on both the container and the delete button go to the same
 * onClick, which tells them apart by view id.
 */
public class AttachFilesAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private AttachFilesAdapter.MyViewHolder target;

  private View containerView;

  private View deleteButton;

  public AttachFilesAdapter$MyViewHolder_ViewBinding(
      final AttachFilesAdapter.MyViewHolder target, View source) {
    this.target = target;

    View view;
    target.imvThumbnail = c_2.c(source, R.id.imv_thumbnail, "field 'imvThumbnail'", ImageView.class);
    target.tvFileName = c_2.c(source, R.id.tv_name, "field 'tvFileName'", TextView.class);
    target.tvFileSize = c_2.c(source, R.id.tv_size_file, "field 'tvFileSize'", TextView.class);
    view = c_2.b(source, R.id.cv_container, "method 'onClick'");
    containerView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onClick(v);
      }
    });
    // Reuses the local view for the second target, so containerView must be stored before this
    // line.
    view = c_2.b(source, R.id.btn_delete, "method 'onClick'");
    deleteButton = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AttachFilesAdapter.MyViewHolder target = this.target;
    // unbind may run only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvThumbnail = null;
    target.tvFileName = null;
    target.tvFileSize = null;

    // Both listeners are cleared so neither view keeps the holder reachable.
    containerView.setOnClickListener(null);
    containerView = null;
    deleteButton.setOnClickListener(null);
    deleteButton = null;
  }
}
