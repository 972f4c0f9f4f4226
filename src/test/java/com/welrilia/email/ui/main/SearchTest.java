/*
 * Checks search over stored mail: by sender, recipient and subject in the current folder, then in
 * another folder picked in the folder selector, then narrowed by the unread and flagged toggles.
 * Trash is opened once so its mails are stored before searching. search() types a query and polls
 * the results view until its subjects equal the expected list. Back must close the search and
 * leave the inbox list as it was.
 */
package com.welrilia.email.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.welrilia.email.AppRunner;
import com.welrilia.email.MailServers;
import com.welrilia.email.data.entity.Contact;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import javax.mail.Flags;

/** J8 search: by sender, recipient or subject in the chosen folder, with contact suggestions. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        MailServers.start();
        AppRunner.clearAppDatabase();
    }

    @Test
    public void findsBySenderRecipientAndSubjectInTheChosenFolder() throws Exception {
        // Two inbox mails and two Trash mails; only "Paid invoice" is seen, so the unread toggle
        // later keeps "Old invoice".
        MailServers.put("INBOX", "Bob Stone <bob@mail.test>", "Quarterly report", 3);
        MailServers.put("INBOX", "Carol King <carol@mail.test>", "Lunch plans", 2);
        MailServers.put("Trash", "Dan <dan@mail.test>", "Old invoice", 1);
        MailServers.put("Trash", "Dan <dan@mail.test>", "Paid invoice", 2, Flags.Flag.SEEN);
        MainActivity main = runner.signInToInbox("Lunch plans");
        // The search is over the stored mail: Trash is stored once it has been shown.
        ViewGroup drawer = main.findViewById(R.id.llFolder);
        // Child 4 of the drawer is Trash and child 0 the inbox, in drawer order.
        drawer.getChildAt(4).performClick();
        runner.runUntil(() -> runner.texts().contains("Old invoice"), Duration.ofSeconds(30));
        drawer.getChildAt(0).performClick();
        runner.runUntil(() -> runner.texts().contains("Lunch plans"), Duration.ofSeconds(30));

        main.findViewById(R.id.btn_search).performClick();
        runner.run(Duration.ofSeconds(1));
        AutoCompleteTextView query = main.findViewById(R.id.edt_search);
        View results = main.findViewById(R.id.rv_search_results);
        // The first search runs in the mode the screen opens with; "car" matches only Carol's
        // mail.
        search(query, results, "car", List.of("Lunch plans"));
        // The field suggests the one stored contact that the text matches.
        assertEquals("carol@mail.test", ((Contact) query.getAdapter().getItem(0)).email);
        // One suggestion only, since the text matches a single stored contact.
        assertEquals(1, query.getAdapter().getCount());

        // Each of these buttons switches the field the next query is matched against.
        main.findViewById(R.id.btn_from).performClick();
        search(query, results, "stone", List.of("Quarterly report"));
        main.findViewById(R.id.btn_to).performClick();
        // Both inbox mails match this recipient query, in list order.
        search(query, results, "alice@", List.of("Lunch plans", "Quarterly report"));
        main.findViewById(R.id.btn_subject).performClick();
        search(query, results, "lunch", List.of("Lunch plans"));
        // No result: the invoices match by subject but are in Trash, not in the folder being
        // searched.
        search(query, results, "invoice", List.of());

        // Another folder through the folder selector, where the current one cannot be chosen.
        main.findViewById(R.id.btn_more_condition).performClick();
        main.findViewById(R.id.tv_search_folder).performClick();
        runner.run(Duration.ofSeconds(1));
        DialogFragment selector = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FolderSelector");
        ViewGroup folders = selector.getDialog().findViewById(R.id.llAdd);
        // The inbox is the folder being searched, so its button is disabled.
        assertFalse(button(folders, "Inbox").isEnabled());
        button(folders, "Trash").performClick();
        List<String> invoices = List.of("Old invoice", "Paid invoice");
        // No new query is typed; the subject query "invoice" still stands and now runs in Trash.
        runner.runUntil(() -> AppRunner.subjects(results).equals(invoices), Duration.ofSeconds(10));
        assertEquals(invoices, AppRunner.subjects(results));
        // The toggles narrow it: one of them is unread, none is flagged.
        main.findViewById(R.id.cb_search_unread).performClick();
        runner.runUntil(() -> AppRunner.subjects(results).size() == 1, Duration.ofSeconds(10));
        assertEquals(List.of("Old invoice"), AppRunner.subjects(results));
        // Flagged on top of unread leaves nothing, as neither Trash mail is flagged.
        main.findViewById(R.id.cb_search_flagged).performClick();
        runner.runUntil(() -> AppRunner.subjects(results).isEmpty(), Duration.ofSeconds(10));
        assertEquals(List.of(), AppRunner.subjects(results));

        // Back closes the search, and the list under it shows the inbox again.
        main.onBackPressed();
        View list = main.findViewById(R.id.recyclerView);
        runner.runUntil(() -> AppRunner.subjects(list).size() == 2, Duration.ofSeconds(10));
        assertEquals(List.of("Lunch plans", "Quarterly report"), AppRunner.subjects(list));
        // No fragment is left in the search container, so the search screen is gone.
        assertEquals(null, main.getSupportFragmentManager().findFragmentById(R.id.fl_search_container));
    }

    /**
     * Finds a direct child of the selector that is a Button with exactly this label; none found
     * throws AssertionError, failing the test.
     */
    private static View button(ViewGroup folders, String name) {
        for (int i = 0; i < folders.getChildCount(); i++) {
            if (folders.getChildAt(i) instanceof Button && ((Button) folders.getChildAt(i)).getText().toString().equals(name)) {
                return folders.getChildAt(i);
            }
        }
        throw new AssertionError("no folder " + name);
    }

    /** Types the query and runs past the search's pause until the results are the expected ones. */
    private void search(AutoCompleteTextView query, View results, String text, List<String> expected) {
        query.setText(text);
        // Sixty seconds cover the search's pause after typing and the query over stored mail.
        runner.runUntil(() -> AppRunner.subjects(results).equals(expected), Duration.ofSeconds(60));
        assertEquals(expected, AppRunner.subjects(results));
    }
}
