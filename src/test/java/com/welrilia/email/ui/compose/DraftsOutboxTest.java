/*
 * Drives the app against the test mail servers to check two compose flows. A message left
 * mid-compose is stored in the server's Drafts folder, and when it is reopened and edited it is
 * replaced rather than copied. A message whose send fails is kept in the local outbox and
 * delivered once the outbox is opened and the server works again. The app is driven through the
 * runner, while the static subjects helper reads a folder over its own IMAP connection, so the
 * assertions check the server's state and not only the screens.
 */
package com.welrilia.email.ui.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.welrilia.email.AppRunner;
import com.welrilia.email.MailServers;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Store;

/** J15: drafts on the server's Drafts folder, and the local outbox for a send that failed. */
@RunWith(RobolectricTestRunner.class)
public class DraftsOutboxTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own runner and no screens or
     * waits carry over between tests.
     */
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        // Both tests sign in, so the servers must be up first; the outbox test also stops SMTP and
        // starts it again.
        MailServers.start();
    }

    /** The subjects in a server folder, read beside the app. */
    private static List<String> subjects(String folder) {
        // Subjects are kept in server order, so comparing the whole list also proves how many
        // messages the folder holds.
        List<String> subjects = new ArrayList<>();
        // The store is closed by try-with-resources after each read, and it is separate from the
        // app's own connection.
        try (Store store = MailServers.imap()) {
            Folder box = store.getFolder(folder);
            box.open(Folder.READ_ONLY);
            for (Message message : box.getMessages()) {
                subjects.add(message.getSubject());
            }
        } catch (Exception e) {
            // Mail errors are rethrown unchecked, so callers, the wait lambdas among them, need
            // not handle checked exceptions.
            throw new IllegalStateException(e);
        }
        return subjects;
    }

    /** Leaves compose by its close button and answers OK to the question whether to save. */
    private void closeAndSave() {
        // The close button raises the save question, and the latest dialog is clicked at once, so
        // no other dialog may open in between.
        runner.tapNavigation();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void leavingSavesADraftAndEditingItReplacesIt() throws Exception {
        MainActivity main = runner.signInToInbox();
        // The folder's sync replaces its rows; a draft is tapped once it has ended (the empty list).
        runner.openFolder(main.getString(R.string.drafts));
        runner.runUntil(() -> main.findViewById(R.id.tv_empty_text).isShown(), Duration.ofSeconds(20));
        // The trailing space makes the typed address a chip, as the keyboard's space does.
        runner.compose("bob@to.test ", "Half done", "First words");
        closeAndSave();
        // The save reaches the server some time later, so the test waits for exactly one draft
        // before it checks the subject.
        runner.runUntil(() -> subjects("Drafts").size() == 1, Duration.ofSeconds(20));
        assertEquals(List.of("Half done"), subjects("Drafts"));

        // The list shows the draft only after the app has synced it back from the server.
        runner.runUntil(() -> runner.texts().contains("Half done"), Duration.ofSeconds(20));
        runner.clickText("Half done");
        ComposeMailActivity draft = runner.runUntil(ComposeMailActivity.class, Duration.ofSeconds(5));
        runner.runUntil(() -> "Half done".equals(((EditText) draft.findViewById(R.id.edt_subject)).getText().toString()),
                Duration.ofSeconds(10));
        // Half a second more, then the subject is checked again, so a late fill that would
        // overwrite the edit below fails here instead.
        runner.run(Duration.ofMillis(500));
        assertEquals("Half done", ((EditText) draft.findViewById(R.id.edt_subject)).getText().toString());
        ((EditText) draft.findViewById(R.id.edt_subject)).setText("Nearly done");
        closeAndSave();
        // Equality with a one-item list proves the edited draft took the old one's place rather
        // than being added beside it.
        runner.runUntil(() -> subjects("Drafts").equals(List.of("Nearly done")), Duration.ofSeconds(20));
        assertEquals(List.of("Nearly done"), subjects("Drafts"));
        try (Store store = MailServers.imap()) {
            Folder drafts = store.getFolder("Drafts");
            drafts.open(Folder.READ_ONLY);
            // getMessage(1) is the only message; its To recipient shows that the chip made from
            // the typed address was saved with the draft.
            assertEquals("bob@to.test", drafts.getMessage(1).getRecipients(Message.RecipientType.TO)[0].toString());
        }
    }

    @Test
    public void aFailedSendWaitsInTheOutboxAndGoesOutFromThere() throws Exception {
        MainActivity main = runner.signInToInbox();
        // Stopping the real server frees its port for the socket bound below on the same host.
        MailServers.smtp().stop();
        // A server that hangs up after a second: the send fails once the main screen is back in
        // front, where the failure shows (it hears the send's outcome only while started).
        ServerSocket hangUp = new ServerSocket(MailServers.SMTP_PORT, 1, InetAddress.getByName(MailServers.HOST));
        // One connection is accepted, held for a second, and then closed by try-with-resources.
        // Once the test closes hangUp, accept throws and the thread ends quietly.
        new Thread(() -> {
            try (Socket socket = hangUp.accept()) {
                Thread.sleep(1000);
            } catch (Exception ignored) {
                // closed by the test
            }
        }).start();
        // Compose opens, and the send starts, with the network off.
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so the finally block can put it back.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline while compose opens and the send
        // starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            runner.compose("bob@to.test", "Later", "When the server is back").findViewById(R.id.sentMail).performClick();
            String failed = main.getString(R.string.sent_mail_error);
            // Both conditions must hold together: the main screen is in front again and it shows
            // the failure text.
            runner.runUntil(() -> runner.front() == main && runner.texts().contains(failed), Duration.ofSeconds(20));
            assertTrue(runner.texts().contains(failed));
        } finally {
            // The finally block undoes every change even if the wait fails: network back, stub
            // socket closed, real SMTP started with the test account registered, so the steps
            // below find a working server.
            shadowOf(connectivity).setActiveNetworkInfo(online);
            hangUp.close();
            MailServers.smtp().start();
            MailServers.smtp().setUser(MailServers.USER, MailServers.USER, MailServers.PASSWORD);
        }
        // No message reached the real server, so the failed one can only be in the outbox.
        assertEquals(0, MailServers.smtp().getReceivedMessages().length);

        // Opening the outbox is the step after which the test expects the message to go out.
        runner.openFolder(main.getString(R.string.outbox));
        runner.runUntil(() -> MailServers.smtp().getReceivedMessages().length > 0, Duration.ofSeconds(20));
        assertEquals("Later", MailServers.receivedBy("bob@to.test").get(0).getSubject());
        // Once it is sent, the message must leave the outbox list.
        runner.runUntil(() -> !runner.texts().contains("Later"), Duration.ofSeconds(5));
        assertFalse(runner.texts().contains("Later"));
        // The sent message is also filed once in the server's Sent folder.
        assertEquals(List.of("Later"), subjects("Sent"));
    }
}
