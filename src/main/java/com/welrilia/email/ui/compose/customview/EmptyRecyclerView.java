/*
 * RecyclerView that switches places with a separate empty view depending on whether its adapter
 * has items. An observer registered on the current adapter rechecks the count on full changes,
 * insertions and removals. setAdapter and setEmptyView recheck it right away.
 */
package com.welrilia.email.ui.compose.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only adapter events that can change the item count trigger a recheck.
     */
    private final AdapterDataObserver adapterObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            updateEmptyState();
        }
    };

    // Shows the empty view in place of the list while the adapter has no items
    private void updateEmptyState() {
        // Does nothing until both an empty view and an adapter exist; with zero items the list is
        // GONE and the empty view is VISIBLE.
        if (emptyView != null && getAdapter() != null) {
            emptyView.setVisibility(getAdapter().getItemCount() > 0 ? GONE : VISIBLE);
            setVisibility(getAdapter().getItemCount() > 0 ? VISIBLE : GONE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {

        // The observer moves from the previous adapter to the new one before the switch, so only
        // the current adapter reports to it.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        super.setAdapter(adapter);

        updateEmptyState();
    }

    public void setEmptyView(View emptyView) {
        // The replaced empty view is hidden so it does not stay on screen.
        if (this.emptyView != null) {
            this.emptyView.setVisibility(GONE);
        }
        this.emptyView = emptyView;
        updateEmptyState();
    }
}
