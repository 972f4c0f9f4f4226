/*
 * Derives a removable volume's root path from the app's external files folder on each volume.
 */
package helpers;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Storage volumes.
 */
public class StorageUtils {

    /**
     * The root of the first removable volume (SD card) that is mounted, or "" when there is none.
     * The app's files folder on each volume ends in /Android/data/<package>/files, so the root is
     * what comes before /Android/.
     */
    public static String getSecondaryStoragePath(Context context) {
        File[] dirs = context.getExternalFilesDirs(null);
        for (File dir : dirs) {
            // Entries are null for volumes that are not available. Those entries, built-in volumes
            // and unmounted cards are all skipped.
            if (dir == null || !Environment.isExternalStorageRemovable(dir)
                    || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int index = path.indexOf("/Android/");
            // Example: /storage/sdcard1/Android/data/x/files gives /storage/sdcard1. When
            // /Android/ is missing or at the very start, the whole path is returned.
            return index > 0 ? path.substring(0, index) : path;
        }
        return "";
    }
}
