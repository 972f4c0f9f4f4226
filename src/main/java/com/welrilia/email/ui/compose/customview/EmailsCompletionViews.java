/*
 * Token text field for recipient addresses. Each committed Contact is shown as an
 * ItemInputMailView, and clicking it opens a RemoveInputMailDialog that removes the token on
 * confirmation. Typed text becomes a Contact only if it passes EmailValidator; otherwise a toast
 * is shown. setData configures completion and installs a filtering adapter over the given contacts
 * for the suggestion list.
 */
package com.welrilia.email.ui.compose.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrilia.email.data.entity.Contact;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.tokenautocomplete.FilteredArrayAdapter;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.List;

import app.helpers.EmailValidator;
import app.helpers.MailUtils;
import app.helpers.StringUtils;
import app.helpers.ViewUtils;

public class EmailsCompletionViews extends TokenCompleteTextView<Contact> {

    private ArrayAdapter<Contact> adapter;


    public EmailsCompletionViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getViewForObject(Contact contact) {
        // Inflates the token layout against the parent's layout params without attaching it; the
        // returned view is what the field displays for the token.
        ItemInputMailView tokenMailsView =
                (ItemInputMailView) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.token_input_mails_view, (ViewGroup) EmailsCompletionViews.this.getParent(), false);
        tokenMailsView.setText(contact);
        // Clicking a token asks whether to remove it rather than editing it in place.
        tokenMailsView.setItfInputMailViewListener(new ItemInputMailView.ItemMailClickListener() {
            @Override
            public void onMailClick(Contact account) {
                showRemoveMailDialog(account);
            }
        });
        return tokenMailsView;
    }

    @Override
    protected Contact defaultObject(final String s) {
        // Called when typed text is turned into a token; a valid address yields a Contact of the
        // trimmed text, and returning null means no token is created.
        if (EmailValidator.isValidEmail(s)) {
            return new Contact(s.trim());
        }
        MailUtils.showToast(getContext(), buildInvalidMailMessage(s));
        return null;
    }

    // Strips leading ",," separators left over from committed tokens
    public String getInputText() {
        String text = getText().toString().trim();
        // Example: ',, ,, bob' trims to 'bob' after two passes; text that is only ',,' or begins
        // with ',, +' yields an empty string.
        while (text.startsWith(",,")) {
            if (text.startsWith(",, +"))
                return "";
            else {
                if (text.length() >= 3)
                    text = text.substring(2).trim();
                else
                    return "";
            }
        }
        return text;
    }

    public void setData(List<Contact> data) {
        // Suggestions appear after one typed character and a contact already present as a token is
        // not added again. Completion builds the token from the typed text through defaultObject
        // instead of taking the first suggestion, and clicking a token selects it.
        setThreshold(1);
        allowDuplicates(false);
        performBestGuess(false);
        setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
        adapter = new FilteredArrayAdapter<Contact>(getContext(), R.layout.item_suggess_account_small, data) {

            @Override
            protected boolean keepObject(Contact account, String constraint) {
                // Case-insensitive match on normalized text: the constraint 'an' keeps a contact
                // whose display info or address contains 'an', such as 'Anna'.
                String target = StringUtils.normalize(constraint.toLowerCase().trim());
                String source = StringUtils.normalize(account.getDisplayInfo().toLowerCase().trim());
                String mail = StringUtils.normalize(account.email.toLowerCase().trim());
                return source.contains(target) || mail.contains(target);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when one is given and inflates the row layout otherwise.
                if (convertView == null) {
                    convertView = ((LayoutInflater)
                            getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                            com.welrilia.email.outlook.mail.hotmail.mailbox.R.layout.item_suggess_account_small, parent, false);
                }

                Contact account = getItem(position);
                TextView name = (TextView) convertView.findViewById(R.id.tv_name);
                TextView mail = (TextView) convertView.findViewById(R.id.tv_address_mail);
                ViewUtils.setTransformations(mail, name);
                name.setText(account.name);
                mail.setText(account.email);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.imv_avatar_letter);
                // The letter avatar is drawn from the name, or from the address when the name is
                // empty.
                ViewUtils.loadThumbnailLetter(imageView, TextUtils.isEmpty(account.name) ? account.email : account.name);
                return convertView;
            }
        };
        setAdapter(adapter);
    }

    private void showRemoveMailDialog(Contact account) {
        // Reads the field's screen position so the dialog can be placed using its y coordinate,
        // pos[1].
        int[] pos = new int[2];
        getLocationOnScreen(pos);
        RemoveInputMailDialog dialog = RemoveInputMailDialog.newInstance(account, pos[1]);
        dialog.setListener(new RemoveInputMailDialog.RemoveConfirmListener() {
            @Override
            public void onRemoveConfirmed(Contact account) {
                removeObject(account);
            }
        });
        ViewUtils.showDialogFragment(getContext(), dialog, "RemoveInputMailDialog");
    }

    private String buildInvalidMailMessage(String mail) {
        // Builds the message as the first string, then the address in angle brackets, then the
        // second string.
        return StringUtils.concat(getContext().getString(R.string.msg_address_mail_invalid_1),
                " <" + mail + "> " + getContext().getString(R.string.msg_address_mail_invalid_2));
    }
}
