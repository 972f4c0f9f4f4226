/*
 * Declares storage of email actions as SettingsRecord values: insert, delete by id, list by
 * account, and read the email ids moved to a folder.
 */
package accountdb;

import email.model.SettingsRecord;

import java.util.List;

public interface EmailActionDao {
  List<Long> insert(List<SettingsRecord> emailAction);
  int deleteByIds(List<Long> ids);
  int deleteById(long emailActionID);
  List<SettingsRecord> getByAccount(String account);
  List<String> getEmailIdsInFolder(String account, String toFolder);
  long insertOne(SettingsRecord emailAction);
}
