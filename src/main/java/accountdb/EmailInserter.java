/*
 * Declares inserting one StringPair email and returning a long result.
 */
package accountdb;

import email.model.StringPair;

public interface EmailInserter {
  long insert(StringPair email);
}
