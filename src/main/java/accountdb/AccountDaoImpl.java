/*
 * Maps Account2 objects to rows of the Account table through Room. getAllAccounts reads every row
 * into a list observed through LiveData, insertAccount writes one account with INSERT OR REPLACE,
 * and deleteAccount removes the row whose accountEmail matches. The only state is the RoomDatabase
 * passed in and the statement adapters, which the constructor builds once and every call reuses.
 * Writes go through the same database, so Room's invalidation tracker reruns the LiveData query
 * after an insert or delete on Account. Bind positions in the insert and the column reads in
 * getAllAccounts line up one to one, so each Account2 property comes back from the column it was
 * written to.
 */
package accountdb;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import email.model.Account2;

/**
 * An implementation of the {@link AccountDao} for this app, using Room.
 */
public final class AccountDaoImpl implements AccountDao {
  /**
   * Shared by every query and write; the adapters are bound to it and getAllAccounts reads through
   * it.
   */
  private final RoomDatabase database;

  /**
   * Used by insertAccount. REPLACE means a row that conflicts on a unique key is removed and the
   * new one is written in its place, so the insert does not fail.
   */
  private final androidx.room.EntityInsertionAdapter<Account2> insertReplaceAdapter;

  private final androidx.room.EntityInsertionAdapter<Account2> insertAbortAdapter;

