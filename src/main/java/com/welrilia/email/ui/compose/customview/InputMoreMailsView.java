/*
 * Recipient row that combines a title, an add button and an EmailsCompletionViews token field, and
 * keeps listContact as the contacts shown as tokens. Every add method checks addresses and then
 * calls completionView.addObject. The field's token callbacks, onTokenAdded and onTokenRemoved,
 * are what update listContact and the top margin of the title and button. Suggestions are loaded
 * from EmailRepository when the view is built. Focus changes show or hide the add button and,
 * along with clicks on it, are reported to the InputMoreMailsListener.
 */
package com.welrilia.email.ui.compose.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrilia.email.data.entity.Contact;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.List;

import accountdb.EmailRepository;

import io.reactivex.functions.Consumer;

import app.helpers.EmailValidator;
import app.helpers.MailUtils;


public class InputMoreMailsView extends RelativeLayout implements TokenCompleteTextView.TokenListener<Contact>, View.OnClickListener {

    private String tag = "InputMoreMailsView";

    /**
     * Kept in step with the tokens only through onTokenAdded and onTokenRemoved. The address is
     * the identity key. getListContact returns this live list, not a copy.
     */
    private ArrayList<Contact> listContact = new ArrayList<>();

    private LayoutInflater inflater;

    private EmailsCompletionViews completionView;

    private View rootView;

    private TextView titleView;

    private ImageButton addButton;

    /**
     * Optional receiver of focus changes and add-button clicks; when it is null they are not
     * reported.
     */
    private InputMoreMailsListener itfMailViewListener;

    private Context mContext;


    @Override
    public void onTokenAdded(Contact token) {
        // A token whose address is already listed is not added again; it is handed to
        // completionView.removeObject instead.
        if (!containsContact(token)) {
            listContact.add(token);
        } else {
            completionView.removeObject(token);
        }
        // The top margin changes only on the step from 0 to 1 contact, and back to 0 in onTokenRemoved.
        if (listContact.size() == 1) {
            applyTopMargin(true, titleView, addButton);
        }
    }

    @Override
    public void onTokenRemoved(Contact token) {
        listContact.remove(token);
        if (listContact.isEmpty()) {
            applyTopMargin(false, titleView, addButton);
        }
    }

    private boolean containsContact(Contact account) {
        // Matches on the exact, case-sensitive address and ignores names; an empty list returns
        // false.
        for (Contact contact : listContact) {
            if (account.email.equals(contact.email)) {
                return true;
            }
        }
        return false;
    }


    public void applyTopMargin(boolean visible, View... views) {
        for (View v : views) {
            // The top margin is padding_min when visible is true and 0 otherwise, and the other
            // margins keep their values. Each view's layout params must be MarginLayoutParams.
            int margin = visible ? getResources().getDimensionPixelOffset(R.dimen.padding_min) : 0;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            params.setMargins(params.leftMargin, margin, params.rightMargin, params.bottomMargin);
        }
    }

