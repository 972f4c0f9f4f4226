package heartbeat;

import com.google.android.gms.tasks.Task;

/**
 * Provides the user agent for heartbeats.
 *
 */
public interface HeartBeatInfo {
  /**
   * Yields the user agent through a task rather than as a plain string.
   */
  Task<String> getUserAgentTask();
}
