/*
 * Connects the six clickable views of the attachment sheet's layout to
 * AttachFileDialogBottom.onClick and undoes that connection on unbind. The constructor looks up
 * each id, keeps the view in a field and installs a debouncing listener that forwards the clicked
 * view. unbind clears target, detaches every listener and nulls the fields, and it may be called
 * only once.
 */
package com.welrilia.email.ui.compose.customview;

import android.view.View;

import butterknife.Unbinder;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AttachFileDialogBottom_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; a null value marks the bindings as already cleared.
   */
  private AttachFileDialogBottom target;

  private View btnImageVideo;

  private View btnTakePhoto;

  private View btnFromCloud;

  private View btnFile;

  private View btnFromOtherApp;

  private View ivClose;

  public AttachFileDialogBottom_ViewBinding(final AttachFileDialogBottom dialog, View view) {
    this.target = dialog;

    View clickView;
    // findRequiredView throws when the id is missing from the inflated view, and its message names
    // the bound method.
    clickView = Utils.findRequiredView(view, R.id.btn_image_video, "method 'onClick'");
    btnImageVideo = clickView;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until its reset runs on the
    // main thread, so a double tap reaches onClick once.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onClick(p0);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.btn_take_photo, "method 'onClick'");
    btnTakePhoto = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onClick(p0);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.btn_from_cloud, "method 'onClick'");
    btnFromCloud = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onClick(p0);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.btn_file, "method 'onClick'");
    btnFile = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onClick(p0);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.btn_from_other_app, "method 'onClick'");
    btnFromOtherApp = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onClick(p0);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.ivClose, "method 'onClick'");
    ivClose = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Guards against a second unbind, which would otherwise call methods on the nulled view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the reference back to the dialog that the anonymous listener
    // holds.
    btnImageVideo.setOnClickListener(null);
    btnImageVideo = null;
    btnTakePhoto.setOnClickListener(null);
    btnTakePhoto = null;
    btnFromCloud.setOnClickListener(null);
    btnFromCloud = null;
    btnFile.setOnClickListener(null);
    btnFile = null;
    btnFromOtherApp.setOnClickListener(null);
    btnFromOtherApp = null;
    ivClose.setOnClickListener(null);
    ivClose = null;
  }
}
