/*
 * Uses folder id 6 with a CompactMailAdapter. Paging is disabled by an empty onLoadMore, and a
 * sync ignores the account and uploads drafts instead of fetching mail.
 */
package app.mail.folders;

import com.welrilia.email.data.entity.Email;
import com.welrilia.email.ui.main.MailFragment;
import com.welrilia.email.ui.main.adapter.MailAdapter;
import com.welrilia.email.ui.main.adapter.CompactMailAdapter;

import app.mail.JavaMailHelper;
import email.model.Account2;

import java.util.ArrayList;

public class StarredFragment extends MailFragment {

    @Override
    protected void onLoadMore(int pageNumber, int limit) {

    }

    @Override
    public void syncEmails(Account2 account) {
        // The outbox is local: showing or refreshing it sends what is waiting there.
        JavaMailHelper.getInstance().uploadDraftsAsync2(null);
        // The indicator is hidden as soon as the upload call returns.
        hideHorizontalRefresh();
    }

    @Override
    protected MailAdapter createAdapter(ArrayList<Email> emails, MailAdapter.MailActionListener l) {
        return new CompactMailAdapter(emails, l);
    }

    @Override
    protected int getFolderId() {
        return 6;
    }
}
