/*
 * Plain data holder for a settings entry's text, position, flags, version, location and
 * modification time.
 */
package email.model;

public class SettingsRecord {

    public String description;
    public int position;
    public boolean enabled;
    public boolean visible;
    public String label;
    public int version;
    public String uri;
    public String path;
    public long lastModified;
}
