/*
 * The callback side of analytics events, implemented by the listener set and by the timeout
 * logger, which waits on it for echoes.
 */
package analytics.events;

import android.os.Bundle;

/** Told of an event analytics has processed. */
public interface AnalyticsEventListener {
  void onEvent(String name, Bundle params);
}
