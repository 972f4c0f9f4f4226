package heartbeat;

import com.google.auto.value.AutoValue;

import java.util.List;

/** POJO class to hold client related info for heartbeats. */
@AutoValue
public abstract class HeartBeatResult {

  /** String of registered client details. */
  public abstract String getUserAgent();

  /** List of last active dates of clients. */
  public abstract List<String> getUsedDates();

  /**
   * A null in either argument throws NullPointerException naming that field.
   */
  public static HeartBeatResult create(String userAgent, List<String> usedDates) {
    return new HeartBeatResultImpl(userAgent, usedDates);
  }
}
