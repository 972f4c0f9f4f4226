/*
 * Browses device storage one directory at a time and hands each listing to a FileListListener.
 * loadRoots lists the primary storage and any secondary storage it finds, openEntry descends into
 * an entry, and goUp climbs to the parent or, from a storage root, back to the root list. goUp
 * needs an earlier openEntry, since only that sets currentDir.
 */
package app.files;

import android.os.Environment;
import android.text.TextUtils;

import com.welrilia.email.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import helpers.StorageUtils;

public class FileBrowser {

    public final String TAG = "FilesManagerHelper";

    private File internalStorage;
    private File externalStorage;
    private FileListListener listener;
    private File currentDir;
    private boolean atRoot;

    /**
     * Every load clears and refills this list and passes it to the listener as is, so a reference
     * the listener keeps changes on the next load.
     */
    private ArrayList<FileEntry> entries = new ArrayList<>();

    public FileBrowser() {

    }

    private void loadDirectory(File dir) {
        entries.clear();
        // listFiles gives null for a non-directory or an I/O error, which leaves the listing
        // empty.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                entries.add(new FileEntry(f));
            }
        }

        if (listener != null) {
            Collections.sort(entries);
            listener.onFilesLoaded(entries, dir.getAbsolutePath());
        }
    }

    public void goUp() {
        // From either storage root, going up returns to the root list instead of the filesystem
        // parent.
        if (currentDir.equals(internalStorage) || currentDir.equals(externalStorage)) {
            loadRoots();
        } else {
            currentDir = currentDir.getParentFile();
            loadDirectory(currentDir);
        }
    }

    public void openEntry(FileEntry entry) {
        atRoot = false;
        currentDir = new File(entry.getPath());
        loadDirectory(currentDir);
    }

    public void loadRoots() {
        atRoot = true;
        internalStorage = Environment.getExternalStorageDirectory();

        if (System.getenv("SECONDARY_STORAGE") != null) {
            externalStorage = new File(System.getenv("SECONDARY_STORAGE"));
        }

        String secondaryStorage = StorageUtils.getSecondaryStoragePath(BaseApplication.getAppContext());
        // A non-empty path from StorageUtils overrides the SECONDARY_STORAGE value. If neither
        // exists, externalStorage keeps whatever value it had before.
        if (!TextUtils.isEmpty(secondaryStorage)) {
            externalStorage = new File(secondaryStorage);
        }

        entries.clear();

        if (internalStorage.exists()) {
            FileEntry rootEntry = new FileEntry(internalStorage);
            rootEntry.primaryStorage = true;
            entries.add(rootEntry);
        }

        if (externalStorage != null && externalStorage.exists()) {
            FileEntry se = new FileEntry(externalStorage);
            se.secondaryStorage = true;
            entries.add(se);
        }

        if (listener != null) {
            listener.onFilesLoaded(entries, "/");
        }
    }

    public boolean isAtRoot() {
        return atRoot;
    }

    public void setListener(FileListListener listener) {
        this.listener = listener;
    }
}