    public InputMoreMailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inflater is set before initViews, which uses it to inflate the layout.
        inflater = LayoutInflater.from(context);
        mContext = context;
        initViews();

    }

    public interface InputMoreMailsListener {

        void onFocusChanged(InputMoreMailsView view, boolean focus);

        void onAddButtonClick(InputMoreMailsView view);
    }

    public void initViews() {
        // Inflated into this layout with attach set to true, so completionView can be found from
        // this view.
        rootView = inflater.inflate(R.layout.input_more_mails_layout, this, true);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        addButton = (ImageButton) rootView.findViewById(R.id.btn_add_suggess);

        addButton.setOnClickListener(this);


        completionView = (EmailsCompletionViews) findViewById(R.id.searchView);
        // allowCollapse(false) keeps all tokens listed when the field loses focus.
        completionView.allowCollapse(false);

        // Registering this view as the token listener is what keeps listContact in step with the
        // tokens.
        completionView.setTokenListener(this);
        completionView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action commits the typed text and is consumed; other actions
                // fall through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    completionView.performCompletion();
                    return true;
                }
                return false;
            }
        });
        completionView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The add button is shown only while the token field has focus.
                addButton.setVisibility(hasFocus ? VISIBLE : GONE);

                if (itfMailViewListener != null) {
                    itfMailViewListener.onFocusChanged(InputMoreMailsView.this, hasFocus);
                }
            }
        });
        completionView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // A trailing space commits the typed address as a token
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                String text = sequence.toString();
                if (text.length() > 0 && text.lastIndexOf(" ") == (text.length() - 1)) {
                    completionView.performCompletion();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Contacts arrive through the callback, and each delivery makes setData replace the
        // suggestion adapter, so there are no suggestions before the first delivery.
        EmailRepository.getInstance().loadContacts(new Consumer<List<Contact>>() {
            @Override
            public void accept(List<Contact> data) {

                completionView.setData(data);


            }
        });
    }

    public String getInputText() {
        return completionView.getInputText();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public ArrayList<Contact> getListContact() {
        return listContact;
    }

    public void addContact(Contact account) {
        // listContact is not touched here; it changes only in onTokenAdded and onTokenRemoved.
        if (!containsContact(account)) {
            completionView.addObject(account);
        }
    }

    public void addContactExcluding(Contact account, Contact excAccount) {
        // Skips the contact when it is already listed or when its address equals excAccount's, for
        // example to leave out one given address.
        if (!containsContact(account) && !account.email.equals(excAccount.email)) {
            completionView.addObject(account);
        }
    }

    public void addContactIfAbsent(Contact account, List<Contact> absentList) {
        // The contact is added only if its address is in neither listContact nor absentList; both
        // checks compare addresses.
        if (containsContact(account)) {
            return;
        }
        for (Contact curac : absentList) {
            if (account.email.equals(curac.email)) {
                return;
            }
        }
        completionView.addObject(account);
    }

    public void addContactByAddress(String mail, String name) {
        // Wraps the address and name in a new Contact and applies the same duplicate check as
        // addContact.
        Contact account = new Contact(mail);
        account.name = name;
        addContact(account);
    }

    public void addContacts(List<Contact> listToAdd) {
        for (Contact account : listToAdd) {
            addContact(account);
        }
    }

    public void addContactsExcluding(List<Contact> listToAdd, Contact excAccount) {
        for (Contact account : listToAdd) {
            addContactExcluding(account, excAccount);
        }
    }

    public void addContactsIfAbsent(List<Contact> listToAdd, List<Contact> absentList) {
        for (Contact account : listToAdd) {
            addContactIfAbsent(account, absentList);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled, and its click is passed to the listener.
        switch (v.getId()) {
            case R.id.btn_add_suggess:
                if (itfMailViewListener != null) {
                    itfMailViewListener.onAddButtonClick(InputMoreMailsView.this);
                }
                break;
        }
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setItfInputMoreMailsViewListener(
            InputMoreMailsListener itfMailViewListener) {
        this.itfMailViewListener = itfMailViewListener;
    }

    public ArrayList<String> getAddressMails() {
        // Returns the addresses in the order the tokens were added, as a new list on each call.
        ArrayList<String> mailsAddresses = new ArrayList<>();
        for (Contact ac : listContact) {
            mailsAddresses.add(ac.email);
        }
        return mailsAddresses;
    }

    public boolean commitInputText(String msgIfInvalid) {
        // Returns true when nothing is typed, or when the typed address is valid and was
        // committed. Example: 'bob' fails EmailValidator, so msgIfInvalid is shown and false is
        // returned.
        String inputText = completionView.getInputText();
        if (!inputText.isEmpty()) {
            if (EmailValidator.isValidEmail(inputText)) {
                completionView.performCompletion();
                return true;
            } else {
                MailUtils.showToast(mContext, msgIfInvalid);
                return false;
            }
        }
        return true;
    }

    /**
     * True when no tokens are listed, judged by listContact alone; typed text that has not been
     * committed does not count.
     */
    public boolean hasNoContacts() {
        return listContact.isEmpty();
    }
}
