/*
 * Couples a prefix and suffix with a timestamp and keeps their concatenation as a ready-made key.
 */
package email.model;

public class KeyedTimestamp {

    public String prefix;
    public String suffix;
    public String combinedKey;
    public long timestamp;

    public KeyedTimestamp(String prefix, String suffix, long timestamp) {
        // Computed once: later changes to prefix or suffix leave combinedKey stale, and a null
        // part is concatenated as "null".
        combinedKey = prefix + suffix;
        this.prefix = prefix;
        this.suffix = suffix;
        this.timestamp = timestamp;
    }
}
