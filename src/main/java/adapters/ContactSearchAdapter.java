/*
 * Reuses SuggestAccountAdapter's rows for contact search and lets the picker swap the shown
 * results in one step through updateContacts.
 */
package adapters;

import android.content.Context;

import com.welrilia.email.data.entity.Contact;

import java.util.ArrayList;
import java.util.List;

import app.suggest.SuggestAccountAdapter;

/**
 * Search results of the contact picker, shown in the suggestion rows of SuggestAccountAdapter.
 */
public class ContactSearchAdapter extends SuggestAccountAdapter {

    public ContactSearchAdapter(Context context, List<Contact> contacts) {
        super(context, contacts);
    }

    /**
     * Shows contacts in place of the current rows. The list may be the one the adapter was built
     * on, so it is copied before the adapter is cleared.
     */
    public void updateContacts(List<Contact> contacts) {
        List<Contact> results = new ArrayList<>(contacts);
        // Automatic notifying is turned off so that clear and addAll do not each redraw; the
        // single notifyDataSetChanged at the end shows the new rows at once.
        setNotifyOnChange(false);
        clear();
        addAll(results);
        notifyDataSetChanged();
    }
}
