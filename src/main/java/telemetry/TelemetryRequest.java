package telemetry;

import com.google.android.gms.common.internal.TelemetryData;

import i3.i_2;

/**
 * Remote step that passes the stored telemetry data to the service, then completes the caller's
 * task with null.
 */
public final class TelemetryRequest implements i_2 {

    public final TelemetryData data;

    public TelemetryRequest(TelemetryData telemetryData) {
        this.data = telemetryData;
    }

    @Override
    public final void accept(Object clientObject, Object resultHolder) {
        com.google.android.gms.common.internal.b_2 client = (TelemetryClient) clientObject;
        f4.i_2 taskSource = (f4.i_2) resultHolder;
        int flags = ClientTelemetry.NO_FLAGS;
        ((TelemetryService) client.getService()).q3(data);
        taskSource.c(null);
    }
}
