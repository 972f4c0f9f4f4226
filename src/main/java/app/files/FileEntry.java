/*
 * Snapshots a File's name, path, type, timestamp and size when built, plus a count of readable,
 * non-hidden children for directories, and orders entries by case-insensitive name.
 */
package app.files;

import java.io.File;

public class FileEntry implements Comparable<FileEntry> {
    public int childCount = 0;
    public boolean primaryStorage;
    public boolean secondaryStorage;
    private String name;
    private String path;
    private boolean directory;
    private long modified;
    private long size;
    private boolean selected;

    /**
     * A null file leaves every field at its default, including a null name, which compareTo
     * rejects.
     */
    public FileEntry(File f) {
        if (f != null) {
            name = f.getName();
            path = f.getAbsolutePath();
            directory = f.isDirectory();
            modified = f.lastModified();
            size = f.length();

            if (f.isDirectory()) {
                countReadableChildren(f);
            }
        }
    }

    /**
     * Compares lowercased names, so 'b.txt' sorts after 'A.txt'. A null name on this entry throws
     * IllegalArgumentException, and a null name on o throws NullPointerException.
     */
    @Override
    public int compareTo(FileEntry o) {
        if (this.name != null) {
            return this.name.toLowerCase().compareTo(o.getName().toLowerCase());
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * For example, three children with one hidden give 2, and a directory that cannot be listed
     * gives 0.
     */
    public void countReadableChildren(File f) {
        var files = f.listFiles();
        int count = 0;
        if (files != null) {
            for (var file : files) {
                if (file.canRead() && !file.isHidden()) {
                    count++;
                }
            }
        }
        childCount = count;
    }

    public long getModified() {
        return modified;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public boolean isDirectory() {
        return directory;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
