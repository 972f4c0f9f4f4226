/*
 * Wires DownloadAttachmentFragment to its layout: each view field is looked up by id, the action
 * button gets a debounced click listener that forwards to the fragment's onClick, and three
 * message strings are read from resources. ButterKnife's required lookups throw if an id is
 * missing or has the wrong type. unbind reverses all of this and may run once only.
 */
package com.welrilia.email.ui.detail.attachment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ortiz.touchview.TouchImageView;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

public class DownloadAttachmentFragment_ViewBinding implements Unbinder {
  private DownloadAttachmentFragment target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View viewBtnAction;

  public DownloadAttachmentFragment_ViewBinding(final DownloadAttachmentFragment target,
      View source) {
    this.target = target;

    View view;
    target.imvThumbnail = Utils.findRequiredViewAsType(source, R.id.imv_thumbnail, "field 'imvThumbnail'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvFileName'", TextView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.prgDownload = Utils.findRequiredViewAsType(source, R.id.progress_download, "field 'prgDownload'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'onClick'");
    target.btnAction = Utils.castView(view, R.id.btn_action, "field 'btnAction'", Button.class);
    viewBtnAction = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid taps do not start two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgFull = Utils.findRequiredViewAsType(source, R.id.img_full, "field 'imgFull'", TouchImageView.class);
    target.viewNotImg = Utils.findRequiredView(source, R.id.view_not_img, "field 'viewNotImg'");
    target.containerImgFull = Utils.findRequiredView(source, R.id.container_img_full, "field 'containerImgFull'");
    target.imgProgress = Utils.findRequiredView(source, R.id.img_progress, "field 'imgProgress'");

    // Strings come from the resources of the inflated view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.moveFileError1 = res.getString(R.string.msg_error_save_file_to_new_folder_1);
    target.moveFileSuccess1 = res.getString(R.string.msg_save_file_to_new_folder_success_1);
    target.moveFileSuccess2 = res.getString(R.string.msg_save_file_to_new_folder_success_2);
  }

  @Override
  public void unbind() {
    DownloadAttachmentFragment target = this.target;
    // A second unbind fails fast because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvThumbnail = null;
    target.tvFileName = null;
    target.tvPercent = null;
    target.prgDownload = null;
    target.btnAction = null;
    target.imgFull = null;
    target.viewNotImg = null;
    target.containerImgFull = null;
    target.imgProgress = null;

    // Removing the listener drops the reference from the button back to the fragment.
    viewBtnAction.setOnClickListener(null);
    viewBtnAction = null;
  }
}
