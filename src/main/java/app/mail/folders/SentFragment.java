/*
 * Uses folder id 2 and lists emails with a DraftMailAdapter. It falls back to the current
 * account's sent folder when the base fragment has no folder name.
 */
package app.mail.folders;

import android.text.TextUtils;

import accountdb.AccountManager;

import com.welrilia.email.data.entity.Email;
import com.welrilia.email.ui.main.MailFragment;
import com.welrilia.email.ui.main.adapter.MailAdapter;
import com.welrilia.email.ui.main.adapter.DraftMailAdapter;

import java.util.ArrayList;

public class SentFragment extends MailFragment {

    @Override
    public String getFolderName() {
        // TextUtils.isEmpty treats both null and empty as empty, so either counts as no folder
        // name from the super call.
        if (!TextUtils.isEmpty(super.getFolderName())) {
            return super.getFolderName();
        }

        var selectedAccount = AccountManager.getCurrentAccount();
        return selectedAccount.getSentFolder();
    }

    @Override
    protected MailAdapter createAdapter(ArrayList<Email> emails, MailAdapter.MailActionListener l) {
        return new DraftMailAdapter(emails, l);
    }

    @Override
    protected int getFolderId() {
        return 2;
    }
}
