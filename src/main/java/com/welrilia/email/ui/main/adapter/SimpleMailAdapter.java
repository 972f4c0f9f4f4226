/*
 * Mail list adapter that keeps all of MailAdapter's behaviour and changes only the row layouts:
 * both the basic and the partial row inflate item_mail_simple.
 */
package com.welrilia.email.ui.main.adapter;

import com.welrilia.email.data.entity.Email;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import java.util.List;

/**
 * Mail list for drafts: the row is marked as a draft and has no spam or move buttons.
 */
public class SimpleMailAdapter extends MailAdapter {

    public SimpleMailAdapter(List<Email> allEmails, MailAdapter.MailActionListener listener) {
        super(allEmails, listener);
    }

    @Override
    protected int getBasicLayoutRes() {
        return R.layout.item_mail_simple;
    }

    /**
     * Same layout as the basic row, so both row kinds look alike in this list.
     */
    @Override
    protected int getPartialLayoutRes() {
        return R.layout.item_mail_simple;
    }
}
