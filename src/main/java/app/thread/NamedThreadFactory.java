/*
 * Makes threads from the default factory, all given the same fixed name, each running its task
 * inside a PriorityRunnable that resets the thread's priority first.
 */
package app.thread;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
  private final String name;
  private final ThreadFactory delegate;

  public NamedThreadFactory(String name) {
    this.delegate = Executors.defaultThreadFactory();
    Preconditions.checkNotNull(name, "Name must not be null");
    this.name = name;
  }

  @Override
  public final Thread newThread(Runnable r) {
    final Runnable priorityRunnable = new PriorityRunnable(r, 0);
    final Thread thread = this.delegate.newThread(priorityRunnable);
    // No counter is appended, so every thread from one factory shares the name.
    thread.setName(this.name);
    return thread;
  }
}
