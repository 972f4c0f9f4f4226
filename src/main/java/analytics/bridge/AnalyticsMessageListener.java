/*
 * Receives connector messages, takes the event name and params bundle from the extras, and routes
 * each event by its "_o" param. Events marked "clx" go to the Crashlytics listener, and all others
 * go to the other listener. Both listeners are set by AnalyticsBridge after a successful
 * registration; while one is still null, events routed to it are dropped.
 */
package analytics.bridge;

import android.os.Bundle;

import analytics.connector.AnalyticsConnector;

import analytics.events.AnalyticsEventListener;

import app.crash.CrashlyticsLogger;

import java.util.Locale;

/**
 * {@link AnalyticsConnector.AnalyticsConnectorListener} which can forward messages to Crashlytics.
 *
 * <p>Events with the Crashlytics origin go to the Crashlytics listener; other events are passed
 * to the other listener.
 */
class AnalyticsMessageListener implements AnalyticsConnector.AnalyticsConnectorListener {

  private AnalyticsEventListener otherListener;
  private AnalyticsEventListener clxListener;

  /** Invoked when Firebase Analytics processes an event. */
  @Override
  public void onMessage(int messageCode, Bundle extras) {
    CrashlyticsLogger.getInstance().info(
            String.format(
                    Locale.US, "Analytics listener received message. ID: %d, Extras: %s", messageCode, extras));

    // Messages without extras or without a "name" string are ignored.
    if(extras == null) {
      return;
    }

    String name = extras.getString("name");
    if(name != null) {
      Bundle params = extras.getBundle("params");
      // A missing params bundle is replaced by an empty one, so dispatch can still read "_o" and
      // the listener never receives null.
      if(params == null) {
        params = new Bundle();
      }
      dispatchEvent(name, params);
    }
  }

  private void dispatchEvent(String name, Bundle params) {
    // An event with no "_o" param is treated as other, because "clx".equals(null) is false.
    deliverEvent("clx".equals(params.getString("_o"))
            ? clxListener
            : otherListener, name, params);
  }

  private static void deliverEvent(AnalyticsEventListener listener, String name,
                                   Bundle params) {
    if(listener != null) {
      listener.onEvent(name, params);
    }
  }

  public void setOtherListener(AnalyticsEventListener otherListener) {
    this.otherListener = otherListener;
  }

  public void setClxListener(AnalyticsEventListener clxListener) {
    this.clxListener = clxListener;
  }
}
