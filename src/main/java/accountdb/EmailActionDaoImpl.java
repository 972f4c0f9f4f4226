package accountdb;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.k_2;
import androidx.room.l_2;
import androidx.room.z_2;

import email.model.EmailAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import s0.a_2;
import s0.b_2;
import s0.d_2;

import t0.n_2;

/**
 * Data access for EmailAction rows: batch and single inserts, deletes by id, and per-account
 * reads.
 */
public final class EmailActionDaoImpl implements EmailActionDao {
  private final RoomDatabase __db;

  private final l_2<EmailAction> __insertReplaceAdapter;

  private final k_2<EmailAction> __deleteAdapter;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public EmailActionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertReplaceAdapter = new l_2<EmailAction>(__db) {
      @Override
      protected void i(n_2 statement, EmailAction value) {
        // Nine parameters in the order of the column list. Booleans are written as 1 or 0, e.g.
        // isRead true is stored as 1.
        statement.R(1, value.emailActionID);
        if (value.emailId == null) {
          statement.s0(2);
        } else {
          statement.y(2, value.emailId);
        }
        statement.R(3, value.action);
        final int _tmp;
        _tmp = value.isRead ? 1 : 0;
        statement.R(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFlagged ? 1 : 0;
        statement.R(5, _tmp_1);
        if (value.fromFolder == null) {
          statement.s0(6);
        } else {
          statement.y(6, value.fromFolder);
        }
        if (value.toFolder == null) {
          statement.s0(7);
        } else {
          statement.y(7, value.toFolder);
        }
        statement.R(8, value.createTime);
        if (value.accountEmail == null) {
          statement.s0(9);
        } else {
          statement.y(9, value.accountEmail);
        }
      }

      @Override
      protected String e() {
        // nullif(?, 0) writes an emailActionID of 0 as NULL, leaving the key to the database
        // instead of storing 0.
        return "INSERT OR REPLACE INTO `EmailAction` (`emailActionID`,`emailId`,`action`,`isRead`,`isFlagged`,`fromFolder`,`toFolder`,`createTime`,`accountEmail`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }
    };
    this.__deleteAdapter = new k_2<EmailAction>(__db) {
      @Override
      protected String e() {
        return "DELETE FROM `EmailAction` WHERE `emailActionID` = ?";
      }

      @Override
      protected void i(n_2 statement, EmailAction value) {
        statement.R(1, value.emailActionID);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String e() {
        // This statement is kept and rebound on each deleteById call rather than rebuilt.
        final String _query = "DELETE FROM EmailAction WHERE emailActionID = ? ";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insert(final List<EmailAction> emailAction) {
    __db.d();
    __db.e();
    try {
      List<Long> _result = __insertReplaceAdapter.l(emailAction);
      __db.D();
      return _result;
    } finally {
      __db.i();
    }
  }

  @Override
  public int deleteByIds(final List<Long> ids) {
    __db.d();
    StringBuilder _stringBuilder = d_2.b();
    _stringBuilder.append("DELETE FROM EmailAction WHERE emailActionID IN (");
    // A null list still gets one placeholder, so the single parameter set below has a slot to
    // fill. A list of 3 ids gives 3 placeholders.
    final int _inputSize = (ids == null) ? 1 : ids.size();
    d_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    final n_2 _stmt = __db.f(_sql);
    int _argIndex = 1;
    if (ids == null) {
      _stmt.s0(_argIndex);
    } else {
      // _argIndex starts at 1 and moves after every element, so the nth id fills the nth
      // placeholder. A null element still takes its slot.
      for (Long _item : ids) {
        if (_item == null) {
          _stmt.s0(_argIndex);
        } else {
          _stmt.R(_argIndex, _item);
        }
        _argIndex ++;
      }
    }
    // The SQL is built and bound before this step, so a failure while building never reaches the
    // try below.
    __db.e();
    try {
      final int _result = _stmt.B();
      __db.D();
      return _result;
    } finally {
      __db.i();
    }
  }

  @Override
  public int deleteById(final long emailActionID) {
    __db.d();
    final n_2 _stmt = __preparedStmtOfDeleteById.b();
    int _argIndex = 1;
    _stmt.R(_argIndex, emailActionID);
    try {
      __db.e();
      try {
        final int _result = _stmt.B();
        __db.D();
        return _result;
      } finally {
        __db.i();
      }
    } finally {
      // The outer finally runs after the inner one, so the shared statement is passed back on
      // every path, even when the delete throws.
      __preparedStmtOfDeleteById.h(_stmt);
    }
  }

  @Override
  public List<EmailAction> getByAccount(final String account) {
    // Ordered by createTime ascending, so actions come back in the order they were created.
    final String _sql = "SELECT * FROM EmailAction WHERE accountEmail LIKE ? ORDER BY createTime ASC";
    final z_2 _statement = z_2.i(_sql, 1);
    int _argIndex = 1;
    if (account == null) {
      _statement.s0(_argIndex);
    } else {
      _statement.y(_argIndex, account);
    }
    __db.d();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEmailActionID = a_2.e(_cursor, "emailActionID");
      final int _cursorIndexOfEmailId = a_2.e(_cursor, "emailId");
      final int _cursorIndexOfAction = a_2.e(_cursor, "action");
      final int _cursorIndexOfIsRead = a_2.e(_cursor, "isRead");
      final int _cursorIndexOfIsFlagged = a_2.e(_cursor, "isFlagged");
      final int _cursorIndexOfFromFolder = a_2.e(_cursor, "fromFolder");
      final int _cursorIndexOfToFolder = a_2.e(_cursor, "toFolder");
      final int _cursorIndexOfCreateTime = a_2.e(_cursor, "createTime");
      final int _cursorIndexOfAccountEmail = a_2.e(_cursor, "accountEmail");
      final List<EmailAction> _result = new ArrayList<EmailAction>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EmailAction _item;
        _item = new EmailAction();
        final int _tmpEmailActionID;
        // The id is read with getInt, so the value is limited to the int range.
        _tmpEmailActionID = _cursor.getInt(_cursorIndexOfEmailActionID);
        _item.emailActionID = _tmpEmailActionID;
        final String _tmpEmailId;
        if (_cursor.isNull(_cursorIndexOfEmailId)) {
          _tmpEmailId = null;
        } else {
          _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
        }
        _item.emailId = _tmpEmailId;
        final int _tmpAction;
        _tmpAction = _cursor.getInt(_cursorIndexOfAction);
        _item.action = _tmpAction;
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        // Any nonzero stored value reads back as true, and only 0 as false.
        _tmpIsRead = _tmp != 0;
        _item.isRead = _tmpIsRead;
        final boolean _tmpIsFlagged;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
        _tmpIsFlagged = _tmp_1 != 0;
        _item.isFlagged = _tmpIsFlagged;
        final String _tmpFromFolder;
        if (_cursor.isNull(_cursorIndexOfFromFolder)) {
          _tmpFromFolder = null;
        } else {
          _tmpFromFolder = _cursor.getString(_cursorIndexOfFromFolder);
        }
        _item.fromFolder = _tmpFromFolder;
        final String _tmpToFolder;
        if (_cursor.isNull(_cursorIndexOfToFolder)) {
          _tmpToFolder = null;
        } else {
          _tmpToFolder = _cursor.getString(_cursorIndexOfToFolder);
        }
        _item.toFolder = _tmpToFolder;
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.createTime = _tmpCreateTime;
        final String _tmpAccountEmail;
        if (_cursor.isNull(_cursorIndexOfAccountEmail)) {
          _tmpAccountEmail = null;
        } else {
          _tmpAccountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
        }
        _item.accountEmail = _tmpAccountEmail;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.m();
    }
  }

  @Override
  public List<String> getEmailIdsInFolder(final String account, final String toFolder) {
    // Both arguments are matched with LIKE. The account fills parameter 1 and the folder parameter
    // 2.
    final String _sql = "SELECT emailId FROM EmailAction WHERE accountEmail LIKE ? AND toFolder LIKE ?";
    final z_2 _statement = z_2.i(_sql, 2);
    int _argIndex = 1;
    if (account == null) {
      _statement.s0(_argIndex);
    } else {
      _statement.y(_argIndex, account);
    }
    _argIndex = 2;
    if (toFolder == null) {
      _statement.s0(_argIndex);
    } else {
      _statement.y(_argIndex, toFolder);
    }
    __db.d();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Only emailId is selected, so it is always column 0.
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
      _statement.m();
    }
  }

  @Override
  public long insertOne(final EmailAction emailAction) {
    __db.d();
    __db.e();
    try {
      long _result = __insertReplaceAdapter.k(emailAction);
      __db.D();
      return _result;
    } finally {
      __db.i();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
