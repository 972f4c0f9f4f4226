/*
 * Runs the app under Robolectric against local mail servers started before each test, with the
 * provider registry's list swapped for one read from a JSON resource beside this class. The two
 * sign-in tests load that list first, then launch the app and give only an address and password.
 * The app then has to find its servers from the list alone. tearDown finishes the activities and
 * clears the registry's static instance, so a swapped list never carries into the next test.
 */
package com.welrilia.email.ui.signin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welrilia.email.AppRunner;
import com.welrilia.email.MailServers;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import accountdb.ProviderRegistry;
import email.model.AutoConfig;

/**
 * J2 sign-in through the provider table: the address's domain is looked up in providers.json and
 * the app connects to the servers of that entry. The table is the test's own copy (beside this
 * class), whose entry for the test domain names the local servers; the app always opens IMAPS on
 * port 993 for it, where the test's Dovecot listens too.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderSignInTest {
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        MailServers.startWithProviderPort();
    }

    @After
    public void tearDown() {
        runner.finishAll();
        // Drops the singleton that useTestTable changed, so the next test starts without the test
        // list.
        ProviderRegistry.instance = null;
    }

    private void useTestTable() throws Exception {
        // The name is relative, so the file is looked up in this class's package. If it is absent,
        // the stream is null and readAllBytes throws NullPointerException.
        String table = new String(getClass().getResourceAsStream("providers.json").readAllBytes(), StandardCharsets.UTF_8);
        // Only the providers field of the shared instance changes. It has to happen before the
        // sign-in that looks the domain up.
        ProviderRegistry.getInstance().providers = new Gson().fromJson(table, AutoConfig.class).getProviders();
    }

    @Test
    public void addressOfAListedDomainReachesTheInbox() throws Exception {
        useTestTable();
        // Delivered before launch, so the message is already in the mailbox when the inbox first
        // loads.
        MailServers.deliver("carol@mail.test", "Found by its domain", "one");
        runner.launch();
        runner.signInWithAddress(MailServers.USER, MailServers.PASSWORD);
        runner.runUntilMainShows("Found by its domain");
    }

    @Test
    public void wrongPasswordStaysOnTheFormWithTheServersAnswer() throws Exception {
        useTestTable();
        runner.launch();
        runner.signInWithAddress(MailServers.USER, "wrong");
        Activity home = runner.front();
        TextView error = home.findViewById(R.id.tv_sign_in_error);
        // Waits up to 30 seconds for any error text at all. Its content is checked next.
        runner.runUntil(() -> error.getText().length() > 0, Duration.ofSeconds(30));
        // The text doubles as the assertion message, so a failure shows what the server answered.
        assertTrue(error.getText().toString(), error.getText().toString().contains("AuthenticationFailedException"));
        // A failed sign-in leaves the user on the sign-in home screen.
        assertTrue(runner.front() instanceof SignInHomeActivity);
    }

    @Test
    public void shippedTableListsKnownProvidersOnly() {
        assertTrue(SignInFragment.isKnownProvider("someone@gmail.com"));
        assertTrue(SignInFragment.isKnownProvider("someone@hotmail.com"));
        // This test loads no test list, so the tests' own domain must not count as known.
        assertFalse(SignInFragment.isKnownProvider(MailServers.USER));
        // A domain inside a listed one ("mail.com" in "gmail.com") or none at all is no match.
        assertFalse(SignInFragment.isKnownProvider("someone@mail.com"));
        assertFalse(SignInFragment.isKnownProvider("someone@"));
    }
}
