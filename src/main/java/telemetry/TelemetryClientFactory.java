/*
 * Builds the service client for ClientTelemetry's Api, passing the context, looper, settings,
 * telemetry options and both connection listeners straight through.
 */
package telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.common.internal.service.zap;

final class TelemetryClientFactory extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, ConnectionCallbacks connectedListener, OnConnectionFailedListener connectionFailedListener) {
        // Options arrive untyped; anything other than a TelemetryLoggingOptions fails this cast with
        // ClassCastException.
        TelemetryLoggingOptions telemetryOptions = (TelemetryLoggingOptions) options;
        // A new client is built on every call; nothing is cached here.
        return new zap(context, looper, settings, telemetryOptions, connectedListener, connectionFailedListener);
    }
}
