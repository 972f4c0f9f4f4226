/*
 * Stands in for analytics when it cannot be reached, so callers can log without checking; each
 * event leaves only a debug line with its name.
 */
package analytics.events;

import android.os.Bundle;

import app.crash.CrashlyticsLogger;

/** Used while analytics is not available: each event is dropped. */
public class UnavailableEventHandler implements AnalyticsEventHandler {

  @Override
  public void handleEvent(String name, Bundle params) {
    CrashlyticsLogger.getLogger().debug("Analytics is not available, dropped event " + name);
  }
}
