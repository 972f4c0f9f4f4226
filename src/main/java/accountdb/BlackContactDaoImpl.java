package accountdb;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.k_2;
import androidx.room.l_2;
import androidx.room.z_2;

import email.model.BlackContact;

import s0.a_2;
import s0.b_2;

import t0.n_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for BlackContact rows. Each write method sends its whole list in one call, inside a
 * try whose finally step always runs.
 */
public final class BlackContactDaoImpl implements BlackContactDao {
  private final RoomDatabase __db;

  private final l_2<BlackContact> __insertIgnoreAdapter;

  private final l_2<BlackContact> __insertReplaceAdapter;

  private final k_2<BlackContact> __deleteAdapter;

  public BlackContactDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertIgnoreAdapter = new l_2<BlackContact>(__db) {
      @Override
      protected void i(n_2 statement, BlackContact value) {
        // Parameter numbers follow the column list in the SQL below: 1 primaryKey, 2 blackEmail, 3
        // accountEmail, 4 dateLong. A null field takes its own branch, so later columns keep their
        // fixed positions.
        if (value.primaryKey == null) {
          statement.s0(1);
        } else {
          statement.y(1, value.primaryKey);
        }
        if (value.blackEmail == null) {
          statement.s0(2);
        } else {
          statement.y(2, value.blackEmail);
        }
        if (value.accountEmail == null) {
          statement.s0(3);
        } else {
          statement.y(3, value.accountEmail);
        }
        // dateLong is a primitive, so it never needs a null branch.
        statement.R(4, value.dateLong);
      }

      @Override
      protected String e() {
        return "INSERT OR IGNORE INTO `BlackContact` (`primaryKey`,`blackEmail`,`accountEmail`,`dateLong`) VALUES (?,?,?,?)";
      }
    };
    // Same binding as the adapter above. Only the conflict clause differs: a row that clashes on a
    // key is replaced, not skipped.
    this.__insertReplaceAdapter = new l_2<BlackContact>(__db) {
      @Override
      protected void i(n_2 statement, BlackContact value) {
        if (value.primaryKey == null) {
          statement.s0(1);
        } else {
          statement.y(1, value.primaryKey);
        }
        if (value.blackEmail == null) {
          statement.s0(2);
        } else {
          statement.y(2, value.blackEmail);
        }
        if (value.accountEmail == null) {
          statement.s0(3);
        } else {
          statement.y(3, value.accountEmail);
        }
        statement.R(4, value.dateLong);
      }

      @Override
      protected String e() {
        return "INSERT OR REPLACE INTO `BlackContact` (`primaryKey`,`blackEmail`,`accountEmail`,`dateLong`) VALUES (?,?,?,?)";
      }
    };
    // The delete matches on primaryKey alone, so the other fields of the passed objects have no
    // effect.
    this.__deleteAdapter = new k_2<BlackContact>(__db) {
      @Override
      protected void i(n_2 statement, BlackContact value) {
        if (value.primaryKey == null) {
          statement.s0(1);
        } else {
          statement.y(1, value.primaryKey);
        }
      }

      @Override
      protected String e() {
        return "DELETE FROM `BlackContact` WHERE `primaryKey` = ?";
      }
    };
  }

  @Override
  public List<Long> insertBlackContacts(final List<BlackContact> blackContacts) {
    __db.d();
    __db.e();
    try {
      // Writes go through the replace adapter, so a contact whose key already exists is
      // overwritten.
      List<Long> _result = __insertReplaceAdapter.l(blackContacts);
      __db.D();
      return _result;
    } finally {
      // Runs whether or not the batch write throws. The step before return is reached only on
      // success.
      __db.i();
    }
  }

  @Override
  public List<BlackContact> getByAccount(final String account) {
    // The SQL sets no ORDER BY, so the row order is not fixed.
    final String _sql = "SELECT * FROM BlackContact WHERE accountEmail LIKE ?";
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
      // Column positions are looked up by name once, before the loop, so reading does not depend
      // on the table's column order.
      final int _cursorIndexOfPrimaryKey = a_2.e(_cursor, "primaryKey");
      final int _cursorIndexOfBlackEmail = a_2.e(_cursor, "blackEmail");
      final int _cursorIndexOfAccountEmail = a_2.e(_cursor, "accountEmail");
      final int _cursorIndexOfDateLong = a_2.e(_cursor, "dateLong");
      final List<BlackContact> _result = new ArrayList<BlackContact>(_cursor.getCount());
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
        final BlackContact _item;
        // The constructor takes three values. primaryKey is filled in afterwards from the same
        // row.
        _item = new BlackContact(_tmpBlackEmail,_tmpAccountEmail,_tmpDateLong);
        if (_cursor.isNull(_cursorIndexOfPrimaryKey)) {
          _item.primaryKey = null;
        } else {
          _item.primaryKey = _cursor.getString(_cursorIndexOfPrimaryKey);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and statement are released even if reading a row throws.
      _cursor.close();
      _statement.m();
    }
  }

  @Override
  public int deleteBlackContacts(final List<BlackContact> blackContacts) {
    __db.d();
    __db.e();
    try {
      int _total = 0;
      _total += __deleteAdapter.k(blackContacts);
      __db.D();
      return _total;
    } finally {
      __db.i();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
