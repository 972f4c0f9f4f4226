/*
 * Builds the contextual menu shown while mails in a list are selected, and turns a tapped item
 * into one of MailListRefresher's action codes. The constructor fixes the folder type and the read
 * and flag states. onCreateActionMode uses them once to set the titles and hide items that don't
 * apply in that folder. Taps go through onActionItemClicked to the listener's onMoveSelected, and
 * the end of the mode is passed on to onDestroyActionMode.
 */
package actionmode;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

/**
 * Action mode shown while mails are selected. Its items follow the folder and the first selected
 * mail: isRead holds "unread" (as in Email), so the read item offers the opposite state. A chosen
 * item goes to the listener as a MailListRefresher action code.
 */
public class EmailActionModeCallback implements ActionMode.Callback {

    /**
     * onMoveSelected gets the code of every handled item, not only move; onDestroyActionMode is
     * called once the mode ends, however it ends.
     */
    public interface ActionModeListener {
        void onMoveSelected(int action);

        void onDestroyActionMode();
    }

    /**
     * These are read only in onCreateActionMode; since onPrepareActionMode changes nothing, the
     * menu keeps these states until the mode is rebuilt with a new callback.
     */
    private final int folderType;
    private final boolean isRead;
    private final boolean isFlagged;
    private final ActionModeListener listener;

    public EmailActionModeCallback(int folderType, boolean isRead, boolean isFlagged, ActionModeListener listener) {
        this.folderType = folderType;
        this.isRead = isRead;
        this.isFlagged = isFlagged;
        this.listener = listener;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_email_action_mode, menu);
        menu.findItem(R.id.action_mark_read).setTitle(isRead ? R.string.action_mark_read : R.string.action_mark_unread);
        menu.findItem(R.id.action_flag).setTitle(isFlagged ? R.string.action_unflag : R.string.action_flag);
        // Folder types: 3 junk, 4 drafts, 6 outbox, 7 snoozed (see ImapMailService.loadFolders).
        boolean local = folderType == 6 || folderType == 7;
        // Spam is hidden in junk, drafts and the two local folders; for example folder type 3
        // hides it, while type 1 shows it.
        menu.findItem(R.id.action_spam).setVisible(folderType != 3 && folderType != 4 && !local);
        // Move is hidden only in drafts and the local folders, so mail in junk can still be moved.
        menu.findItem(R.id.action_move).setVisible(folderType != 4 && !local);
        // Snooze shows only for folder type 1; delete is never hidden.
        menu.findItem(R.id.action_snooze).setVisible(folderType == 1);
        // Read and flag are hidden in folder types 6 and 7.
        menu.findItem(R.id.action_mark_read).setVisible(!local);
        menu.findItem(R.id.action_flag).setVisible(!local);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells ActionMode the menu was not changed, so titles and visibility stay
        // as they were set at creation.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int id = item.getItemId();
        int action;
        if (id == R.id.action_mark_read) {
            action = MailListRefresher.ACTION_READ;
        } else if (id == R.id.action_flag) {
            action = MailListRefresher.ACTION_FLAG;
        } else if (id == R.id.action_move) {
            action = MailListRefresher.ACTION_MOVE;
        } else if (id == R.id.action_spam) {
            action = MailListRefresher.ACTION_SPAM;
        } else if (id == R.id.action_delete) {
            action = MailListRefresher.ACTION_DELETE;
        } else if (id == R.id.action_snooze) {
            action = MailListRefresher.ACTION_SNOOZE;
        } else {
            // Items not listed here return false and are left to other handlers; the listener is
            // not called.
            return false;
        }
        // The mode is not finished here; closing it after the action is up to the listener.
        listener.onMoveSelected(action);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        listener.onDestroyActionMode();
    }
}
