/*
 * Carries out list actions on selected mails and keeps at most one destructive action waiting
 * behind an undo sheet. performAction first runs any waiting action through refresh. It then
 * either updates the read or flag state at once, or builds a Runnable that schedule stores in the
 * static pendingAction while showing UndoBottomSheet; undo clears it and dismissal runs it. Move
 * and snooze first wait for a dialog: the move is kept in pendingMove until the host calls moveTo,
 * and the snooze waits until the picker reports a time. All state is static, so every screen
 * shares the same pending action.
 */
package actionmode;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welrilia.email.ActionWithMail;
import com.welrilia.email.data.entity.Email;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.customview.UndoBottomSheet;
import com.welrilia.email.ui.dialog.PickTimeToSnoozeDialogFragment;
import com.welrilia.email.ui.main.customview.MoveToFolderDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import accountdb.AccountManager;
import accountdb.EmailRepository;
import app.helpers.Logger2;
import app.helpers.ViewUtils;
import app.mail.JavaMailHelper;
import callback.AccountCallback;
import email.EmailOperations;
import email.model.Account2;
import io.paperdb.Paper;

/**
 * Runs a list action on a set of mails. Read and flag toggle at once. Move, spam, delete and
 * snooze wait behind the undo sheet: undo drops them, and they run when the sheet times out or
 * when refresh() is called (folder switch, drawer, pull-to-refresh).
 */
public class MailListRefresher {

    // Action codes shared by the row buttons and the action mode: the ActionWithMail order from 1.
    public static final int ACTION_READ = ActionWithMail.MARK_READ.ordinal() + 1;
    public static final int ACTION_MOVE = ActionWithMail.MOVE_MAIL.ordinal() + 1;
    public static final int ACTION_FLAG = ActionWithMail.MARK_FLAGGED.ordinal() + 1;
    public static final int ACTION_SPAM = ActionWithMail.MARK_SPAM.ordinal() + 1;
    public static final int ACTION_DELETE = ActionWithMail.DELETE_MAIL.ordinal() + 1;
    /**
     * Snooze has no ActionWithMail value, so it takes the code one past the last one: with n
     * values the other codes run from 1 to n and snooze gets n + 1.
     */
    public static final int ACTION_SNOOZE = ActionWithMail.values().length + 1;

    // Local folder that holds snoozed mail (ImapMailService adds it to every account).
    private static final String SNOOZED_FOLDER = "snoozed";

    public interface RefreshCallback {
        void onRefreshed(List<Email> emails);
    }

    /**
     * The action waiting behind the undo sheet, or null.
     */
    private static Runnable pendingAction;

    private static final List<String> MOVE_TARGETS = Arrays.asList("INBOX", "SENT", "SPAM", "DRAFT", "TRASH");

    /**
     * The move waiting for MoveToFolderDialog's choice, or null.
     */
    private static MoveToFolderDialog.FolderSelectListener pendingMove;

    /**
     * Runs the action waiting behind the undo sheet now and closes the sheet.
     */
    public static void refresh() {
        // The field is cleared before the action runs, so a nested call cannot run it a second
        // time, and neither can the sheet's onDismiss, which then finds the field no longer equal
        // to its action.
        Runnable action = pendingAction;
        pendingAction = null;
        if (action != null) {
            // The sheet is closed first because its action is about to run, so its undo can no
            // longer be offered.
            UndoBottomSheet.dismiss();
            action.run();
        }
    }

    /**
     * The host of MoveToFolderDialog passes on the folder picked there: INBOX, SENT, SPAM (junk),
     * DRAFT or TRASH, the order of the folder codes of AccountManager.getFolderName.
     */
    public static void moveTo(Email email, String currentFolder, String target) {
        // The field is cleared before use, so one pick runs the move once, and a later call
        // without a new performAction does nothing.
        MoveToFolderDialog.FolderSelectListener move = pendingMove;
        pendingMove = null;
        if (move != null) {
            move.onFolderSelected(email, currentFolder, target);
        }
    }

