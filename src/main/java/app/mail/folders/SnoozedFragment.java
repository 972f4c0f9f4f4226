/*
 * Uses id 1 and falls back to the current account's inbox name. Each new list is passed with the
 * stored snoozed-email map through MailUtils.filterOutKnown before display, and a stored new-email
 * flag triggers one scroll to the top.
 */
package app.mail.folders;

import android.text.TextUtils;

import accountdb.AccountManager;

import com.welrilia.email.data.entity.Email;
import com.welrilia.email.ui.main.MailFragment;

import app.helpers.ListUtils;
import app.helpers.MailUtils;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.List;

public class SnoozedFragment extends MailFragment {

    @Override
    public String getFolderName() {
        if (!TextUtils.isEmpty(super.getFolderName())) {
            return super.getFolderName();
        }

        var selectedAccount = AccountManager.getCurrentAccount();
        return selectedAccount.getInboxName();
    }

    @Override
    protected void onListEmailsChanged(List<Email> emailList) {
        var scheduledSnoozedEmailsForDate =  Paper.book().read("KEY_MAP_SNOOZED_EMAIL_IDS", new HashMap<String, Long>());

        // Filtering is skipped when ListUtils reports either the list or the map as empty, and the
        // list then goes through unchanged.
        List<Email> finalEmailList = !ListUtils.isEmpty(emailList) && !ListUtils.isMapEmpty(scheduledSnoozedEmailsForDate)
                ? MailUtils.filterOutKnown(emailList, scheduledSnoozedEmailsForDate) : emailList;

        super.onListEmailsChanged(finalEmailList);

        if (Paper.book().read("KEY_NEW_EMAIL_RECEIVED", false)) {
            scrollToTop();
            // Resetting the flag after scrolling stops later list updates from scrolling again
            // until the flag is set true once more.
            Paper.book().write("KEY_NEW_EMAIL_RECEIVED", false);
        }
    }

    @Override
    protected int getFolderId() {
        return 1;
    }
}
