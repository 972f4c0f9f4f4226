/*
 * Fans each processed analytics event out to every AnalyticsListener added through register.
 */
package analytics.events;

import android.os.Bundle;

import analytics.listeners.AnalyticsListener;
import analytics.listeners.ListenerRegistrar;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Holds the registered listeners and passes each analytics event to all of them. */
public class AnalyticsListenerSet implements ListenerRegistrar, AnalyticsEventListener {

  /**
   * Copy-on-write: onEvent walks a snapshot, so a register call during delivery does not disturb
   * the loop, and a listener added twice is kept once.
   */
  private final Set<AnalyticsListener> listeners = new CopyOnWriteArraySet<>();

  @Override
  public void register(AnalyticsListener listener) {
    listeners.add(listener);
  }

  @Override
  public void onEvent(String name, Bundle params) {
    for (AnalyticsListener listener : listeners) {
      listener.onEvent(name, params);
    }
  }
}
