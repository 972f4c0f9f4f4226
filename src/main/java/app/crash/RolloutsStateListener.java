/*
 * Keeps the UserMetadata passed at construction for the rollout subscription it stands for.
 */
package app.crash;

import metadata.UserMetadata;

/** Subscriber to remote-config rollouts, tied to the user metadata it was built for. */
public class RolloutsStateListener {

    private final UserMetadata userMetadata;

    public RolloutsStateListener(UserMetadata userMetadata) {
        this.userMetadata = userMetadata;
    }
}
