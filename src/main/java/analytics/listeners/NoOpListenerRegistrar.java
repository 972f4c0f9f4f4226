/*
 * Listeners passed here are dropped and never hear an event.
 */
package analytics.listeners;

/** Registrar used while analytics is not available: registers nothing. */
public class NoOpListenerRegistrar implements ListenerRegistrar {

  @Override
  public void register(AnalyticsListener listener) {
  }
}
