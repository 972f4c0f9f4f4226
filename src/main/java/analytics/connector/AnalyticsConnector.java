/*
 * Defines the end point events are written to under an origin, and the listener registration that
 * lets one caller per origin hear what the analytics service processed.
 */
package analytics.connector;

import android.os.Bundle;

/**
 * Connection to the analytics service: logs events and tells registered listeners of the events
 * it processes.
 */
public interface AnalyticsConnector {

  /** Logs an event under the given origin. */
  void logEvent(String origin, String name, Bundle params);

  /** Returns null when a listener is already registered for the origin. */
  AnalyticsConnectorListenerHandle registerConnectorListener(
          String origin, AnalyticsConnectorListener listener);

  /** Told of each event the analytics service processes. */
  interface AnalyticsConnectorListener {
    /**
     * messageCode and extras arrive as the service sends them; their values are not defined here.
     */
    void onMessage(int messageCode, Bundle extras);
  }

  /** Marks a registration that went through. */
  interface AnalyticsConnectorListenerHandle {
  }
}
