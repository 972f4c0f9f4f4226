/*
 * Implements ContactDao over the Contact table, pairing Contact.email with the email column and
 * Contact.name with name. insert writes the whole list in one transaction with
 * replace-on-conflict, and getAll reads every row back through a cursor.
 */
package accountdb;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import com.welrilia.email.data.entity.Contact;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ContactDaoImpl implements ContactDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Contact> __insertReplaceAdapter;

  public ContactDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR REPLACE, a row that clashes on a unique key is rewritten with the new values
    // instead of failing the batch.
    this.__insertReplaceAdapter = new EntityInsertionAdapter<Contact>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement statement, Contact value) {
        if (value.email == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.email);
        }
        if (value.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.name);
        }
      }

      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `Contact` (`email`,`name`) VALUES (?,?)";
      }
    };
  }

  @Override
  public List<Long> insert(final List<Contact> contact) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per contact, in list order. A failure skips setTransactionSuccessful,
      // so endTransaction rolls back every insert from this call.
      List<Long> _result = __insertReplaceAdapter.insertAndReturnIdsList(contact);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Contact> getAll() {
    final String _sql = "SELECT * FROM Contact";
    // No arguments are bound, so the pooled statement is acquired with zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        final Contact _item;
        // The Contact is built from the email, then name is filled in separately; NULL columns
        // become null fields.
        _item = new Contact(_tmpEmail);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and pooled statement are freed in finally, so a mapping error does not leak
      // them.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
