/*
 * Registers a receiver through ReceiverCompat.registerReceiverCompat, sends a matching broadcast
 * on the Robolectric application, and checks that the receiver saw exactly that one action.
 */
package app.ipc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** L2: a receiver registered through the compat call gets the broadcasts it filters for. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverCompatTest {

    @Test
    public void registeredReceiverGetsBroadcasts() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> seen = new ArrayList<>();
        ReceiverCompat.registerReceiverCompat(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                seen.add(intent.getAction());
            }
        }, new IntentFilter("test.PING"));

        context.sendBroadcast(new Intent("test.PING"));
        // Robolectric queues broadcast delivery on the main looper; without idling it, onReceive
        // would not have run yet and the list would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("test.PING"), seen);
    }
}
