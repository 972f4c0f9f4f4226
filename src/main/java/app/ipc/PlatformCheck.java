/*
 * Tells the ipc helpers whether receiver export flags can be passed.
 */
package app.ipc;

import android.os.Build;

/**
 * Platform checks for the ipc helpers.
 */
final class PlatformCheck {

    /**
     * Receiver export flags exist from Tiramisu (API 33) on, or on its preview builds.
     */
    static boolean supportsReceiverFlags() {
        // The codename test covers preview builds whose SDK_INT still reports the earlier level.
        return Build.VERSION.SDK_INT >= 33 || Build.VERSION.CODENAME.charAt(0) == 'T';
    }
}
