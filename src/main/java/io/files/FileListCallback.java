/*
 * Receives a loaded list of FileItem entries together with the path they were listed from.
 */
package io.files;

import java.util.ArrayList;

public interface FileListCallback {

    void onFilesLoaded(ArrayList<FileItem> files, String path);
}
