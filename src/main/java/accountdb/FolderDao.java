/*
 * Bulk access to KeyedTimestamp records: insert a list, fetch by a string, delete a list.
 */
package accountdb;

import java.util.List;

import email.model.KeyedTimestamp;

public interface FolderDao {

    List<Long> insertFolders(List<KeyedTimestamp> folder);

    List<KeyedTimestamp> getFoldersByAccount(String tag);

    int deleteFolders(List<KeyedTimestamp> folders);
}
