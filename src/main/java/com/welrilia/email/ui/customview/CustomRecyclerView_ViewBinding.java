/*
 * Connects a CustomRecyclerView's view fields to children of a source view. The constructor looks
 * up and assigns each id, and unbind later nulls every field so the view hierarchy is no longer
 * referenced.
 */
package com.welrilia.email.ui.customview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

public class CustomRecyclerView_ViewBinding implements Unbinder {
    private CustomRecyclerView target;

    public CustomRecyclerView_ViewBinding(CustomRecyclerView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted field name is only used in that error message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.flLoadingView = Utils.findRequiredViewAsType(source, R.id.fl_loading_view, "field 'flLoadingView'", ViewGroup.class);
        target.tvEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'tvEmptyText'", TextView.class);
        // Assigned as a plain View with no type check, so any view under this id is accepted.
        target.llEmptyViewContainer = Utils.findRequiredView(source, R.id.ll_empty_view_container, "field 'llEmptyViewContainer'");
        target.flAdsContainer = Utils.findRequiredViewAsType(source, R.id.fl_ads_container, "field 'flAdsContainer'", ViewGroup.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CustomRecyclerView target = this.target;
        // A second unbind call fails here because the first call cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.flLoadingView = null;
        target.tvEmptyText = null;
        target.llEmptyViewContainer = null;
        target.flAdsContainer = null;
        target.llEmpty = null;
    }
}
