/*
 * Connects an attachment row's view holder to its layout. The constructor finds the thumbnail,
 * name and size views by id and assigns them to the holder. It sends clicks on the card container
 * to the holder's onClick through a debouncing listener. unbind clears those fields and the
 * listener, and throws if it is called twice.
 */
package com.welrilia.email.ui.detail.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

public class AttachFilesReceiveAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private AttachFilesReceiveAdapter.MyViewHolder target;

    /**
     * The card container has no field on the holder, so this reference is the only way unbind can
     * remove its listener.
     */
    private View viewCvContainer;

    public AttachFilesReceiveAdapter$MyViewHolder_ViewBinding(final AttachFilesReceiveAdapter.MyViewHolder target,
                                                              View source) {
        this.target = target;

        View view;
        target.imvThumbnail = Utils.findRequiredViewAsType(source, R.id.imv_thumbnail, "field 'imvThumbnail'", ImageView.class);
        target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvFileName'", TextView.class);
        target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_size_file, "field 'tvFileSize'", TextView.class);
        // Both layouts the adapter inflates must contain cv_container and the three bound ids, or
        // this required lookup throws.
        view = Utils.findRequiredView(source, R.id.cv_container, "method 'onClick'");
        viewCvContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        AttachFilesReceiveAdapter.MyViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imvThumbnail = null;
        target.tvFileName = null;
        target.tvFileSize = null;

        viewCvContainer.setOnClickListener(null);
        viewCvContainer = null;
    }
}
