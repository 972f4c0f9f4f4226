/*
 * Adapts an AnalyticsConnector to AnalyticsEventHandler, so event handlers can log through it
 * without knowing the origin.
 */
package analytics.events;

import android.os.Bundle;

import analytics.connector.AnalyticsConnector;

/** Logs events to analytics under the crash-reporting origin "clx". */
public class AnalyticsConnectorWrapper implements AnalyticsEventHandler {

  private final AnalyticsConnector connector;

  public AnalyticsConnectorWrapper(AnalyticsConnector connector) {
    this.connector = connector;
  }

  @Override
  public void handleEvent(String name, Bundle params) {
    // Every event goes out under the same origin, whatever its name.
    connector.logEvent("clx", name, params);
  }
}
