/*
 * Shows drafts with a SimpleMailAdapter under folder id 4. A tapped draft reopens in the compose
 * screen, and the list scrolls to the top when it grows by exactly one.
 */
package app.mail.folders;

import android.content.Intent;
import android.text.TextUtils;

import accountdb.AccountManager;

import com.welrilia.email.data.entity.Email;
import com.welrilia.email.ui.compose.ComposeMailActivity;
import com.welrilia.email.ui.main.MailFragment;
import com.welrilia.email.ui.main.adapter.MailAdapter;
import com.welrilia.email.ui.main.adapter.SimpleMailAdapter;

import common.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class DraftsFragment extends MailFragment {

    @Override
    protected void openMailDetail(Email email) {
        PreferenceUtils.put(getActivity(), "KEY_APP_IS_UNLOCKED", Boolean.TRUE);

        Intent draftsIntent = new Intent(getActivity(), ComposeMailActivity.class);
        draftsIntent.putExtra("DRAFT_MAIL_PARAMS", true);
        draftsIntent.putExtra("pass_email_id", email.messageId);
        draftsIntent.putExtra("pass_email_folder_name", email.folderName);

        // This is started from the activity, so the result with request code 1001 reaches the
        // activity's onActivityResult, not this fragment's.
        getActivity().startActivityForResult(draftsIntent, 1001);
    }

    @Override
    public String getFolderName() {
        // A folder name already set on the base fragment wins. Otherwise the current account's
        // drafts folder is used.
        if (!TextUtils.isEmpty(super.getFolderName())) {
            return super.getFolderName();
        }

        var selectedAccount = AccountManager.getCurrentAccount();
        return selectedAccount.getDraftsFolderName();
    }

    @Override
    protected void onListEmailsChanged(List<Email> emailList) {
        int oldEmailsCount = mailAdapter.getEmails().size();
        int newEmailsCount = (emailList != null) ? emailList.size() : 0;

        super.onListEmailsChanged(emailList);

        // Example: with 10 shown and 11 arriving, ++oldEmailsCount becomes 11 and equals
        // newEmailsCount, so the list scrolls up. With 12 arriving it does not.
        if (newEmailsCount == ++oldEmailsCount) {
            scrollToTop();
        }
    }

    @Override
    protected MailAdapter createAdapter(ArrayList<Email> emails, MailAdapter.MailActionListener l) {
        return new SimpleMailAdapter(emails, l);
    }

    @Override
    protected int getFolderId() {
        return 4;
    }
}
