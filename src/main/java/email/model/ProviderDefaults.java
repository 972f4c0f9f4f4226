/*
 * Holds one constant: the fallback JSON text for the provider list.
 */
package email.model;

public class ProviderDefaults {

    /**
     * Used when providers.json can't be read: an empty provider list, so lookups find nothing.
     */
    public static final String EMPTY_JSON = "{\"provider\":[]}";
}
