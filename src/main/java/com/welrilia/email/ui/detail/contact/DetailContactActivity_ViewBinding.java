/*
 * Wires DetailContactActivity to its layout. The constructor looks up each required view in source
 * by id and stores it in the activity's fields. It routes clicks on the thumbnail, the address and
 * the search button to the activity's single onClick. unbind reverses this by clearing the fields
 * and removing the three click listeners, and it may run only once.
 */
package com.welrilia.email.ui.detail.contact;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

public class DetailContactActivity_ViewBinding implements Unbinder {
    private DetailContactActivity target;

    /**
     * These three hold the clickable views so unbind can remove their listeners. The search button
     * has no field on the activity, so viewBtnSearch is its only reference here.
     */
    private View viewImvThumbnail;
    private View viewTvAddressMail;
    private View viewBtnSearch;

    public DetailContactActivity_ViewBinding(DetailContactActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the view has the wrong type, and
        // names the field in the message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.imv_thumbnail, "field 'imvThumbnail' and method 'onClick'");
        target.imvThumbnail = Utils.castView(view, R.id.imv_thumbnail, "field 'imvThumbnail'", ImageView.class);
        viewImvThumbnail = view;
        // The debouncing listener drops taps that repeat in quick succession before passing a
        // click on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvDisplayName = Utils.findRequiredViewAsType(source, R.id.tv_display_name, "field 'tvDisplayName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_address_mail, "field 'tvAddressMail' and method 'onClick'");
        target.tvAddressMail = Utils.castView(view, R.id.tv_address_mail, "field 'tvAddressMail'", TextView.class);
        viewTvAddressMail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_search, "method 'onClick'");
        viewBtnSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        DetailContactActivity target = this.target;
        // Clearing target first makes a second call fail here instead of touching the views again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.imvThumbnail = null;
        target.tvDisplayName = null;
        target.tvAddressMail = null;
        target.viewBannerAds = null;

        viewImvThumbnail.setOnClickListener(null);
        viewImvThumbnail = null;
        viewTvAddressMail.setOnClickListener(null);
        viewTvAddressMail = null;
        viewBtnSearch.setOnClickListener(null);
        viewBtnSearch = null;
    }
}
