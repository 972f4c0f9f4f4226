/*
 * Wraps the telemetry logging service as a GoogleApi whose client is built by
 * TelemetryClientFactory. log packs one TelemetryData into a TelemetryRequest task call and
 * submits it as a best-effort write, returning that write's Task.
 */
package telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.internal.base.zaf;
import com.google.android.gms.tasks.Task;

/**
 * Client for the telemetry API; each log call sends one TelemetryData through a TelemetryRequest.
 */
public final class ClientTelemetry extends GoogleApi<TelemetryLoggingOptions> implements TelemetryLoggingClient {
    /**
     * The key, factory and Api are static, so every ClientTelemetry instance shares one Api
     * definition named ClientTelemetry.API, built through TelemetryClientFactory.
     */
    private static final Api.ClientKey CLIENT_KEY = new Api.ClientKey();
    private static final Api.AbstractClientBuilder clientFactory = new TelemetryClientFactory();
    private static final Api api = new Api("ClientTelemetry.API", clientFactory, CLIENT_KEY);
    public static final int NO_FLAGS = 0;

    @Override
    public final Task<Void> log(TelemetryData telemetryData) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.setFeatures(zaf.zaa);
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryRequest(telemetryData));
        // The task comes from doBestEffortWrite, and TelemetryRequest completes it with null after
        // forwarding the data.
        return doBestEffortWrite(builder.build());
    }

    /**
     * Uses the default GoogleApi settings; the options passed here reach
     * TelemetryClientFactory.buildClient as its untyped options.
     */
    public ClientTelemetry(Context context, TelemetryLoggingOptions settings) {
        super(context, api, settings, GoogleApi.Settings.DEFAULT_SETTINGS);
    }
}
