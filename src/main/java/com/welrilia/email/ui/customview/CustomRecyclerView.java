/*
 * Wraps a RecyclerView with a loading block and an empty block, and keeps one of three states in
 * step with the adapter's row count. setAdapter moves the observer from the old adapter to the new
 * one. Every count change then runs onItemCountChanged, which picks the state, and setState alone
 * decides which of the three views are visible. Callers can also force a state with showEmpty or
 * reset; reset goes back to LOADING, which the next rows end.
 */
package com.welrilia.email.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

/**
 * A RecyclerView with a loading block and an empty block in front of it. The state leaves LOADING
 * by itself once the adapter holds rows, and an emptied list shows the empty block.
 */
public class CustomRecyclerView extends BaseInflatedView {

    /**
     * LOADING shows the list and the spinner together, CONTENT shows only the list, and EMPTY
     * hides the list and shows only the empty block.
     */
    public enum State {
        LOADING, CONTENT, EMPTY
    }

    RecyclerView recyclerView;
    ViewGroup flLoadingView;
    TextView tvEmptyText;
    View llEmptyViewContainer;
    ViewGroup flAdsContainer;
    LinearLayout llEmpty;

    /**
     * Starts as LOADING, so a list that stays at zero rows keeps the spinner until rows arrive or
     * showEmpty is called.
     */
    private State state = State.LOADING;

    /**
     * Only the events that change the count are overridden; range changes and moves keep the
     * count, so they leave the state alone.
     */
    private final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            onItemCountChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onItemCountChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onItemCountChanged();
        }
    };

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.custom_recycler_view;
    }

    @Override
    protected void bindViews() {
        setState(State.LOADING);
    }

    private void onItemCountChanged() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Zero rows count as EMPTY only after there were rows. With 3 rows shown and all removed,
        // CONTENT becomes EMPTY, while a LOADING list whose first load gives 0 rows stays LOADING.
        // A missing adapter counts as 0.
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count > 0) {
            setState(State.CONTENT);
        } else if (state == State.CONTENT) {
            setState(State.EMPTY);
        }
    }

    public void setState(State state) {
        this.state = state;
        recyclerView.setVisibility(state == State.EMPTY ? GONE : VISIBLE);
        flLoadingView.setVisibility(state == State.LOADING ? VISIBLE : GONE);
        llEmptyViewContainer.setVisibility(state == State.EMPTY ? VISIBLE : GONE);
    }

    public State getState() {
        return state;
    }

    public void showEmpty() {
        setState(State.EMPTY);
    }

    /**
     * Back to the top of the list, waiting for data again.
     */
    public void reset() {
        recyclerView.scrollToPosition(0);
        setState(State.LOADING);
    }

    /**
     * In landscape the empty block lays its parts side by side.
     */
    public void setPortrait(boolean portrait) {
        llEmpty.setOrientation(portrait ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // The old adapter is unhooked first, so its later changes can no longer flip this view's
        // state.
        RecyclerView.Adapter old = recyclerView.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(adapterObserver);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        recyclerView.setAdapter(adapter);
        // An adapter that already holds rows never fires an insert, so the state is set here; an
        // empty one leaves the state as it was.
        if (adapter != null && adapter.getItemCount() > 0) {
            setState(State.CONTENT);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    /**
     * Answers for the list inside, so a pull-to-refresh parent starts only at the top of the list.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        // The null check covers calls that come before the inner list is bound.
        return recyclerView != null && recyclerView.canScrollVertically(direction);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }
}
