/*
 * Makes event logging blocking: handleEvent passes the event to the wrapped handler and waits
 * until onEvent reports an event of the same name or the time runs out. The two methods share the
 * awaited name and a one-count latch. Because handleEvent is synchronized, only one event is
 * awaited at a time.
 */
package analytics.events;

import android.os.Bundle;

import app.crash.CrashlyticsLogger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Logs an event and waits, up to the time limit, until analytics hands the same event back to
 * {@link #onEvent}.
 */
public class TimeoutEventLogger implements AnalyticsEventHandler, AnalyticsEventListener {

  private final AnalyticsEventHandler logger;
  private final int timeout;
  private final TimeUnit timeUnit;
  /**
   * These fields are volatile because onEvent reads them without taking the lock, from whatever
   * thread delivers events.
   */
  private volatile String awaitedName;
  private volatile CountDownLatch echo;

  public TimeoutEventLogger(AnalyticsEventHandler logger, int timeout, TimeUnit timeUnit) {
    this.logger = logger;
    this.timeout = timeout;
    this.timeUnit = timeUnit;
  }

  @Override
  public synchronized void handleEvent(String name, Bundle params) {
    awaitedName = name;
    // The latch is made before the event is sent, so an echo that arrives during the logger call
    // is not missed.
    echo = new CountDownLatch(1);
    logger.handleEvent(name, params);
    try {
      if (!echo.await(timeout, timeUnit)) {
        // A timeout only logs a warning; the caller continues either way.
        CrashlyticsLogger.getLogger().warn("Timeout exceeded while awaiting analytics event " + name);
      }
    } catch (InterruptedException e) {
      // The interrupt flag is set again so that callers further up can still see it.
      Thread.currentThread().interrupt();
    }
    // Clearing the latch turns an echo that arrives after the wait into a no-op.
    echo = null;
  }

  @Override
  public void onEvent(String name, Bundle params) {
    CountDownLatch latch = echo;
    // Only an echo of the awaited name counts; other events pass by.
    if (latch != null && name.equals(awaitedName)) {
      latch.countDown();
    }
  }
}
