package accountdb;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.l_2;
import androidx.room.z_2;

import com.welrilia.email.data.entity.Contact;

import s0.a_2;
import s0.b_2;

import t0.n_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for Contact rows: a replacing insert and a read of the whole table.
 */
public final class ContactDaoImpl implements ContactDao {
  private final RoomDatabase __db;

  private final l_2<Contact> __insertReplaceAdapter;

  public ContactDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertReplaceAdapter = new l_2<Contact>(__db) {
      @Override
      protected void i(n_2 statement, Contact value) {
        // Parameter 1 is email and 2 is name, in the order of the column list below. Null values
        // keep their slot.
        if (value.email == null) {
          statement.s0(1);
        } else {
          statement.y(1, value.email);
        }
        if (value.name == null) {
          statement.s0(2);
        } else {
          statement.y(2, value.name);
        }
      }

      @Override
      protected String e() {
        // A row that clashes on a key is replaced, so saving a known contact updates its name.
        return "INSERT OR REPLACE INTO `Contact` (`email`,`name`) VALUES (?,?)";
      }
    };
  }

  @Override
  public List<Long> insert(final List<Contact> contact) {
    __db.d();
    __db.e();
    try {
      List<Long> _result = __insertReplaceAdapter.l(contact);
      __db.D();
      return _result;
    } finally {
      __db.i();
    }
  }

  @Override
  public List<Contact> getAll() {
    final String _sql = "SELECT * FROM Contact";
    final z_2 _statement = z_2.i(_sql, 0);
    __db.d();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEmail = a_2.e(_cursor, "email");
      final int _cursorIndexOfName = a_2.e(_cursor, "name");
      // The list is sized to the row count up front, so it holds every row without growing.
      final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        final Contact _item;
        // Contact is built from the email alone. name is set afterwards and stays null when the
        // column is null.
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
      // Cursor and statement are released on every path, including a throw inside the loop.
      _cursor.close();
      _statement.m();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
