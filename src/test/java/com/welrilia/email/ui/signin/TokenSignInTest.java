/*
 * Follows the token sign-in from the home screen's Google button, through the account picker, to
 * the status text of the sign-in screen. Robolectric records started activities instead of running
 * them. The test therefore starts the sign-in screen itself and answers the picker's intent with a
 * device account name. It then waits up to 30 seconds for the status to report the exception, and
 * checks that the screen stays in front.
 */
package com.welrilia.email.ui.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.welrilia.email.AppRunner;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/**
 * J4 token sign-in: the account picked on the device goes to the token service (its stand-in gives
 * no token), then to the provider's servers, and the sign-in error shows on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenSignInTest {
    private final AppRunner runner = new AppRunner();

    /** Activities left open would go on observing the app's database in the next test. */
    @After
    public void tearDown() {
        runner.finishAll();
    }

    @Test
    public void withNoTokenTheSignInErrorShows() {
        runner.launch();
        Activity home = runner.runUntil(SignInHomeActivity.class, Duration.ofSeconds(10));
        // The click only queues an intent in ShadowApplication. Nothing starts until the test
        // takes it.
        home.findViewById(R.id.btnGoogle).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The first queued intent is the sign-in screen, which the runner brings to life.
        Activity google = runner.start(app.getNextStartedActivity());
        // The system's account picker, outside the app, answers with a device account.
        Intent picker = app.getNextStartedActivity();
        // Delivers the account name to the sign-in screen's result handler, as if the picker had
        // answered it.
        shadowOf(google).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "someone@gmail.com"));
        TextView status = google.findViewById(R.id.tv_sign_in_status);
        runner.runUntil(() -> status.getText().toString().startsWith("Exception"), Duration.ofSeconds(30));
        // No token means no password reaches the mail server, so the server refuses the login.
        assertEquals("Exception :javax.mail.AuthenticationFailedException: failed to connect, no password specified?",
                status.getText().toString());
        // The failure keeps the user on the token sign-in screen.
        assertSame(google, runner.front());
    }
}
