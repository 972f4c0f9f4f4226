/*
 * Tests AnalyticsBridge with a Deferred that only records its handler. An event sent before the
 * connector is handed over is dropped. After a stub connector is handed over, a message from the
 * connector reaches the registered listener, and an event sent to the sink is logged with origin
 * clx. The stub echoes each logged event back through the connector listener, so the expected list
 * also shows that the echoed clx event never reaches the listener.
 */
package analytics.bridge;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import analytics.connector.AnalyticsConnector;

import com.google.firebase.inject.Deferred;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** L3: once the connector arrives, events reach the bridge's listeners and the connector. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsBridgeTest {

    private final List<String> seen = new ArrayList<>();
    private AnalyticsConnector.AnalyticsConnectorListener connectorListener;

    @Test
    public void passesEventsBetweenListenersAndConnector() {
        List<Deferred.DeferredHandler<AnalyticsConnector>> waiting = new ArrayList<>();
        // waiting::add stands in for Deferred.whenAvailable and keeps the handler, so the test
        // decides when the connector arrives.
        AnalyticsBridge bridge = new AnalyticsBridge(waiting::add);
        bridge.getListenerRegistrar().register((name, params) -> seen.add("listener:" + name));
        // Sent while no connector exists; the expected list holds no trace of it.
        bridge.getEventSink().handleEvent("dropped", new Bundle());

        // Handing over the connector makes the bridge register its listener, which the stub keeps
        // in connectorListener.
        waiting.get(0).handle(() -> connector);
        // Acts as analytics reporting a screen_view with origin auto, which the bridge passes on
        // to the listener.
        connectorListener.onMessage(0, event("screen_view", "auto"));
        bridge.getEventSink().handleEvent("_ae", new Bundle());

        assertEquals(List.of("listener:screen_view", "logged:clx:_ae"), seen);
    }

    /**
     * Declared below the test method, but field initialisers run when the instance is built,
     * before the test body.
     */
    private final AnalyticsConnector connector = new AnalyticsConnector() {
        @Override
        public void logEvent(String origin, String name, Bundle params) {
            seen.add("logged:" + origin + ":" + name);
            // Analytics hands events back to the listener of their origin
            connectorListener.onMessage(0, event(name, origin));
        }

        @Override
        public AnalyticsConnectorListenerHandle registerConnectorListener(
                String origin, AnalyticsConnectorListener listener) {
            connectorListener = listener;
            return new AnalyticsConnectorListenerHandle() { };
        }
    };

    /**
     * Builds the bundle the bridge reads: the event name under name, and params holding the origin
     * under _o.
     */
    private static Bundle event(String name, String origin) {
        Bundle params = new Bundle();
        params.putString("_o", origin);
        Bundle extras = new Bundle();
        extras.putString("name", name);
        extras.putBundle("params", params);
        return extras;
    }
}
