/*
 * Builds ClientTelemetry on the Robolectric application and logs an empty TelemetryData. It then
 * polls until the task completes and expects the task to fail with API_NOT_CONNECTED, since Play
 * services is absent.
 */
package telemetry;

import static org.junit.Assert.assertEquals;


import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.tasks.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** L2: with no Play services on the device, log() fails its task instead of sending. */
@RunWith(RobolectricTestRunner.class)
public class ClientTelemetryTest {

    @Test
    public void logFailsWhenPlayServicesIsMissing() throws Exception {
        ClientTelemetry client = new ClientTelemetry(RuntimeEnvironment.getApplication(),
                TelemetryLoggingOptions.builder().build());
        Task<Void> task = client.log(new TelemetryData(0, Collections.emptyList()));
        // The API manager answers on its own thread.
        for (int i = 0; i < 200 && !task.isComplete(); i++) {
            Thread.sleep(25);
        }
        // Any failure other than an ApiException ends the test with ClassCastException.
        ApiException error = (ApiException) task.getException();
        assertEquals(CommonStatusCodes.API_NOT_CONNECTED, error.getStatusCode());
    }
}
