/*
 * Registers a broadcast receiver, passing Context.RECEIVER_EXPORTED when PlatformCheck reports
 * receiver-flag support and using the plain two-argument call otherwise.
 */
package app.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

public final class ReceiverCompat extends ContextCompat {

    @ResultIgnorabilityUnspecified
    @Deprecated
    public static Intent registerReceiverCompat(final Context context,
                                                final BroadcastReceiver receiver, final IntentFilter filter) {
        // The inner ternary repeats the outer check, so it yields RECEIVER_EXPORTED whenever
        // PlatformCheck gives the same answer twice; an exported receiver also accepts broadcasts
        // from other apps.
        if (PlatformCheck.supportsReceiverFlags())
            return context.registerReceiver(receiver, filter, true != PlatformCheck.supportsReceiverFlags() ? 0 : Context.RECEIVER_EXPORTED);
        else
            return context.registerReceiver(receiver, filter);
    }

}
