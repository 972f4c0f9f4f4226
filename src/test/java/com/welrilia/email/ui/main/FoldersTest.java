/*
 * Checks the drawer's folder list and that each entry opens its own MailFragment. A Projects
 * folder is created over IMAP, each server folder gets one mail, and after sign-in the drawer
 * rows' labels are read in order. Each row is then clicked, and the loop waits until the container
 * holds a new fragment showing that folder's mail, then checks the fragment's folder id, the title
 * and the exact list.
 */
package com.welrilia.email.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welrilia.email.AppRunner;
import com.welrilia.email.MailServers;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.mail.Folder;
import javax.mail.Store;

/** J6 folders: the drawer's folders by special use, each tap shows its mails in its own fragment. */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        MailServers.start();
        AppRunner.clearAppDatabase();
    }

    @Test
    public void drawerFoldersOpenTheirMailsInTheirFragments() throws Exception {
        try (Store store = MailServers.imap()) {
            // Created before the mails are put, so the drawer has a user folder to list after the
            // built-in ones.
            store.getFolder("Projects").create(Folder.HOLDS_MESSAGES);
        }
        for (String folder : new String[]{"INBOX", "Sent", "Junk", "Drafts", "Trash", "Projects"}) {
            MailServers.put(folder, "bob@mail.test", "In " + folder, 5);
        }
        MainActivity main = runner.signInToInbox("In INBOX");
        ViewGroup drawer = main.findViewById(R.id.llFolder);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < drawer.getChildCount(); i++) {
            names.add(((TextView) drawer.getChildAt(i).findViewById(R.id.nav_text)).getText().toString());
        }
        // The server's Junk folder is labelled Spam, and Outbox and Snoozed are listed though the
        // server has no such folders.
        assertEquals(Arrays.asList("Inbox", "Sent", "Spam", "Drafts", "Trash", "Outbox", "Snoozed", "Projects"), names);

        // Folder type (the fragment's folder id) and the mail shown, in drawer order.
        int[] ids = {1, 2, 3, 4, 5, 6, 7, 8};
        // Null marks the two folders with no server mail, whose list must be empty.
        String[] mails = {"In INBOX", "In Sent", "In Junk", "In Drafts", "In Trash", null, null, "In Projects"};
        for (int i = 0; i < ids.length; i++) {
            // Kept so that the wait can tell the clicked folder's fragment from the one it
            // replaces.
            Fragment before = main.getSupportFragmentManager().findFragmentById(R.id.frm_container);
            drawer.getChildAt(i).performClick();
            String mail = mails[i];
            runner.runUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frm_container) != before
                    && (mail == null || AppRunner.subjects(main.findViewById(R.id.frm_container)).contains(mail)), Duration.ofSeconds(30));
            MailFragment shown = (MailFragment) main.getSupportFragmentManager().findFragmentById(R.id.frm_container);
            // The drawer label is the failure message, naming the folder that gave the wrong id.
            assertEquals(names.get(i), ids[i], shown.getFolderId());
            assertTrue(runner.texts().contains(names.get(i)));
            assertEquals(mail == null ? List.of() : List.of(mail), AppRunner.subjects(shown.getView()));
        }
    }
}