  /**
   * Used by deleteAccount; it matches rows by accountEmail only, so the other Account2 fields play
   * no part in what gets deleted.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<Account2> deleteAdapter;

  private final androidx.room.EntityDeletionOrUpdateAdapter<Account2> updateAdapter;

  /**
   * Builds the statement adapters once; each adapter's SQL comes from its createQuery and is
   * reused across calls.
   */
  public AccountDaoImpl(RoomDatabase roomDatabase) {
    this.database = roomDatabase;
    this.insertReplaceAdapter = new androidx.room.EntityInsertionAdapter<Account2>(roomDatabase) {
      @Override
      protected String createQuery() {
        // Fifteen placeholders in column order. bind fills them by 1-based position, so reordering
        // the column list means reordering every bind call and the matching column reads in
        // getAllAccounts.
        return "INSERT OR REPLACE INTO `Account` (`accountEmail`,`accountType`,`signedInTime`,`fullName`,`firstName`,`lastName`,`thumbnailUrl`,`password`,`signature`,`folderNameInbox`,`folderNameSent`,`folderNameDraft`,`folderNameSpam`,`folderNameTrash`,`listAnotherFolder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Account2 value) {
        // A missing string is bound as NULL because bindString does not accept null; the same
        // pattern repeats for every nullable string below.
        if (value.getEmail() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEmail());
        }
        // The int provider type is widened to long for bindLong. accountId is stored in the
        // signedInTime column and read back from there.
        stmt.bindLong(2, value.getProviderType());
        stmt.bindLong(3, value.accountId);
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        // Position 5 is firstName; getServerHost is stored there and getAllAccounts reads
        // firstName back into setServerHost. The same pairing holds for lastName/password,
        // thumbnailUrl/username and password/protocol.
        if (value.getServerHost() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getServerHost());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPassword());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUsername());
        }
        if (value.getProtocol() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getProtocol());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSignature());
        }
        if (value.getInboxName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getInboxName());
        }
        if (value.getSentFolder() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSentFolder());
        }
        if (value.getDraftsFolderName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDraftsFolderName());
        }
        // folderNameSpam holds getTrashFolder and folderNameTrash holds getSpamFolder;
        // getAllAccounts reads them back the same way, so each value returns to its own property.
        if (value.getTrashFolder() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTrashFolder());
        }
        if (value.getSpamFolder() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSpamFolder());
        }
        // The folders collection is stored as one string made by EmailFolderConverter.toJson; a
        // null result is stored as NULL and is read back through EmailFolderConverter.fromJson.
        final String _tmp = EmailFolderConverter.toJson(value.folders);
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
      }
    };
    this.insertAbortAdapter = new androidx.room.EntityInsertionAdapter<Account2>(roomDatabase) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `Account` (`accountEmail`,`accountType`,`signedInTime`,`fullName`,`firstName`,`lastName`,`thumbnailUrl`,`password`,`signature`,`folderNameInbox`,`folderNameSent`,`folderNameDraft`,`folderNameSpam`,`folderNameTrash`,`listAnotherFolder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Account2 value) {
        if (value.getEmail() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEmail());
        }
        stmt.bindLong(2, value.getProviderType());
        stmt.bindLong(3, value.accountId);
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getServerHost() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getServerHost());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPassword());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUsername());
        }
        if (value.getProtocol() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getProtocol());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSignature());
        }
        if (value.getInboxName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getInboxName());
        }
        if (value.getSentFolder() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSentFolder());
        }
        if (value.getDraftsFolderName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDraftsFolderName());
        }
        if (value.getTrashFolder() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTrashFolder());
        }
        if (value.getSpamFolder() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSpamFolder());
        }
        final String _tmp = EmailFolderConverter.toJson(value.folders);
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
      }
    };
    this.deleteAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<Account2>(roomDatabase) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `Account` WHERE `accountEmail` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Account2 value) {
        // With a null email the statement becomes accountEmail = NULL, which matches no row in
        // SQL, so nothing is deleted.
        if (value.getEmail() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEmail());
        }
      }
    };
    this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<Account2>(roomDatabase) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `Account` SET `accountEmail` = ?,`accountType` = ?,`signedInTime` = ?,`fullName` = ?,`firstName` = ?,`lastName` = ?,`thumbnailUrl` = ?,`password` = ?,`signature` = ?,`folderNameInbox` = ?,`folderNameSent` = ?,`folderNameDraft` = ?,`folderNameSpam` = ?,`folderNameTrash` = ?,`listAnotherFolder` = ? WHERE `accountEmail` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Account2 value) {
        if (value.getEmail() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEmail());
        }
        stmt.bindLong(2, value.getProviderType());
        stmt.bindLong(3, value.accountId);
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getServerHost() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getServerHost());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPassword());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUsername());
        }
        if (value.getProtocol() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getProtocol());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSignature());
        }
        if (value.getInboxName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getInboxName());
        }
        if (value.getSentFolder() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSentFolder());
        }
        if (value.getDraftsFolderName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDraftsFolderName());
        }
        if (value.getTrashFolder() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTrashFolder());
        }
        if (value.getSpamFolder() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSpamFolder());
        }
        final String _tmp = EmailFolderConverter.toJson(value.folders);
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        if (value.getEmail() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getEmail());
        }
      }
    };
  }

  /**
   * Returns a LiveData that reruns the SELECT whenever Room reports a change to the Account table,
   * for example after insertAccount or deleteAccount. The list is rebuilt on each run, in whatever
   * order SQLite returns the rows, since there is no ORDER BY.
   */
  @Override
  public LiveData<List<Account2>> getAllAccounts() {
    final String _sql = "SELECT * FROM Account";
    // Takes zero arguments. The acquired statement is held for as long as the LiveData lives and
    // is handed back in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query is not wrapped in a transaction; the table array is what the
    // invalidation tracker watches.
    return database.getInvalidationTracker().createLiveData(new String[] {"Account"}, false, new Callable<List<Account2>>() {
      @Override
      public List<Account2> call() {
        // No cancellation signal is passed. The cursor is closed in finally even if a column
        // lookup throws.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Indexes are looked up by name once per run, so the column order of SELECT * does not
          // matter; a missing column throws IllegalArgumentException out of call.
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
          final int _cursorIndexOfProviderType = CursorUtil.getColumnIndexOrThrow(_cursor, "accountType");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "signedInTime");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
          final int _cursorIndexOfServerHost = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
          final int _cursorIndexOfInboxName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderNameInbox");
          final int _cursorIndexOfSentFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folderNameSent");
          final int _cursorIndexOfDraftsFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderNameDraft");
          final int _cursorIndexOfTrashFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folderNameSpam");
          final int _cursorIndexOfSpamFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folderNameTrash");
          final int _cursorIndexOfFolders = CursorUtil.getColumnIndexOrThrow(_cursor, "listAnotherFolder");
          // Capacity is the row count, so an empty table yields an empty list, never null.
          final List<Account2> _result = new ArrayList<Account2>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Account2 _item;
            _item = new Account2();
            final String _tmpEmail;
            // A NULL cell is read as null, mirroring the NULL binds in the insert adapter.
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            _item.setEmail(_tmpEmail);
            _item.setProviderType(_cursor.getInt(_cursorIndexOfProviderType));
            // Read from signedInTime, the column the insert fills from accountId.
            _item.accountId = _cursor.getLong(_cursorIndexOfAccountId);

            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpServerHost;
            if (_cursor.isNull(_cursorIndexOfServerHost)) {
              _tmpServerHost = null;
            } else {
              _tmpServerHost = _cursor.getString(_cursorIndexOfServerHost);
            }
            _item.setServerHost(_tmpServerHost);
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            _item.setPassword(_tmpPassword);
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            _item.setUsername(_tmpUsername);
            final String _tmpProtocol;
            if (_cursor.isNull(_cursorIndexOfProtocol)) {
              _tmpProtocol = null;
            } else {
              _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
            }
            _item.setProtocol(_tmpProtocol);
            final String _tmpSignature;
            if (_cursor.isNull(_cursorIndexOfSignature)) {
              _tmpSignature = null;
            } else {
              _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
            }
            _item.setSignature(_tmpSignature);
            final String _tmpInboxName;
            if (_cursor.isNull(_cursorIndexOfInboxName)) {
              _tmpInboxName = null;
            } else {
              _tmpInboxName = _cursor.getString(_cursorIndexOfInboxName);
            }
            _item.setInboxName(_tmpInboxName);
            final String _tmpSentFolder;
            if (_cursor.isNull(_cursorIndexOfSentFolder)) {
              _tmpSentFolder = null;
            } else {
              _tmpSentFolder = _cursor.getString(_cursorIndexOfSentFolder);
            }
            _item.setSentFolder(_tmpSentFolder);
            final String _tmpDraftsFolderName;
            if (_cursor.isNull(_cursorIndexOfDraftsFolderName)) {
              _tmpDraftsFolderName = null;
            } else {
              _tmpDraftsFolderName = _cursor.getString(_cursorIndexOfDraftsFolderName);
            }
            _item.setDraftsFolder(_tmpDraftsFolderName);
            final String _tmpTrashFolder;
            if (_cursor.isNull(_cursorIndexOfTrashFolder)) {
              _tmpTrashFolder = null;
            } else {
              _tmpTrashFolder = _cursor.getString(_cursorIndexOfTrashFolder);
            }
            _item.setTrashFolder(_tmpTrashFolder);
            final String _tmpSpamFolder;
            if (_cursor.isNull(_cursorIndexOfSpamFolder)) {
              _tmpSpamFolder = null;
            } else {
              _tmpSpamFolder = _cursor.getString(_cursorIndexOfSpamFolder);
            }
            _item.setSpamFolder(_tmpSpamFolder);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfFolders)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfFolders);
            }
            // A NULL cell passes null to fromJson; what that yields is decided by
            // EmailFolderConverter.
            _item.folders = EmailFolderConverter.fromJson(_tmp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Runs when the Callable is garbage collected and returns the query acquired once for this
      // LiveData to Room's pool.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Each insert runs in its own transaction, and assertNotSuspendingTransaction lets Room reject
   * the call from inside a suspending transaction. The returned value is the row id from
   * insertAndReturnId.
   */
  @Override
  public long insertAccount(Account2 account) {
    // setTransactionSuccessful() is reached only after the insert returns, so a throw skips it
    // while endTransaction() still runs in finally.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      long __result = this.insertReplaceAdapter.insertAndReturnId(account);
      this.database.setTransactionSuccessful();
      return __result;
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Same transaction shape as insertAccount: a throw from handle skips setTransactionSuccessful,
   * so endTransaction rolls the delete back. The affected-row count from handle is discarded, so
   * callers cannot tell whether any row matched.
   */
  @Override
  public void deleteAccount(Account2 account) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.deleteAdapter.handle(account);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
