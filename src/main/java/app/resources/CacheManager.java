/*
 * A process-wide holder, created eagerly, for the one FileCache and a lazily built
 * PreferenceStore. BaseApplication calls register at start; the five cache getters all read one
 * field.
 */
package app.resources;

import com.welrilia.email.BaseApplication;

import app.cache.FileCache;
import settings.PreferenceStore;

/**
 * Holds the app's FileCache, registered by BaseApplication before anything uses it, and the
 * default preferences. Every cache getter returns that same part id to path store.
 */
public class CacheManager {

    private static final CacheManager instance = new CacheManager();

    private FileCache fileCache;
    private PreferenceStore preferences;

    public static CacheManager getInstance() {
        return instance;
    }

    /**
     * Called at each app start; the preferences are then built again for that app's context (a
     * host that starts the app more than once per process would otherwise keep the first one's).
     */
    public void register(FileCache cache) {
        // Until register runs, every cache getter returns null.
        this.fileCache = cache;
        // Clearing the store makes the next getPreferences call build a new one.
        this.preferences = null;
    }

    /**
     * Built on first use, after BaseApplication has set its context.
     */
    public synchronized PreferenceStore getPreferences() {
        if (preferences == null) {
            preferences = new PreferenceStore(BaseApplication.getAppContext());
        }
        return preferences;
    }

    /**
     * All five getters return the same object, so inline files, attachments and cached parts share
     * one store.
     */
    public FileCache getCache() {
        return fileCache;
    }

    public FileCache getInlineStore() {
        return fileCache;
    }

    public FileCache getFileCache() {
        return fileCache;
    }

    public FileCache getInlineFileCache() {
        return fileCache;
    }

    public FileCache getAttachmentStore() {
        return fileCache;
    }
}
