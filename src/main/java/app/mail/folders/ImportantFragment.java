/*
 * Uses folder id 3. When the base fragment gives no folder name, it uses the name the current
 * account returns from getTrashFolder.
 */
package app.mail.folders;

import android.text.TextUtils;

import accountdb.AccountManager;

import com.welrilia.email.ui.main.MailFragment;

public class ImportantFragment extends MailFragment {

    @Override
    public String getFolderName() {
        if (!TextUtils.isEmpty(super.getFolderName())) {
            return super.getFolderName();
        }

        var selectedAccount = AccountManager.getCurrentAccount();
        return selectedAccount.getTrashFolder();
    }

    @Override
    protected int getFolderId() {
        return 3;
    }
}
