package accountdb;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.z_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import email.model.Account2;

/**
 * An implementation of the {@link AccountDao} for this app, using Room.
 */
public final class AccountDaoImpl implements AccountDao {
  private final RoomDatabase database;

  /**
   * Writes a full row, replacing any existing row it conflicts with.
   */
  private final androidx.room.l_2<Account2> insertReplaceAdapter;

  /**
   * Same bindings as the replace adapter, but a conflicting row aborts the statement instead.
   */
  private final androidx.room.l_2<Account2> insertAbortAdapter;

  /**
   * Deletes by accountEmail alone; every other field of the argument is ignored.
   */
  private final androidx.room.k_2<Account2> deleteAdapter;

  /**
   * Binds the same email at indexes 1 and 16, so this update rewrites a row in place but never
   * changes its email.
   */
  private final androidx.room.k_2<Account2> updateAdapter;

  public AccountDaoImpl(RoomDatabase roomDatabase) {
    this.database = roomDatabase;
    this.insertReplaceAdapter = new androidx.room.l_2<Account2>(roomDatabase) {
      @Override
      protected String e() {
        // Column names differ from the properties they hold: signedInTime holds accountId,
        // firstName the server host, lastName the password, thumbnailUrl the username, password
        // the protocol, and folderNameSpam and folderNameTrash hold the trash and spam folders.
        // getAllAccounts reads with the same mapping, so the writers and the reader must change
        // together.
        return "INSERT OR REPLACE INTO `Account` (`accountEmail`,`accountType`,`signedInTime`,`fullName`,`firstName`,`lastName`,`thumbnailUrl`,`password`,`signature`,`folderNameInbox`,`folderNameSent`,`folderNameDraft`,`folderNameSpam`,`folderNameTrash`,`listAnotherFolder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void i(t0.n_2 stmt, Account2 value) {
        // Bind indexes are 1-based and follow the column list order; each nullable field takes the
        // other call at the same index when it is null.
        if (value.getEmail() == null) {
          stmt.s0(1);
        } else {
          stmt.y(1, value.getEmail());
        }
        // Provider type and accountId are bound directly, with no null branch.
        stmt.R(2, value.getProviderType());
        stmt.R(3, value.accountId);
        if (value.getName() == null) {
          stmt.s0(4);
        } else {
          stmt.y(4, value.getName());
        }
        if (value.getServerHost() == null) {
          stmt.s0(5);
        } else {
          stmt.y(5, value.getServerHost());
        }
        if (value.getPassword() == null) {
          stmt.s0(6);
        } else {
          stmt.y(6, value.getPassword());
        }
        if (value.getUsername() == null) {
          stmt.s0(7);
        } else {
          stmt.y(7, value.getUsername());
        }
        if (value.getProtocol() == null) {
          stmt.s0(8);
        } else {
          stmt.y(8, value.getProtocol());
        }
        if (value.getSignature() == null) {
          stmt.s0(9);
        } else {
          stmt.y(9, value.getSignature());
        }
        if (value.getInboxName() == null) {
          stmt.s0(10);
        } else {
          stmt.y(10, value.getInboxName());
        }
        if (value.getSentFolder() == null) {
          stmt.s0(11);
        } else {
          stmt.y(11, value.getSentFolder());
        }
        if (value.getDraftsFolderName() == null) {
          stmt.s0(12);
        } else {
          stmt.y(12, value.getDraftsFolderName());
        }
        if (value.getTrashFolder() == null) {
          stmt.s0(13);
        } else {
          stmt.y(13, value.getTrashFolder());
        }
        if (value.getSpamFolder() == null) {
          stmt.s0(14);
        } else {
          stmt.y(14, value.getSpamFolder());
        }
        // The folder list is stored as JSON text in listAnotherFolder; a null result from toJson
        // takes the same null branch as the other fields.
        final String _tmp = EmailFolderConverter.toJson(value.folders);
        if (_tmp == null) {
          stmt.s0(15);
        } else {
          stmt.y(15, _tmp);
        }
      }
    };
    this.insertAbortAdapter = new androidx.room.l_2<Account2>(roomDatabase) {
      @Override
      protected String e() {
        return "INSERT OR ABORT INTO `Account` (`accountEmail`,`accountType`,`signedInTime`,`fullName`,`firstName`,`lastName`,`thumbnailUrl`,`password`,`signature`,`folderNameInbox`,`folderNameSent`,`folderNameDraft`,`folderNameSpam`,`folderNameTrash`,`listAnotherFolder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void i(t0.n_2 stmt, Account2 value) {
        if (value.getEmail() == null) {
          stmt.s0(1);
        } else {
          stmt.y(1, value.getEmail());
        }
        stmt.R(2, value.getProviderType());
        stmt.R(3, value.accountId);
        if (value.getName() == null) {
          stmt.s0(4);
        } else {
          stmt.y(4, value.getName());
        }
        if (value.getServerHost() == null) {
          stmt.s0(5);
        } else {
          stmt.y(5, value.getServerHost());
        }
        if (value.getPassword() == null) {
          stmt.s0(6);
        } else {
          stmt.y(6, value.getPassword());
        }
        if (value.getUsername() == null) {
          stmt.s0(7);
        } else {
          stmt.y(7, value.getUsername());
        }
        if (value.getProtocol() == null) {
          stmt.s0(8);
        } else {
          stmt.y(8, value.getProtocol());
        }
        if (value.getSignature() == null) {
          stmt.s0(9);
        } else {
          stmt.y(9, value.getSignature());
        }
        if (value.getInboxName() == null) {
          stmt.s0(10);
        } else {
          stmt.y(10, value.getInboxName());
        }
        if (value.getSentFolder() == null) {
          stmt.s0(11);
        } else {
          stmt.y(11, value.getSentFolder());
        }
        if (value.getDraftsFolderName() == null) {
          stmt.s0(12);
        } else {
          stmt.y(12, value.getDraftsFolderName());
        }
        if (value.getTrashFolder() == null) {
          stmt.s0(13);
        } else {
          stmt.y(13, value.getTrashFolder());
        }
        if (value.getSpamFolder() == null) {
          stmt.s0(14);
        } else {
          stmt.y(14, value.getSpamFolder());
        }
        final String _tmp = EmailFolderConverter.toJson(value.folders);
        if (_tmp == null) {
          stmt.s0(15);
        } else {
          stmt.y(15, _tmp);
        }
      }
    };
    this.deleteAdapter = new androidx.room.k_2<Account2>(roomDatabase) {
      @Override
      protected String e() {
        return "DELETE FROM `Account` WHERE `accountEmail` = ?";
      }

      @Override
      protected void i(t0.n_2 stmt, Account2 value) {
        if (value.getEmail() == null) {
          stmt.s0(1);
        } else {
          stmt.y(1, value.getEmail());
        }
      }
    };
    this.updateAdapter = new androidx.room.k_2<Account2>(roomDatabase) {
      @Override
      protected String e() {
        return "UPDATE OR ABORT `Account` SET `accountEmail` = ?,`accountType` = ?,`signedInTime` = ?,`fullName` = ?,`firstName` = ?,`lastName` = ?,`thumbnailUrl` = ?,`password` = ?,`signature` = ?,`folderNameInbox` = ?,`folderNameSent` = ?,`folderNameDraft` = ?,`folderNameSpam` = ?,`folderNameTrash` = ?,`listAnotherFolder` = ? WHERE `accountEmail` = ?";
      }

      @Override
      protected void i(t0.n_2 stmt, Account2 value) {
        if (value.getEmail() == null) {
          stmt.s0(1);
        } else {
          stmt.y(1, value.getEmail());
        }
        stmt.R(2, value.getProviderType());
        stmt.R(3, value.accountId);
        if (value.getName() == null) {
          stmt.s0(4);
        } else {
          stmt.y(4, value.getName());
        }
        if (value.getServerHost() == null) {
          stmt.s0(5);
        } else {
          stmt.y(5, value.getServerHost());
        }
        if (value.getPassword() == null) {
          stmt.s0(6);
        } else {
          stmt.y(6, value.getPassword());
        }
        if (value.getUsername() == null) {
          stmt.s0(7);
        } else {
          stmt.y(7, value.getUsername());
        }
        if (value.getProtocol() == null) {
          stmt.s0(8);
        } else {
          stmt.y(8, value.getProtocol());
        }
        if (value.getSignature() == null) {
          stmt.s0(9);
        } else {
          stmt.y(9, value.getSignature());
        }
        if (value.getInboxName() == null) {
          stmt.s0(10);
        } else {
          stmt.y(10, value.getInboxName());
        }
        if (value.getSentFolder() == null) {
          stmt.s0(11);
        } else {
          stmt.y(11, value.getSentFolder());
        }
        if (value.getDraftsFolderName() == null) {
          stmt.s0(12);
        } else {
          stmt.y(12, value.getDraftsFolderName());
        }
        if (value.getTrashFolder() == null) {
          stmt.s0(13);
        } else {
          stmt.y(13, value.getTrashFolder());
        }
        if (value.getSpamFolder() == null) {
          stmt.s0(14);
        } else {
          stmt.y(14, value.getSpamFolder());
        }
        final String _tmp = EmailFolderConverter.toJson(value.folders);
        if (_tmp == null) {
          stmt.s0(15);
        } else {
          stmt.y(15, _tmp);
        }
        // Index 16 is the WHERE key and comes from the same getter as index 1.
        if (value.getEmail() == null) {
          stmt.s0(16);
        } else {
          stmt.y(16, value.getEmail());
        }
      }
    };
  }

