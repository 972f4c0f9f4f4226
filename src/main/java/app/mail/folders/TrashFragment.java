/*
 * Uses folder id 7 with a SnoozedMailAdapter. Load-more requests do nothing and a sync only hides
 * the refresh indicator, so this class never fetches the list from the account.
 */
package app.mail.folders;

import com.welrilia.email.data.entity.Email;
import com.welrilia.email.ui.main.MailFragment;
import com.welrilia.email.ui.main.adapter.MailAdapter;
import com.welrilia.email.ui.main.adapter.SnoozedMailAdapter;

import email.model.Account2;

import java.util.ArrayList;

public class TrashFragment extends MailFragment {

    @Override
    protected void onLoadMore(int pageNumber, int limit) {

    }

    @Override
    public void syncEmails(Account2 account) {
        hideHorizontalRefresh();
    }

    @Override
    protected MailAdapter createAdapter(ArrayList<Email> emails, MailAdapter.MailActionListener l) {
        return new SnoozedMailAdapter(emails, l);
    }

    @Override
    protected int getFolderId() {
        return 7;
    }
}
