/*
 * Reads a Contact from the screen's intent and shows it at once as an Account2. When the contact
 * has no name, it asks the ContactModel for the saved contact and shows the result through the
 * same show method.
 */
package presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.welrilia.email.data.entity.Contact;
import com.welrilia.email.ui.base.BasePresenter;

import email.model.Account2;
import model.ContactModel;
import view.DetailContactView;

/**
 * Shows the contact passed to the screen; a contact without a name gets the one saved in the
 * address book, when there is one.
 */
public class ContactDetailPresenter extends BasePresenter<DetailContactView> {

    /** Intent extra holding the Contact to show. */
    public static final String EXTRA_CONTACT = "EXTRA_CONTACT";

    private final ContactModel model;

    public ContactDetailPresenter(ContactModel model) {
        this.model = model;
    }

    public void handleIntent(Intent intent) {
        Contact contact = (Contact) intent.getSerializableExtra(EXTRA_CONTACT);
        // A missing contact, or one without an email address, shows nothing and starts no lookup.
        if (contact == null || TextUtils.isEmpty(contact.email)) {
            return;
        }
        show(contact);
        if (TextUtils.isEmpty(contact.name)) {
            // The nameless contact is already on screen; the contact passed back by the model goes
            // through show again and replaces it.
            model.findContact(contact.email, this::show);
        }
    }

    private void show(Contact contact) {
        // The lookup result may come after the view is gone, so show checks for a view each time.
        if (getView() == null) {
            return;
        }
        Account2 account = new Account2(contact.email, 0);
        account.setName(contact.name);
        getView().showContact(account);
    }
}
