/*
 * Drives the app from an empty start through the manual server settings against local IMAP/SMTP
 * servers that are started before each test. AppRunner launches screens, signs in and waits with a
 * time limit for an activity, a condition or inbox subjects. The last test signs in, signs out
 * through the confirm dialog and signs in again with the address and password alone. It therefore
 * depends on the settings that the first sign-in saved for the domain.
 */
package com.welrilia.email.ui.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;

import com.welrilia.email.AppRunner;
import com.welrilia.email.MailServers;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * J1 start with no account, J3 sign-in to any IMAP/SMTP server through the manual settings, which
 * are kept for the next sign-in of the domain.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSignInTest {
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        // Fresh servers for each test, so messages delivered in one test don't show in another.
        MailServers.start();
    }

    /** Activities left open would go on observing the app's database in the next test. */
    @After
    public void tearDown() {
        runner.finishAll();
    }

    @Test
    public void launcherWithNoAccountEndsOnSignIn() {
        runner.launch();
        assertNotNull(runner.runUntil(SignInHomeActivity.class, Duration.ofSeconds(10)));
        // The sign-in home screen lists the choice for other mail among its visible texts.
        assertTrue(runner.texts().contains(runner.front().getString(R.string.provider_other_mail)));
    }

    @Test
    public void manualServerSignInReachesTheInbox() throws Exception {
        MailServers.deliver("bob@mail.test", "First hello", "one");
        MailServers.deliver("carol@mail.test", "Second hello", "two");

        // Returns only once both delivered subjects show in the inbox.
        MainActivity main = runner.signInToInbox("First hello", "Second hello");
        // The inbox content sits as a fragment in the main container.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frm_container) != null);
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        DialogFragment dialog = runner.signIn(MailServers.USER, "wrong");
        String failed = runner.front().getString(R.string.signin_manual_failed);
        // Robolectric's ShadowToast records toasts instead of showing them. Waits up to 30 seconds
        // for the failure text.
        runner.runUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(30));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // A rejected sign-in leaves the home screen in front.
        assertTrue(runner.front() instanceof SignInHomeActivity);
        // The settings dialog stays open, so the user can correct the entries and retry.
        assertTrue(dialog.isAdded());
    }

    @Test
    public void savedServerSettingsServeTheNextSignInOfTheDomain() throws Exception {
        MailServers.deliver("bob@mail.test", "First hello", "one");
        MainActivity main = runner.signInToInbox("First hello");
        main.findViewById(R.id.btn_sign_out).performClick();
        // Gives the sign-out confirm dialog a second to appear before it is looked up.
        runner.run(Duration.ofSeconds(1));
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("")).getView()
                .findViewById(R.id.tv_ok).performClick();
        // Address and password only: the settings saved for the domain name the local servers.
        runner.signInWithAddress(MailServers.USER, MailServers.PASSWORD);
        // Reaching the inbox proves the saved settings pointed at the local servers.
        runner.runUntilMainShows("First hello");
    }
}
