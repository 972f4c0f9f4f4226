/*
 * Shows the stored contacts in a list sorted by display name, lets the user filter them through a
 * search view, and returns the tapped contact's name and address to the caller. setupRecycler asks
 * EmailRepository for the contacts, and its callback copies them into allContacts, the full set,
 * and contacts, the shown set. Each changed query rebuilds contacts in place from allContacts,
 * sorts it and refreshes the adapter. The toolbar's search action switches between the toolbar and
 * the search view.
 */
package com.welrilia.email.ui.compose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrilia.email.data.entity.Contact;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.BaseActivity;
import com.welrilia.email.ui.compose.adapter.AllSuggestAccountAdapter;
import com.welrilia.email.ui.compose.customview.SearchViewCustom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import accountdb.EmailRepository;
import app.helpers.StringUtils;
import io.reactivex.functions.Consumer;

public class AllSuggessAccountMailActivity extends BaseActivity implements AllSuggestAccountAdapter.OnContactClickListener, SearchViewCustom.SearchViewListener {

    /**
     * contacts is the shown list, handed to the adapter and rewritten in place by filtering;
     * allContacts keeps every loaded contact; filteredContacts is reused scratch space.
     */
    private List<Contact> contacts;
    private List<Contact> filteredContacts;

    private List<Contact> allContacts;

    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.rv_all_account)
    RecyclerView rvAllAccounts;
    @BindView(R.id.my_search_view)
    SearchViewCustom mySearchView;
    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout viewBannerAds;

    /**
     * Holds the lower-cased, normalised form of the last applied query.
     */
    private String lastQuery;

    private AllSuggestAccountAdapter contactAdapter;
    private LinearLayoutManager layoutManager;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.suggess_account_menu, menu);
        return true;
    }

    private void setupRecycler() {
        layoutManager = new LinearLayoutManager(this);
        rvAllAccounts.setLayoutManager(layoutManager);
        rvAllAccounts.setHasFixedSize(true);

        contacts = new ArrayList<>();
        allContacts = new ArrayList<>();
        // Both lists get their own copy of the loaded contacts, and only contacts is sorted.
        EmailRepository.getInstance().loadContacts(new Consumer<List<Contact>>() {
            @Override
            public void accept(List<Contact> c) {
                contacts.clear();
                contacts.addAll(c);
                allContacts.clear();
                allContacts.addAll(c);
                sortContacts();
                // contactAdapter is null here only if this runs before the adapter below is
                // created; otherwise the existing adapter is given the list.
                if (contactAdapter == null) {
                    contactAdapter = new AllSuggestAccountAdapter(AllSuggessAccountMailActivity.this, contacts);
                    contactAdapter.setOnContactClickListener(AllSuggessAccountMailActivity.this);

                } else {
                    contactAdapter.setContacts(contacts);
                }
            }
        });
        // Built whether or not the load has finished, over the same contacts list, and it replaces
        // any adapter the callback built.
        contactAdapter = new AllSuggestAccountAdapter(this, contacts);
        contactAdapter.setOnContactClickListener(this);
        rvAllAccounts.setAdapter(contactAdapter);

        mySearchView.setItfMySearchViewListener(this);
        mySearchView.setHint(getString(R.string.hint_search));

        mySearchView.setIsDissmissDropdownListSuggess(true);
    }

    /**
     * The toolbar goes INVISIBLE and keeps its space, while the search view is GONE when closed.
     */
    private void setSearchMode(boolean searchMode){
        mToolbar.setVisibility(searchMode ? View.INVISIBLE : View.VISIBLE);

        mySearchView.setVisibility(searchMode ? View.VISIBLE : View.GONE);
        mySearchView.setSearchFocused(searchMode);
    }

    @Override
    public void onCloseRequested(boolean modeOnlySearch) {
        setSearchMode(false);
    }

    @Override
    public void onSearchSubmitted(int type) {

    }

    @Override
    public void onQueryChanged(String query) {
        // A query equal to the previous one changes nothing and is skipped.
        if (StringUtils.isEqual(query, lastQuery)) {
            return;
        }
        if (filteredContacts == null){
            filteredContacts = new ArrayList<>();
        }

        filteredContacts.clear();

        // Without loaded lists the filter stops here, leaving lastQuery unchanged.
        if (allContacts == null || contacts == null) {
            return;
        }

        // The query, display info and address are lower-cased and passed through
        // StringUtils.normalize before a substring test, so query an keeps a contact named Anna,
        // and an empty query keeps every contact.
        query = StringUtils.normalize(query.toLowerCase());
        for(int i=0;i<allContacts.size();i++) {
            String name = StringUtils.normalize(allContacts.get(i).getDisplayInfo().toLowerCase());
            String email = StringUtils.normalize(allContacts.get(i).email.toLowerCase());
            if (name.contains(query) || email.contains(query)) {
                filteredContacts.add(allContacts.get(i));
            }
        }

        // The shown list is replaced in place, sorted, and redrawn after the adapter's alphabet
        // state is cleared.
        contacts.clear();
        contacts.addAll(filteredContacts);

        sortContacts();

        contactAdapter.clearCurrentAlphabet();
        contactAdapter.notifyDataSetChanged();

        lastQuery = query;
    }

    @Override
    public void onContactClick(Contact contact) {

        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        // A missing name goes back as an empty string, and the address is returned as stored.
        bundle.putString("to_address_full_name", !StringUtils.isEmpty(contact.name) ? contact.name : "");
        bundle.putString("to_address", contact.email);
        returnIntent.putExtras(bundle);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Banner ads are attached only when a network is available; otherwise the slot is hidden.
     */
    public void showBannerAds() {
        if (isNetworkAvailable()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    attachAdView(viewBannerAds);
                }
            });
        } else {
            viewBannerAds.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_suggess_account_mail);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_contacts));
        setupRecycler();
        showBannerAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        contactAdapter.setOnContactClickListener(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The search action hides the toolbar and shows the focused search view.
        if (id == R.id.action_search) {
            setSearchMode(true);
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Orders the shown contacts by display info, ignoring case.
     */
    private void sortContacts() {
        Collections.sort(contacts, new Comparator<Contact>() {
            @Override
            public int compare(Contact contact, Contact contact2) {
                return contact.getDisplayInfo().compareToIgnoreCase(contact2.getDisplayInfo());
            }
        });
    }
}
