/*
 * Implements EmailDeleteDao on a Room database, storing Attachment objects as rows of the
 * EmailDelete table. Fields map to columns by position: type to emailDeleteID, fileName to
 * emailId, filePath to accountEmail, mimeType to apiFolder, size to deleteTime, and reads use the
 * same mapping. Each write runs in its own transaction that is marked successful only after the
 * statement returns, so a thrown error rolls it back. Adapters and the shared delete statement are
 * built once in the constructor and reused by every call.
 */
package accountdb;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import email.model.Attachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EmailDeleteDao_Impl implements EmailDeleteDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Attachment> __insertionAdapterOfAttachment;

  private final EntityDeletionOrUpdateAdapter<Attachment> __deletionAdapterOfAttachment;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public EmailDeleteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttachment = new EntityInsertionAdapter<Attachment>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE overwrites a row that clashes on a unique or primary key instead of failing;
        // nullif(?, 0) writes NULL for emailDeleteID when type is 0 rather than storing id 0.
        return "INSERT OR REPLACE INTO `EmailDelete` (`emailDeleteID`,`emailId`,`accountEmail`,`apiFolder`,`deleteTime`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Attachment value) {
        stmt.bindLong(1, value.type);
        if (value.fileName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.fileName);
        }
        if (value.filePath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.filePath);
        }
        if (value.mimeType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mimeType);
        }
        stmt.bindLong(5, value.size);
      }
    };
    this.__deletionAdapterOfAttachment = new EntityDeletionOrUpdateAdapter<Attachment>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `EmailDelete` WHERE `emailDeleteID` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Attachment value) {
        // Only the id is bound here, taken from type, so the other fields of the passed object
        // play no part in the delete.
        stmt.bindLong(1, value.type);
      }
    };
    // Compiled once and lent out through acquire and release, so repeated deleteById calls reuse
    // one statement.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM EmailDelete WHERE emailDeleteID = ? ";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertAll(List<Attachment> file) {
    // Room throws here if called from inside a coroutine-based transaction, where this blocking
    // call could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row ids in input order; all rows share one transaction, so a failure
      // part-way stores none of them.
      List<Long> _result = __insertionAdapterOfAttachment.insertAndReturnIdsList(file);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByIds(List<Long> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM EmailDelete WHERE emailDeleteID IN (");
    // A null list still gets one placeholder bound to NULL, and IN (NULL) matches no row, so
    // nothing is deleted and 0 is returned.
    final int _inputSize = ids == null ? 1 : ids.size();
    // For ids [3, 7] the SQL becomes DELETE FROM EmailDelete WHERE emailDeleteID IN (?,?) with 3
    // and 7 bound in that order.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    // Compiled per call because the placeholder count depends on the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (ids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (Long _item : ids) {
        // A null element binds NULL, which equals no id.
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _item);
        }
        _argIndex ++;
      }
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the outer finally, so the shared statement
    // is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<Attachment> getDeletesForAccount(String accountId) {
    // LIKE rather than =, so % and _ in accountId act as wildcards and ASCII letters match
    // regardless of case under SQLite defaults; rows come oldest deleteTime first.
    final String _sql = "SELECT * FROM EmailDelete WHERE accountEmail LIKE ? ORDER BY deleteTime ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // NULL makes LIKE never true, so a null accountId yields an empty list.
    if (accountId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once before the loop; a missing column throws instead of
      // reading the wrong one.
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "emailDeleteID");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "apiFolder");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteTime");
      // Pre-sized to the row count so adding rows does not regrow the list.
      final List<Attachment> _result = new ArrayList<Attachment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Attachment _item;
        _item = new Attachment();
        // Mirrors the insert adapter's column mapping: emailDeleteID is read with getInt into type
        // and deleteTime with getLong into size.
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _item.fileName = null;
        } else {
          _item.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _item.filePath = null;
        } else {
          _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _item.mimeType = null;
        } else {
          _item.mimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _item.size = _cursor.getLong(_cursorIndexOfSize);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int delete(Attachment file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows removed, 0 when no row has this id.
      _total += __deletionAdapterOfAttachment.handle(file);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(Attachment file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row.
      long _result = __insertionAdapterOfAttachment.insertAndReturnId(file);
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
