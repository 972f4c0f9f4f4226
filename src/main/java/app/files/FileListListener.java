/*
 * Callback that receives each listing and the path it shows, with '/' for the storage roots list.
 */
package app.files;

import java.util.ArrayList;

public interface FileListListener {
    void onFilesLoaded(ArrayList<FileEntry> files, String path);
}
