/*
 * Supplies the inbox list with rows that use MailAdapter's holder behaviour and binding unchanged,
 * and only substitutes its own holder type through createBasicViewHolder.
 */
package com.welrilia.email.ui.main.adapter;

import android.view.View;

import com.welrilia.email.data.entity.Email;

import java.util.List;

public class InboxMailAdapter extends MailAdapter {

    public class InboxViewHolder extends MailViewHolder {

        public InboxViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
        }
    }

    public InboxMailAdapter(List<Email> allEmails, MailAdapter.MailActionListener listener) {
        super(allEmails, listener);
    }

    /**
     * Overrides the base factory so that every row this adapter builds is an InboxViewHolder
     * wrapping the given row view.
     */
    @Override
    public InboxViewHolder createBasicViewHolder(View view) {
        return new InboxViewHolder(view);
    }
}
