/*
 * Maps attachment part ids to saved file paths through one private SharedPreferences store, so the
 * attachment lists can look up a download by its part id. All readers go through get, so
 * getCachedPath, getFilePath and getPathByContentId give the same answer for the same key.
 */
package app.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local copies of attachment parts: part id (the Content-ID of inline images) to file path. Kept
 * in its own SharedPreferences file, so downloads are found again after a restart.
 */
public class FileCache {

    private final SharedPreferences store;

    public FileCache(Context context) {
        // The application context is used so the cache does not hold on to an Activity.
        store = context.getApplicationContext().getSharedPreferences("file_cache", Context.MODE_PRIVATE);
    }

    /**
     * The path stored for the part, or null.
     */
    public String get(String partId) {
        return store.getString(partId, null);
    }

    public void put(String partId, String path) {
        // apply writes in the background: the new path can be read from this store at once, but
        // may not yet be on disk if the process ends right away.
        store.edit().putString(partId, path).apply();
    }

    public String getCachedPath(String partId) {
        return get(partId);
    }

    public String getFilePath(String partId) {
        return get(partId);
    }

    public String getPathByContentId(String contentId) {
        return get(contentId);
    }
}
