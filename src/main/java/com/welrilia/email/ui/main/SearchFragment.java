/*
 * Runs a search screen: the search bar feeds conditions into a FilterViewModel, and its results,
 * observed as LiveData, fill a MailAdapter. Query callbacks set the search type, folder and query
 * together, while each filter switch sets only its own value. Row taps, avatar taps and long
 * presses all go to openResult, which starts the detail screen with the ids around the tapped row.
 * Swipe buttons run a MailListRefresher action and put the changed mail back for read and flag.
 * Leaving through handleBackPress or onClearRequested asks the mail list underneath to load again.
 */
package com.welrilia.email.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welrilia.email.data.entity.Email;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.BaseActivity;
import com.welrilia.email.ui.detail.MailDetailActivity;
import com.welrilia.email.ui.main.adapter.MailAdapter;
import com.welrilia.email.ui.main.customview.SearchView;

import java.util.ArrayList;
import java.util.Collections;

import actionmode.MailListRefresher;
import app.helpers.MailUtils;
import app.helpers.ViewUtils;
import app.viewmodel.FilterViewModel;
import app.viewmodel.InboxViewModel;
import common.PreferenceUtils;

/**
 * Search over the stored mail, shown over the list in fl_search_container. The search bar's
 * conditions go into a FilterViewModel, whose results fill the list. A result tap opens the mail;
 * results have no multi-select, so the avatar and a long press open it too.
 */
public class SearchFragment extends Fragment implements SearchView.SearchListener, MailAdapter.MailActionListener {

    private SearchView searchView;
    private SwipeRefreshLayout swipeAnchor;
    private MailAdapter resultAdapter;
    private FilterViewModel filterViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        searchView = view.findViewById(R.id.search_view);
        searchView.setListener(this);
        // Only an anchor for the undo sheet of row actions; the results are not pulled to refresh.
        swipeAnchor = view.findViewById(R.id.swipe_search_results);
        // Disabled, so a pull on the results never starts a refresh.
        swipeAnchor.setEnabled(false);
        RecyclerView results = view.findViewById(R.id.rv_search_results);
        results.setLayoutManager(new LinearLayoutManager(getActivity()));
        resultAdapter = new MailAdapter(new ArrayList<>(), this);
        results.setAdapter(resultAdapter);

        filterViewModel = ViewModelProviders.of(this).get(FilterViewModel.class);
        // The observer is tied to the view's lifecycle, so it stops with the view. Each update is
        // copied into a new list, so in-place changes such as replaceEmail never touch the view
        // model's list; null results show as an empty list.
        filterViewModel.results.observe(getViewLifecycleOwner(),
                emails -> resultAdapter.updateData(emails == null ? new ArrayList<>() : new ArrayList<>(emails)));
        // The search starts in the folder shown in the list.
        String folder = ViewModelProviders.of(getActivity()).get(InboxViewModel.class).titleData.getValue();
        // The folder is read once, when the view is built; later changes to the list's title do
        // not reach the search.
        searchView.setFolder(folder);
        filterViewModel.folder.setValue(folder);
        return view;
    }

    /**
     * Hides the keyboard and lets the mail list under the search load its rows again (opening the
     * search emptied it).
     */
    public void handleBackPress() {
        ViewUtils.hideKeyboardInActivity(getActivity());
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.frm_container);
        // Only a MailFragment in frm_container is told; any other fragment there is left as it is.
        if (fragment instanceof MailFragment) {
            MailFragment mailFragment = (MailFragment) fragment;
            mailFragment.setFilterType2(mailFragment.getFilterType());
        }
    }

    private void search(String query, int searchType, String folder) {
        filterViewModel.filterType.setValue(searchType);
        filterViewModel.folder.setValue(folder);
        filterViewModel.query.setValue(query);
    }

    private void openResult(Email email) {
        // Cleared first because an avatar tap or a long press toggles the row's selection just
        // before reaching here, and results keep no selection.
        resultAdapter.clearSelection();
        PreferenceUtils.put(getActivity(), "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
        Intent intent = new Intent(getActivity(), MailDetailActivity.class);
        int position = MailUtils.indexOfEmail(resultAdapter, email);
        // The pager gets the ids around the tapped row; if that list lacks this id,
        // MailDetailActivity shows this mail alone.
        intent.putStringArrayListExtra("LIST_MAILS_ID", MailUtils.collectEmailIdsAround(resultAdapter, position));
        intent.putExtra("PASS_EMAIL_ID_IN_REALM", email.messageId);
        intent.putExtra("pass_email_folder_name", email.folderName);
        ((BaseActivity) getActivity()).openIntentWithTransition(intent);
    }

    @Override
    public void onClearRequested() {
        handleBackPress();
        // The list underneath is told first, while this fragment is still on the back stack, and
        // then the search is popped.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onQuerySubmitted(String query, int searchType, boolean isUnreadOnly, boolean hasAttachment, String folder) {
        ViewUtils.hideKeyboardInActivity(getActivity());
        search(query, searchType, folder);
    }

    @Override
    public void onLiveQuery(String query, int searchType, boolean isUnreadOnly, boolean hasAttachment, String folder) {
        // Typing does not hide the keyboard, unlike a submit or a search tap.
        search(query, searchType, folder);
    }

    @Override
    public void onSearchClicked(String query, int searchType, boolean isUnreadOnly, boolean hasAttachment, String folder) {
        ViewUtils.hideKeyboardInActivity(getActivity());
        search(query, searchType, folder);
    }

    @Override
    public void onUnreadFilterChanged(boolean visibility) {
        filterViewModel.unreadOnly.setValue(visibility);
    }

    @Override
    public void onAttachmentFilterChanged(boolean visibility) {
        filterViewModel.attachmentsOnly.setValue(visibility);
    }

    @Override
    public void onFlaggedFilterChanged(boolean visibility) {
        filterViewModel.flaggedOnly.setValue(visibility);
    }

    @Override
    public void onFolderFilterChanged(String folder) {
        filterViewModel.folder.setValue(folder);
    }

    @Override
    public void onSearchTypeChanged(int searchType) {
        filterViewModel.filterType.setValue(searchType);
    }

    @Override
    public void onItemAction(int action, Email email) {
        MailListRefresher.performAction(getActivity(), getContext(), swipeAnchor, action,
                MailUtils.copyEmails(Collections.singletonList(email)), result -> {
                    if (action == MailListRefresher.ACTION_READ || action == MailListRefresher.ACTION_FLAG) {
                        resultAdapter.replaceEmail(result.get(0));
                    }
                });
    }

    @Override
    public void onItemClick(Email email) {
        openResult(email);
    }

    @Override
    public void onLoadFailed(Email email) {
        // The adapter calls this on a long press; here it opens the mail like a tap.
        openResult(email);
    }

    @Override
    public void onProfileClick(Email email) {
        openResult(email);
    }
}