    public static void performAction(Activity activity, Context context, SwipeRefreshLayout anchor, int action,
                                     List<Email> emails, RefreshCallback callback) {
        // A null or empty selection does nothing, not even running the waiting action.
        if (emails == null || emails.isEmpty()) {
            return;
        }
        // An earlier action still waiting for its undo time runs first.
        refresh();
        Account2 account = AccountManager.getCurrentAccount();
        // The first mail's folder stands for the whole selection in every move and in the trash
        // test below.
        String sourceFolder = emails.get(0).folderName;
        if (action == ACTION_READ || action == ACTION_FLAG) {
            if (action == ACTION_READ) {
                // The flags are inverted in place on the given Email objects, then stored locally
                // and on the server; the callback gets the same, already changed list.
                app.helpers.MailUtils.invertRead(emails);
            } else {
                app.helpers.MailUtils.invertFlagged(emails);
            }
            EmailOperations.updateEmails(emails, new LogCallback("update local"), new LogCallback("update remote"));
            callback.onRefreshed(emails);
        } else if (action == ACTION_MOVE) {
            // MoveToFolderDialog tells its host activity (onAttach) the folder picked; the host
            // hands it to moveTo.
            pendingMove = (email, current, target) -> {
                // The lambda's own email and current are not used; the captured selection and
                // source folder are. The picked name's index plus one gives the folder code, for
                // example "TRASH" at index 4 gives code 5.
                scheduleMove(anchor, context.getString(R.string.msg_mail_moved), emails,
                        AccountManager.getFolderName(account, MOVE_TARGETS.indexOf(target) + 1, null), sourceFolder);
                // The list is refreshed as soon as a folder is picked, while the move itself still
                // waits for the undo time.
                callback.onRefreshed(emails);
            };
            MoveToFolderDialog dialog = new MoveToFolderDialog();
            Bundle args = new Bundle();
            // The dialog gets only the first selected mail as its argument.
            args.putParcelable("MoveToFolderDialog", emails.get(0));
            dialog.setArguments(args);
            ViewUtils.showDialogFragment(activity, dialog, "MoveToFolderDialog");
        } else if (action == ACTION_SPAM) {
            // The account's "trash" name holds the junk folder (see ImapMailService.loadFolders).
            scheduleMove(anchor, context.getString(R.string.msg_mail_spam), emails, account.getTrashFolder(), sourceFolder);
            callback.onRefreshed(emails);
        } else if (action == ACTION_DELETE) {
            // ...and its "spam" name holds the trash folder. Mail already in the trash is deleted,
            // on the server and from the stored list.
            String trash = account.getSpamFolder();
            // When the source folder equals the trash name, the mails are removed for good, first
            // on the server and then from the repository. Otherwise they only move to the trash. A
            // null trash name goes to scheduleMove, which then does nothing.
            if (trash != null && trash.equals(sourceFolder)) {
                schedule(anchor, context.getString(R.string.msg_mail_deleted), () -> {
                    JavaMailHelper.getInstance().deleteEmails(emails, new LogCallback("delete"));
                    EmailRepository.getInstance().deleteEmails(emails);
                });
            } else {
                scheduleMove(anchor, context.getString(R.string.msg_mail_deleted), emails, trash, sourceFolder);
            }
            callback.onRefreshed(emails);
        } else if (action == ACTION_SNOOZE) {
            PickTimeToSnoozeDialogFragment picker = new PickTimeToSnoozeDialogFragment();
            // The snooze is scheduled only once the picker reports a time, and the list refreshes
            // then, not when the picker opens.
            picker.setOnSnoozeListener(millis -> {
                schedule(anchor, context.getString(R.string.msg_mail_snoozed), () -> snooze(emails, millis));
                callback.onRefreshed(emails);
            });
            // With a host that is not a FragmentActivity the picker is never shown, so nothing is
            // snoozed.
            if (activity instanceof FragmentActivity) {
                picker.show(((FragmentActivity) activity).getSupportFragmentManager(), "PickTimeToSnooze");
            }
        }
    }

    private static void scheduleMove(SwipeRefreshLayout anchor, String message, List<Email> emails,
                                     String targetFolder, String sourceFolder) {
        // A missing target, or one equal to the source, schedules nothing and shows no undo sheet,
        // though callers still refresh their list.
        if (targetFolder == null || targetFolder.equals(sourceFolder)) {
            return;
        }
        schedule(anchor, message, () -> EmailOperations.moveEmailsToFolder(emails, targetFolder, sourceFolder,
                new LogCallback("move local"), new LogCallback("move remote")));
    }

    private static void schedule(SwipeRefreshLayout anchor, String message, Runnable action) {
        // Replaces any action still stored. performAction calls refresh before this, so the spam
        // and delete paths arrive with the field empty.
        pendingAction = action;
        UndoBottomSheet.show(anchor, message, new UndoBottomSheet.UndoCallback() {
            @Override
            public void onUndo() {
                // The identity test keeps an old sheet's undo from cancelling a newer action that
                // has replaced this one.
                if (pendingAction == action) {
                    pendingAction = null;
                }
            }

            @Override
            public void onDismiss() {
                // Runs the action when the sheet goes away on its own, but only if it is still the
                // one pending; after an undo or a refresh the field no longer matches and nothing
                // runs.
                if (pendingAction == action) {
                    refresh();
                }
            }
        });
    }

    /**
     * Snoozed mail leaves the inbox list (its id goes into the snoozed map with the wake-up time)
     * and is kept in the local snoozed folder with that time.
     */
    private static void snooze(List<Email> emails, long millis) {
        // Reads the whole id-to-time map, which is empty when nothing is stored, and writes it
        // back after the loop; a mail snoozed again just gets its new time.
        HashMap<String, Long> snoozed = Paper.book().read("KEY_MAP_SNOOZED_EMAIL_IDS", new HashMap<String, Long>());
        for (Email email : emails) {
            snoozed.put(email.messageId, millis);
            // The wake-up time replaces the received time on the Email object itself, so the copy
            // stored in the snoozed folder carries it.
            email.receivedTime = millis;
        }
        Paper.book().write("KEY_MAP_SNOOZED_EMAIL_IDS", snoozed);
        EmailOperations.insertEmails(emails, SNOOZED_FOLDER, new LogCallback("snooze"));
    }

    /**
     * Only failures are handled here, logged with the step name so that the local and remote
     * errors of one action can be told apart.
     */
    private static class LogCallback extends AccountCallback<List<Email>> {
        private final String what;

        LogCallback(String what) {
            this.what = what;
        }

        @Override
        public void onFailure(String error) {
            Logger2.logError("MailListRefresher " + what, error);
        }
    }
}
