/*
 * Watches scroll events on a list with a LinearLayoutManager and calls the subclass's onLoadMore
 * with a rising page number when the bottom comes near. The loading flag and previousTotal
 * together decide whether a request is allowed.
 */
package scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when a downward scroll comes within a few rows of the end. One request
 * is outstanding at a time: the next one waits until the list has grown past its size at the
 * last request. reset() starts over from page 0.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    // Rows left below the last visible one when the next page is asked for.
    private static final int VISIBLE_THRESHOLD = 3;

    private final LinearLayoutManager layoutManager;
    private int currentPage = 0;
    private int previousTotal = 0;
    /**
     * Starts true so the first page counts as pending; the first scroll that sees any rows clears
     * it.
     */
    private boolean loading = true;
    private int firstVisibleItem = 0;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        // Kept for getFirstVisibleItem; findFirstVisibleItemPosition gives
        // RecyclerView.NO_POSITION (-1) when no row is shown.
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        // A shrinking list (a footer removed, mail moved away) only lowers the mark.
        if (totalItemCount < previousTotal) {
            previousTotal = totalItemCount;
        }
        // A pending request counts as answered once the list grows past the recorded size; a page
        // that adds no rows leaves loading true, so nothing more is asked for.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // Example: with 20 rows and last visible index 17, 17 + 3 >= 20 asks for the next page,
        // while index 16 waits. Scrolling up or sideways (dy <= 0) never asks.
        if (!loading && dy > 0 && lastVisibleItem + VISIBLE_THRESHOLD >= totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    /**
     * firstVisibleItem is left alone here; the next scroll sets it again.
     */
    public void reset() {
        currentPage = 0;
        previousTotal = 0;
        loading = true;
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public int getFirstVisibleItem() {
        return firstVisibleItem;
    }
}
