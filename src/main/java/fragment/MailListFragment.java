/*
 * Replaces the base MailFragment's folder display with a server search. The base's first list
 * delivery triggers syncEmails, which asks JavaMailHelper to search the current account's inbox
 * for the host activity's address and then puts the results straight into the adapter.
 * Pull-to-refresh is switched off and paging only stops the refresh, so the search runs once each
 * time the page opens.
 */
package fragment;

import com.welrilia.email.data.entity.Email;
import com.welrilia.email.ui.detail.contact.search.SearchMailOfAccountActivity;
import com.welrilia.email.ui.main.MailFragment;

import java.util.ArrayList;
import java.util.List;

import accountdb.AccountManager;
import app.mail.JavaMailHelper;
import callback.AccountCallback;
import email.model.Account2;

/**
 * The mail from or to one address (the host SearchMailOfAccountActivity's emailToSearch), searched
 * in the current account's inbox on the server. The folder's stored list is not shown.
 */
public class MailListFragment extends MailFragment {

    @Override
    protected void onViewInflated() {
        // A pull would clear the stored mail of every folder; the search runs when the page opens.
        mSwipeRefresh.setEnabled(false);
    }

    @Override
    protected void onListEmailsChanged(List<Email> emails) {
        // The first delivery only marks the page as ready to search.
        if (firstLoad) {
            firstLoad = false;
            // The emails delivered here are ignored; only the search results reach the adapter.
            syncEmails(AccountManager.getCurrentAccount());
        }
    }

    @Override
    public void syncEmails(Account2 account) {
        // An invalid account gets no search and no refresh indicator.
        if (AccountManager.isInvalid(account)) {
            return;
        }
        showHorizontalRefresh();
        // The host must be a SearchMailOfAccountActivity; otherwise this cast throws
        // ClassCastException.
        String address = ((SearchMailOfAccountActivity) getActivity()).emailToSearch;
        JavaMailHelper.getInstance().searchEmailsAsync(getFolderName(), address, true, true,
                false, false, false, false, account, new AccountCallback<List<Email>>() {
                    @Override
                    public void onSuccess(List<Email> emails) {
                        if (mailAdapter != null) {
                            // The adapter gets its own copy of the list. Without an adapter the
                            // results are dropped, but listListener still runs.
                            mailAdapter.updateData(new ArrayList<>(emails));
                        }
                        // The list's own handling: the empty state and the end of the refresh.
                        listListener.onSuccess(emails);
                    }

                    @Override
                    public void onFailure(String error) {
                        listListener.onFailure(error);
                    }
                });
    }

    /**
     * The search returns every match at once, so there is no further page.
     */
    @Override
    protected void onLoadMore(int page, int totalItemsCount) {
        stopRefreshing();
    }

    @Override
    public String getFolderName() {
        return AccountManager.getCurrentAccount().getInboxName();
    }

    /**
     * The inbox's id: its stored list is what the base observes.
     */
    @Override
    protected int getFolderId() {
        return 1;
    }
}