  @Override
  public LiveData<List<Account2>> getAllAccounts() {
    final String _sql = "SELECT * FROM Account";
    // No bind arguments; this one statement is reused by every run of the callable below.
    final z_2 _statement = z_2.i(_sql, 0);
    // Only the Account table is listed for this query; the callable builds the whole list fresh on
    // each run.
    return database.m().e(new String[] {"Account"}, false, new Callable<List<Account2>>() {
      @Override
      public List<Account2> call() {
        final Cursor _cursor = s0.b_2.b(database, _statement, false, null);
        try {
          // Columns are found by name, so their order in the table does not matter, but the names
          // must match the writers' mapping.
          final int _cursorIndexOfEmail = s0.a_2.e(_cursor, "accountEmail");
          final int _cursorIndexOfProviderType = s0.a_2.e(_cursor, "accountType");
          final int _cursorIndexOfAccountId = s0.a_2.e(_cursor, "signedInTime");
          final int _cursorIndexOfName = s0.a_2.e(_cursor, "fullName");
          final int _cursorIndexOfServerHost = s0.a_2.e(_cursor, "firstName");
          final int _cursorIndexOfPassword = s0.a_2.e(_cursor, "lastName");
          final int _cursorIndexOfUsername = s0.a_2.e(_cursor, "thumbnailUrl");
          final int _cursorIndexOfProtocol = s0.a_2.e(_cursor, "password");
          final int _cursorIndexOfSignature = s0.a_2.e(_cursor, "signature");
          final int _cursorIndexOfInboxName = s0.a_2.e(_cursor, "folderNameInbox");
          final int _cursorIndexOfSentFolder = s0.a_2.e(_cursor, "folderNameSent");
          final int _cursorIndexOfDraftsFolderName = s0.a_2.e(_cursor, "folderNameDraft");
          final int _cursorIndexOfTrashFolder = s0.a_2.e(_cursor, "folderNameSpam");
          final int _cursorIndexOfSpamFolder = s0.a_2.e(_cursor, "folderNameTrash");
          final int _cursorIndexOfFolders = s0.a_2.e(_cursor, "listAnotherFolder");
          // Presized to the row count; an empty table yields an empty list, not null.
          final List<Account2> _result = new ArrayList<Account2>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Account2 _item;
            _item = new Account2();
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            _item.setEmail(_tmpEmail);
            _item.setProviderType(_cursor.getInt(_cursorIndexOfProviderType));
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
            // fromJson receives null when the column is null, mirroring toJson in the writers.
            _item.folders = EmailFolderConverter.fromJson(_tmp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when reading a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Runs only when the callable is garbage-collected, so the statement outlives every query
        // run.
        _statement.m();
      }
    });
  }

  @Override
  public long insertAccount(Account2 account) {
    // D() is reached only after the insert returns, so a throw skips it while i() still runs in
    // finally.
    this.database.d();
    this.database.e();
    try {
      // Goes through the replace adapter, so a conflicting row is overwritten instead of failing.
      long __result = this.insertReplaceAdapter.k(account);
      this.database.D();
      return __result;
    } finally {
      this.database.i();
    }
  }

  @Override
  public void deleteAccount(Account2 account) {
    this.database.d();
    this.database.e();
    try {
      this.deleteAdapter.j(account);
      this.database.D();
    } finally {
      this.database.i();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are declared; the adapters call EmailFolderConverter directly.
    return Collections.emptyList();
  }
}
