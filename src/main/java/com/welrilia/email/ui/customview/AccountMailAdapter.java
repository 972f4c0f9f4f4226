/*
 * Lists email accounts in a RecyclerView, one row per Account2. Each row shows the label, the
 * address, an alternating background, and either a loaded avatar or a letter avatar. The adapter
 * keeps the list object it is given, so a caller that edits that list and then calls
 * notifyDataSetChanged sees the change. Each holder remembers the position it was last bound to
 * and reports taps on the row or on its remove button to one AccountActionListener.
 */
package com.welrilia.email.ui.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import de.hdodenhof.circleimageview.CircleImageView;

import email.model.Account2;

import java.util.ArrayList;
import java.util.List;

import app.helpers.ViewUtils;
import app.helpers.AnimationPresets;
import app.helpers.StringUtils;

public class AccountMailAdapter extends RecyclerView.Adapter<AccountMailAdapter.MyViewHolder> {
    /**
     * Replaced by the constructor's argument; it may be null, which getItemCount treats as an
     * empty list.
     */
    List<Account2> accounts = new ArrayList<>();
    private Context context;
    private AccountActionListener actionListener;

    public AccountMailAdapter(Context context, ArrayList<Account2> currentAccountList) {
        this.context = context;
        // Kept by reference, not copied; AllAccountDialog relies on this when it removes an
        // account from its own list and then refreshes.
        this.accounts = currentAccountList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_email, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(position);
    }

    public void setActionListener(AccountActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public int getItemCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    public interface AccountActionListener {
        void onAccountSelected(Account2 account);

        void onAccountRemoveRequested(int position);
    }

    /**
     * An inner class, so bind and onClick can read the adapter's accounts, context and listener
     * directly.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_avatar)
        CircleImageView imgAvatar;
        @BindView(R.id.rlt_container)
        View rltContainer;
        @BindView(R.id.tv_full_name)
        TextView tvFullName;
        @BindView(R.id.tv_email_address)
        TextView tvEmailAddress;
        @BindView(R.id.imv_avatar_letter)
        ImageView imvAvatarLetter;
        /**
         * Position from the last bind; the click handlers use it as the index into accounts, so
         * rows must be rebound after the list changes.
         */
        private int position;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bind(int position) {
            this.position = position;
            Account2 account = accounts.get(position);
            // Even positions pass true and odd ones pass false, so rows alternate: 0 gives true, 1
            // false, 2 true.
            ViewUtils.setBackgroundColors(context, position % 2 == 0, rltContainer);
            tvFullName.setText(account.getLabel());
            tvEmailAddress.setText(account.getEmail());
            // The letter drawable is built in both branches: it becomes the avatar when there is
            // no username, or it is handed to loadImageUri along with the image when there is one.
            Drawable drawable = ViewUtils.createLetterDrawable(account.getLabel());
            // A non-empty username is passed to loadImageUri as the image source and the letter
            // view is hidden; an empty one shows the letter view instead.
            if (!StringUtils.isEmpty(account.getUsername())) {
                imvAvatarLetter.setVisibility(View.GONE);
                ViewUtils.loadImageUri(context, account.getUsername(), imgAvatar, drawable);
            } else {
                imvAvatarLetter.setVisibility(View.VISIBLE);
                imvAvatarLetter.setImageDrawable(drawable);
            }
        }

        @OnClick({R.id.cv_container, R.id.btn_remove})
        void onClick(View view) {
            // Returns early when ViewUtils.isFastClick() is true, on top of the debouncing done by
            // the binder.
            if (ViewUtils.isFastClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.btn_remove:
                    view.startAnimation(AnimationPresets.clickAnimation);
                    if (actionListener != null) {
                        // Passes only the index; AllAccountDialog looks up the account in its own
                        // list.
                        actionListener.onAccountRemoveRequested(position);
                    }
                    break;
                case R.id.cv_container:
                    if (actionListener != null) {
                        actionListener.onAccountSelected(accounts.get(position));
                    }
                    break;
            }
        }
    }
}
