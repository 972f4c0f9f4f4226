/*
 * Persists email actions in the EmailAction table, using SettingsRecord objects as rows. The
 * fields map as version to emailActionID, label to emailId, position to action, enabled to isRead,
 * visible to isFlagged, path to fromFolder, uri to toFolder, lastModified to createTime and
 * description to accountEmail. The insert adapter and the shared delete-by-id statement are built
 * once in the constructor and used by the methods below. Writes run inside a transaction, and
 * reads map cursor columns back to the same fields.
 */
package accountdb;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import email.model.SettingsRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class EmailActionDaoImpl implements EmailActionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SettingsRecord> __insertReplaceAdapter;

  private final EntityDeletionOrUpdateAdapter<SettingsRecord> __deleteAdapter;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public EmailActionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Bind order follows the column list in createQuery. Booleans are stored as 1 or 0, and null
    // strings as SQL NULL.
    this.__insertReplaceAdapter = new EntityInsertionAdapter<SettingsRecord>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement statement, SettingsRecord value) {
        statement.bindLong(1, value.version);
        if (value.label == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.label);
        }
        statement.bindLong(3, value.position);
        final int _tmp;
        _tmp = value.enabled ? 1 : 0;
        statement.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.visible ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        if (value.path == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.path);
        }
        if (value.uri == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.uri);
        }
        statement.bindLong(8, value.lastModified);
        if (value.description == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.description);
        }
      }

      @Override
      protected String createQuery() {
        // nullif(?, 0) turns a version of 0 into NULL for emailActionID, so 0 is never written as
        // a key. A nonzero version that clashes with an existing key replaces that row.
        return "INSERT OR REPLACE INTO `EmailAction` (`emailActionID`,`emailId`,`action`,`isRead`,`isFlagged`,`fromFolder`,`toFolder`,`createTime`,`accountEmail`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }
    };
    this.__deleteAdapter = new EntityDeletionOrUpdateAdapter<SettingsRecord>(__db) {
      @Override
      protected String createQuery() {
        // Rows are matched by emailActionID, the column the insert fills from version.
        return "DELETE FROM `EmailAction` WHERE `emailActionID` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, SettingsRecord value) {
        // Only version is bound, so nothing else in the record affects which row is deleted.
        statement.bindLong(1, value.version);
      }
    };
    // This DELETE is compiled once and handed out through acquire and release, which deleteById
    // must always pair.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM EmailAction WHERE emailActionID = ? ";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insert(final List<SettingsRecord> emailAction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id for each record, in list order. If any insert throws, endTransaction
      // without setTransactionSuccessful rolls back all of them.
      List<Long> _result = __insertReplaceAdapter.insertAndReturnIdsList(emailAction);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByIds(final List<Long> ids) {
    __db.assertNotSuspendingTransaction();
    // The IN list is built per call with one placeholder per id. For example, ids [3, 7] give "IN
    // (?,?)", with 3 and 7 bound in that order.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM EmailAction WHERE emailActionID IN (");
    // A null list still gets one placeholder, which is bound to NULL below. emailActionID IN
    // (NULL) matches no row, so nothing is deleted.
    final int _inputSize = (ids == null) ? 1 : ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    // A fresh statement is compiled for this exact placeholder count instead of a shared one.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (ids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (Long _item : ids) {
        // A null element binds NULL, which matches nothing. _argIndex still advances, so later ids
        // stay in their own slots.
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
      // Returns the number of rows removed, which is below ids.size() when ids repeat or are
      // absent.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteById(final long emailActionID) {
    __db.assertNotSuspendingTransaction();
    // The acquired statement is bound here and released in the outer finally even if the
    // transaction throws, so the shared instance can be reused.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, emailActionID);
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
  public List<SettingsRecord> getByAccount(final String account) {
    // LIKE lets % and _ in the account act as wildcards, matching ASCII letters without regard to
    // case, and a null account matches nothing. Results come oldest first by createTime.
    final String _sql = "SELECT * FROM EmailAction WHERE accountEmail LIKE ? ORDER BY createTime ASC";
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
      final int _cursorIndexOfEmailActionID = CursorUtil.getColumnIndexOrThrow(_cursor, "emailActionID");
      final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
      final int _cursorIndexOfFromFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "fromFolder");
      final int _cursorIndexOfToFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "toFolder");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
      final List<SettingsRecord> _result = new ArrayList<SettingsRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SettingsRecord _item;
        // Each column is read back into the same field the insert adapter bound it from.
        _item = new SettingsRecord();
        final int _tmpEmailActionID;
        _tmpEmailActionID = _cursor.getInt(_cursorIndexOfEmailActionID);
        _item.version = _tmpEmailActionID;
        final String _tmpEmailId;
        if (_cursor.isNull(_cursorIndexOfEmailId)) {
          _tmpEmailId = null;
        } else {
          _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
        }
        _item.label = _tmpEmailId;
        final int _tmpAction;
        _tmpAction = _cursor.getInt(_cursorIndexOfAction);
        _item.position = _tmpAction;
        final boolean _tmpIsRead;
        final int _tmp;
        // Stored integers become booleans by a nonzero test, matching the 1 or 0 written on
        // insert.
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        _item.enabled = _tmpIsRead;
        final boolean _tmpIsFlagged;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
        _tmpIsFlagged = _tmp_1 != 0;
        _item.visible = _tmpIsFlagged;
        final String _tmpFromFolder;
        if (_cursor.isNull(_cursorIndexOfFromFolder)) {
          _tmpFromFolder = null;
        } else {
          _tmpFromFolder = _cursor.getString(_cursorIndexOfFromFolder);
        }
        _item.path = _tmpFromFolder;
        final String _tmpToFolder;
        if (_cursor.isNull(_cursorIndexOfToFolder)) {
          _tmpToFolder = null;
        } else {
          _tmpToFolder = _cursor.getString(_cursorIndexOfToFolder);
        }
        _item.uri = _tmpToFolder;
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.lastModified = _tmpCreateTime;
        final String _tmpAccountEmail;
        if (_cursor.isNull(_cursorIndexOfAccountEmail)) {
          _tmpAccountEmail = null;
        } else {
          _tmpAccountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
        }
        _item.description = _tmpAccountEmail;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getEmailIdsInFolder(final String account, final String toFolder) {
    // Both parameters are LIKE patterns. A null for either binds NULL, and the query then returns
    // no rows.
    final String _sql = "SELECT emailId FROM EmailAction WHERE accountEmail LIKE ? AND toFolder LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    _argIndex = 2;
    if (toFolder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, toFolder);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Only emailId is selected, so it is column 0. A NULL emailId is kept as a null entry in
        // the list.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insertOne(final SettingsRecord emailAction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts a single record in its own transaction and returns its row id.
      long _result = __insertReplaceAdapter.insertAndReturnId(emailAction);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * This DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
