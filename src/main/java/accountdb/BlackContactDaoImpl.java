/*
 * Stores and reads rows of the BlackContact table as KeyedTimestamp values, using Room's statement
 * adapters and raw cursors. The constructor builds the insert and delete adapters once over the
 * given database. insertFolders and deleteFolders run those adapters inside a transaction, while
 * getFoldersByAccount compiles a query and maps each row back into a KeyedTimestamp. Fields map as
 * combinedKey to primaryKey, prefix to blackEmail, suffix to accountEmail and timestamp to
 * dateLong.
 */
package accountdb;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import email.model.KeyedTimestamp;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BlackContactDaoImpl implements FolderDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<KeyedTimestamp> __insertIgnoreAdapter;

  private final EntityInsertionAdapter<KeyedTimestamp> __insertReplaceAdapter;

  private final EntityDeletionOrUpdateAdapter<KeyedTimestamp> __deleteAdapter;

  public BlackContactDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds values in the column order of the INSERT statement. Null strings are bound as SQL NULL
    // instead of being passed to bindString.
    this.__insertIgnoreAdapter = new EntityInsertionAdapter<KeyedTimestamp>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement statement, KeyedTimestamp value) {
        if (value.combinedKey == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.combinedKey);
        }
        if (value.prefix == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.prefix);
        }
        if (value.suffix == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.suffix);
        }
        statement.bindLong(4, value.timestamp);
      }

      @Override
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `BlackContact` (`primaryKey`,`blackEmail`,`accountEmail`,`dateLong`) VALUES (?,?,?,?)";
      }
    };
    // Binds the same way as the ignore adapter. The REPLACE form removes any row with a clashing
    // key before inserting, so a repeated primaryKey overwrites the stored blackEmail,
    // accountEmail and dateLong.
    this.__insertReplaceAdapter = new EntityInsertionAdapter<KeyedTimestamp>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement statement, KeyedTimestamp value) {
        if (value.combinedKey == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.combinedKey);
        }
        if (value.prefix == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.prefix);
        }
        if (value.suffix == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.suffix);
        }
        statement.bindLong(4, value.timestamp);
      }

      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `BlackContact` (`primaryKey`,`blackEmail`,`accountEmail`,`dateLong`) VALUES (?,?,?,?)";
      }
    };
    // Deletion matches on primaryKey alone, so only combinedKey is bound; the other fields of the
    // value play no part in which row goes.
    this.__deleteAdapter = new EntityDeletionOrUpdateAdapter<KeyedTimestamp>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement statement, KeyedTimestamp value) {
        if (value.combinedKey == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.combinedKey);
        }
      }

      @Override
      protected String createQuery() {
        return "DELETE FROM `BlackContact` WHERE `primaryKey` = ?";
      }
    };
  }

  @Override
  public List<Long> insertFolders(final List<KeyedTimestamp> blackContacts) {
    // Fails fast if called inside a suspending Room transaction, where this blocking call is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per input item, in input order. If any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back the whole batch.
      List<Long> _result = __insertReplaceAdapter.insertAndReturnIdsList(blackContacts);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<KeyedTimestamp> getFoldersByAccount(final String account) {
    // LIKE makes the account a pattern: % and _ in it act as wildcards, and SQLite matches ASCII
    // letters without regard to case. A null account binds NULL, which matches no row.
    final String _sql = "SELECT * FROM BlackContact WHERE accountEmail LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, so the mapping does not depend on the table's
      // column order.
      final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
      final int _cursorIndexOfBlackEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "blackEmail");
      final int _cursorIndexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
      final int _cursorIndexOfDateLong = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLong");
      final List<KeyedTimestamp> _result = new ArrayList<KeyedTimestamp>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpBlackEmail;
        if (_cursor.isNull(_cursorIndexOfBlackEmail)) {
          _tmpBlackEmail = null;
        } else {
          _tmpBlackEmail = _cursor.getString(_cursorIndexOfBlackEmail);
        }
        final String _tmpAccountEmail;
        if (_cursor.isNull(_cursorIndexOfAccountEmail)) {
          _tmpAccountEmail = null;
        } else {
          _tmpAccountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
        }
        final long _tmpDateLong;
        _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
        final KeyedTimestamp _item;
        // The constructor takes blackEmail, accountEmail and dateLong. combinedKey is then set
        // from the stored primaryKey, so the returned item carries the key exactly as saved.
        _item = new KeyedTimestamp(_tmpBlackEmail,_tmpAccountEmail,_tmpDateLong);
        if (_cursor.isNull(_cursorIndexOfPrimaryKey)) {
          _item.combinedKey = null;
        } else {
          _item.combinedKey = _cursor.getString(_cursorIndexOfPrimaryKey);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteFolders(final List<KeyedTimestamp> blackContacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple returns the number of rows removed. Keys that match no row add 0, so the
      // total can be smaller than the list size.
      _total += __deleteAdapter.handleMultiple(blackContacts);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Room's hook listing the type converters this DAO needs; here there are none.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
