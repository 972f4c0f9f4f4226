/*
 * Checks the attachment flow from a message's detail screen. A message carrying a text file is
 * appended to the inbox, its file name is tapped in the detail screen's strip, and a download
 * screen fetches the file into the download directory. The first test goes back and taps again: it
 * expects the saved copy to be offered for opening, with a view intent of the right type. The
 * second test deletes the message on the server before the tap and expects the engine's error in a
 * toast, with download still offered. openStrip and append are the shared setup, and each test
 * starts from an empty app database.
 */
package com.welrilia.email.ui.detail.attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welrilia.email.AppRunner;
import com.welrilia.email.MailServers;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.detail.MailDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;
import java.util.Properties;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import app.helpers.FileUtils;

/** J10: the attachment strip lists a mail's files; a tap downloads one, and the copy opens. */
@RunWith(RobolectricTestRunner.class)
public class DownloadAttachmentTest {
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        MailServers.start();
        AppRunner.clearAppDatabase();
    }

    @Test
    public void tapDownloadsTheFileThenTheListOpensTheCopy() throws Exception {
        append("Files here");
        openStrip("Files here");
        runner.tap("notes.txt");
        // The tap opens the download screen, which starts fetching the file.
        DownloadAttachmentActivity page = runner.runUntil(DownloadAttachmentActivity.class, Duration.ofSeconds(5));
        String open = page.getString(R.string.action_open);
        // The open action appears only after the download has finished.
        runner.runUntil(() -> runner.texts().contains(open), Duration.ofSeconds(20));
        // The file in the download directory has the attachment's name and holds exactly the
        // attachment's text.
        assertEquals("the notes", new String(Files.readAllBytes(new File(FileUtils.getDownloadDir(), "notes.txt").toPath())));

        // Back on the mail, the strip finds the copy: the file opens with no second download.
        page.onBackPressed();
        // Back returns to the detail screen, which stayed open under the download screen.
        runner.runUntil(MailDetailActivity.class, Duration.ofSeconds(5));
        runner.tap("notes.txt");
        // A new download screen instance, not the finished one, must be in front.
        runner.runUntil(() -> runner.front() instanceof DownloadAttachmentActivity && runner.front() != page, Duration.ofSeconds(5));
        // Open is offered at once, so the saved copy was found without a second download.
        assertTrue(runner.texts().contains(open));
        runner.tap(open);
        // Robolectric records started activities instead of launching them, and the next one
        // recorded is the intent sent by Open.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // The data URI ends in the Download folder and the file's name.
        assertTrue(view.getData().toString(), view.getData().toString().endsWith("/Download/notes.txt"));
    }

    @Test
    public void failedDownloadShowsTheEngineError() throws Exception {
        // A second message stays in the inbox after the first is expunged.
        MailServers.deliver("dan@mail.test", "Stays", "here");
        append("Gone soon");
        openStrip("Gone soon");
        // The mail leaves the server before its file is fetched.
        try (Store store = MailServers.imap()) {
            Folder inbox = store.getFolder("INBOX");
            // The folder is opened read-write so flags can change; close(true) then expunges the
            // message marked deleted.
            inbox.open(Folder.READ_WRITE);
            for (Message m : inbox.getMessages()) {
                // Every other message gets the flag set to false, which leaves it in place.
                m.setFlag(Flags.Flag.DELETED, "Gone soon".equals(m.getSubject()));
            }
            inbox.close(true);
        }
        runner.tap("notes.txt");
        DownloadAttachmentActivity page = runner.runUntil(DownloadAttachmentActivity.class, Duration.ofSeconds(5));
        // The engine's own words for the failure, after its prefix.
        String error = "Error when mask message :";
        // String.valueOf turns a missing toast into the text null, so startsWith never throws
        // while waiting.
        runner.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(error), Duration.ofSeconds(20));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(error));
        // After the failure the page offers download again.
        assertTrue(runner.texts().contains(page.getString(R.string.action_download)));
    }

    /** Signs in, taps the mail and waits for its attachment strip. */
    private void openStrip(String subject) {
        runner.signInToInbox(subject);
        runner.tap(subject);
        // The test waits for both the detail screen in front and the file name shown, since the
        // strip fills only after the message has loaded.
        runner.runUntil(() -> runner.front() instanceof MailDetailActivity && runner.texts().contains("notes.txt"),
                Duration.ofSeconds(20));
        assertTrue(runner.texts().toString(), runner.texts().contains("notes.txt"));
    }

    private static void append(String subject) throws Exception {
        MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()));
        mail.setFrom(new InternetAddress("bob@mail.test"));
        mail.setRecipient(Message.RecipientType.TO, new InternetAddress(MailServers.USER));
        mail.setSubject(subject);
        MimeBodyPart text = new MimeBodyPart();
        text.setText("See the file");
        MimeBodyPart file = new MimeBodyPart();
        file.setText("the notes");
        // The attachment disposition and the file name make this part a listed file rather than
        // body text.
        file.setDisposition(MimeBodyPart.ATTACHMENT);
        file.setFileName("notes.txt");
        mail.setContent(new MimeMultipart(text, file));
        mail.setSentDate(new Date());
        try (Store store = MailServers.imap()) {
            store.getFolder("INBOX").appendMessages(new Message[]{mail});
        }
    }
}
