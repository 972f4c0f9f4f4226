/*
 * Supplies contact suggestions for an autocomplete field. The constructor keeps a copy of the full
 * contact list and builds a parallel search index of normalized display names and addresses. The
 * filter matches the normalized, lowercased input as a substring of either field and publishes the
 * matching contacts back into the adapter, and getView fills each row with name, address and a
 * letter avatar. Index entry i must describe allContacts entry i, so buildSearchIndex has to be
 * rerun whenever allContacts changes; picking a suggestion puts the contact's email in the field.
 */
package app.suggest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrilia.email.data.entity.Contact;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import java.util.ArrayList;
import java.util.List;

import app.helpers.StringUtils;
import app.helpers.ViewUtils;

public class SuggestAccountAdapter extends ArrayAdapter<Contact> {

    private final String tag = "SuggestAccountAdapter";

    private List<Contact> contacts;

    /**
     * Separate copy of the contacts, kept so matching still sees every contact after
     * publishResults has cleared and refilled the adapter.
     */
    private List<Contact> allContacts;

    private List<Contact> filteredContacts;

    /**
     * While true, performFiltering skips matching and returns an empty result, which
     * publishResults turns into an empty list.
     */
    private boolean filtering = false;

    private ArrayList<SearchEntry> searchIndex;
    private boolean smallLayout;

    /**
     * Holds each contact's fields already normalized, so a keystroke only has to normalize the
     * query.
     */
    class SearchEntry {
        String name;
        String address;

        public SearchEntry(String name, String address) {
            this.name = StringUtils.normalize(name);
            this.address = StringUtils.normalize(address);
        }

        public String getName() {
            return this.name;
        }
    }

    public SuggestAccountAdapter(Context context, List<Contact> contacts) {
        super(context, android.R.layout.simple_list_item_1, contacts);
        this.contacts = contacts;
        this.allContacts = (List<Contact>) new ArrayList(contacts);
        this.filteredContacts = (List<Contact>) new ArrayList(contacts);
        buildSearchIndex();
        smallLayout = false;
    }

    public void buildSearchIndex() {
        System.currentTimeMillis();
        searchIndex = new ArrayList<SearchEntry>();
        for (Contact contact : allContacts) {
            searchIndex.add(new SearchEntry(contact.getDisplayInfo(), contact.email));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // position indexes the adapter's current, filtered items, not allContacts.
        Contact contact = getItem(position);

        if (convertView == null) {
            // A recycled row is reused as it is, so its layout is whichever one was chosen when it
            // was first inflated.
            convertView = LayoutInflater.from(getContext()).inflate(smallLayout ? R.layout.item_suggess_account_small : R.layout.item_suggess_account, parent, false);
        }

        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView email = (TextView) convertView.findViewById(R.id.tv_address_mail);

        ViewUtils.setTransformations(name, email);

        ImageView imv_avatar = (ImageView) convertView.findViewById(R.id.imv_avatar_letter);

        name.setText(contact.getDisplayInfo());
        email.setText(contact.email);
        ViewUtils.loadThumbnailLetter(imv_avatar, contact.getDisplayInfo());

        return convertView;
    }

    Filter filter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Text placed in the input field when a suggestion is chosen.
            return ((Contact) resultValue).email;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults filterResults = new FilterResults();

            // A null constraint skips matching and leaves count at 0, so the adapter is emptied.
            if (constraint != null && !filtering) {
                filteredContacts = new ArrayList<Contact>();
                String search = constraint.toString().toLowerCase();
                search = StringUtils.normalize(search);
                for (int i = 0; i < searchIndex.size(); i++) {
                    SearchEntry contact = searchIndex.get(i);

                    if (contact.getName().contains(search)
                            || (contact.address != null && contact.address.contains(search))) {
                        // Indexes line up with searchIndex, so entry i maps straight back to its
                        // contact.
                        filteredContacts.add(allContacts.get(i));
                    }
                }
                // A new list object is handed out on every pass; it is created at the start of
                // each one.
                filterResults.values = filteredContacts;
                filterResults.count = filteredContacts.size();
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            clear();
            if (filterResults != null && filterResults.count > 0) {
                addAll((ArrayList<Contact>) filterResults.values);
            }

            notifyDataSetChanged();
        }

    };

    @Override
    public Filter getFilter() {
        return filter;
    }

}
