/*
 * Lets callers add listeners without knowing whether analytics is there; AnalyticsListenerSet and
 * NoOpListenerRegistrar implement it.
 */
package analytics.listeners;

/** Takes listeners for analytics events. */
public interface ListenerRegistrar {
  void register(AnalyticsListener listener);
}
