/*
 * A thin wrapper over the app's default SharedPreferences, storing ints, longs and the attachment
 * save path, and reading booleans, ints and that path.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public PreferenceStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Each save takes a fresh editor and calls apply. The value is readable at once, while the
     * disk write happens in the background.
     */
    public void saveInt(String key, int value) {
        editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void saveLong(String key, long value) {
        editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void saveAttachPath(String value) {
        editor = preferences.edit();
        editor.putString("PATH_SAVE_ATTACH_FILES", value);
        editor.apply();
    }

    /**
     * Keys that were never stored read as false.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public String getAttachPath() {
        return preferences.getString("PATH_SAVE_ATTACH_FILES", "");
    }
}
