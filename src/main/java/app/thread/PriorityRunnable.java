/*
 * Wraps a task so it runs after the calling thread's Android priority is set to 0, the default.
 */
package app.thread;

final class PriorityRunnable implements Runnable {
  private final Runnable delegate;

  public PriorityRunnable(final Runnable delegate, int threadPriority) {
    this.delegate = delegate;
  }

  @Override
  public final void run() {
    android.os.Process.setThreadPriority(0);
    this.delegate.run();
  }
}
