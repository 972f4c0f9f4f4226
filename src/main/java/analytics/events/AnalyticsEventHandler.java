package analytics.events;

import android.os.Bundle;

/** Takes an event to log. */
public interface AnalyticsEventHandler {
  void handleEvent(String name, Bundle params);
}
