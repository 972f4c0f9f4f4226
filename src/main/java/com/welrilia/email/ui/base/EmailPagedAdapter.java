/*
 * Shows a paged list of emails in a RecyclerView, with one extra footer row after the emails while
 * more are loading or after a load failed. Subclasses supply the layouts and create and bind the
 * holders, and this class picks the row type for each position. The flags isLoadingMore and
 * isRetryShown decide the footer: showLoading turns loading on and retry off, onLoadFailed turns
 * loading into retry, and hideLoading drops the loading footer. updateData swaps in a new list,
 * diffing rows by messageId when both lists have emails.
 */
package com.welrilia.email.ui.base;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welrilia.email.data.entity.Email;

import java.util.List;

import app.helpers.Logger2;

public abstract class EmailPagedAdapter<T extends Email, BasicVH extends RecyclerView.ViewHolder, LoadingVH extends RecyclerView.ViewHolder, RetryVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row types returned by getItemViewType and switched on when holders are created and bound;
     * PARTIAL is an email row drawn with the partial layout.
     */
    private final int TYPE_BASIC = 0;
    private final int TYPE_LOADING = 1;
    private final int TYPE_PARTIAL = 2;
    private final int TYPE_RETRY = 3;

    /**
     * showLoading and onLoadFailed each set one of these flags and clear the other, so at most one
     * is true; either one adds the footer row counted in countItems.
     */
    private boolean isLoadingMore = false;
    private boolean isRetryShown = false;

    private List<T> emails;

    /**
     * Rows to show for a list: none for a null or empty list even while loading, otherwise the
     * emails plus one footer row when either flag is set, so 20 emails while loading give 21 rows.
     */
    private int countItems(List<T> items) {
        if (items == null || items.isEmpty()) {
            return 0;
        }

        if (isLoadingMore || isRetryShown) {
            return items.size() + 1;
        }

        return items.size();
    }

    protected abstract int getBasicLayoutRes();

    protected abstract int getPartialLayoutRes();

    protected abstract int getLoadingLayoutRes();

    public abstract BasicVH createBasicViewHolder(View view);

    public abstract LoadingVH createLoadingViewHolder(View view);

    public abstract RetryVH createRetryViewHolder(View view);

    public abstract void bindBasicViewHolder(BasicVH holder, int position);

    public abstract void bindLoadingViewHolder(LoadingVH holder, int position);

    public abstract void bindRetryViewHolder(RetryVH holder, int position);


    /**
     * Positions past the last email are the footer and return null, which getItemViewType uses to
     * tell footer rows from email rows; a null list throws instead.
     */
    public T getItem(int pos) {
        if (emails == null) {
            throw new IllegalArgumentException("DataSet is null");
        }

        if (pos >= emails.size()) {
            return null;
        }
        return emails.get(pos);
    }

    /**
     * Keeps the caller's list object itself rather than a copy.
     */
    public EmailPagedAdapter(List<T> items) {
        emails = items;
    }

    /**
     * Only the loading flag is cleared, so a retry footer that is showing stays.
     */
    public void hideLoading() {
        isLoadingMore = false;
        notifyDataSetChanged();
    }

    public void showLoading() {
        isLoadingMore = true;
        isRetryShown = false;

        notifyDataSetChanged();
    }

    /**
     * A null or empty old list, or an empty new one, skips the diff and redraws everything.
     */
    public void updateData(List<T> items) {
        if (emails == null || emails.isEmpty() || items.isEmpty()) {
            emails = items;
            notifyDataSetChanged();
            return;
        }

        final List<T> newList = items;
        // The diff runs over the rows counted by countItems, so when a flag is set the footer row
        // sits at index size() in either list.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return countItems(emails);
            }

            @Override
            public int getNewListSize() {
                return countItems(newList);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Two footer rows count as the same item with the same content, and a footer never
                // matches an email.
                if (oldItemPosition == emails.size() && newItemPosition == newList.size())
                    return true;
                if (oldItemPosition == emails.size() || newItemPosition == newList.size())
                    return false;

                Email newEmail = newList.get(newItemPosition);
                Email oldEmail = emails.get(oldItemPosition);
                // A change in any of these fields makes DiffUtil rebind the row; sender is
                // compared with TextUtils.equals, which accepts nulls.
                return newEmail.messageId.equalsIgnoreCase(oldEmail.messageId) &&
                        newEmail.folderName.equalsIgnoreCase(oldEmail.folderName) &&
                        newEmail.subject.equalsIgnoreCase(oldEmail.subject) &&
                        newEmail.isFlagged == oldEmail.isFlagged &&
                        newEmail.isRead == oldEmail.isRead &&
                        newEmail.date == oldEmail.date &&
                        TextUtils.equals(newEmail.sender, oldEmail.sender);
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                if (oldItemPosition == emails.size() && newItemPosition == newList.size())
                    return true;

                if (oldItemPosition == emails.size() || newItemPosition == newList.size())
                    return false;

                Email newEmail = newList.get(newItemPosition);
                Email oldEmail = emails.get(oldItemPosition);
                // Identity is the messageId alone, ignoring case, so an email whose flags or
                // folder change keeps its row and is only rebound.
                return oldEmail.messageId.equalsIgnoreCase(newEmail.messageId);
            }
        });

        // Runs after the diff, so selected takes no part in the comparison. A new email with the same
        // messageId as an old selected one stays selected.
        for (T emailCheck:emails) {
            // Each new email is checked against every old one, so this takes old size times new
            // size comparisons.
            for (T emailNew:newList) {
                if (emailCheck.selected && emailCheck.messageId.equalsIgnoreCase(emailNew.messageId)) {
                    Logger2.d("SSoft","Email isSelected "+emailCheck.selected);
                    Logger2.d("SSoft","Email isSelected snippet"+emailCheck.subject);
                    emailNew.selected = emailCheck.selected;
                }
            }
        }

        // The list is swapped before dispatch so that the adapter calls which follow see the new
        // items and count.
        emails = newList;
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemViewType(int position) {
        // A list that is not a multiple of the page size has no more pages to load
        if (emails != null && emails.size() % 15 != 0 && position == emails.size() - 1 && !isLoadingMore && !isRetryShown) {
            // With 23 emails and no footer, 23 % 15 is 8, so row 22 uses the partial layout; with
            // 30 emails every row is basic.
            return TYPE_PARTIAL;
        } else if (getItem(position) != null) {
            return TYPE_BASIC;
        } else {
            // A null from getItem means the footer row past the emails, which shows retry after a
            // failed load and loading otherwise.
            if (isRetryShown) {
                return TYPE_RETRY;
            } else {
                return TYPE_LOADING;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // PARTIAL rows were built by createBasicViewHolder, so they are bound as basic rows.
        if (getItemViewType(position) == TYPE_LOADING) {
            bindLoadingViewHolder((LoadingVH) holder, position);
        } else if (getItemViewType(position) == TYPE_BASIC) {
            bindBasicViewHolder((BasicVH) holder, position);
        } else if (getItemViewType(position) == TYPE_PARTIAL) {
            bindBasicViewHolder((BasicVH) holder, position);
        } else if (getItemViewType(position) == TYPE_RETRY) {
            bindRetryViewHolder((RetryVH) holder, position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type inflates its own layout without attaching it to parent, since RecyclerView
        // adds the view itself; an unknown type throws.
        if (viewType == TYPE_BASIC) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    getBasicLayoutRes(), parent, false);
            return createBasicViewHolder(view);
        } else if (viewType == TYPE_PARTIAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    getPartialLayoutRes(), parent, false);
            return createBasicViewHolder(view);
        } else if (viewType == TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    getLoadingLayoutRes(), parent, false);
            return createLoadingViewHolder(view);
        } else if (viewType == TYPE_RETRY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    getRetryLayoutRes(), parent, false);
            return createRetryViewHolder(view);
        } else {
            throw new IllegalStateException("Invalid type, this type ot items " +
                    viewType + " can't be handled");
        }
    }

    @Override
    public int getItemCount() {
        return countItems(emails);
    }

    /**
     * Only a load in progress can fail: the footer changes from loading to retry, and otherwise
     * nothing happens.
     */
    public void onLoadFailed() {
        if (isLoadingMore) {
            isRetryShown = true;
            isLoadingMore = false;

            notifyDataSetChanged();
        }
    }

    /**
     * Returns the list the adapter reads from, so changes made to it show only after a notify.
     */
    public List<T> getEmails() {
        return emails;
    }

    protected abstract int getRetryLayoutRes();

    /**
     * Counts the emails alone, without the footer row that getItemCount adds.
     */
    public int getDataSize() {
        return emails.size();
    }

    /**
     * Finds the index through the list's equals, -1 when absent; it matches the adapter position
     * because the footer only follows the emails.
     */
    public int getPosition(T email) {
        return emails.indexOf(email);
    }
}
