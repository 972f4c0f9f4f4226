/*
 * Snapshot of a file or folder's metadata, taken once at construction, for display in a list and
 * sorting by case-insensitive name. Folders also record how many readable, non-hidden entries they
 * contain. A null file leaves every field at its default.
 */
package io.files;

import java.io.File;

/**
 * Class represent a file/folder item in the list
 */
public class FileItem implements Comparable<FileItem> {

    private String path;
    private String name;
    private boolean directory;
    private long lastModified;
    private long size;

    private boolean selected;
    public int childCount = 0;
    public boolean flagged;
    public boolean marked;


    /**
     * The values are read once; later changes on disk are not reflected. With a null file the name
     * stays null, so compareTo on this item throws.
     */
    public FileItem(final File file) {
        if (file != null) {
            name = file.getName();
            path = file.getAbsolutePath();
            directory = file.isDirectory();
            lastModified = file.lastModified();
            size = file.length();

            if (file.isDirectory()) {
                countChildren(file);
            }
        }
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isDirectory() {
        return directory;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int compareTo(FileItem another) {
        if (name != null) {
            // Example: "apple" against "Banana" compares "apple" with "banana" and gives a
            // negative result, so case does not affect the order.
            return name.toLowerCase().compareTo(another.getName().toLowerCase());
        }
        throw new IllegalArgumentException();
    }

    /**
     * Public, so a folder can be recounted. listFiles returns null for an unreadable folder, which
     * gives a count of 0.
     */
    public void countChildren(final File folder) {
        final File[] files = folder.listFiles();
        int count = 0;
        if (files != null) {
            for (final File file : files) {
                if (file.canRead() && !file.isHidden()) {
                    count++;
                }
            }
        }
        childCount = count;
    }

}
