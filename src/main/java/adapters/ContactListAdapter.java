/*
 * Feeds a contact list view with rows sorted and grouped by initial, and answers the letter side
 * bar through SectionIndexer. The constructor sorts the caller's list once. getInitial is the
 * single rule for a contact's group and is used by the sort, by getView to place the headers, and
 * by both section lookups. Rows are found by scanning the sorted list, so header placement relies
 * on the groups staying contiguous as sorted here.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.welrilia.email.data.entity.Contact;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.helpers.StringUtils;
import app.helpers.ViewUtils;
import app.pinyin.PinyinUtils;

/**
 * Contacts grouped by initial, with a letter header on the first row of each group. The list given
 * is sorted in place: '#' (no letter) first, then A to Z, each group by display info.
 */
public class ContactListAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * getSections returns this array for the side bar, but the section values taken and returned
     * by the lookups are char codes, not indexes into it.
     */
    private static final String[] SECTIONS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Context context;
    private final List<Contact> contacts;

    public ContactListAdapter(Context context, List<Contact> contacts) {
        this.context = context;
        this.contacts = contacts;
        // The sort is in place, so the caller's list is reordered too. '#' has a lower char code
        // than 'A', which is what puts the no-letter group first.
        Collections.sort(contacts, new Comparator<Contact>() {
            @Override
            public int compare(Contact c1, Contact c2) {
                int byInitial = Character.compare(getInitial(c1), getInitial(c2));
                // Within a group, display info is compared ignoring case, so "bob" and "Bella"
                // order as Bella, bob.
                return byInitial != 0 ? byInitial : c1.getDisplayInfo().compareToIgnoreCase(c2.getDisplayInfo());
            }
        });
    }

    /**
     * Upper-case first letter of the display info, accents stripped and Chinese read as pinyin; '#'
     * when it is not A to Z.
     */
    private static char getInitial(Contact contact) {
        String letter = PinyinUtils.getFirstLetter(StringUtils.normalize(contact.getDisplayInfo())).toUpperCase();
        char initial = letter.isEmpty() ? '#' : letter.charAt(0);
        // The empty check covers a blank result; any other first character outside A to Z also
        // falls to '#'.
        return initial >= 'A' && initial <= 'Z' ? initial : '#';
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Contact getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view field below is set on each call, including the header
        // visibility.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_suggess_account, parent, false);
        }
        Contact contact = contacts.get(position);
        char initial = getInitial(contact);
        // The header shows only on the first row of its letter group.
        int headerVisibility = getPositionForSection(initial) == position ? View.VISIBLE : View.GONE;
        TextView alphabet = (TextView) convertView.findViewById(R.id.tv_alphabet);
        alphabet.setText(String.valueOf(initial));
        ViewUtils.setVisibilities(headerVisibility, alphabet, convertView.findViewById(R.id.div_top));

        ((TextView) convertView.findViewById(R.id.tv_name)).setText(contact.getDisplayInfo());
        ((TextView) convertView.findViewById(R.id.tv_address_mail)).setText(contact.email);
        ViewUtils.loadThumbnailLetter((ImageView) convertView.findViewById(R.id.imv_avatar_letter), contact.getDisplayInfo());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return SECTIONS;
    }

    /**
     * section is the letter's char code ('#', 'A' to 'Z'), as the side bar passes it. Returns the
     * first row of that letter, or -1 when no contact has it.
     */
    @Override
    public int getPositionForSection(int section) {
        // This is a linear scan over the sorted list; because the groups are contiguous, the first
        // match is the group's first row.
        for (int i = 0; i < contacts.size(); i++) {
            if (getInitial(contacts.get(i)) == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The char code of the row's initial, matching getPositionForSection.
     */
    @Override
    public int getSectionForPosition(int position) {
        // For example a row under B returns 66, the value getPositionForSection expects back.
        return getInitial(contacts.get(position));
    }
}
