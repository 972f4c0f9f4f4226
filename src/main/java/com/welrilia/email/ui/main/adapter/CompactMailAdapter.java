/*
 * Gives the outbox list one compact layout for both full and partial rows and keeps all of
 * MailAdapter's binding and actions, so that layout must hold every view MailViewHolder looks up.
 */
package com.welrilia.email.ui.main.adapter;

import com.welrilia.email.data.entity.Email;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import java.util.List;

/**
 * Mail list with one-line rows and no text snippet (the outbox list).
 */
public class CompactMailAdapter extends MailAdapter {

    public CompactMailAdapter(List<Email> allEmails, MailAdapter.MailActionListener listener) {
        super(allEmails, listener);
    }

    @Override
    protected int getBasicLayoutRes() {
        return R.layout.item_mail_compact;
    }

    @Override
    protected int getPartialLayoutRes() {
        return R.layout.item_mail_compact;
    }
}
