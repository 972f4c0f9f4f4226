/*
 * Reads pattern-lock options from the shared preferences through one process-wide instance. The
 * first getInstance call fixes the context, and later calls with other contexts get the same
 * object.
 */
package prefs;

import android.content.Context;

import common.PreferenceUtils;

/**
 * Options of the pattern lock, kept in the shared preferences.
 */
public class PatternSettings {

    private static PatternSettings instance;

    private final Context context;

    private PatternSettings(Context context) {
        // The application context is kept rather than the caller's, so the long-lived singleton
        // does not hold an activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized PatternSettings getInstance(Context context) {
        if (instance == null) {
            instance = new PatternSettings(context);
        }
        return instance;
    }

    /**
     * Whether the drawn path is shown as lines; on unless turned off.
     */
    public boolean isPathVisible() {
        return PreferenceUtils.getBoolean(context, "PATTERN_PATH_VISIBLE", true);
    }
}
