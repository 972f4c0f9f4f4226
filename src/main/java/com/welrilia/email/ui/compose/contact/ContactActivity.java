/*
 * Lets the user pick a contact and returns its name and email address to the calling screen as the
 * activity result. Contacts appear in two lists: a full list with a letter side bar and a search
 * list. The toolbar search action and the search view's close request switch between the two. Each
 * onResume reloads contacts from EmailRepository into allContacts and displayedContacts and builds
 * fresh adapters. onQueryChanged filters allContacts into displayedContacts and sorts the result.
 * The empty view is switched through showEmptyView and hideEmptyView, which track its state in
 * emptyShown.
 */
package com.welrilia.email.ui.compose.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrilia.email.data.entity.Contact;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.BaseActivity;
import com.welrilia.email.ui.compose.contact.core.view.SideBarView;
import com.welrilia.email.ui.compose.customview.SearchViewCustom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import accountdb.EmailRepository;

import app.helpers.StringUtils;

import io.reactivex.functions.Consumer;

import adapters.ContactListAdapter;
import adapters.ContactSearchAdapter;

import sidebar.LetterOverlayFactory;

public class ContactActivity extends BaseActivity implements SearchViewCustom.SearchViewListener {
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;

    @BindView(R.id.rlContact)
    RelativeLayout rlContact;

    @BindView(R.id.contactlistView)
    ListView contactListView;

    @BindView(R.id.lst_search)
    ListView lst_search;

    @BindView(R.id.my_search_view)
    SearchViewCustom mySearchView;


    private ContactListAdapter contactAdapter;
    private ContactSearchAdapter searchAdapter;
    private List<Contact> displayedContacts; //Contacts shown in the search list after search or first load
    private List<Contact> allContacts; //Save loaded AllContact.
    private List<Contact> matchedContacts; //Matched contacts when user types something.
    /**
     * Holds the lowercased, normalized form of the last query that was filtered; onQueryChanged
     * compares new input against it to skip repeated work.
     */
    private String lastQuery;

    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout viewBannerAds;

    @BindView(R.id.ll_empty_view_container)
    View viewEmpty;

    @BindView(R.id.fl_ads_container)
    FrameLayout emptyAds;
    /**
     * Mirrors whether viewEmpty is visible. It starts false, which matches onCreate setting the
     * view to GONE.
     */
    private boolean emptyShown = false;

