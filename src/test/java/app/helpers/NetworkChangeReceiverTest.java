/*
 * Registers a NetworkChangeReceiver for connectivity broadcasts and switches the shadow
 * ConnectivityManager between disconnected and connected Wi-Fi, sending a broadcast each time. The
 * static listener gets each new state with the one before it. The first pair's previous value true
 * matches the true passed to the constructor. tearDown clears the static listener so it does not
 * carry over into other tests.
 */
package app.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** J25: the receiver tells its listener when the network goes and comes back. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    @After
    public void tearDown() {
        NetworkChangeReceiver.clearListener();
    }

    @Test
    public void reportsEachStateBesideThePreviousOne() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> seen = new ArrayList<>();
        // Each report is recorded as now/before, for example false/true for losing the network.
        NetworkChangeReceiver.setListener((now, before) -> seen.add(now + "/" + before));
        // Registered at run time on the application context, so the broadcasts sent below reach
        // it.
        context.registerReceiver(new NetworkChangeReceiver(true),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        setConnected(context, false);
        setConnected(context, true);

        assertArrayEquals(new String[]{"false/true", "true/false"}, seen.toArray());
    }

    private static void setConnected(Context context, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi type and available; one flag drives both the detailed and the plain state so they
        // agree.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // Sets the network info that the ConnectivityManager reports as active.
        shadowOf(cm).setActiveNetworkInfo(info);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // sendBroadcast only queues delivery; idling the main looper runs the receiver before the
        // next state change.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
