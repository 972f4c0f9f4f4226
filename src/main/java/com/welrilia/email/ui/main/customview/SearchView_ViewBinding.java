/*
 * Connects SearchView's text field, condition panels, bar layout, and search and close buttons to
 * an inflated layout. Both buttons route their clicks to onViewClicked through ButterKnife's
 * debouncing listener. The close button has no field and is held only here, so its listener can be
 * removed. unbind nulls the view's fields, detaches both listeners and throws if the bindings are
 * already cleared.
 */
package com.welrilia.email.ui.main.customview;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import butterknife.Unbinder;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchView_ViewBinding implements Unbinder {
    private SearchView target;

    /**
     * Kept separately so unbind can detach the click listeners after the view's fields are nulled.
     */
    private View btnSearchView;

    private View btnCloseView;

    public SearchView_ViewBinding(final SearchView target, View source) {
        this.target = target;

        View view;
        target.mEdtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'mEdtSearch'", AppCompatAutoCompleteTextView.class);
        // The search button is stored both in mBtnSearch and here, because it needs a field and a
        // click handler.
        view = Utils.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch' and method 'onViewClicked'");
        target.mBtnSearch = view;
        btnSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.firstConditionSearch = Utils.findRequiredViewAsType(source, R.id.first_condition_search, "field 'firstConditionSearch'", FirstConditionSearchView.class);
        target.secondConditionSearch = Utils.findRequiredViewAsType(source, R.id.second_condition_search, "field 'secondConditionSearch'", SecondConditionSearchView.class);
        target.search_bar = Utils.findRequiredViewAsType(source, me.zhanghai.android.materialprogressbar.R.id.search_bar, "field 'search_bar'", RelativeLayout.class);
        // btn_close has only a click binding, with no field in SearchView.
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
        btnCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        SearchView target = this.target;
        // A second unbind throws before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEdtSearch = null;
        target.mBtnSearch = null;
        target.firstConditionSearch = null;
        target.secondConditionSearch = null;
        target.search_bar = null;

        // Removing these listeners releases the anonymous classes that refer to the SearchView.
        btnSearchView.setOnClickListener(null);
        btnSearchView = null;
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
    }
}
