/*
 * Declares storage of pending email deletions, held as Attachment records: insert, delete by
 * record or ids, and listing per account.
 */
package accountdb;

import email.model.Attachment;

import java.util.List;

public interface EmailDeleteDao {

    long insert(Attachment file);

    List<Long> insertAll(List<Attachment> file);

    int delete(Attachment file);

    int deleteByIds(List<Long> ids);

    int deleteById(long id);

    List<Attachment> getDeletesForAccount(String accountId);
}
