/*
 * Builds the mail list rows for a paged adapter whose base class picks the full, partial, loading
 * or retry layout; full rows get a MailViewHolder that binds the remapped Email fields. Row clicks
 * and swipe buttons go to the MailActionListener. Selection lives in each Email's selected flag
 * and is read back by getSelectedEmails. At most one swiped row is tracked in openedSwipe: opening
 * a row closes the previous one, a bind closes recycled rows, and an action closes the row it came
 * from.
 */
package com.welrilia.email.ui.main.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrilia.email.data.entity.Email;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.EmailPagedAdapter;
import com.welrilia.email.ui.customview.SwipeRowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import actionmode.MailListRefresher;
import app.helpers.AppPreferences;
import app.helpers.MailUtils;
import app.helpers.ViewUtils;

/**
 * Mail list rows in pages. A row tap opens the mail; the avatar tap and a long press select it;
 * the buttons under a swiped row run a MailListRefresher action on it. Email field meanings:
 * snippet = sender name, mailboxId = sender address, sender = subject line, subject = text
 * snippet, isRead = unread, isSpam = has attachments.
 */
public class MailAdapter extends EmailPagedAdapter<Email, MailAdapter.MailViewHolder, MailAdapter.LoadingViewHolder, MailAdapter.RetryViewHolder> {

    public interface MailActionListener {
        void onItemAction(int action, Email email);

        void onItemClick(Email email);

        /**
         * Called when a long press has changed the selection.
         */
        void onLoadFailed(Email email);

        void onProfileClick(Email email);
    }

    protected final MailActionListener listener;
    private View.OnClickListener retryClickListener;
    private boolean swipeEnabled = true;
    /**
     * The one row left open by a swipe, or null; at bind, a view is closed unless it is this row.
     */
    private SwipeRowLayout openedSwipe;

    public MailAdapter(List<Email> allEmails, MailActionListener listener) {
        super(allEmails);
        this.listener = listener;
    }

    @Override
    protected int getBasicLayoutRes() {
        return R.layout.item_mail;
    }

    @Override
    protected int getPartialLayoutRes() {
        return R.layout.item_mail_partial;
    }

    @Override
    protected int getLoadingLayoutRes() {
        return R.layout.item_mail_loading;
    }

    @Override
    protected int getRetryLayoutRes() {
        return R.layout.item_mail_retry;
    }

    @Override
    public MailViewHolder createBasicViewHolder(View view) {
        return new MailViewHolder(view);
    }

    @Override
    public LoadingViewHolder createLoadingViewHolder(View view) {
        return new LoadingViewHolder(view);
    }

    @Override
    public RetryViewHolder createRetryViewHolder(View view) {
        return new RetryViewHolder(view);
    }

