/*
 * Connects crash metadata to Remote Config rollouts: given user metadata, it builds a rollouts
 * state listener and registers it under the name "firebase" once the deferred Remote Config
 * interop becomes available.
 */
package app.crash;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import metadata.UserMetadata;

import remoteconfig.RemoteConfigInterop;

public class RemoteConfigRolloutsRegistrar {

    private final Deferred<RemoteConfigInterop> rolloutsSubscriberProvider;
    public RemoteConfigRolloutsRegistrar(Deferred<RemoteConfigInterop> remoteConfigInteropDeferredDependency) {
        rolloutsSubscriberProvider = remoteConfigInteropDeferredDependency;
    }

    /**
     * Runs inside the deferred callback, so the debug line is logged after the registration call
     * has returned.
     */
    private static void subscribeRollouts(RolloutsStateListener rolloutsStateListener, Provider deferredValue) {
        ((RemoteConfigInterop) deferredValue.get()).registerRolloutsSubscriber("firebase", rolloutsStateListener);
        CrashlyticsLogger.getLogger()
                .debug("Registering RemoteConfig Rollouts subscriber");
    }

    public void registerRolloutsListener(UserMetadata userMetadata) {
        // A null metadata only logs a warning; no listener is created or queued.
        if (userMetadata == null) {
            CrashlyticsLogger.getLogger()
                    .warn("Didn't successfully register with UserMetadata for rollouts listener");
        } else {
            RolloutsStateListener rolloutsStateListener = new RolloutsStateListener(userMetadata);
            rolloutsSubscriberProvider.whenAvailable(deferredValue -> {
                subscribeRollouts(rolloutsStateListener, deferredValue);
            });
        }
    }
}
