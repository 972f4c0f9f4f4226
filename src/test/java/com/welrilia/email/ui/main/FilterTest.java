/*
 * Checks the mail list's filter in a Robolectric run against the test mail servers. The test puts
 * four inbox mails, each fitting one filter, and signs in. It then calls filter() once per choice;
 * filter() opens the toolbar's dialog, taps the choice and polls the list until it shows the
 * expected subjects. After each filter the subtitle under the toolbar must read that filter's
 * string, and after All it must be hidden again.
 */
package com.welrilia.email.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welrilia.email.AppRunner;
import com.welrilia.email.MailServers;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/** J7 filter: All, Unread, Flagged and With attachments narrow the list; the toolbar names it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class FilterTest {
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        MailServers.start();
        AppRunner.clearAppDatabase();
    }

    @Test
    public void eachFilterNarrowsTheListAndAllBringsEveryMailBack() throws Exception {
        // Each mail fits one filter only: "Starred" is also seen, so Unread leaves it out, and
        // "Plain read" is picked by no filter but All.
        MailServers.put("INBOX", "bob@mail.test", "Plain read", 4, Flags.Flag.SEEN);
        MailServers.put("INBOX", "bob@mail.test", "Plain unread", 3);
        MailServers.put("INBOX", "bob@mail.test", "Starred", 2, Flags.Flag.SEEN, Flags.Flag.FLAGGED);
        // The mail with a file is built by hand and appended over IMAP: a multipart of a text part
        // and a part with a file name and attachment disposition.
        try (Store store = MailServers.imap()) {
            MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
            message.setFrom(new InternetAddress("carol@mail.test"));
            message.setSubject("With file");
            MimeBodyPart text = new MimeBodyPart();
            text.setText("see the file");
            MimeBodyPart file = new MimeBodyPart();
            file.setText("data");
            file.setFileName("notes.txt");
            file.setDisposition(Part.ATTACHMENT);
            message.setContent(new MimeMultipart(text, file));
            // Its sent date is one minute before now; the list order in all below expects it
            // first.
            message.setSentDate(new Date(System.currentTimeMillis() - 60_000L));
            // saveChanges writes the MIME headers for the content built above before the message
            // is appended.
            message.saveChanges();
            // Marked seen so that the Unread filter does not show it as well.
            message.setFlag(Flags.Flag.SEEN, true);
            store.getFolder("INBOX").appendMessages(new Message[]{message});
        }
        // Every subject in list order; All must bring back exactly this list.
        List<String> all = List.of("With file", "Starred", "Plain unread", "Plain read");
        MainActivity main = runner.signInToInbox(all.toArray(new String[0]));

        filter(main, R.id.btn_unread, List.of("Plain unread"));
        assertEquals(main.getString(R.string.unread_mail), subtitle(main).getText().toString());
        filter(main, R.id.btn_flagged, List.of("Starred"));
        assertEquals(main.getString(R.string.flagged_mail), subtitle(main).getText().toString());
        filter(main, R.id.btn_attachment, List.of("With file"));
        assertEquals(main.getString(R.string.attach_mail), subtitle(main).getText().toString());
        assertTrue(subtitle(main).isShown());
        // Back to All: the mails the other filters reloaded stay in the list.
        filter(main, R.id.btn_all, all);
        assertFalse(subtitle(main).isShown());
    }

    private static TextView subtitle(MainActivity main) {
        return main.findViewById(R.id.tv_title_2);
    }

    /** Toolbar filter, then the given choice; runs until the list shows the expected mails. */
    private void filter(MainActivity main, int choice, List<String> expected) {
        main.findViewById(R.id.btn_filter).performClick();
        // One second lets the dialog fragment be added before it is looked up by its tag.
        runner.run(Duration.ofSeconds(1));
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FilterSelectDialogFragment");
        // The choice is looked up in the dialog's own window, not in the activity's views.
        dialog.getDialog().findViewById(choice).performClick();
        View list = main.findViewById(R.id.recyclerView);
        // Polls for up to 30 seconds, since a filter may reload mails; the assertion then reports
        // both lists if they never matched.
        runner.runUntil(() -> AppRunner.subjects(list).equals(expected), Duration.ofSeconds(30));
        assertEquals(expected, AppRunner.subjects(list));
    }
}
