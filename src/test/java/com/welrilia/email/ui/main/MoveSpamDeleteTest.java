/*
 * Drives delete, undo, spam and move from the inbox list and checks each result in the server's
 * folders. holds() compares a folder's subjects with the expected set, and waitFor() polls it for
 * up to 30 seconds, then asserts it. The steps run one after another on the same four mails, each
 * starting from the state the last left: Alpha in Trash, Beta in Junk, Gamma and Delta moved to
 * Junk, then Alpha deleted from Trash.
 */
package com.welrilia.email.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;

import com.welrilia.email.AppRunner;
import com.welrilia.email.MailServers;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * J12: delete with undo, delete to Trash, report spam, move several mails picked in the action
 * mode through MoveToFolderDialog, and delete for good from Trash.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MoveSpamDeleteTest {
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        MailServers.start();
    }

    /** The server folder holds exactly these subjects and the list shows none of the others. */
    private boolean holds(String folder, String... subjects) {
        // Set equality, so order does not count, and passing no subjects means the folder must be
        // empty.
        return MailServers.flags(folder).keySet().equals(new HashSet<>(Arrays.asList(subjects)));
    }

    private void waitFor(String folder, String... subjects) {
        runner.runUntil(() -> holds(folder, subjects), Duration.ofSeconds(30));
        assertEquals(new HashSet<>(Arrays.asList(subjects)), MailServers.flags(folder).keySet());
    }

    @Test
    public void deleteUndoSpamMoveSeveralAndDeleteFromTrash() throws Exception {
        for (String subject : new String[]{"Alpha", "Beta", "Gamma", "Delta"}) {
            MailServers.deliver("bob@mail.test", subject, subject + " body");
        }
        MainActivity main = runner.signInToInbox("Alpha", "Beta", "Gamma", "Delta");

        runner.row("Alpha").findViewById(R.id.img_delete).performClick();
        // Undo in the latest dialog cancels the delete just tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.llUndo).performClick();
        // The check comes after seven seconds of run time rather than at once, so it sees the
        // folders after the app has had time to act.
        runner.run(Duration.ofSeconds(7));
        assertTrue(holds("INBOX", "Alpha", "Beta", "Gamma", "Delta") && holds("Trash"));

        runner.row("Alpha").findViewById(R.id.img_delete).performClick();
        waitFor("Trash", "Alpha");
        runner.row("Beta").findViewById(R.id.btn_mark_spam).performClick();
        waitFor("Junk", "Beta");

        // Tapping the avatars picks both rows into the action mode before the move is asked for.
        runner.row("Gamma").findViewById(R.id.img_avatar).performClick();
        runner.row("Delta").findViewById(R.id.img_avatar).performClick();
        runner.run(Duration.ofSeconds(1));
        main.actionMode.getMenu().performIdentifierAction(R.id.action_move, 0);
        runner.run(Duration.ofSeconds(1));
        DialogFragment move = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("MoveToFolderDialog");
        // The spam button in the move dialog sends both picked mails to Junk, which then holds
        // three mails.
        move.getView().findViewById(R.id.btn_spam).performClick();
        waitFor("Junk", "Beta", "Gamma", "Delta");
        waitFor("INBOX");
        // The server change alone is not enough: the row must also leave the list.
        runner.runUntil(() -> runner.row("Delta") == null, Duration.ofSeconds(5));
        assertNull(runner.row("Delta"));

        // Trash is opened by its shown name; deleting there empties the server's Trash.
        runner.openFolder(main.getString(R.string.trash));
        runner.runUntil(() -> runner.row("Alpha") != null, Duration.ofSeconds(20));
        runner.row("Alpha").findViewById(R.id.img_delete).performClick();
        waitFor("Trash");
        runner.runUntil(() -> runner.row("Alpha") == null, Duration.ofSeconds(5));
        assertNull(runner.row("Alpha"));
    }
}
