/*
 * Carries one TelemetryData to the connected service and completes the caller's task once the data
 * has been handed over.
 */
package telemetry;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.service.zai;
import com.google.android.gms.common.internal.service.zap;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TelemetryRequest implements RemoteCall {

    public final TelemetryData data;

    public TelemetryRequest(TelemetryData telemetryData) {
        this.data = telemetryData;
    }

    @Override
    public final void accept(Object clientObject, Object resultHolder) throws RemoteException {
        BaseGmsClient client = (zap) clientObject;
        TaskCompletionSource taskSource = (TaskCompletionSource) resultHolder;
        int flags = ClientTelemetry.NO_FLAGS;
        ((zai) client.getService()).zae(data);
        taskSource.setResult(null);
    }
}
