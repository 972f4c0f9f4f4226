package accountdb;

import email.model.EmailAction;

import java.util.List;

/**
 * Stored email actions per account; getByAccount returns them oldest createTime first.
 */
public interface EmailActionDao {
  List<Long> insert(List<EmailAction> emailAction);
  int deleteByIds(List<Long> ids);
  int deleteById(long emailActionID);
  List<EmailAction> getByAccount(String account);
  List<String> getEmailIdsInFolder(String account, String toFolder);
  long insertOne(EmailAction emailAction);
}