    /**
     * Set search mode to switch the ui.
     */
    private void setSearchMode(boolean isSearchMode) {
        // In search mode the toolbar becomes INVISIBLE rather than GONE, so it still takes its
        // space.
        mToolbar.setVisibility(isSearchMode ? View.INVISIBLE : View.VISIBLE);
        mySearchView.setVisibility(isSearchMode ? View.VISIBLE : View.GONE);
        mySearchView.setSearchFocused(isSearchMode);

        rlContact.setVisibility(isSearchMode ? View.GONE : View.VISIBLE);
        lst_search.setVisibility(isSearchMode ? View.VISIBLE : View.GONE);

        // Search mode judges emptiness by the filtered list, and normal mode by the full list. For
        // example, with 10 contacts and a query that matches none, search mode shows the empty
        // view and closing the search hides it again.
        if (isSearchMode) {
            if (displayedContacts.size() == 0) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        } else if (allContacts.size() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    /**
     * When online, attaching the ad is posted to the main looper, so it runs after the current
     * message, here after onCreate returns. When offline, the banner container is hidden.
     */
    public void loadBannerAds() {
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

    public void hideEmptyView() {
        // Returns early if the view is already hidden, so repeated calls do nothing.
        if (!emptyShown) return;
        emptyShown = false;
        viewEmpty.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        if (emptyShown) return;
        emptyShown = true;
        viewEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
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

        // 1.ListView ini.
        contactListView = (ListView) findViewById(R.id.contactlistView);

        // 2.SideBarView
        SideBarView sideBarView = (SideBarView) findViewById(R.id.letterSideBarView);
        // The floating letter overlay starts invisible; the side bar receives it below together
        // with the contact list.
        TextView overlayView = (TextView) LetterOverlayFactory.create((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE), (WindowManager) getSystemService(Context.WINDOW_SERVICE));
        overlayView.setVisibility(View.INVISIBLE);

        sideBarView.setListView(contactListView);
        sideBarView.setTextView(overlayView);

        //Search View
        mySearchView.setItfMySearchViewListener(this);
        mySearchView.setHint(getString(R.string.hint_search));
        mySearchView.setIsDissmissDropdownListSuggess(true);

        //Make lists to cache displayed and all contacts
        displayedContacts = new ArrayList<>();
        // Both lists are created here, before onResume loads contacts, because setSearchMode and
        // the search code read their sizes and expect them to exist.
        allContacts = new ArrayList<>();
        // 3.ListView item click listener
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Contact contact = (Contact) adapterView.getItemAtPosition(i);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                String mName = !StringUtils.isEmpty(contact.name)
                        ? contact.name
                        : "";

                bundle.putString("to_address_full_name", mName);
                bundle.putString("to_address", contact.email);
                intent.putExtras(bundle);
                // Sets RESULT_OK with the bundle and then finishes, which sends the chosen contact
                // back to the caller.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // The search list returns the same result as the full list, using the same two keys.
        lst_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Contact contact = (Contact) adapterView.getItemAtPosition(i);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                String mName = !StringUtils.isEmpty(contact.name)
                        ? contact.name
                        : "";

                bundle.putString("to_address_full_name", mName);

                bundle.putString("to_address", contact.email);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        viewEmpty.setVisibility(View.GONE);
        loadBannerAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This menu supplies the action_search item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.suggess_account_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_search) {
            setSearchMode(true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so contacts are refreshed whenever the screen comes back to the
        // front. Both lists are cleared before refilling so that entries are not duplicated.
        EmailRepository.getInstance().loadContacts(new Consumer<List<Contact>>() {
            @Override
            public void accept(List<Contact> contacts) {

                displayedContacts.clear();
                displayedContacts.addAll(contacts);

                allContacts.clear();
                allContacts.addAll(contacts);

                // The full-list adapter gets allContacts, and the search adapter gets
                // displayedContacts. Later searches change only displayedContacts.
                contactAdapter = new ContactListAdapter(ContactActivity.this, allContacts);
                contactListView.setAdapter(contactAdapter);

                searchAdapter = new ContactSearchAdapter(ContactActivity.this, displayedContacts);
                lst_search.setAdapter(searchAdapter);

                if (displayedContacts.size() == 0) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                }
            }
        });
    }

    @Override
    public void onQueryChanged(String query) {
        //If query is unchanged do nothing
        if (StringUtils.isSame(query, lastQuery) || searchAdapter == null) {
            return;
        }
        //Clear last matched contact.
        if (matchedContacts == null) {
            matchedContacts = new ArrayList<>();
        }
        matchedContacts.clear();

        //If all contact and display contact is not null.
        if (allContacts == null || displayedContacts == null)
            return;
        //Started search proccess.
        final String compactQuery = StringUtils.normalize(query.toLowerCase());
        for (int index = 0; index < allContacts.size(); index++) {
            String displayName = StringUtils.normalize(allContacts.get(index).getDisplayInfo().toLowerCase());
            String email = StringUtils.normalize(allContacts.get(index).email.toLowerCase());
            if (displayName.contains(compactQuery) || email.contains(compactQuery)) {
                matchedContacts.add(allContacts.get(index));
            }
        }
        //Update displayed contact. Clear and add again.
        displayedContacts.clear();
        displayedContacts.addAll(matchedContacts);
        sortContacts();

        searchAdapter.updateContacts(displayedContacts);
        // The stored value is the processed query rather than the raw text.
        lastQuery = compactQuery;

        if (displayedContacts.size() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    /**
     * Sorts displayedContacts in place, A to Z by display info, ignoring case.
     */
    private void sortContacts() {
        //Sort contact A-Z
        Collections.sort(displayedContacts, new Comparator<Contact>() {
            @Override
            public int compare(Contact contact, Contact contact1) {
                return contact.getDisplayInfo().compareToIgnoreCase(contact1.getDisplayInfo());
            }
        });
    }

    /**
     * Submitting a search does nothing here, because picking a contact happens through the list
     * item clicks.
     */
    @Override
    public void onSearchSubmitted(int rawContactKey) {

    }

    @Override
    public void onCloseRequested(boolean isUpdated) {
        // Closing the search view returns to the full contact list and reapplies the empty-view
        // rule for that list.
        setSearchMode(false);
    }
}
