/*
 * The receiving end of AnalyticsListenerSet: each registered listener gets every event the set
 * passes on.
 */
package analytics.listeners;

import android.os.Bundle;

/** Told of each analytics event that does not come from crash reporting. */
public interface AnalyticsListener {
  void onEvent(String name, Bundle params);
}
