/*
 * Holds a dirty flag and a last-updated time as public fields.
 */
package com.welrilia.email.ui.base;

public class SyncMarker {
    public boolean dirty;

    public long lastUpdated;
}
