/*
 * Routes analytics events and listener registrations through a deferred connector. Until the
 * connector arrives, events go to the handler given at construction and listeners are buffered
 * while the registrar is a NoOpListenerRegistrar. When the deferred callback fires, it registers a
 * message listener with the connector, moves the buffered listeners into a listener set and swaps
 * the volatile registry and sink fields under the object lock. The lambdas from getEventSink and
 * getListenerRegistrar read those fields on every call, so handles taken early keep working after
 * the swap. If no origin registration succeeds, the initial handlers stay in place.
 */
package analytics.bridge;

import android.os.Bundle;

import analytics.connector.AnalyticsConnector;

import analytics.events.AnalyticsConnectorWrapper;
import analytics.events.AnalyticsEventHandler;
import analytics.events.AnalyticsListenerSet;
import analytics.events.TimeoutEventLogger;
import analytics.events.UnavailableEventHandler;

import analytics.listeners.AnalyticsListener;
import analytics.listeners.ListenerRegistrar;
import analytics.listeners.NoOpListenerRegistrar;

import app.crash.CrashlyticsLogger;

import com.google.firebase.inject.Deferred;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * <p>Bridge to analytics events.
 */
public class AnalyticsBridge {

  /**
   * Source of the connector; its whenAvailable callback replaces the initial registrar and sink
   * with connector-backed ones.
   */
  private final Deferred<AnalyticsConnector> deferredConnector;
  /**
   * Listeners registered while the registrar is still a NoOpListenerRegistrar, guarded by this
   * object's lock and replayed into the listener set once the connector is available.
   */
  private final List<AnalyticsListener> pendingListeners;
  /**
   * Volatile so callers of the returned lambdas see the swapped registrar without taking the lock.
   */
  private volatile ListenerRegistrar listenerRegistry;
  private volatile AnalyticsEventHandler eventSink;

  
  /**
   * Starts with a no-op registrar, so early listeners are buffered, and with the unavailable
   * handler as the event sink.
   */
  public AnalyticsBridge(Deferred<AnalyticsConnector> deferredConnector) {
    this(deferredConnector, new NoOpListenerRegistrar(),
            new UnavailableEventHandler());
  }

  public AnalyticsBridge(
          Deferred<AnalyticsConnector> deferredConnector,
          ListenerRegistrar listenerRegistry,
          AnalyticsEventHandler eventSink) {
    this.deferredConnector = deferredConnector;
    this.listenerRegistry = listenerRegistry;
    pendingListeners = new ArrayList<>();
    this.eventSink = eventSink;
    // Subscribes only after every field is assigned, because the callback reads pendingListeners
    // and replaces both handlers.
    subscribeToConnector();
  }

  private void subscribeToConnector() {
    deferredConnector.whenAvailable(provider -> {
      CrashlyticsLogger.getInstance().log("AnalyticsConnector now available.");

      AnalyticsConnector connector = provider.get();
      final AnalyticsConnectorWrapper wrapper = new AnalyticsConnectorWrapper(connector);
      AnalyticsMessageListener messageListener = new AnalyticsMessageListener();
      // A null handle means neither the "clx" nor the fallback "crash" origin could be registered.
      AnalyticsConnector.AnalyticsConnectorListenerHandle handle = registerCrashlyticsListener(connector,
              messageListener);

      if (handle != null) {
        CrashlyticsLogger.getInstance().log("Registered Firebase Analytics listener.");

        AnalyticsListenerSet listenerSet = new AnalyticsListenerSet();
        // The logger wraps the connector with a 500-millisecond timeout and becomes the sink for
        // Crashlytics-origin events.
        TimeoutEventLogger eventLogger = new TimeoutEventLogger(wrapper,
                500, TimeUnit.MILLISECONDS);

        // Hand over the listeners collected before the connector was available
        synchronized (this) {
          // Done under the same lock that registerListener takes, so no listener can be buffered
          // between this copy and the registry swap and then be missed.
          for (AnalyticsListener listener : pendingListeners) {
            listenerSet.register(listener);
          }
          // Non-Crashlytics events go to the listener set, and Crashlytics-origin events go to the
          // timeout logger.
          messageListener.setOtherListener(listenerSet);
          messageListener.setClxListener(eventLogger);
          listenerRegistry = listenerSet;
          eventSink = eventLogger;
        }
      } else {
        CrashlyticsLogger.getInstance().warning("Could not register Firebase Analytics "
                + "listener; a listener is already registered.");
      }
    });
  }

  /**
   * Tries origin "clx" first and falls back to "crash", warning when only the fallback works;
   * returns null when both fail.
   */
  private static AnalyticsConnector.AnalyticsConnectorListenerHandle registerCrashlyticsListener(
          AnalyticsConnector connector, AnalyticsMessageListener messageListener) {
    AnalyticsConnector.AnalyticsConnectorListenerHandle handle =
            connector.registerConnectorListener("clx", messageListener);
    if (handle == null) {
      CrashlyticsLogger.getInstance().log("Could not register AnalyticsConnectorListener with "
              + "Crashlytics origin.");
      final AnalyticsConnector.AnalyticsConnectorListenerHandle legacyHandle =
              connector.registerConnectorListener("crash", messageListener);
      if (legacyHandle != null) {
        CrashlyticsLogger.getInstance().warning("A new version of the Google Analytics for "
                + "Firebase SDK is now available. For improved performance and compatibility "
                + "with Crashlytics, please update to the latest version.");
      }
      handle = legacyHandle;
    }
    return handle;
  }

  /**
   * Reads the volatile eventSink on each call, so events go to the timeout logger as soon as the
   * swap has happened.
   */
  private void logEvent(String name, Bundle params) {
    eventSink.handleEvent(name, params);
  }

  public AnalyticsEventHandler getEventSink() {
    // Returns a lambda rather than the current sink, so callers hold a stable handle across the
    // swap.
    return (name, params) -> logEvent(name, params);
  }

  private void registerListener(AnalyticsListener listener) {
    synchronized (this) {
      // While the registrar is still a no-op, the listener is also kept for replay; it is passed
      // to the current registrar in either case.
      if (listenerRegistry instanceof NoOpListenerRegistrar) {
        pendingListeners.add(listener);
      }
      listenerRegistry.register(listener);
    }
  }

  public ListenerRegistrar getListenerRegistrar() {
    return listener -> registerListener(listener);
  }
}
