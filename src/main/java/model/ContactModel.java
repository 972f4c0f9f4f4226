/*
 * Looks up a saved contact by address by scanning every row on a background thread, and hands any
 * hit back through the main looper.
 */
package model;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.welrilia.email.data.entity.Contact;

import accountdb.ContactDao;
import accountdb.EmailRepository;

/**
 * The saved contacts, read from the database off the main thread.
 */
public class ContactModel {

    public interface ContactListener {
        void onContactFound(Contact contact);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reports on the main thread the saved contact with this address (ignoring case), if any.
     */
    public void findContact(String email, ContactListener listener) {
        // AsyncTask.execute runs on the shared serial executor, so lookups run one after another
        // and never on the caller's thread.
        AsyncTask.execute(() -> {
            ContactDao dao = EmailRepository.getInstance().database.getContactDao();
            for (Contact contact : dao.getAll()) {
                // Only the first match with a non-empty name is reported. With no match, or a null
                // address, the listener is never called.
                if (contact.email != null && contact.email.equalsIgnoreCase(email) && !TextUtils.isEmpty(contact.name)) {
                    mainHandler.post(() -> listener.onContactFound(contact));
                    return;
                }
            }
        });
    }
}
