/*
 * Lets crash reporting register a RolloutsStateListener with remote config under a key.
 */
package remoteconfig;

import app.crash.RolloutsStateListener;

/** Remote config as seen from crash reporting: takes rollouts subscribers. */
public interface RemoteConfigInterop {
    void registerRolloutsSubscriber(String key, RolloutsStateListener listener);
}
