/*
 * Persists the app lock's chosen type and its value through PreferenceUtils, keying each value by
 * its type.
 */
package app.lock;

import android.content.Context;

import common.PreferenceUtils;

/**
 * The app lock's stored values, in the shared preferences: type 0 is the pattern (JSON of its
 * points), type 1 the passcode (comma-joined digits).
 */
public class LockStore {

    private final Context context;

    public LockStore(Context context) {
        // Keeping the application context avoids holding on to an activity.
        this.context = context.getApplicationContext();
    }

    public void setLockType(int type) {
        PreferenceUtils.put(context, "LOCK_TYPE", type);
    }

    public void save(String value, int type) {
        // The key is per type (LOCK_VALUE_0, LOCK_VALUE_1), so saving one type leaves the other
        // type's value in place.
        PreferenceUtils.putString(context, "LOCK_VALUE_" + type, value);
    }

    public LockStore getLockHelper() {
        return this;
    }

    /**
     * The stored value of the type, or "" when none is set.
     */
    public String getLockValue(Context context, int type) {
        return PreferenceUtils.getString(context, "LOCK_VALUE_" + type, "");
    }
}
