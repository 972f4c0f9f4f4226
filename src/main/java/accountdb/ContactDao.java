/*
 * Declares Contact storage: a bulk insert returning row ids, and a read of every contact.
 */
package accountdb;

import com.welrilia.email.data.entity.Contact;

import java.util.List;

public interface ContactDao {
  List<Long> insert(List<Contact> contact);
  List<Contact> getAll();
}
