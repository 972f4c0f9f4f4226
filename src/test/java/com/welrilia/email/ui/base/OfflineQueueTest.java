/*
 * Tests that actions taken while the mail server is down are kept and sent later. Both mails are
 * first deleted so they sit in Trash on the server. The server is then stopped and the app is told
 * there is no network. Then comes a mark-read, a move to the inbox and a delete from Trash.
 * Finally the server is restarted and the saved network info is restored and broadcast.
 * MailServers.flags is read per folder as subject to flags, so success is an empty Trash and one
 * inbox mail marked SEEN.
 */
package com.welrilia.email.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.DialogFragment;

import com.welrilia.email.AppRunner;
import com.welrilia.email.MailServers;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import javax.mail.Flags;

/**
 * Offline: a mark, a move and a delete from Trash taken while the IMAP server cannot be reached
 * are queued (EmailAction, EmailDelete) and reach the server once the network comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineQueueTest {
    private final AppRunner runner = new AppRunner();
    private final ConnectivityManager connectivity = (ConnectivityManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Captured at construction, while Robolectric reports a connected network, so server(true) can
     * put the same object back.
     */
    private final NetworkInfo online = connectivity.getActiveNetworkInfo();

    @Before
    public void setUp() throws Exception {
        MailServers.start();
    }

    /** Stops Dovecot with its open connections, mail kept (down), or starts it again (up). */
    private void server(boolean up) throws Exception {
        // MAILSRV_DIR selects the server directory, falling back to mailserver under TMPDIR or
        // /tmp; both scripts reach its config and pid file through $D.
        String dir = System.getenv().getOrDefault("MAILSRV_DIR", System.getenv().getOrDefault("TMPDIR", "/tmp") + "/mailserver");
        // Going down kills the master process and its direct children, which hold the open
        // connections. It then polls ps until the master is gone or a zombie, so the app never
        // meets a half-stopped server.
        String script = up ? "dovecot -c \"$D/dovecot.conf\" </dev/null >/dev/null 2>&1"
                : "p=$(cat \"$D/run/master.pid\"); kill $p $(pgrep -P $p); while ps -o stat= -p $p | grep -qv Z; do sleep 0.1; done";
        ProcessBuilder sh = new ProcessBuilder("bash", "-c", script);
        sh.environment().put("D", dir);
        // A nonzero exit, such as from a missing pid file, fails the test at once.
        assertEquals(0, sh.start().waitFor());
        // A null active network reads as offline; the app hears of either change only through the
        // broadcast that follows.
        shadowOf(connectivity).setActiveNetworkInfo(up ? online : null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void actionsWhileTheServerIsDownReachItWhenTheNetworkReturns() throws Exception {
        MailServers.deliver("bob@mail.test", "Mark me", "one");
        MailServers.deliver("bob@mail.test", "Drop me", "two");
        MainActivity main = runner.signInToInbox("Mark me", "Drop me");
        runner.row("Mark me").findViewById(R.id.img_avatar).performClick();
        runner.row("Drop me").findViewById(R.id.img_avatar).performClick();
        runner.run(Duration.ofSeconds(1));
        main.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        // Waits until the server's Trash holds both mails, so the offline steps start from a known
        // server state.
        runner.runUntil(() -> MailServers.flags("Trash").size() == 2, Duration.ofSeconds(20));
        runner.openFolder(main.getString(R.string.trash));
        runner.runUntil(() -> runner.row("Mark me") != null && runner.row("Drop me") != null, Duration.ofSeconds(20));

        server(false);
        runner.run(Duration.ofSeconds(1));
        runner.row("Mark me").findViewById(R.id.btn_mark_read).performClick();
        runner.run(Duration.ofSeconds(1));
        runner.row("Mark me").findViewById(R.id.btn_move).performClick();
        runner.run(Duration.ofSeconds(1));
        DialogFragment move = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("MoveToFolderDialog");
        move.getView().findViewById(R.id.btn_inbox).performClick();
        runner.run(Duration.ofSeconds(1));
        runner.row("Drop me").findViewById(R.id.img_delete).performClick();
        // Seven seconds with the server down lets the app try and fail, so the three actions can
        // only arrive through the queue.
        runner.run(Duration.ofSeconds(7));

        server(true);
        // Right after the restart nothing has been replayed yet, and Trash still holds both mails.
        assertEquals(2, MailServers.flags("Trash").size());
        // Both mails must leave Trash, one moved and one deleted, leaving exactly one in the
        // inbox.
        runner.runUntil(() -> MailServers.flags("Trash").isEmpty() && MailServers.flags("INBOX").size() == 1, Duration.ofSeconds(30));
        assertTrue(MailServers.flags("Trash").isEmpty());
        assertTrue(MailServers.flags("INBOX").get("Mark me").contains(Flags.Flag.SEEN));
    }
}
