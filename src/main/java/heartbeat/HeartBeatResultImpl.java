/*
 * Value implementation of HeartBeatResult that rejects null fields at construction and returns the
 * stored references. Equality and hashing are computed from both fields.
 */
package heartbeat;

import java.util.List;

final class HeartBeatResultImpl extends HeartBeatResult {

  /**
   * userAgent is checked first, so when both arguments are null the exception message is "Null
   * userAgent".
   */
  HeartBeatResultImpl(String userAgent, List<String> usedDates) {
    if(userAgent == null) {
      throw new NullPointerException("Null userAgent");
    } else {
      this.userAgent = userAgent;
      if(usedDates == null) {
        throw new NullPointerException("Null usedDates");
      } else {
        this.usedDates = usedDates;
      }
    }
  }

  /**
   * Matches any HeartBeatResult by comparing the results of its getters, not only instances of
   * this class.
   */
  public boolean equals(Object obj) {
    boolean flags = true;
    if(obj == this) {
      flags = true;
    } else if(obj instanceof HeartBeatResult) {
      HeartBeatResult heartbeatresult = (HeartBeatResult) obj;
      if(userAgent.equals(heartbeatresult.getUserAgent()) && usedDates.equals(heartbeatresult.getUsedDates()))
        flags = true;
      else
        flags = false;
    } else {
      flags = false;
    }
    return flags;
  }

  public int hashCode() {
    // The multiplication binds tighter than XOR, so the result is 1000003 times (1000003 XOR the
    // userAgent hash), XORed with the list hash, with int overflow wrapping.
    return (1000003 * (1000003 * 1 ^ userAgent.hashCode()) ^ usedDates.hashCode());
  }

  @Override
  public List<String> getUsedDates() {
    // Returns the list given to the constructor, so changes the caller makes to it also change
    // equals and hashCode.
    return usedDates;
  }

  @Override
  public String getUserAgent() {
    return userAgent;
  }

  @Override
  public String toString() {
    return "HeartBeatResult{userAgent=" + userAgent + ", usedDates=" + usedDates + "}";
  }

  private final String userAgent;
  private final List<String> usedDates;
}
