/*
 * Static helpers that read and write the app's default SharedPreferences file. Every call goes
 * through prefs, which uses the application context, so any Context reaches the same file. Writes
 * use apply, which updates the in-memory values at once and saves to disk in the background
 * without reporting failure. The typed put and get pick the SharedPreferences method from the
 * runtime type of the value or of the default.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Flags shared across screens (KEY_APP_IS_UNLOCKED, ENABLE_PASSWORD, IS_PATTERN, IS_PASSCODE, the
 * lock values), all kept in the app's default SharedPreferences.
 */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void save(Context context, String key, boolean value) {
        // Same as putBoolean.
        putBoolean(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    /**
     * Stores a Boolean, Integer, Long, Float or String under its own type; anything else is stored
     * as its string form.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Null also takes this branch and is passed on as a null string, which the editor
            // treats as removing the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public static void putValue(Context context, String key, Object value) {
        // Same as put.
        put(context, key, value);
    }

    /**
     * Reads the value with the type of the default; a missing key gives the default.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defaultValue) {
        SharedPreferences preferences = prefs(context);
        // Checked first so that a missing key returns the default object itself, including a null
        // default.
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        Object value;
        // The stored value must have the default's type: a key saved as an Integer but read with a
        // Long default makes getLong throw ClassCastException. A null or String default reads a
        // string.
        if (defaultValue instanceof Boolean) {
            value = preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = preferences.getFloat(key, (Float) defaultValue);
        } else {
            value = preferences.getString(key, (String) defaultValue);
        }
        return (T) value;
    }
}
