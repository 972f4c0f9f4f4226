/*
 * Room-backed store for per-account signatures in the Signature table, where a StringPair carries
 * the account email in first and the signature text in second. The constructor builds two insert
 * adapters, a delete adapter, an update adapter and a shared update statement, all bound to the
 * same database. The one method, insert, writes through the replace-on-conflict adapter inside its
 * own transaction.
 */
package accountdb;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import email.model.StringPair;

import java.util.Collections;
import java.util.List;

public final class SignatureDao_Impl implements EmailInserter {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StringPair> __insertAdapterOfStringPair;

  private final EntityInsertionAdapter<StringPair> __insertionAdapterOfStringPair_1;

  private final EntityDeletionOrUpdateAdapter<StringPair> __deletionAdapterOfStringPair;

  private final EntityDeletionOrUpdateAdapter<StringPair> __updateAdapterOfStringPair;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSignature;

  public SignatureDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfStringPair = new EntityInsertionAdapter<StringPair>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE removes any row that clashes on a unique or primary key and writes the new
        // pair, so insert does not fail on a clash.
        return "INSERT OR REPLACE INTO `Signature` (`accountEmail`,`signature`) VALUES (?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, StringPair value) {
        // A null first or second is stored as SQL NULL rather than throwing.
        if (value.first == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.first);
        }
        if (value.second == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.second);
        }
      }
    };
    this.__insertionAdapterOfStringPair_1 = new EntityInsertionAdapter<StringPair>(__db) {
      @Override
      protected String createQuery() {
        // Same columns but OR ABORT, so a key clash aborts the statement with an error instead of
        // replacing the row.
        return "INSERT OR ABORT INTO `Signature` (`accountEmail`,`signature`) VALUES (?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, StringPair value) {
        if (value.first == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.first);
        }
        if (value.second == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.second);
        }
      }
    };
    this.__deletionAdapterOfStringPair = new EntityDeletionOrUpdateAdapter<StringPair>(__db) {
      @Override
      protected String createQuery() {
        // Matches by accountEmail only, so just first is bound and the signature text plays no
        // part.
        return "DELETE FROM `Signature` WHERE `accountEmail` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, StringPair value) {
        if (value.first == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.first);
        }
      }
    };
    this.__updateAdapterOfStringPair = new EntityDeletionOrUpdateAdapter<StringPair>(__db) {
      @Override
      protected String createQuery() {
        // Both the new accountEmail and the WHERE match are bound from first, so the row is found
        // by its current account email and keeps it while the signature is rewritten.
        return "UPDATE OR ABORT `Signature` SET `accountEmail` = ?,`signature` = ? WHERE `accountEmail` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, StringPair value) {
        if (value.first == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.first);
        }
        if (value.second == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.second);
        }
        if (value.first == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.first);
        }
      }
    };
    this.__preparedStmtOfUpdateSignature = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Binds signature as the first parameter and accountEmail as the second, the reverse of
        // StringPair's field order.
        final String _query = "UPDATE Signature SET signature = ? WHERE accountEmail = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(StringPair data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row; the transaction commits only after this
      // returns without throwing.
      long _result = __insertAdapterOfStringPair.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empty because these queries need no Room type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