    @Override
    public void bindBasicViewHolder(MailViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void bindLoadingViewHolder(LoadingViewHolder holder, int position) {
    }

    @Override
    public void bindRetryViewHolder(RetryViewHolder holder, int position) {
        // Set on every bind, so a listener given later reaches retry rows when they bind again.
        holder.itemView.setOnClickListener(retryClickListener);
    }

    public HashMap<String, Email> getSelectedEmails() {
        // Keyed by messageId, so two rows with the same id count once and the later one wins. A
        // missing list gives an empty map.
        HashMap<String, Email> selected = new HashMap<>();
        if (getEmails() != null) {
            for (Email email : getEmails()) {
                if (email.selected) {
                    selected.put(email.messageId, email);
                }
            }
        }
        return selected;
    }

    public boolean hasSelectedEmails() {
        return !getSelectedEmails().isEmpty();
    }

    /**
     * Only the flags change; rows show the change at their next bind.
     */
    public void clearSelection() {
        if (getEmails() != null) {
            for (Email email : getEmails()) {
                email.selected = false;
            }
        }
    }

    /**
     * Applied to the rows at their next bind.
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    /**
     * Animates the close of the open row; resetOpenedSwipe snaps it shut instead, for when no
     * animation should play.
     */
    public void closeOpenedSwipe() {
        if (openedSwipe != null) {
            openedSwipe.close(true);
            openedSwipe = null;
        }
    }

    public void resetOpenedSwipe() {
        if (openedSwipe != null) {
            openedSwipe.close(false);
            openedSwipe = null;
        }
    }

    public void finishLoading() {
        hideLoading();
    }

    /**
     * Puts the given mail in place of the row with the same messageId.
     */
    public void replaceEmail(Email email) {
        List<Email> emails = getEmails();
        if (emails == null || email == null) {
            return;
        }
        // Only the first row with that id is replaced, in the list returned by getEmails itself;
        // no match leaves the list as it is.
        for (int i = 0; i < emails.size(); i++) {
            if (TextUtils.equals(emails.get(i).messageId, email.messageId)) {
                emails.set(i, email);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void setRetryClickListener(View.OnClickListener retryClickListener) {
        this.retryClickListener = retryClickListener;
    }

    public void clearAdapter() {
        // The open row is closed first, so openedSwipe does not keep a row from the old data.
        closeOpenedSwipe();
        updateData(new ArrayList<>());
    }

    public class MailViewHolder extends RecyclerView.ViewHolder {
        public SwipeRowLayout swipeLayout;
        public View rowSurface;
        public ImageView imgAvatar;
        public TextView tvSender;
        public TextView tvDate;
        public TextView tvSubject;
        public TextView tvShortMailContent;
        public ImageView imgAttach;
        public ImageView imgFlag;
        public View btnMarkRead;
        public View btnMarkFlag;
        public View btnMarkSpam;
        public View btnMove;
        public View imgDelete;
        public Email email;

        public MailViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            rowSurface = itemView.findViewById(R.id.row_surface);
            imgAvatar = itemView.findViewById(R.id.img_avatar);
            tvSender = itemView.findViewById(R.id.tv_sender);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvSubject = itemView.findViewById(R.id.tv_subject);
            tvShortMailContent = itemView.findViewById(R.id.tv_short_mail_content);
            imgAttach = itemView.findViewById(R.id.img_attach);
            imgFlag = itemView.findViewById(R.id.img_flag);
            btnMarkRead = itemView.findViewById(R.id.btn_mark_read);
            btnMarkFlag = itemView.findViewById(R.id.btn_mark_flag);
            btnMarkSpam = itemView.findViewById(R.id.btn_mark_spam);
            btnMove = itemView.findViewById(R.id.btn_move);
            imgDelete = itemView.findViewById(R.id.img_delete);

            // Listeners are set once per view holder, so they read the row's mail through
            // current() at click time rather than a value caught when they were made.
            rowSurface.setOnClickListener(v -> listener.onItemClick(current()));
            rowSurface.setOnLongClickListener(v -> {
                toggleSelected();
                // The email field has just been refreshed by current() inside toggleSelected, so
                // the listener gets the row's mail with its new selected flag.
                listener.onLoadFailed(email);
                return true;
            });
            imgAvatar.setOnClickListener(v -> {
                toggleSelected();
                listener.onProfileClick(email);
            });
            btnMarkRead.setOnClickListener(v -> runAction(MailListRefresher.ACTION_READ));
            btnMarkFlag.setOnClickListener(v -> runAction(MailListRefresher.ACTION_FLAG));
            btnMarkSpam.setOnClickListener(v -> runAction(MailListRefresher.ACTION_SPAM));
            btnMove.setOnClickListener(v -> runAction(MailListRefresher.ACTION_MOVE));
            imgDelete.setOnClickListener(v -> runAction(MailListRefresher.ACTION_DELETE));
            // Opening this row closes the one opened before, so at most one row shows its buttons.
            swipeLayout.setOnSwipeListener(row -> {
                if (openedSwipe != null && openedSwipe != row) {
                    openedSwipe.close(true);
                }
                openedSwipe = row;
            });
        }

        /**
         * The row's mail as the list holds it now: updateData swaps in equal rows without a
         * rebind, and the selection is read from the list.
         */
        private Email current() {
            // During a removal the position is NO_POSITION, and the last bound mail is returned
            // instead.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && getItem(position) != null) {
                email = getItem(position);
            }
            return email;
        }

        private void toggleSelected() {
            Email row = current();
            row.selected = !row.selected;
            // Rebinding the row swaps the avatar for the check mark and sets the row's activated
            // state.
            notifyItemChanged(getAdapterPosition());
        }

        private void runAction(int action) {
            closeOpenedSwipe();
            listener.onItemAction(action, current());
        }

        public void bind(int position) {
            email = getItem(position);
            // An empty sender name falls back to the sender address.
            String name = !TextUtils.isEmpty(email.snippet) ? email.snippet : email.mailboxId;
            tvSender.setText(name);
            tvSubject.setText(email.sender);
            tvShortMailContent.setText(email.subject);
            tvDate.setText(MailUtils.formatMailDate(itemView.getContext(), email.date));
            // Unread rows are bold.
            int style = email.isRead ? Typeface.BOLD : Typeface.NORMAL;
            // isRead true (unread) gives BOLD for the name and the subject line; a read mail gets
            // NORMAL.
            tvSender.setTypeface(null, style);
            tvSubject.setTypeface(null, style);
            // The snippet line is reset to normal weight and the date's colours on every bind,
            // because views are reused.
            tvShortMailContent.setTypeface(null, Typeface.NORMAL);
            tvShortMailContent.setTextColor(tvDate.getTextColors());
            imgAttach.setVisibility(email.isSpam ? View.VISIBLE : View.GONE);
            imgFlag.setVisibility(email.isFlagged ? View.VISIBLE : View.GONE);
            // A selected row shows the check mark; otherwise a letter thumbnail is made from the
            // shown name.
            if (email.selected) {
                imgAvatar.setImageResource(R.drawable.ic_selected_check);
            } else if (!TextUtils.isEmpty(name)) {
                ViewUtils.loadThumbnailLetter(imgAvatar, name);
            }
            // The avatar shows only while the Settings switch (EnableAvatar) is on.
            imgAvatar.setVisibility(AppPreferences.getInstance().isShowAvatar() ? View.VISIBLE : View.GONE);
            rowSurface.setActivated(email.selected);
            // A reused view may still be open from another mail, so every row except the tracked
            // open one is snapped shut.
            if (swipeLayout != openedSwipe) {
                swipeLayout.close(false);
            }
            // Swipe is switched per row at bind; this is how the adapter's setSwipeEnabled reaches
            // its rows.
            swipeLayout.setSwipeEnabled(swipeEnabled);
        }
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class RetryViewHolder extends RecyclerView.ViewHolder {
        public RetryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
