/*
 * Null-safe emptiness tests over collections and maps. isEmptyList and isMapEmpty only forward to
 * the two isEmpty overloads, so all four agree.
 */
package app.helpers;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe emptiness checks.
 */
public class ListUtils {

    /**
     * A null collection counts as empty, so callers need no separate null check.
     */
    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmptyList(List<?> items) {
        return isEmpty(items);
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return isEmpty(map);
    }
}
