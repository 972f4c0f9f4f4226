/*
 * Routes crash-reporting messages to Android's log under one fixed tag, through a single shared
 * instance. log and debug write at debug level, verbose and info at their own levels, and warning
 * and warn both at warning level.
 */
package app.crash;

import android.util.Log;

/**
 * Logger of the crash-reporting pieces; getInstance() and getLogger() give the same instance.
 */
public final class CrashlyticsLogger {

    private static final String TAG = "FirebaseCrashlytics";
    private static final CrashlyticsLogger INSTANCE = new CrashlyticsLogger();

    public static CrashlyticsLogger getInstance() {
        return INSTANCE;
    }

    public static CrashlyticsLogger getLogger() {
        return INSTANCE;
    }

    public void log(String msg) {
        Log.d(TAG, msg);
    }

    public void debug(String msg) {
        Log.d(TAG, msg);
    }

    public void verbose(String msg) {
        Log.v(TAG, msg);
    }

    public void info(String msg) {
        Log.i(TAG, msg);
    }

    public void warning(String msg) {
        Log.w(TAG, msg);
    }

    public void warn(String msg) {
        Log.w(TAG, msg);
    }
}
