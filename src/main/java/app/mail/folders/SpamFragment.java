/*
 * Uses folder id 5 with an InboxMailAdapter. It falls back to the current account's spam folder
 * when the base fragment gives no folder name.
 */
package app.mail.folders;

import android.text.TextUtils;

import accountdb.AccountManager;

import com.welrilia.email.data.entity.Email;
import com.welrilia.email.ui.main.MailFragment;
import com.welrilia.email.ui.main.adapter.MailAdapter;
import com.welrilia.email.ui.main.adapter.InboxMailAdapter;

import java.util.ArrayList;

public class SpamFragment extends MailFragment {

    @Override
    public String getFolderName() {
        // This calls the super getter twice. Any non-empty value from it takes precedence over the
        // account's folder.
        if (!TextUtils.isEmpty(super.getFolderName())) {
            return super.getFolderName();
        }

        var selectedAccount = AccountManager.getCurrentAccount();
        return selectedAccount.getSpamFolder();
    }

    @Override
    protected MailAdapter createAdapter(ArrayList<Email> emails, MailAdapter.MailActionListener l) {
        return new InboxMailAdapter(emails, l);
    }

    @Override
    protected int getFolderId() {
        return 5;
    }
}
