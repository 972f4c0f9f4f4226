/*
 * Supplies the mail list with rows for drafts, which are ordinary MailAdapter rows whose spam
 * button is hidden while all binding is left to the base class.
 */
package com.welrilia.email.ui.main.adapter;

import android.view.View;

import com.welrilia.email.data.entity.Email;

import java.util.List;

public class DraftMailAdapter extends MailAdapter {

    public class DraftViewHolder extends MailViewHolder {

        /**
         * The spam button is hidden once, when the holder is created, rather than on each bind.
         */
        public DraftViewHolder(View itemView) {
            super(itemView);
            btnMarkSpam.setVisibility(View.GONE);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
        }
    }

    public DraftMailAdapter(List<Email> allEmails, MailAdapter.MailActionListener listener) {
        super(allEmails, listener);
    }

    @Override
    public DraftViewHolder createBasicViewHolder(View view) {
        return new DraftViewHolder(view);
    }
}
