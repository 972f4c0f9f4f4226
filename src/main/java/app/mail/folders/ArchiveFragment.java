/*
 * A MailFragment that overrides only getFolderId, returning 8.
 */
package app.mail.folders;

import com.welrilia.email.ui.main.MailFragment;

public class ArchiveFragment extends MailFragment {

    @Override
    protected int getFolderId() {
        return 8;
    }
}
