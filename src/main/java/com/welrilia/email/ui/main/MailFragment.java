/*
 * Shows and drives the scrollable email list for one mail folder. Subclasses supply the folder id
 * and may replace the layout, the adapter or the onViewInflated and onListUpdated hooks. onCreate
 * observes two view models: an activity-wide InboxViewModel holding the account, folder title and
 * selection map, and a per-fragment MailListViewModel holding the email list and filter type.
 * onCreateView then binds the views, builds the adapter and creates the callbacks. Loads and syncs
 * go through static MainViewModel calls that report to listListener or syncListener, while updated
 * lists arrive through the observed list data in onListEmailsChanged. View fields become null once
 * onDestroyView unbinds them, so most UI helpers check them first.
 */
package com.welrilia.email.ui.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welrilia.email.FilterType;
import com.welrilia.email.data.entity.Email;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.BaseActivity;
import com.welrilia.email.ui.customview.CustomRecyclerView;
import com.welrilia.email.ui.customview.HorizontalRefreshLayout;
import com.welrilia.email.ui.customview.UndoBottomSheet;
import com.welrilia.email.ui.detail.MailDetailActivity;
import com.welrilia.email.ui.main.adapter.MailAdapter;
import com.welrilia.email.ui.main.customview.MainToolbar;

import scroll.EndlessScrollListener;

import app.helpers.AppPreferences;
import app.helpers.ListUtils;
import app.helpers.Logger2;
import app.helpers.MailUtils;
import app.helpers.NetworkUtils;
import app.helpers.ToastUtils;

import email.EmailOperations;
import email.MainViewModel;
import email.model.Account2;

import accountdb.AccountManager;

import app.viewmodel.InboxViewModel;
import app.viewmodel.MailListViewModel;

import callback.AccountCallback;

import common.PreferenceUtils;

