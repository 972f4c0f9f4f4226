/*
 * Feeds a RecyclerView with contact rows, each showing a name, an address and a letter avatar,
 * plus a letter header on the first row of a run of names sharing an initial. Just before handing
 * the contact to the holder's bind, onBindViewHolder writes the previous row's initial into the
 * shared currentAlphabet field. bind compares that initial with the current one and updates the
 * field again. Taps on a row's card reach the holder's onClick, which passes the bound contact to
 * the listener if one is set.
 */
package com.welrilia.email.ui.compose.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrilia.email.data.entity.Contact;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import app.helpers.StringUtils;
import app.helpers.ViewUtils;

/**
 * Lists suggested contacts with a letter header before each group. Headers depend on the row's
 * position, since currentAlphabet is set from the previous contact before each bind.
 */
public class AllSuggestAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Contact> contacts;
    private OnContactClickListener clickListener;
    /**
     * Shared by all holders, but only meaningful during one bind, since onBindViewHolder
     * overwrites it first.
     */
    private String currentAlphabet;
    private final String tag = "MediaAdapter";

    public AllSuggestAccountAdapter(Context context, List<Contact> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    /**
     * Replaces the list and redraws every row. Headers are worked out again from the new list.
     */
    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
        this.notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.div_top)
        View divTop;
        @BindView(R.id.tv_alphabet)
        TextView tvAlphabet;
        @BindView(R.id.img_avatar)
        CircleImageView imvThumbnail;
        @BindView(R.id.imv_avatar_letter)
        ImageView imvThumbnailLetter;
        @BindView(R.id.tv_name)
        TextView tvFullName;
        @BindView(R.id.tv_address_mail)
        TextView tvAddress;

        /**
         * Remembered so a later click reports the contact this holder currently shows, not one
         * picked by position.
         */
        private Contact boundContact;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bind(Contact contact) {
            boundContact = contact;
            // update text
            tvFullName.setText(contact.getDisplayInfo());
            tvAddress.setText(contact.email);

            ViewUtils.loadThumbnailLetter(imvThumbnailLetter, contact.getDisplayInfo());

            // the alphabet header is shown only on the first contact of each initial letter
            if (!StringUtils.isEmpty(currentAlphabet) && contact.getDisplayInfo().substring(0, 1).equalsIgnoreCase(currentAlphabet)) {
                // INVISIBLE, not GONE, so rows with and without a header keep the same height.
                // Example: previous "Anna" and current "alex" give "A" and "a", which match
                // ignoring case, so the header is hidden.
                ViewUtils.setVisibilities(View.INVISIBLE, divTop, tvAlphabet);
            } else {
                tvAlphabet.setText(contact.getDisplayInfo().substring(0, 1));
                ViewUtils.setVisibilities(View.VISIBLE, divTop, tvAlphabet);
                // Read back from the TextView so the stored letter matches what is displayed.
                currentAlphabet = tvAlphabet.getText().toString();
            }
        }

        @OnClick(R.id.cv_container)
        void onClick(View view) {
            switch (view.getId()) {
                case R.id.cv_container:
                    // Clicks that arrive before a listener is registered are dropped.
                    if (clickListener != null) {
                        clickListener.onContactClick(boundContact);
                    }
                    break;
            }
        }
    }

    /**
     * Clears the stored letter. Each bind sets it again from the previous contact.
     */
    public void clearCurrentAlphabet() {
        this.currentAlphabet = null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggess_account, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // Position 0 gets null, so the first row always shows its header. Every other row compares
        // with the contact just above it, so headers come out right whatever order rows are bound
        // in.
        currentAlphabet = position > 0 ? contacts.get(position - 1).getDisplayInfo().substring(0, 1) : null;
        viewHolder.bind(contacts.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return contacts != null ? contacts.size() : 0;
    }

    public void setOnContactClickListener(OnContactClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnContactClickListener {
        void onContactClick(Contact contact);
    }
}
