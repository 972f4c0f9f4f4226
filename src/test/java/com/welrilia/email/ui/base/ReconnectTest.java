/*
 * Tests that the app recovers after an outage. The network is reported as disconnected, the mail
 * server is restarted so the app's open connection is dropped, and a new mail is delivered. The
 * network is then reported as connected again, and the test passes once the main screen shows the
 * new mail. setConnected builds a Wi-Fi NetworkInfo in the wanted state, installs it as the active
 * network, broadcasts CONNECTIVITY_ACTION and runs the looper for a second so receivers react.
 */
package com.welrilia.email.ui.base;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welrilia.email.AppRunner;
import com.welrilia.email.MailServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** J25: when the network comes back, the store is checked, the account signed in again and the list refreshed. */
@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {
    private final AppRunner runner = new AppRunner();

    /** Activities left open would go on observing the app's database in the next test. */
    @After
    public void tearDown() {
        runner.finishAll();
    }

    @Test
    public void networkBackSignsInAgainAndRefreshesTheList() throws Exception {
        MailServers.start();
        MailServers.deliver("carol@mail.test", "Before the outage", "one");
        runner.signInToInbox("Before the outage");

        setConnected(false);
        // Meanwhile the server restarts, so the app's connection is gone, and a mail arrives.
        MailServers.start();
        MailServers.deliver("carol@mail.test", "After the outage", "two");
        // Only this broadcast tells the app the network is back; nothing else prompts it to sign
        // in again.
        setConnected(true);
        // The mail from the outage can appear only if the app signed in again over a fresh
        // connection and refreshed the list.
        runner.runUntilMainShows("After the outage");
    }

    private void setConnected(boolean connected) {
        Context context = RuntimeEnvironment.getApplication();
        // Arguments after the state: type TYPE_WIFI, subtype 0, available true, then the coarse
        // state matching the detailed one.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        runner.run(Duration.ofSeconds(1));
    }
}