import actionmode.MailListRefresher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class MailFragment extends Fragment implements MailAdapter.MailActionListener, BaseActivity.LockCallback {

    /**
     * Scoped to the host activity in onCreate, so the account, folder title and selected-email map
     * are shared with the activity and with any other fragment it hosts.
     */
    public InboxViewModel accountViewModel;
    /**
     * True until the first list delivery in onListEmailsChanged; switchToNewAccount sets it again
     * so that a new account's first short list also triggers a sync.
     */
    public boolean firstLoad = true;

    protected MailAdapter mailAdapter;
    /**
     * Receives results of filtered loads and page loads; it is assigned in createListeners, so it
     * stays null until onCreateView has run.
     */
    public AccountCallback<List<Email>> listListener;
    @BindView(R.id.recycler_view)
    CustomRecyclerView recyclerView;
    @BindView(R.id.horizontal_refresh_view)
    HorizontalRefreshLayout horizontalRefreshView;
    @BindView(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout mSwipeRefresh;
    /**
     * Created in createListeners and attached to the recycler view; it is reset before each sync
     * and after an offline load-more so paging can fire again.
     */
    private EndlessScrollListener endlessScrollListener;
    private MailListViewModel mailListViewModel;
    private AccountCallback<List<Email>> syncListener;
    /**
     * Set when the filter LiveData changes and consumed by the next list delivery, which scrolls
     * to the top once and clears it.
     */
    private boolean filterChanged = false;
    Unbinder unbinder;
    /**
     * Set by syncListener on success; the next list delivery does a full adapter redraw and clears
     * it.
     */
    private boolean syncCompleted = false;
    private boolean pendingLoad = false;

    /**
     * Deferred with post so the adapter is not changed while the recycler view is still inside a
     * scroll or layout callback.
     */
    private void postAdapterLoadingStart() {
        if (mailAdapter != null && recyclerView != null) {
            recyclerView.post(this::startAdapterLoading);
        }
    }

    private void postAdapterLoadingEnd() {
        if (mailAdapter != null && recyclerView != null) {
            recyclerView.post(this::endAdapterLoading);
        }
    }

    /**
     * Shared failure path of both callbacks: it logs the error, shows the empty state, posts the
     * adapter's loading row and clears both refresh indicators.
     */
    private void onListEmailsFailed(String errorMessage) {
        Logger2.log("MailFragment getListEmail onFailure", getFolderName(), errorMessage);
        if (recyclerView != null) {
            recyclerView.showEmpty();
        }
        postAdapterLoadingStart();
        stopRefreshing();
    }

    /**
     * Only the empty state and the indicators are handled here; the adapter itself is filled by
     * onListEmailsChanged through the observed list data.
     */
    private void onListEmailsLoaded(List<Email> emails) {
        Logger2.log("MailFragment getListEmail onSuccess ", emails.size(), getFolderName());
        if (emails.isEmpty() && recyclerView != null) {
            recyclerView.showEmpty();
        }
        stopRefreshing();
    }

    /**
     * Publishes the adapter's current selection to the shared mailMap, which fires
     * onSelectedEmailsChange and any other observer of that map.
     */
    private void handleMultiSelection(Email clickedEmail) {
        Logger2.log("MailFragment handleSelectingMultiEmails");

        accountViewModel.mailMap.setValue(mailAdapter.getSelectedEmails());
    }

    private void postAdapterRefreshStop() {
        if (mailAdapter != null && recyclerView != null) {
            recyclerView.post(this::stopAdapterRefresh);
        }
    }

    private void stopAdapterRefresh() {
        if (mailAdapter != null) {
            mailAdapter.finishLoading();
        }
    }

    /**
     * The swipe spinner stops at once and the horizontal bar shows progress instead. With an undo
     * sheet open, the list is only refreshed and the bar is hidden after a fixed 2000 ms.
     * Otherwise ALL clears the stored emails and syncs the current account, and any other filter
     * reloads through listListener.
     */
    private void onSwipeRefresh() {
        mailAdapter.closeOpenedSwipe();
        mSwipeRefresh.setRefreshing(false);

        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.msg_please_check_internet_connect);
            return;
        }

        showHorizontalRefresh();

        if (UndoBottomSheet.isShowing()) {
            MailListRefresher.refresh();
            new Handler().postDelayed(this::stopRefreshing, 2000);
            return;
        }

        if (getFilterType() == FilterType.ALL) {
            MainViewModel.clearAllEmails();
            syncEmails(AccountManager.getCurrentAccount());
        } else {
            MainViewModel.loadFilteredEmails(getFilterType(), getFolderName(), listListener);
        }
    }

    /**
     * Retry handler for the adapter. A load is requested only when at least 12 items are listed,
     * the same threshold the scroll listener uses. Example: with 20 items and the first visible
     * item at 5, it calls onLoadMore(5, 20).
     */
    private void maybeLoadMore(View v) {
        if (endlessScrollListener == null) {
            return;
        }
        int totalItemsCount = endlessScrollListener.getLayoutManager().getItemCount();
        int firstVisibleItemPosition = endlessScrollListener.getFirstVisibleItem();
        if (totalItemsCount >= 12) {
            onLoadMore(firstVisibleItemPosition, totalItemsCount);
        }
    }

    private void notifyAdapterDataSetChanged() {
        if (mailAdapter != null) {
            mailAdapter.notifyDataSetChanged();
        }
    }

    private void startAdapterLoading() {
        if (mailAdapter != null) {
            mailAdapter.showLoading();
        }
    }

    private void endAdapterLoading() {
        if (mailAdapter != null) {
            mailAdapter.hideLoading();
        }
    }

    /**
     * For ALL no load starts here; any other filter shows the bar and loads the filtered emails,
     * reporting to listListener. In both cases the list scrolls to the top, and filterChanged
     * makes the next delivery scroll again.
     */
    private void onFilterTypeChanged(FilterType filterType) {
        Logger2.log("MailFragment onChanged filterType", filterType);
        filterChanged = true;
        // The toolbar is reached through MainActivity, so other hosts skip this step.
        if (getActivity() instanceof MainActivity) getMainToolbar().setFilterType(filterType);
        if (filterType != FilterType.ALL) {
            showHorizontalRefresh();
            MainViewModel.loadFilteredEmails(filterType, getFolderName(), listListener);
        }
        scrollToTop();
        if (mailAdapter != null) {
            mailAdapter.resetOpenedSwipe();
        }
    }

    /**
     * inboxName records which account the list shows. An invalid account blanks it, so the next
     * valid account always counts as new, and the same email address again is ignored. Example:
     * going from account A to account B hides the bar, resets the filter to ALL and stores B's
     * address.
     */
    private void onAccountChanged(Account2 account2) {
        Logger2.log("MailFragment onAccountChanged");
        if (AccountManager.isInvalid(account2)) {
            Logger2.log("MailFragment onAccountChanged : invalid");
            accountViewModel.inboxName = "";
        } else if (!TextUtils.equals(accountViewModel.inboxName, account2.getEmail())) {
            hideHorizontalRefresh();
            switchToNewAccount(account2);
            accountViewModel.inboxName = account2.getEmail();
        }
    }

    /**
     * Setting firstLoad lets the next short list delivery sync, and writing ALL to the filter
     * LiveData fires onFilterTypeChanged.
     */
    private void switchToNewAccount(Account2 account2) {
        Logger2.log("MailFragment onChangedToNewAccount");

        mailAdapter.resetOpenedSwipe();
        firstLoad = true;
        setFilterType2(FilterType.ALL);
    }

    /**
     * Marks the app as unlocked in preferences, then passes the detail screen the ids of emails
     * collected around the clicked one, together with its message id and folder name.
     */
    protected void openMailDetail(Email email) {
        PreferenceUtils.put(getActivity(), "KEY_APP_IS_UNLOCKED", Boolean.TRUE);

        Intent intent = new Intent(getActivity(), MailDetailActivity.class);

        int position = MailUtils.indexOfEmail(mailAdapter, email);
        ArrayList<String> mailsIds = MailUtils.collectEmailIdsAround(mailAdapter, position);
        intent.putStringArrayListExtra("LIST_MAILS_ID", mailsIds);
        intent.putExtra("PASS_EMAIL_ID_IN_REALM", email.messageId);
        intent.putExtra("pass_email_folder_name", email.folderName);

        // MainActivity starts the intent through its own pending-intent method; any other host is
        // cast to BaseActivity, so the host must be one of the two.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).startPendingIntent(intent);
        } else {
            ((BaseActivity) getActivity()).openIntentWithTransition(intent);
        }
    }

    public void showHorizontalRefresh() {
        Logger2.log("MailFragment showHorizontalRefreshView", horizontalRefreshView);
        if (horizontalRefreshView != null) {
            horizontalRefreshView.setVisibility(View.VISIBLE);
            horizontalRefreshView.setRefreshing(true);
        }
    }

    /**
     * The factory receives the folder name and id once, at creation. All four observers are tied
     * to the fragment's lifecycle, not the view's.
     */
    protected void observeViewModels() {
        mailListViewModel = ViewModelProviders
                .of(this, new MailListViewModel.MailListViewModelFactory(getActivity().getApplication(), getFolderName(), getFolderId()))
                .get(MailListViewModel.class);

        mailListViewModel.getMailListData().observe(this, this::onListEmailsChanged);
        accountViewModel.getInboxFolderData().observe(this, this::onAccountChanged);
        mailListViewModel.filterType.observe(this, this::onFilterTypeChanged);
        accountViewModel.mailMap.observe(this, this::onSelectedEmailsChange);
    }

    /**
     * Returns early for an invalid account. The folder, the adapter's current item count and the
     * account go to the sync, and results arrive at syncListener; mailAdapter must already exist
     * from initView.
     */
    public void syncEmails(Account2 account2) {

        Logger2.info("Acme", "begin syncEmails");

        if (AccountManager.isInvalid(account2)) {
            return;
        }

        Logger2.log("MailFragment syncEmails", getFolderName());

        // an empty list shows the loading state, otherwise the horizontal refresh bar
        if (mailAdapter != null && mailAdapter.getItemCount() == 0 && recyclerView != null) {
            recyclerView.setState(CustomRecyclerView.State.LOADING);
        } else {
            showHorizontalRefresh();
        }

        if (endlessScrollListener != null) {
            endlessScrollListener.reset();
        }
        MainViewModel.syncEmails(getFolderName(), mailAdapter.getItemCount(), account2, syncListener);
    }

    public void refreshAdapterItems() {
        if (mailAdapter != null) {
            mailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs the action on a copy of the single email. For action codes 3 and 1 the adapter row is
     * replaced with the first returned email; other codes leave the row as it is.
     */
    @Override
    public void onItemAction(int action, Email clickEmail) {

        List<Email> emails = Collections.singletonList(clickEmail);
        MailListRefresher.performAction(getActivity(), getContext(), mSwipeRefresh, action, MailUtils.copyEmails(emails), new MailListRefresher.RefreshCallback() {
            @Override
            public void onRefreshed(List<Email> result) {
                Email email = result.get(0);
                if (Arrays.asList(3, 1).contains(action)) {
                    mailAdapter.replaceEmail(email);
                }
            }
        });
    }

    /**
     * Landscape makes the recycler view non-portrait; every other orientation value counts as
     * portrait.
     */
    public void updateLayoutForOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setPortrait(false);
        } else {
            recyclerView.setPortrait(true);
        }
    }

    /**
     * A filter LiveData with no value yet is treated as ALL.
     */
    public FilterType getFilterType() {
        FilterType filterType = mailListViewModel.filterType.getValue();
        Logger2.log("MailFragment getFilterType", filterType);
        if (filterType == null) {
            filterType = FilterType.ALL;
        }
        return filterType;
    }

    public void hideHorizontalRefresh() {
        if (horizontalRefreshView != null) {
            horizontalRefreshView.setVisibility(View.GONE);
            horizontalRefreshView.setRefreshing(false);
        }
    }

    public void stopRefreshing() {
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
        hideHorizontalRefresh();
    }

    /**
     * The InboxViewModel must be set before observeViewModels, which observes it; the fragment
     * also registers itself as the activity's lock callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountViewModel = ViewModelProviders.of(getActivity()).get(InboxViewModel.class);
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setLockCallback(this);
        }
        observeViewModels();
    }

    /**
     * Needs the bound views and the layout manager from initView, so it runs last in onCreateView.
     * The two callbacks differ: listListener stops the adapter's loading row and, on an empty
     * result, requests a remote sync of what the adapter holds, while syncListener sets
     * syncCompleted so that the next delivery redraws the whole list.
     */
    protected void createListeners() {

        listListener = new AccountCallback<List<Email>>() {
            @Override
            public void onSuccess(List<Email> emails) {
                Logger2.debug("Acme", "getListEmailListener onSuccess emails.size() " + emails.size());
                Logger2.debug("Acme", "getListEmailListener onSuccess getFolderName " + getFolderName());
                postAdapterRefreshStop();
                MainViewModel.updateContactNames(getFolderName(), emails, false);
                onListEmailsLoaded(emails);

                if (emails.isEmpty()) {
                    EmailOperations.syncEmailsRemote(mailAdapter.getEmails(), getFolderName());
                }
            }

            @Override
            public void onFailure(String errorMessage) {

                Logger2.debug("Acme", "onFailure errorMessage");

                // On this exact error text, and only while online, the current account signs in
                // again with a callback that discards the result; the failure is still shown
                // below.
                if (errorMessage != null && errorMessage.contains("Store was not connected !")) {
                    if (NetworkUtils.isConnected()) {
                        AccountManager.signInWithCurrentAccount(MailUtils.emptyCallback(Account2.class));
                    }
                }
                onListEmailsFailed(errorMessage);
            }
        };

        syncListener = new AccountCallback<List<Email>>() {
            @Override
            public void onSuccess(List<Email> emails) {

                Logger2.debug("Acme", "syncEmailListener onSuccess emails.size() " + emails.size());
                Logger2.debug("Acme", "syncEmailListener onSuccess getFolderName " + getFolderName());

                syncCompleted = true;
                MainViewModel.updateContactNames(getFolderName(), emails, true);
                onListEmailsLoaded(emails);
            }

            @Override
            public void onFailure(String errorMessage) {
                Logger2.debug("Acme", "syncEmailListener onFailure : " + errorMessage);
                if (errorMessage != null && errorMessage.contains("Store was not connected !")) {
                    if (NetworkUtils.isConnected()) {
                        AccountManager.signInWithCurrentAccount(MailUtils.emptyCallback(Account2.class));
                    }
                }
                onListEmailsFailed(errorMessage);
            }
        };

        mSwipeRefresh.setOnRefreshListener(this::onSwipeRefresh);
        // Reuses the layout manager set in initView; loads with fewer than 12 items are ignored.
        endlessScrollListener = new EndlessScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (totalItemsCount >= 12) {
                    MailFragment.this.onLoadMore(page, totalItemsCount);
                }
            }
        };

        recyclerView.addOnScrollListener(endlessScrollListener);

    }

    /**
     * Ignored while the list is empty. Otherwise any swiped row is closed and the shared selection
     * cleared before the detail screen opens.
     */
    @Override
    public void onItemClick(Email clickedEmail) {
        Logger2.log("MailFragment onItemClick");

        if (mailAdapter == null || mailAdapter.getItemCount() == 0) {
            return;
        }

        mailAdapter.resetOpenedSwipe();
        clearSelectedEmails();
        openMailDetail(clickedEmail);
    }

    /**
     * The adapter starts empty and the list starts in the loading state until the first delivery.
     * The offline toast is only a warning, and setup continues.
     */
    protected void initView() {

        Logger2.log("MailFragment initView");

        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.msg_please_check_internet_connect);
        }

        mailAdapter = createAdapter(new ArrayList<>(), this);
        mailAdapter.setRetryClickListener(this::maybeLoadMore);
        recyclerView.setAdapter(mailAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setState(CustomRecyclerView.State.LOADING);

        mSwipeRefresh.setColorSchemeResources(R.color.blue, R.color.purple, R.color.green, R.color.orange);

        horizontalRefreshView.setColorSchemeColors(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

    }

    /**
     * Order matters: binding fills the view fields, initView creates the adapter, the hook lets
     * subclasses adjust views, and createListeners relies on all of them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger2.log("MailFragment onCreateView", getClass().getSimpleName());

        View view = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);

        initView();
        onViewInflated();
        createListeners();

        return view;
    }

    /**
     * Needs a non-null selection map and acts on a copy of every email in it. When the action
     * finishes, the host's action mode is ended, which casts the host to MainActivity.
     */
    public void moveSelectedEmails(int action) {
        HashMap<String, Email> emailsMap = accountViewModel.mailMap.getValue();

        List<Email> selectedEmails = new ArrayList<>(emailsMap.values());

        MailListRefresher.performAction(getActivity(), getContext(), mSwipeRefresh, action, MailUtils.copyEmails(selectedEmails), new MailListRefresher.RefreshCallback() {
            @Override
            public void onRefreshed(List<Email> result) {
                ((MainActivity) getActivity()).finishActionMode();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the view fields to null, which the UI helpers check for.
        unbinder.unbind();
    }

    /**
     * A null list becomes empty. The adapter gets its own copy, cached emails are removed, and a
     * remote sync is requested for the folder, with folder id 7 using the account's inbox name
     * instead. Example: a first delivery of 10 emails clears the need-sync flag and syncs, while
     * 20 emails or any later delivery just reads the flag.
     */
    protected void onListEmailsChanged(List<Email> emails) {

        if (emails == null) {
            Logger2.info("Acme", "MailFragment onListEmailsChanged null");
            emails = new ArrayList<>();
        } else {
            Logger2.info("Acme", "MailFragment onListEmailsChanged emails.size() " + emails.size());
        }

        mailAdapter.updateData(new ArrayList<>(emails));

        EmailOperations.removeCachedEmails(emails);
        Account2 account = AccountManager.getCurrentAccount();
        String actualFolderName = getFolderName();
        EmailOperations.syncEmailsRemote(emails, (getFolderId() == 7) ? account.getInboxName() : actualFolderName);

        // a short first page triggers a sync with the server
        if (emails.size() < 15 && firstLoad) {
            AppPreferences.getInstance().clearNeedSync();
            syncEmails(AccountManager.getCurrentAccount());
        } else {
            AppPreferences.getInstance().isSyncNeeded();
        }
        // Cleared after every delivery, so only the first delivery, or the first after an account
        // switch, can start that sync.
        firstLoad = false;

        // on filter changed scroll to top
        if (filterChanged) {
            scrollToTop();
            filterChanged = false;
        }
        if (syncCompleted) {
            mailAdapter.notifyDataSetChanged();
            syncCompleted = false;
        }
        Log.d("Acme", "Display" + emails.size());
        onListUpdated();
    }

    public void clearRecyclerState() {
        if (recyclerView != null) {
            recyclerView.reset();
        }
    }

    /**
     * page is used only for logging. Offline, the loading row is hidden and then posted again, and
     * the scroll listener is reset so that a later scroll can retry.
     */
    protected void onLoadMore(int page, int totalItemsCount) {
        Logger2.info("MailFragment", "onLoadMore totalItemsCount : " + totalItemsCount);

        if (!NetworkUtils.isConnected()) {
            postAdapterLoadingEnd();
            postAdapterLoadingStart();
            endlessScrollListener.reset();
            return;
        }
        postAdapterLoadingEnd();
        Logger2.log("MailFragment onLoadMore", page, totalItemsCount);
        // offset rounded down to a whole page of 15
        int offsetPage = totalItemsCount - totalItemsCount % 15;
        // Loads for the account held in the inbox LiveData and reports to listListener, like a
        // filtered load.
        MainViewModel.loadPage(getFolderName(),
                offsetPage, getAccountViewModel().getInboxFolderData().getValue(), listListener
        );
    }

    /**
     * Nothing happens when both the selection and the list are empty. An empty selection
     * re-enables swiping, clears any adapter selection and redraws. A selection of exactly one
     * email closes open rows, disables swiping and redraws after 300 ms. Larger selections change
     * nothing here.
     */
    protected void onSelectedEmailsChange(HashMap<String, Email> emailsMap) {
        Logger2.log("MailFragment onSelectedEmailsChange");
        if (ListUtils.isMapEmpty(emailsMap) && ListUtils.isEmpty(mailAdapter.getEmails())) {
            return;
        }
        if (ListUtils.isMapEmpty(emailsMap)) {
            mailAdapter.setSwipeEnabled(true);
            if (mailAdapter.hasSelectedEmails()) {
                mailAdapter.clearSelection();
            }
            mailAdapter.notifyDataSetChanged();
        } else {
            if (emailsMap.size() == 1) {
                mailAdapter.resetOpenedSwipe();
                mailAdapter.setSwipeEnabled(false);
                new Handler().postDelayed(this::notifyAdapterDataSetChanged, 300);
            }
        }
    }

    /**
     * Casts the host to MainActivity; its one caller checks the host type first.
     */
    private MainToolbar getMainToolbar() {
        return ((MainActivity) getActivity()).toolBar;
    }

    /**
     * Writing the LiveData notifies onFilterTypeChanged rather than loading directly.
     */
    public void setFilterType2(FilterType type) {
        mailListViewModel.filterType.setValue(type);
    }

    @Override
    public void onLoadFailed(Email email) {
        handleMultiSelection(email);
    }

    @Override
    public void onSyncFailed() {
        hideHorizontalRefresh();
    }

    @Override
    public void onProfileClick(Email clickedEmail) {
        handleMultiSelection(clickedEmail);
    }

    /**
     * A new empty map, seen by onSelectedEmailsChange, restores swiping and clears the adapter
     * selection.
     */
    protected void clearSelectedEmails() {
        accountViewModel.mailMap.setValue(new HashMap<>());
    }

    public InboxViewModel getAccountViewModel() {
        return accountViewModel;
    }

    protected MailAdapter createAdapter(ArrayList<Email> emails, MailAdapter.MailActionListener listener) {
        return new MailAdapter(emails, listener);
    }

    protected int getLayoutResId() {
        return R.layout.fragment_list_mail;
    }

    protected void onViewInflated() {

    }

    /**
     * Reads the shared title LiveData, so it follows whatever folder the activity currently shows
     * and is null before any title is set.
     */
    public String getFolderName() {
        return getAccountViewModel().titleData.getValue();
    }

    /**
     * Identifies the subclass's folder; the value 7 makes remote sync use the account's inbox
     * name.
     */
    protected abstract int getFolderId();

    @Override
    public void onSyncStarted() {
        showHorizontalRefresh();
    }

    protected void onListUpdated() {

    }

    @Override
    public void onSyncSucceeded() {
        // Signed in again after the network came back: the list syncs, and its end hides the bar.
        syncEmails(AccountManager.getCurrentAccount());
    }

    /**
     * Jumps without animation to the first row, aligned to the top edge.
     */
    protected void scrollToTop() {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);

    }

}
