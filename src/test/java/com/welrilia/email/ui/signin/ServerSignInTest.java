package com.welrilia.email.ui.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;

import com.welrilia.email.AppRunner;
import com.welrilia.email.MailServers;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J1 start with no account, J3 sign-in to any IMAP/SMTP server through the manual settings. */
@RunWith(RobolectricTestRunner.class)
public class ServerSignInTest {
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        MailServers.start();
    }

    @Test
    public void launcherWithNoAccountEndsOnSignIn() {
        runner.launch();
        assertNotNull(runner.runUntil(SignInHomeActivity.class, Duration.ofSeconds(10)));
        assertTrue(runner.texts().contains(runner.front().getString(R.string.provider_other_mail)));
    }

    @Test
    public void manualServerSignInReachesTheInbox() throws Exception {
        MailServers.deliver("bob@mail.test", "First hello", "one");
        MailServers.deliver("carol@mail.test", "Second hello", "two");

        MainActivity main = runner.signInToInbox("First hello", "Second hello");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frm_container) != null);
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        DialogFragment dialog = runner.signIn(MailServers.USER, "wrong");
        String failed = runner.front().getString(R.string.signin_manual_failed);
        runner.runUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(30));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertTrue(runner.front() instanceof SignInHomeActivity);
        assertTrue(dialog.isAdded());
    }
}
