/*
 * Holds a list of names and a list of KeyedTimestamp entries. Each setter copies its argument into
 * a new ArrayList, so later changes to the caller's list do not show up here.
 */
package email.model;

import java.util.ArrayList;
import java.util.List;

public class EntryHolder {

    public List<String> names;
    public List<KeyedTimestamp> entries;

    /**
     * Passing null throws NullPointerException from addAll, after the field has already been reset
     * to an empty list.
     */
    public void setEntries(List<KeyedTimestamp> list) {
        this.entries = new ArrayList<>();
        this.entries.addAll(list);
    }

    public void setNames(List<String> list) {
        this.names = new ArrayList<>();
        this.names.addAll(list);
    }
}
