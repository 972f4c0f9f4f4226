/*
 * Shows snoozed mail as read-only rows. When a holder is created it hides the move, flag, spam,
 * read and delete controls. Each bind then replaces the preview text with a bold, specially
 * coloured line made of the snoozed label and the long form of the received time, and it turns
 * swiping off.
 */
package com.welrilia.email.ui.main.adapter;

import android.graphics.Typeface;
import android.view.View;

import com.welrilia.email.BaseApplication;
import com.welrilia.email.data.entity.Email;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import java.util.List;

import app.helpers.MailUtils;

public class SnoozedMailAdapter extends MailAdapter {

    @Override
    public SnoozedViewHolder createBasicViewHolder(View view) {
        return new SnoozedViewHolder(view);
    }
    public SnoozedMailAdapter(List<Email> allEmails, MailAdapter.MailActionListener listener) {
        super(allEmails, listener);
    }

    public class SnoozedViewHolder extends MailViewHolder {

        public SnoozedViewHolder(View itemView) {
            super(itemView);
            btnMove.setVisibility(View.GONE);
            btnMarkFlag.setVisibility(View.GONE);
            btnMarkSpam.setVisibility(View.GONE);
            btnMarkRead.setVisibility(View.GONE);
            imgDelete.setVisibility(View.GONE);
        }

        @Override
        public void bind(int position) {
            // The base binding runs first, so the preview text, colour and style set below
            // overwrite whatever it wrote, and the email field is read only after it.
            super.bind(position);
            // Example: for label L the line reads "L " followed by
            // MailUtils.formatDateLong(email.receivedTime), with one space in between.
            tvShortMailContent.setText(
                    BaseApplication.getAppContext().getString(R.string.snoozed_util)
                            +
                            " " +
                            MailUtils.formatDateLong(email.receivedTime));
            tvShortMailContent.setTextColor(BaseApplication.getAppContext().
                    getResources().
                    getColor(R.color.snoozed_item_list_color));
            tvShortMailContent.setTypeface(null, Typeface.BOLD);
            // Swiping is turned off on every bind, not at construction, so each row this holder
            // shows ends up unswipeable.
            swipeLayout.setSwipeEnabled(false);
        }
    }
}
