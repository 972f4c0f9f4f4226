/*
 * Base for preference wrappers: the constructor opens the private SharedPreferences file named by
 * the subclass and keeps one editor shared by all writes.
 */
package app.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class BasePreferences {
    protected Context appContext;
    protected SharedPreferences preferences;
    protected SharedPreferences.Editor editor;

    public BasePreferences(Context context) {
        this.appContext = context.getApplicationContext();
        this.preferences = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        this.editor = preferences.edit();
    }

    /**
     * Called from the base constructor, so implementations must not depend on subclass fields.
     */
    protected abstract String getPrefsName();
}
