/*
 * Stores Email entities in the Email table of a Room database and reads them back, implementing
 * EmailDao with SQL bound by hand. Writes go through four entity adapters (insert-or-replace,
 * insert-or-ignore, delete by key, full-row update) and seven reusable single statements. Each
 * write runs in its own transaction on the one RoomDatabase passed to the constructor. Reads take
 * a pooled query, bind its arguments, walk a cursor and copy each row into a new Email. Entity
 * fields and table columns are paired by position rather than by name, and the binders and readers
 * below share one pairing, so a row written here reads back into the same fields. Observed queries
 * return LiveData that Room re-runs whenever the Email table changes.
 */
package accountdb;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.welrilia.email.data.entity.Email;
import com.welrilia.email.data.entity.EmailAttachmentFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Every adapter and shared statement is built once in the constructor and reused for the life of
 * the instance. Each public method does its own transaction and its own cursor and statement
 * cleanup, so callers need no setup and no call order between methods. The column names are
 * written literally in every SQL string, so a schema rename has to be applied to each string and
 * each name lookup in the class.
 */
public final class EmailDaoImpl implements EmailDao {
  /**
   * The single database that all adapters, statements, queries and invalidation trackers are
   * created against. Transactions begun in the write methods are begun and ended on this object,
   * and the LiveData methods register their observers with its invalidation tracker.
   */
  private final RoomDatabase database;

  /**
   * Compiles its INSERT once and rebinds all 22 columns of an Email for each row, so a change to
   * the column list must be matched in its bind method parameter for parameter.
   */
  private final androidx.room.EntityInsertionAdapter<Email> insertAdapter;

  /**
   * Uses the same 22-column list and the same binding as insertAdapter, but with OR IGNORE: when a
   * row with the same key already exists, SQLite keeps the existing row and skips the new one
   * instead of replacing it.
   */
  private final androidx.room.EntityInsertionAdapter<Email> insertIgnoreAdapter;

  /**
   * Deletes by the pair of emailId and folderName, so one emailId stored under two folders is two
   * rows and needs two entities, one per folder, to remove both.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<Email> deleteAdapter;

  /**
   * Rewrites every column of the row whose emailId and folderName match the entity, binding 24
   * parameters: 22 for the SET list and 2 more for the WHERE key.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<Email> updateAdapter;

  /**
   * Removes every row for one account and one folder name, matched exactly with =, not with LIKE
   * as the read queries do.
   */
  private final SharedSQLiteStatement deleteByAccountAndFolderStatement;

  /**
   * Removes rows by emailId alone, so the same id is deleted from every folder it appears in.
   */
  private final SharedSQLiteStatement deleteByIdStatement;

  /**
   * Overwrites only the body and snippet columns of the row keyed by emailId and folderName,
   * leaving all other columns as they are.
   */
  private final SharedSQLiteStatement updateBodyStatement;

  private final SharedSQLiteStatement deleteByAccountStatement;

  /**
   * Holds a DELETE with a fixed type value and no parameters, so the same compiled statement can
   * be run again without any binding.
   */
  private final SharedSQLiteStatement deleteAllType2Statement;

  /**
   * Writes the isFlagged and isUnRead columns together for one emailId and folderName pair, so
   * both values are always supplied by the caller.
   */
  private final SharedSQLiteStatement updateFlagsStatement;

  /**
   * Replaces the attachment columns of one row: the isContainAttachment flag plus the JSON text of
   * both attachment lists.
   */
  private final SharedSQLiteStatement updateAttachmentsStatement;

  public EmailDaoImpl(RoomDatabase __db) {
    this.database = __db;
    // Used by both insert methods. A row that conflicts with an existing one on a unique or
    // primary key replaces it: SQLite deletes the old row and inserts the new one.
    this.insertAdapter = new androidx.room.EntityInsertionAdapter<Email>(__db) {
      @Override
      protected String createQuery() {
        // The column order here fixes the SQL parameter numbers 1 to 22 that bind fills below:
        // emailId is 1, isUnRead is 2 and so on to syncWithServerState at 22. Reordering this list
        // without renumbering bind would put values into the wrong columns without any error.
        return "INSERT OR REPLACE INTO `Email` (`emailId`,`isUnRead`,`isFlagged`,`isContainAttachment`,`dateLong`,`snippet`,`subject`,`accountEmail`,`body`,`date`,`fromAddress`,`fromName`,`snoozedTime`,`folderName`,`type`,`toAddress`,`ccAddress`,`bccAddress`,`attachFiles`,`inlineFiles`,`emailServerId`,`syncWithServerState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement __statement, Email entity) {
        // A null messageId is stored as NULL in emailId. Such a row cannot later be found, updated
        // or deleted by key, because emailId = NULL is never true in SQL.
        if (entity.messageId == null) {
          __statement.bindNull(1);
        } else {
          __statement.bindString(1, entity.messageId);
        }
        // The isRead field is written into the isUnRead column as 1 for true and 0 for false.
        // Every reader turns a nonzero value back into isRead = true, so the field survives a
        // round trip; SQL filters on isUnRead = 1 therefore select rows whose isRead was true when
        // written.
        final int _tmp = entity.isRead ? 1 : 0;
        __statement.bindLong(2,  (_tmp));
        final int _tmp_1 = entity.isFlagged ? 1 : 0;
        __statement.bindLong(3,  (_tmp_1));
        // The isSpam field goes into the isContainAttachment column. That same column is what
        // updateAttachments writes and what observeEmailsByFolder filters on, so those methods act
        // on this field's stored value.
        final int _tmp_2 = entity.isSpam ? 1 : 0;
        __statement.bindLong(4,  (_tmp_2));
        // The date field lands in dateLong, the column that every list query sorts on in
        // descending order, so larger date values come first in returned lists.
        __statement.bindLong(5,  (entity.date));
        // From here the string fields shift across columns: subject goes to snippet, sender to
        // subject, conversationId to accountEmail, preview to body, labelId to date, mailboxId to
        // fromAddress and snippet to fromName. The account filters in the queries therefore match
        // against the conversationId value.
        if (entity.subject == null) {
          __statement.bindNull(6);
        } else {
          __statement.bindString(6, entity.subject);
        }
        if (entity.sender == null) {
          __statement.bindNull(7);
        } else {
          __statement.bindString(7, entity.sender);
        }
        if (entity.conversationId == null) {
          __statement.bindNull(8);
        } else {
          __statement.bindString(8, entity.conversationId);
        }
        if (entity.preview == null) {
          __statement.bindNull(9);
        } else {
          __statement.bindString(9, entity.preview);
        }
        if (entity.labelId == null) {
          __statement.bindNull(10);
        } else {
          __statement.bindString(10, entity.labelId);
        }
        if (entity.mailboxId == null) {
          __statement.bindNull(11);
        } else {
          __statement.bindString(11, entity.mailboxId);
        }
        if (entity.snippet == null) {
          __statement.bindNull(12);
        } else {
          __statement.bindString(12, entity.snippet);
        }
        // The receivedTime field is stored in snoozedTime as a long; a primitive cannot be null,
        // so this column never receives NULL from this binder.
        __statement.bindLong(13,  (entity.receivedTime));
        if (entity.folderName == null) {
          __statement.bindNull(14);
        } else {
          __statement.bindString(14, entity.folderName);
        }
        // The messageCount field is stored in the type column. The type = 1 filters in the read
        // queries and the type = 2 delete in deleteAllEmails test the value written here.
        __statement.bindLong(15,  (entity.messageCount));
        // Recipient lists are turned into JSON text by ContactJsonConverter; when the converter
        // returns null the column is set to NULL rather than to an empty string.
        final String _tmp_3 = ContactJsonConverter.toJson(entity.toRecipients);
        if (_tmp_3 == null) {
          __statement.bindNull(16);
        } else {
          __statement.bindString(16, _tmp_3);
        }
        final String _tmp_4 = ContactJsonConverter.toJson(entity.ccRecipients);
        if (_tmp_4 == null) {
          __statement.bindNull(17);
        } else {
          __statement.bindString(17, _tmp_4);
        }
        final String _tmp_5 = ContactJsonConverter.toJson(entity.bccRecipients);
        if (_tmp_5 == null) {
          __statement.bindNull(18);
        } else {
          __statement.bindString(18, _tmp_5);
        }
        // Both attachment lists are stored as JSON text by AttachmentConverter, the same converter
        // updateAttachments uses, so both write paths produce the same format for the readers.
        final String _tmp_6 = AttachmentConverter.toJson(entity.attachments);
        if (_tmp_6 == null) {
          __statement.bindNull(19);
        } else {
          __statement.bindString(19, _tmp_6);
        }
        final String _tmp_7 = AttachmentConverter.toJson(entity.inlineAttachments);
        if (_tmp_7 == null) {
          __statement.bindNull(20);
        } else {
          __statement.bindString(20, _tmp_7);
        }
        // The bodyText field is stored in the emailServerId column. getEmails and
        // getEmailsByFolder split rows on whether this column is empty, so the bodyText value
        // decides which of the two lists a row appears in.
        if (entity.bodyText == null) {
          __statement.bindNull(21);
        } else {
          __statement.bindString(21, entity.bodyText);
        }
        // The syncState field fills syncWithServerState, which getEmails and getEmailsByFolder
        // require to equal 1.
        __statement.bindLong(22,  (entity.syncState));
      }
    };
    this.insertIgnoreAdapter = new androidx.room.EntityInsertionAdapter<Email>(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE applies to constraint conflicts, such as a duplicate key: the insert of that
        // row does nothing and the existing row keeps all its old values.
        return "INSERT OR IGNORE INTO `Email` (`emailId`,`isUnRead`,`isFlagged`,`isContainAttachment`,`dateLong`,`snippet`,`subject`,`accountEmail`,`body`,`date`,`fromAddress`,`fromName`,`snoozedTime`,`folderName`,`type`,`toAddress`,`ccAddress`,`bccAddress`,`attachFiles`,`inlineFiles`,`emailServerId`,`syncWithServerState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement __statement, Email entity) {
        if (entity.messageId == null) {
          __statement.bindNull(1);
        } else {
          __statement.bindString(1, entity.messageId);
        }
        final int _tmp = entity.isRead ? 1 : 0;
        __statement.bindLong(2,  (_tmp));
        final int _tmp_1 = entity.isFlagged ? 1 : 0;
        __statement.bindLong(3,  (_tmp_1));
        final int _tmp_2 = entity.isSpam ? 1 : 0;
        __statement.bindLong(4,  (_tmp_2));
        __statement.bindLong(5,  (entity.date));
        if (entity.subject == null) {
          __statement.bindNull(6);
        } else {
          __statement.bindString(6, entity.subject);
        }
        if (entity.sender == null) {
          __statement.bindNull(7);
        } else {
          __statement.bindString(7, entity.sender);
        }
        if (entity.conversationId == null) {
          __statement.bindNull(8);
        } else {
          __statement.bindString(8, entity.conversationId);
        }
        if (entity.preview == null) {
          __statement.bindNull(9);
        } else {
          __statement.bindString(9, entity.preview);
        }
        if (entity.labelId == null) {
          __statement.bindNull(10);
        } else {
          __statement.bindString(10, entity.labelId);
        }
        if (entity.mailboxId == null) {
          __statement.bindNull(11);
        } else {
          __statement.bindString(11, entity.mailboxId);
        }
        if (entity.snippet == null) {
          __statement.bindNull(12);
        } else {
          __statement.bindString(12, entity.snippet);
        }
        __statement.bindLong(13,  (entity.receivedTime));
        if (entity.folderName == null) {
          __statement.bindNull(14);
        } else {
          __statement.bindString(14, entity.folderName);
        }
        __statement.bindLong(15,  (entity.messageCount));
        final String _tmp_3 = ContactJsonConverter.toJson(entity.toRecipients);
        if (_tmp_3 == null) {
          __statement.bindNull(16);
        } else {
          __statement.bindString(16, _tmp_3);
        }
        final String _tmp_4 = ContactJsonConverter.toJson(entity.ccRecipients);
        if (_tmp_4 == null) {
          __statement.bindNull(17);
        } else {
          __statement.bindString(17, _tmp_4);
        }
        final String _tmp_5 = ContactJsonConverter.toJson(entity.bccRecipients);
        if (_tmp_5 == null) {
          __statement.bindNull(18);
        } else {
          __statement.bindString(18, _tmp_5);
        }
        final String _tmp_6 = AttachmentConverter.toJson(entity.attachments);
        if (_tmp_6 == null) {
          __statement.bindNull(19);
        } else {
          __statement.bindString(19, _tmp_6);
        }
        final String _tmp_7 = AttachmentConverter.toJson(entity.inlineAttachments);
        if (_tmp_7 == null) {
          __statement.bindNull(20);
        } else {
          __statement.bindString(20, _tmp_7);
        }
        if (entity.bodyText == null) {
          __statement.bindNull(21);
        } else {
          __statement.bindString(21, entity.bodyText);
        }
        __statement.bindLong(22,  (entity.syncState));
      }
    };
    this.deleteAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<Email>(__db) {
      @Override
      protected String createQuery() {
        // Both key columns must match. A null messageId or folderName binds NULL, and since = NULL
        // never matches, such an entity deletes nothing and adds 0 to the count.
        return "DELETE FROM `Email` WHERE `emailId` = ? AND `folderName` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement __statement, Email entity) {
        // Only the two key fields are bound; every other field of the entity is ignored by this
        // delete.
        if (entity.messageId == null) {
          __statement.bindNull(1);
        } else {
          __statement.bindString(1, entity.messageId);
        }
        if (entity.folderName == null) {
          __statement.bindNull(2);
        } else {
          __statement.bindString(2, entity.folderName);
        }
      }
    };
    this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<Email>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation, such as a collision with another row's key, stop
        // this statement and undo its own changes, and the error reaches the caller. The SET list
        // writes emailId and folderName back with the same values used in the WHERE, so an update
        // never moves a row to another key.
        return "UPDATE OR ABORT `Email` SET `emailId` = ?,`isUnRead` = ?,`isFlagged` = ?,`isContainAttachment` = ?,`dateLong` = ?,`snippet` = ?,`subject` = ?,`accountEmail` = ?,`body` = ?,`date` = ?,`fromAddress` = ?,`fromName` = ?,`snoozedTime` = ?,`folderName` = ?,`type` = ?,`toAddress` = ?,`ccAddress` = ?,`bccAddress` = ?,`attachFiles` = ?,`inlineFiles` = ?,`emailServerId` = ?,`syncWithServerState` = ? WHERE `emailId` = ? AND `folderName` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement __statement, Email entity) {
        // Parameters 1 to 22 reuse the insert binding, so the full row is replaced with the
        // entity's current values, including fields the caller did not change.
        if (entity.messageId == null) {
          __statement.bindNull(1);
        } else {
          __statement.bindString(1, entity.messageId);
        }
        final int _tmp = entity.isRead ? 1 : 0;
        __statement.bindLong(2,  (_tmp));
        final int _tmp_1 = entity.isFlagged ? 1 : 0;
        __statement.bindLong(3,  (_tmp_1));
        final int _tmp_2 = entity.isSpam ? 1 : 0;
        __statement.bindLong(4,  (_tmp_2));
        __statement.bindLong(5,  (entity.date));
        if (entity.subject == null) {
          __statement.bindNull(6);
        } else {
          __statement.bindString(6, entity.subject);
        }
        if (entity.sender == null) {
          __statement.bindNull(7);
        } else {
          __statement.bindString(7, entity.sender);
        }
        if (entity.conversationId == null) {
          __statement.bindNull(8);
        } else {
          __statement.bindString(8, entity.conversationId);
        }
        if (entity.preview == null) {
          __statement.bindNull(9);
        } else {
          __statement.bindString(9, entity.preview);
        }
        if (entity.labelId == null) {
          __statement.bindNull(10);
        } else {
          __statement.bindString(10, entity.labelId);
        }
        if (entity.mailboxId == null) {
          __statement.bindNull(11);
        } else {
          __statement.bindString(11, entity.mailboxId);
        }
        if (entity.snippet == null) {
          __statement.bindNull(12);
        } else {
          __statement.bindString(12, entity.snippet);
        }
        __statement.bindLong(13,  (entity.receivedTime));
        if (entity.folderName == null) {
          __statement.bindNull(14);
        } else {
          __statement.bindString(14, entity.folderName);
        }
        __statement.bindLong(15,  (entity.messageCount));
        final String _tmp_3 = ContactJsonConverter.toJson(entity.toRecipients);
        if (_tmp_3 == null) {
          __statement.bindNull(16);
        } else {
          __statement.bindString(16, _tmp_3);
        }
        final String _tmp_4 = ContactJsonConverter.toJson(entity.ccRecipients);
        if (_tmp_4 == null) {
          __statement.bindNull(17);
        } else {
          __statement.bindString(17, _tmp_4);
        }
        final String _tmp_5 = ContactJsonConverter.toJson(entity.bccRecipients);
        if (_tmp_5 == null) {
          __statement.bindNull(18);
        } else {
          __statement.bindString(18, _tmp_5);
        }
        final String _tmp_6 = AttachmentConverter.toJson(entity.attachments);
        if (_tmp_6 == null) {
          __statement.bindNull(19);
        } else {
          __statement.bindString(19, _tmp_6);
        }
        final String _tmp_7 = AttachmentConverter.toJson(entity.inlineAttachments);
        if (_tmp_7 == null) {
          __statement.bindNull(20);
        } else {
          __statement.bindString(20, _tmp_7);
        }
        if (entity.bodyText == null) {
          __statement.bindNull(21);
        } else {
          __statement.bindString(21, entity.bodyText);
        }
        __statement.bindLong(22,  (entity.syncState));
        // Parameters 23 and 24 are the WHERE key, taken from the same messageId and folderName as
        // parameters 1 and 14. An entity whose key matches no row updates nothing and returns 0.
        if (entity.messageId == null) {
          __statement.bindNull(23);
        } else {
          __statement.bindString(23, entity.messageId);
        }
        if (entity.folderName == null) {
          __statement.bindNull(24);
        } else {
          __statement.bindString(24, entity.folderName);
        }
      }
    };
    this.deleteByAccountAndFolderStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The account is parameter 1 and the folder parameter 2; deleteEmailsInFolder binds them
        // in that order even though its own arguments come the other way round.
        final String _query = "DELETE FROM Email WHERE accountEmail = ? AND folderName = ?";
        return _query;
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This is a plain equality match on emailId, so every folder's copy of that id is removed
        // in one statement.
        final String _query = "DELETE FROM Email WHERE emailId = ?";
        return _query;
      }
    };
    this.updateBodyStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The SET values come before the WHERE key in parameter order: body is 1, snippet 2,
        // emailId 3, folderName 4. The body column is read back into the preview field and the
        // snippet column into the subject field.
        final String _query = "UPDATE Email SET body = ? , snippet = ? WHERE emailId = ? AND folderName = ?";
        return _query;
      }
    };
    this.deleteByAccountStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Email WHERE accountEmail = ?";
        return _query;
      }
    };
    this.deleteAllType2Statement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No placeholder is used, so this statement removes every row whose type value, the stored
        // messageCount, is 2 and leaves all other rows in place.
        final String _query = "DELETE FROM Email WHERE type = 2";
        return _query;
      }
    };
    this.updateFlagsStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The second value goes to isUnRead, the column that holds the entity's isRead field, so
        // updateReadState's isRead argument reads back as isRead.
        final String _query = "UPDATE Email SET isFlagged = ? , isUnRead = ? WHERE emailId = ? AND folderName = ?";
        return _query;
      }
    };
    this.updateAttachmentsStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The isContainAttachment column is the one the isSpam field is stored in, so the flag set
        // here reads back into isSpam.
        final String _query = "UPDATE Email SET isContainAttachment = ? , attachFiles = ?, inlineFiles = ? WHERE emailId = ? AND folderName = ?";
        return _query;
      }
    };
  }

  /**
   * Maps the current cursor row to an Email; columns missing from the cursor are skipped.
   */
  private Email mapCursorToEmail(Cursor _statement) {
    // Columns are looked up by name, and a missing name yields -1 instead of throwing. This lets
    // observeQuery accept any projection and any column order, unlike the fixed-index readers that
    // depend on the exact SELECT list.
    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndex(_statement, "emailId");
    final int _cursorIndexOfIsRead = CursorUtil.getColumnIndex(_statement, "isUnRead");
    final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndex(_statement, "isFlagged");
    final int _cursorIndexOfIsSpam = CursorUtil.getColumnIndex(_statement, "isContainAttachment");
    final int _cursorIndexOfDate = CursorUtil.getColumnIndex(_statement, "dateLong");
    final int _cursorIndexOfSubject = CursorUtil.getColumnIndex(_statement, "snippet");
    final int _cursorIndexOfSender = CursorUtil.getColumnIndex(_statement, "subject");
    final int _cursorIndexOfConversationId = CursorUtil.getColumnIndex(_statement, "accountEmail");
    final int _cursorIndexOfPreview = CursorUtil.getColumnIndex(_statement, "body");
    final int _cursorIndexOfLabelId = CursorUtil.getColumnIndex(_statement, "date");
    final int _cursorIndexOfMailboxId = CursorUtil.getColumnIndex(_statement, "fromAddress");
    final int _cursorIndexOfSnippet = CursorUtil.getColumnIndex(_statement, "fromName");
    final int _cursorIndexOfReceivedTime = CursorUtil.getColumnIndex(_statement, "snoozedTime");
    final int _cursorIndexOfFolderName = CursorUtil.getColumnIndex(_statement, "folderName");
    final int _cursorIndexOfMessageCount = CursorUtil.getColumnIndex(_statement, "type");
    final int _cursorIndexOfToRecipients = CursorUtil.getColumnIndex(_statement, "toAddress");
    final int _cursorIndexOfCcRecipients = CursorUtil.getColumnIndex(_statement, "ccAddress");
    final int _cursorIndexOfBccRecipients = CursorUtil.getColumnIndex(_statement, "bccAddress");
    final int _cursorIndexOfAttachments = CursorUtil.getColumnIndex(_statement, "attachFiles");
    final int _cursorIndexOfInlineAttachments = CursorUtil.getColumnIndex(_statement, "inlineFiles");
    final int _cursorIndexOfBodyText = CursorUtil.getColumnIndex(_statement, "emailServerId");
    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndex(_statement, "syncWithServerState");

    final String _tmpMessageId;
    // With no emailId column in the query the Email is still built, with a null id, so every row
    // of an arbitrary query produces an object.
    if (_cursorIndexOfMessageId == -1 || _statement.isNull(_cursorIndexOfMessageId)) {
      _tmpMessageId = null;
    } else {
      _tmpMessageId = _statement.getString(_cursorIndexOfMessageId);
    }
    final Email _result = new Email(_tmpMessageId);
    // When a primitive column is absent the field keeps whatever value the Email constructor gives
    // it; when present, a nonzero integer becomes true.
    if (_cursorIndexOfIsRead != -1) {
      final int _tmp;
      _tmp = _statement.getInt(_cursorIndexOfIsRead);
      _result.isRead = _tmp != 0;
    }
    if (_cursorIndexOfIsFlagged != -1) {
      final int _tmp_1;
      _tmp_1 = _statement.getInt(_cursorIndexOfIsFlagged);
      _result.isFlagged = _tmp_1 != 0;
    }
    if (_cursorIndexOfIsSpam != -1) {
      final int _tmp_2;
      _tmp_2 = _statement.getInt(_cursorIndexOfIsSpam);
      _result.isSpam = _tmp_2 != 0;
    }
    // getLong on a NULL value gives 0 under Android's cursor rules, so a NULL dateLong reads back
    // as date 0 rather than failing.
    if (_cursorIndexOfDate != -1) {
      _result.date = _statement.getLong(_cursorIndexOfDate);
    }
    if (_cursorIndexOfSubject != -1) {
      if (_statement.isNull(_cursorIndexOfSubject)) {
        _result.subject = null;
      } else {
        _result.subject = _statement.getString(_cursorIndexOfSubject);
      }
    }
    if (_cursorIndexOfSender != -1) {
      if (_statement.isNull(_cursorIndexOfSender)) {
        _result.sender = null;
      } else {
        _result.sender = _statement.getString(_cursorIndexOfSender);
      }
    }
    if (_cursorIndexOfConversationId != -1) {
      if (_statement.isNull(_cursorIndexOfConversationId)) {
        _result.conversationId = null;
      } else {
        _result.conversationId = _statement.getString(_cursorIndexOfConversationId);
      }
    }
    if (_cursorIndexOfPreview != -1) {
      if (_statement.isNull(_cursorIndexOfPreview)) {
        _result.preview = null;
      } else {
        _result.preview = _statement.getString(_cursorIndexOfPreview);
      }
    }
    if (_cursorIndexOfLabelId != -1) {
      if (_statement.isNull(_cursorIndexOfLabelId)) {
        _result.labelId = null;
      } else {
        _result.labelId = _statement.getString(_cursorIndexOfLabelId);
      }
    }
    if (_cursorIndexOfMailboxId != -1) {
      if (_statement.isNull(_cursorIndexOfMailboxId)) {
        _result.mailboxId = null;
      } else {
        _result.mailboxId = _statement.getString(_cursorIndexOfMailboxId);
      }
    }
    if (_cursorIndexOfSnippet != -1) {
      if (_statement.isNull(_cursorIndexOfSnippet)) {
        _result.snippet = null;
      } else {
        _result.snippet = _statement.getString(_cursorIndexOfSnippet);
      }
    }
    if (_cursorIndexOfReceivedTime != -1) {
      _result.receivedTime = _statement.getLong(_cursorIndexOfReceivedTime);
    }
    if (_cursorIndexOfFolderName != -1) {
      if (_statement.isNull(_cursorIndexOfFolderName)) {
        _result.folderName = null;
      } else {
        _result.folderName = _statement.getString(_cursorIndexOfFolderName);
      }
    }
    if (_cursorIndexOfMessageCount != -1) {
      _result.messageCount = _statement.getInt(_cursorIndexOfMessageCount);
    }
    if (_cursorIndexOfToRecipients != -1) {
      final String _tmp_3;
      if (_statement.isNull(_cursorIndexOfToRecipients)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = _statement.getString(_cursorIndexOfToRecipients);
      }
      // The converter is called even when the stored text is NULL, so what a null or absent
      // recipient list becomes depends on ContactJsonConverter.fromJson.
      _result.toRecipients = ContactJsonConverter.fromJson(_tmp_3);
    }
    if (_cursorIndexOfCcRecipients != -1) {
      final String _tmp_4;
      if (_statement.isNull(_cursorIndexOfCcRecipients)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = _statement.getString(_cursorIndexOfCcRecipients);
      }
      _result.ccRecipients = ContactJsonConverter.fromJson(_tmp_4);
    }
    if (_cursorIndexOfBccRecipients != -1) {
      final String _tmp_5;
      if (_statement.isNull(_cursorIndexOfBccRecipients)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = _statement.getString(_cursorIndexOfBccRecipients);
      }
      _result.bccRecipients = ContactJsonConverter.fromJson(_tmp_5);
    }
    if (_cursorIndexOfAttachments != -1) {
      final String _tmp_6;
      if (_statement.isNull(_cursorIndexOfAttachments)) {
        _tmp_6 = null;
      } else {
        _tmp_6 = _statement.getString(_cursorIndexOfAttachments);
      }
      _result.attachments = AttachmentConverter.fromJson(_tmp_6);
    }
    if (_cursorIndexOfInlineAttachments != -1) {
      final String _tmp_7;
      if (_statement.isNull(_cursorIndexOfInlineAttachments)) {
        _tmp_7 = null;
      } else {
        _tmp_7 = _statement.getString(_cursorIndexOfInlineAttachments);
      }
      _result.inlineAttachments = AttachmentConverter.fromJson(_tmp_7);
    }
    if (_cursorIndexOfBodyText != -1) {
      if (_statement.isNull(_cursorIndexOfBodyText)) {
        _result.bodyText = null;
      } else {
        _result.bodyText = _statement.getString(_cursorIndexOfBodyText);
      }
    }
    // syncState is read whenever the column is present; a NULL there reads as 0, which the
    // getEmails filters would then exclude.
    if (_cursorIndexOfSyncState != -1) {
      _result.syncState = _statement.getInt(_cursorIndexOfSyncState);
    }
    return _result;
  }

  @Override
  public List<Long> insert(final List<Email> emails) {
    // All rows are written in one transaction. If any insert throws, setTransactionSuccessful is
    // never reached and endTransaction rolls back every row of the list, so the table never holds
    // a partial batch.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The returned ids follow the order of the input list, one per Email. A conflicting row is
      // replaced, which deletes the old row and inserts a new one, so it gets a fresh row id.
      final List<Long> _result = insertAdapter.insertAndReturnIdsList(emails);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Email findEmail(final String id, final String folderName) {
    // Equality on both key columns. A null id or folderName binds NULL, which matches nothing, so
    // the method returns null rather than looking up rows stored with NULL keys.
    final String _sql = "SELECT * FROM Email  WHERE emailId = ? AND folderName =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    database.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor first and with no cancellation signal, so the
    // cursor must be read and closed before the method returns, as the finally block ensures.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails if a name is not in the result, so SELECT * here depends on
      // the table having all 22 column names.
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnRead");
      final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
      final int _cursorIndexOfIsSpam = CursorUtil.getColumnIndexOrThrow(_cursor, "isContainAttachment");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLong");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMailboxId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
      final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
      final int _cursorIndexOfReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "snoozedTime");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
      final int _cursorIndexOfMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfToRecipients = CursorUtil.getColumnIndexOrThrow(_cursor, "toAddress");
      final int _cursorIndexOfCcRecipients = CursorUtil.getColumnIndexOrThrow(_cursor, "ccAddress");
      final int _cursorIndexOfBccRecipients = CursorUtil.getColumnIndexOrThrow(_cursor, "bccAddress");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachFiles");
      final int _cursorIndexOfInlineAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "inlineFiles");
      final int _cursorIndexOfBodyText = CursorUtil.getColumnIndexOrThrow(_cursor, "emailServerId");
      final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncWithServerState");
      final Email _result;
      // Only the first row is used. If the key pair somehow appears more than once, the rest are
      // ignored; with no row at all the method returns null.
      if (_cursor.moveToFirst()) {
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        _result = new Email(_tmpMessageId);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        _result.isRead = _tmpIsRead;
        final boolean _tmpIsFlagged;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
        _tmpIsFlagged = _tmp_1 != 0;
        _result.isFlagged = _tmpIsFlagged;
        final boolean _tmpIsSpam;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSpam);
        _tmpIsSpam = _tmp_2 != 0;
        _result.isSpam = _tmpIsSpam;
        _result.date = _cursor.getLong(_cursorIndexOfDate);
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _result.subject = null;
        } else {
          _result.subject = _cursor.getString(_cursorIndexOfSubject);
        }
        if (_cursor.isNull(_cursorIndexOfSender)) {
          _result.sender = null;
        } else {
          _result.sender = _cursor.getString(_cursorIndexOfSender);
        }
        if (_cursor.isNull(_cursorIndexOfConversationId)) {
          _result.conversationId = null;
        } else {
          _result.conversationId = _cursor.getString(_cursorIndexOfConversationId);
        }
        if (_cursor.isNull(_cursorIndexOfPreview)) {
          _result.preview = null;
        } else {
          _result.preview = _cursor.getString(_cursorIndexOfPreview);
        }
        if (_cursor.isNull(_cursorIndexOfLabelId)) {
          _result.labelId = null;
        } else {
          _result.labelId = _cursor.getString(_cursorIndexOfLabelId);
        }
        if (_cursor.isNull(_cursorIndexOfMailboxId)) {
          _result.mailboxId = null;
        } else {
          _result.mailboxId = _cursor.getString(_cursorIndexOfMailboxId);
        }
        if (_cursor.isNull(_cursorIndexOfSnippet)) {
          _result.snippet = null;
        } else {
          _result.snippet = _cursor.getString(_cursorIndexOfSnippet);
        }
        _result.receivedTime = _cursor.getLong(_cursorIndexOfReceivedTime);
        if (_cursor.isNull(_cursorIndexOfFolderName)) {
          _result.folderName = null;
        } else {
          _result.folderName = _cursor.getString(_cursorIndexOfFolderName);
        }
        _result.messageCount = _cursor.getInt(_cursorIndexOfMessageCount);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfToRecipients)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfToRecipients);
        }
        _result.toRecipients = ContactJsonConverter.fromJson(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCcRecipients)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfCcRecipients);
        }
        _result.ccRecipients = ContactJsonConverter.fromJson(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfBccRecipients)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfBccRecipients);
        }
        _result.bccRecipients = ContactJsonConverter.fromJson(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfAttachments)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfAttachments);
        }
        _result.attachments = AttachmentConverter.fromJson(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfInlineAttachments)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfInlineAttachments);
        }
        _result.inlineAttachments = AttachmentConverter.fromJson(_tmp_7);
        if (_cursor.isNull(_cursorIndexOfBodyText)) {
          _result.bodyText = null;
        } else {
          _result.bodyText = _cursor.getString(_cursorIndexOfBodyText);
        }
        _result.syncState = _cursor.getInt(_cursorIndexOfSyncState);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement returns the pooled RoomSQLiteQuery only
      // after all reads are done, even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteByAccount(final String accountEmail) {
    database.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and released in the outer finally, so it goes
    // back to the SharedSQLiteStatement even when beginTransaction or the delete throws.
    final SupportSQLiteStatement _stmt = deleteByAccountStatement.acquire();
    int _argIndex = 1;
    if (accountEmail == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accountEmail);
    }
    try {
      database.beginTransaction();
      try {
        // executeUpdateDelete returns the count of affected rows, which becomes the method's
        // result only after the transaction is marked successful.
        final int _result = _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
        return _result;
      } finally {
        database.endTransaction();
      }
    } finally {
      deleteByAccountStatement.release(_stmt);
    }
  }

  @Override
  public int update(final Email email) {
    // handle runs the UPDATE for one entity and returns how many rows changed: 1 when the key pair
    // exists, 0 when it does not.
    int _total = 0;
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      _total += updateAdapter.handle(email);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int updateAll(final List<Email> emails) {
    // handleMultiple runs one UPDATE per entity inside this one transaction and sums the changed
    // rows; for three entities of which two exist, the result is 2. A failure in any of them rolls
    // back all.
    int _total = 0;
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      _total += updateAdapter.handleMultiple(emails);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int updateBody(final String emailId, final String folderName,
      final String body, final String snippet) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateBodyStatement.acquire();
    // Arguments are bound in SQL order, not in the method's argument order: body first, then
    // snippet, then the key. A null body or snippet writes NULL into that column.
    int _argIndex = 1;
    if (body == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, body);
    }
    _argIndex = 2;
    if (snippet == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, snippet);
    }
    _argIndex = 3;
    if (emailId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, emailId);
    }
    _argIndex = 4;
    if (folderName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderName);
    }
    try {
      database.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
        return _result;
      } finally {
        database.endTransaction();
      }
    } finally {
      updateBodyStatement.release(_stmt);
    }
  }

  @Override
  public List<String> getEmailIds(final String accountEmail, final String folderName) {
    // LIKE makes % and _ in either argument act as wildcards, so passing % as the folder returns
    // ids from every folder of the account. SQLite's LIKE ignores ASCII case by default, so Inbox
    // also matches inbox. A null argument matches no row.
    final String _sql = "SELECT emailId FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Only emailId is selected, so it sits at cursor index 0; the list is sized to the row count
      // so it does not grow while filling.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // A stored NULL emailId appears in the result as a null element rather than being skipped.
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
  public LiveData<List<Email>> observeEmails(final String accountEmail, final String folderName) {
    // Selects 16 columns instead of all 22: body, ccAddress, bccAddress, attachFiles, inlineFiles
    // and emailServerId are left out, so preview, cc, bcc, both attachment lists and bodyText keep
    // the values the Email constructor gives them. Only rows whose type, the stored messageCount,
    // equals 1 are returned.
    final String _sql = "SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState, snoozedTime FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND type = 1 ORDER BY dateLong DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    // The LiveData depends only on the Email table. Room runs the callable while the LiveData is
    // observed and runs it again after each committed change to Email, without a wrapping
    // transaction since the flag is false.
    return database.getInvalidationTracker().createLiveData(new String[]{"Email"}, false, new Callable<List<Email>>() {
      @Override
      public List<Email> call() {
        // The same bound statement is executed on each re-run, so the arguments bound above stay
        // fixed for the life of this LiveData; a new folder or account needs a new call.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Email _item;
            final String _tmpMessageId;
            // Indices are positions in the SELECT list above: 0 emailId, 4 folderName, 5 dateLong,
            // 6 date into labelId, 12 toAddress, 15 snoozedTime. Reordering that list without
            // changing these numbers would put values into the wrong fields.
            if (_cursor.isNull(0)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(0);
            }
            _item = new Email(_tmpMessageId);
            final boolean _tmpIsRead;
            final int _tmp;
            _tmp = _cursor.getInt(1);
            _tmpIsRead = _tmp != 0;
            _item.isRead = _tmpIsRead;
            final boolean _tmpIsFlagged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(2);
            _tmpIsFlagged = _tmp_1 != 0;
            _item.isFlagged = _tmpIsFlagged;
            final boolean _tmpIsSpam;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(3);
            _tmpIsSpam = _tmp_2 != 0;
            _item.isSpam = _tmpIsSpam;
            if (_cursor.isNull(4)) {
              _item.folderName = null;
            } else {
              _item.folderName = _cursor.getString(4);
            }
            _item.date = _cursor.getLong(5);
            if (_cursor.isNull(6)) {
              _item.labelId = null;
            } else {
              _item.labelId = _cursor.getString(6);
            }
            if (_cursor.isNull(7)) {
              _item.subject = null;
            } else {
              _item.subject = _cursor.getString(7);
            }
            if (_cursor.isNull(8)) {
              _item.sender = null;
            } else {
              _item.sender = _cursor.getString(8);
            }
            if (_cursor.isNull(9)) {
              _item.conversationId = null;
            } else {
              _item.conversationId = _cursor.getString(9);
            }
            if (_cursor.isNull(10)) {
              _item.mailboxId = null;
            } else {
              _item.mailboxId = _cursor.getString(10);
            }
            if (_cursor.isNull(11)) {
              _item.snippet = null;
            } else {
              _item.snippet = _cursor.getString(11);
            }
            final String _tmp_3;
            if (_cursor.isNull(12)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(12);
            }
            _item.toRecipients = ContactJsonConverter.fromJson(_tmp_3);
            _item.messageCount = _cursor.getInt(13);
            _item.syncState = _cursor.getInt(14);
            _item.receivedTime = _cursor.getLong(15);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this callable is collected, because every re-run
        // of the LiveData reuses it.
        _statement.release();
      }
    });
  }

  @Override
  public List<Email> getEmails(final String accountEmail, final String folderName) {
    // Returns full rows whose emailId-server column is NULL or empty and whose syncWithServerState
    // is 1, newest dateLong first. For example a row with emailServerId '' and state 1 is returned
    // here, while one with 'abc' belongs to getEmailsByFolder instead.
    final String _sql = "SELECT * FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND ( emailServerId IS NULL OR emailServerId = '' ) AND syncWithServerState = 1 ORDER BY dateLong DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // SELECT * together with name lookups makes this reader independent of the table's physical
      // column order, but every one of the 22 names must exist or the lookup throws.
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnRead");
      final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
      final int _cursorIndexOfIsSpam = CursorUtil.getColumnIndexOrThrow(_cursor, "isContainAttachment");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLong");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMailboxId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
      final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
      final int _cursorIndexOfReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "snoozedTime");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
      final int _cursorIndexOfMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfToRecipients = CursorUtil.getColumnIndexOrThrow(_cursor, "toAddress");
      final int _cursorIndexOfCcRecipients = CursorUtil.getColumnIndexOrThrow(_cursor, "ccAddress");
      final int _cursorIndexOfBccRecipients = CursorUtil.getColumnIndexOrThrow(_cursor, "bccAddress");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachFiles");
      final int _cursorIndexOfInlineAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "inlineFiles");
      final int _cursorIndexOfBodyText = CursorUtil.getColumnIndexOrThrow(_cursor, "emailServerId");
      final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncWithServerState");
      // Each row becomes a new Email; an empty result gives an empty list, never null.
      final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Email _item;
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        _item = new Email(_tmpMessageId);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        _item.isRead = _tmpIsRead;
        final boolean _tmpIsFlagged;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
        _tmpIsFlagged = _tmp_1 != 0;
        _item.isFlagged = _tmpIsFlagged;
        final boolean _tmpIsSpam;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSpam);
        _tmpIsSpam = _tmp_2 != 0;
        _item.isSpam = _tmpIsSpam;
        _item.date = _cursor.getLong(_cursorIndexOfDate);
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _item.subject = null;
        } else {
          _item.subject = _cursor.getString(_cursorIndexOfSubject);
        }
        if (_cursor.isNull(_cursorIndexOfSender)) {
          _item.sender = null;
        } else {
          _item.sender = _cursor.getString(_cursorIndexOfSender);
        }
        if (_cursor.isNull(_cursorIndexOfConversationId)) {
          _item.conversationId = null;
        } else {
          _item.conversationId = _cursor.getString(_cursorIndexOfConversationId);
        }
        if (_cursor.isNull(_cursorIndexOfPreview)) {
          _item.preview = null;
        } else {
          _item.preview = _cursor.getString(_cursorIndexOfPreview);
        }
        if (_cursor.isNull(_cursorIndexOfLabelId)) {
          _item.labelId = null;
        } else {
          _item.labelId = _cursor.getString(_cursorIndexOfLabelId);
        }
        if (_cursor.isNull(_cursorIndexOfMailboxId)) {
          _item.mailboxId = null;
        } else {
          _item.mailboxId = _cursor.getString(_cursorIndexOfMailboxId);
        }
        if (_cursor.isNull(_cursorIndexOfSnippet)) {
          _item.snippet = null;
        } else {
          _item.snippet = _cursor.getString(_cursorIndexOfSnippet);
        }
        _item.receivedTime = _cursor.getLong(_cursorIndexOfReceivedTime);
        if (_cursor.isNull(_cursorIndexOfFolderName)) {
          _item.folderName = null;
        } else {
          _item.folderName = _cursor.getString(_cursorIndexOfFolderName);
        }
        _item.messageCount = _cursor.getInt(_cursorIndexOfMessageCount);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfToRecipients)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfToRecipients);
        }
        // Recipient and attachment JSON is decoded for every row of the result, so large lists pay
        // that decoding cost once per row per call.
        _item.toRecipients = ContactJsonConverter.fromJson(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCcRecipients)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfCcRecipients);
        }
        _item.ccRecipients = ContactJsonConverter.fromJson(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfBccRecipients)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfBccRecipients);
        }
        _item.bccRecipients = ContactJsonConverter.fromJson(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfAttachments)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfAttachments);
        }
        _item.attachments = AttachmentConverter.fromJson(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfInlineAttachments)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfInlineAttachments);
        }
        _item.inlineAttachments = AttachmentConverter.fromJson(_tmp_7);
        if (_cursor.isNull(_cursorIndexOfBodyText)) {
          _item.bodyText = null;
        } else {
          _item.bodyText = _cursor.getString(_cursorIndexOfBodyText);
        }
        _item.syncState = _cursor.getInt(_cursorIndexOfSyncState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteEmailsInFolder(final String folderName, final String accountEmail) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByAccountAndFolderStatement.acquire();
    int _argIndex = 1;
    if (accountEmail == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folderName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderName);
    }
    try {
      database.beginTransaction();
      try {
        // Returns the count of deleted rows; a folder with no rows for that account gives 0 and is
        // not an error.
        final int _result = _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
        return _result;
      } finally {
        database.endTransaction();
      }
    } finally {
      deleteByAccountAndFolderStatement.release(_stmt);
    }
  }

  @Override
  public long insert(final Email email) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // insertAndReturnId gives the row id of the inserted row; because insertAdapter replaces on
      // conflict, writing an Email whose key already exists removes the old row first.
      final long _result = insertAdapter.insertAndReturnId(email);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int deleteById(final String email) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    int _argIndex = 1;
    if (email == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, email);
    }
    try {
      database.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
        return _result;
      } finally {
        database.endTransaction();
      }
    } finally {
      deleteByIdStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAllEmails() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllType2Statement.acquire();
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      deleteAllType2Statement.release(_stmt);
    }
  }

  @Override
  public List<Email> getEmailsByFolder(final String accountEmail, final String folder) {
    // The mirror of getEmails: requires a non-empty emailServerId and syncWithServerState = 1, so
    // a row with state 1 appears in exactly one of the two methods for the same account and
    // folder.
    final String _sql = "SELECT * FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND emailServerId IS NOT NULL AND emailServerId != '' AND syncWithServerState = 1 ORDER BY dateLong DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folder);
    }
    // The check comes after binding but before the query runs, so misuse throws before a cursor is
    // opened and the pooled query has not been released; it is not returned to the pool on that
    // path.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnRead");
      final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
      final int _cursorIndexOfIsSpam = CursorUtil.getColumnIndexOrThrow(_cursor, "isContainAttachment");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLong");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMailboxId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
      final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
      final int _cursorIndexOfReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "snoozedTime");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
      final int _cursorIndexOfMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfToRecipients = CursorUtil.getColumnIndexOrThrow(_cursor, "toAddress");
      final int _cursorIndexOfCcRecipients = CursorUtil.getColumnIndexOrThrow(_cursor, "ccAddress");
      final int _cursorIndexOfBccRecipients = CursorUtil.getColumnIndexOrThrow(_cursor, "bccAddress");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachFiles");
      final int _cursorIndexOfInlineAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "inlineFiles");
      final int _cursorIndexOfBodyText = CursorUtil.getColumnIndexOrThrow(_cursor, "emailServerId");
      final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncWithServerState");
      final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Email _item;
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        _item = new Email(_tmpMessageId);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        _item.isRead = _tmpIsRead;
        final boolean _tmpIsFlagged;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
        _tmpIsFlagged = _tmp_1 != 0;
        _item.isFlagged = _tmpIsFlagged;
        final boolean _tmpIsSpam;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSpam);
        _tmpIsSpam = _tmp_2 != 0;
        _item.isSpam = _tmpIsSpam;
        _item.date = _cursor.getLong(_cursorIndexOfDate);
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _item.subject = null;
        } else {
          _item.subject = _cursor.getString(_cursorIndexOfSubject);
        }
        if (_cursor.isNull(_cursorIndexOfSender)) {
          _item.sender = null;
        } else {
          _item.sender = _cursor.getString(_cursorIndexOfSender);
        }
        if (_cursor.isNull(_cursorIndexOfConversationId)) {
          _item.conversationId = null;
        } else {
          _item.conversationId = _cursor.getString(_cursorIndexOfConversationId);
        }
        if (_cursor.isNull(_cursorIndexOfPreview)) {
          _item.preview = null;
        } else {
          _item.preview = _cursor.getString(_cursorIndexOfPreview);
        }
        if (_cursor.isNull(_cursorIndexOfLabelId)) {
          _item.labelId = null;
        } else {
          _item.labelId = _cursor.getString(_cursorIndexOfLabelId);
        }
        if (_cursor.isNull(_cursorIndexOfMailboxId)) {
          _item.mailboxId = null;
        } else {
          _item.mailboxId = _cursor.getString(_cursorIndexOfMailboxId);
        }
        if (_cursor.isNull(_cursorIndexOfSnippet)) {
          _item.snippet = null;
        } else {
          _item.snippet = _cursor.getString(_cursorIndexOfSnippet);
        }
        _item.receivedTime = _cursor.getLong(_cursorIndexOfReceivedTime);
        if (_cursor.isNull(_cursorIndexOfFolderName)) {
          _item.folderName = null;
        } else {
          _item.folderName = _cursor.getString(_cursorIndexOfFolderName);
        }
        _item.messageCount = _cursor.getInt(_cursorIndexOfMessageCount);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfToRecipients)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfToRecipients);
        }
        _item.toRecipients = ContactJsonConverter.fromJson(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCcRecipients)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfCcRecipients);
        }
        _item.ccRecipients = ContactJsonConverter.fromJson(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfBccRecipients)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfBccRecipients);
        }
        _item.bccRecipients = ContactJsonConverter.fromJson(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfAttachments)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfAttachments);
        }
        _item.attachments = AttachmentConverter.fromJson(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfInlineAttachments)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfInlineAttachments);
        }
        _item.inlineAttachments = AttachmentConverter.fromJson(_tmp_7);
        if (_cursor.isNull(_cursorIndexOfBodyText)) {
          _item.bodyText = null;
        } else {
          _item.bodyText = _cursor.getString(_cursorIndexOfBodyText);
        }
        _item.syncState = _cursor.getInt(_cursorIndexOfSyncState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int updateReadState(final boolean isFlagged, final boolean isRead, final String id,
      final String folderName) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateFlagsStatement.acquire();
    int _argIndex = 1;
    // Booleans are stored as 1 or 0. The isRead argument goes to isUnRead, the same column the
    // adapters fill from the isRead field, so reading the row back gives isRead equal to this
    // argument.
    final int _tmp = isFlagged ? 1 : 0;
    _stmt.bindLong(_argIndex,  (_tmp));
    _argIndex = 2;
    final int _tmp_1 = isRead ? 1 : 0;
    _stmt.bindLong(_argIndex,  (_tmp_1));
    _argIndex = 3;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    _argIndex = 4;
    if (folderName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderName);
    }
    try {
      database.beginTransaction();
      try {
        // Returns 1 when the key pair exists and 0 otherwise; rows with the same emailId in other
        // folders are not touched.
        final int _result = _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
        return _result;
      } finally {
        database.endTransaction();
      }
    } finally {
      updateFlagsStatement.release(_stmt);
    }
  }

  @Override
  public List<Email> getEmailList(final String accountEmail, final String folderName) {
    // The same 16-column projection and type = 1 filter as observeEmails, run once and returned as
    // a list instead of as LiveData, so the result does not follow later changes to the table.
    final String _sql = "SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState, snoozedTime FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND type = 1 ORDER BY dateLong DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Fields outside the projection, such as both attachment lists and bodyText, keep their
      // constructor values in these results.
      final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Email _item;
        final String _tmpMessageId;
        if (_cursor.isNull(0)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(0);
        }
        _item = new Email(_tmpMessageId);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(1);
        _tmpIsRead = _tmp != 0;
        _item.isRead = _tmpIsRead;
        final boolean _tmpIsFlagged;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(2);
        _tmpIsFlagged = _tmp_1 != 0;
        _item.isFlagged = _tmpIsFlagged;
        final boolean _tmpIsSpam;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(3);
        _tmpIsSpam = _tmp_2 != 0;
        _item.isSpam = _tmpIsSpam;
        if (_cursor.isNull(4)) {
          _item.folderName = null;
        } else {
          _item.folderName = _cursor.getString(4);
        }
        _item.date = _cursor.getLong(5);
        if (_cursor.isNull(6)) {
          _item.labelId = null;
        } else {
          _item.labelId = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.subject = null;
        } else {
          _item.subject = _cursor.getString(7);
        }
        if (_cursor.isNull(8)) {
          _item.sender = null;
        } else {
          _item.sender = _cursor.getString(8);
        }
        if (_cursor.isNull(9)) {
          _item.conversationId = null;
        } else {
          _item.conversationId = _cursor.getString(9);
        }
        if (_cursor.isNull(10)) {
          _item.mailboxId = null;
        } else {
          _item.mailboxId = _cursor.getString(10);
        }
        if (_cursor.isNull(11)) {
          _item.snippet = null;
        } else {
          _item.snippet = _cursor.getString(11);
        }
        final String _tmp_3;
        if (_cursor.isNull(12)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(12);
        }
        _item.toRecipients = ContactJsonConverter.fromJson(_tmp_3);
        _item.messageCount = _cursor.getInt(13);
        _item.syncState = _cursor.getInt(14);
        _item.receivedTime = _cursor.getLong(15);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Email> getEmailsByIds(final List<String> ids, final String folder) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Email WHERE emailId IN (");
    // A null list is treated as one NULL argument: one placeholder gives IN (?) bound to NULL,
    // which matches no row. An empty list appends no placeholders and leaves a single argument for
    // the folder.
    final int _inputSize = ids == null ? 1 : ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND folderName LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ORDER BY dateLong DESC");
    final String _sql = _stringBuilder.toString();
    // One slot per id plus one for the folder. With three ids the SQL reads IN (?,?,?) AND
    // folderName LIKE ?, the count is 4, ids take 1 to 3 and the folder takes 4.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (ids == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (String _item : ids) {
        // A null id inside the list binds NULL in its slot; that slot matches nothing, but the
        // other ids still match.
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    // The folder index is computed from the list size rather than from the loop counter, so it
    // lands on the last slot even when the list is null and the loop does not run.
    _argIndex = 1 + _inputSize;
    if (folder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folder);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnRead");
      final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
      final int _cursorIndexOfIsSpam = CursorUtil.getColumnIndexOrThrow(_cursor, "isContainAttachment");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLong");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMailboxId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
      final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
      final int _cursorIndexOfReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "snoozedTime");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
      final int _cursorIndexOfMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfToRecipients = CursorUtil.getColumnIndexOrThrow(_cursor, "toAddress");
      final int _cursorIndexOfCcRecipients = CursorUtil.getColumnIndexOrThrow(_cursor, "ccAddress");
      final int _cursorIndexOfBccRecipients = CursorUtil.getColumnIndexOrThrow(_cursor, "bccAddress");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachFiles");
      final int _cursorIndexOfInlineAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "inlineFiles");
      final int _cursorIndexOfBodyText = CursorUtil.getColumnIndexOrThrow(_cursor, "emailServerId");
      final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncWithServerState");
      final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Email _item_1;
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        _item_1 = new Email(_tmpMessageId);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        _item_1.isRead = _tmpIsRead;
        final boolean _tmpIsFlagged;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
        _tmpIsFlagged = _tmp_1 != 0;
        _item_1.isFlagged = _tmpIsFlagged;
        final boolean _tmpIsSpam;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSpam);
        _tmpIsSpam = _tmp_2 != 0;
        _item_1.isSpam = _tmpIsSpam;
        _item_1.date = _cursor.getLong(_cursorIndexOfDate);
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _item_1.subject = null;
        } else {
          _item_1.subject = _cursor.getString(_cursorIndexOfSubject);
        }
        if (_cursor.isNull(_cursorIndexOfSender)) {
          _item_1.sender = null;
        } else {
          _item_1.sender = _cursor.getString(_cursorIndexOfSender);
        }
        if (_cursor.isNull(_cursorIndexOfConversationId)) {
          _item_1.conversationId = null;
        } else {
          _item_1.conversationId = _cursor.getString(_cursorIndexOfConversationId);
        }
        if (_cursor.isNull(_cursorIndexOfPreview)) {
          _item_1.preview = null;
        } else {
          _item_1.preview = _cursor.getString(_cursorIndexOfPreview);
        }
        if (_cursor.isNull(_cursorIndexOfLabelId)) {
          _item_1.labelId = null;
        } else {
          _item_1.labelId = _cursor.getString(_cursorIndexOfLabelId);
        }
        if (_cursor.isNull(_cursorIndexOfMailboxId)) {
          _item_1.mailboxId = null;
        } else {
          _item_1.mailboxId = _cursor.getString(_cursorIndexOfMailboxId);
        }
        if (_cursor.isNull(_cursorIndexOfSnippet)) {
          _item_1.snippet = null;
        } else {
          _item_1.snippet = _cursor.getString(_cursorIndexOfSnippet);
        }
        _item_1.receivedTime = _cursor.getLong(_cursorIndexOfReceivedTime);
        if (_cursor.isNull(_cursorIndexOfFolderName)) {
          _item_1.folderName = null;
        } else {
          _item_1.folderName = _cursor.getString(_cursorIndexOfFolderName);
        }
        _item_1.messageCount = _cursor.getInt(_cursorIndexOfMessageCount);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfToRecipients)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfToRecipients);
        }
        _item_1.toRecipients = ContactJsonConverter.fromJson(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCcRecipients)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfCcRecipients);
        }
        _item_1.ccRecipients = ContactJsonConverter.fromJson(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfBccRecipients)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfBccRecipients);
        }
        _item_1.bccRecipients = ContactJsonConverter.fromJson(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfAttachments)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfAttachments);
        }
        _item_1.attachments = AttachmentConverter.fromJson(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfInlineAttachments)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfInlineAttachments);
        }
        _item_1.inlineAttachments = AttachmentConverter.fromJson(_tmp_7);
        if (_cursor.isNull(_cursorIndexOfBodyText)) {
          _item_1.bodyText = null;
        } else {
          _item_1.bodyText = _cursor.getString(_cursorIndexOfBodyText);
        }
        _item_1.syncState = _cursor.getInt(_cursorIndexOfSyncState);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Email>> observeEmailsByFolder(final String accountEmail,
      final String folderName) {
    // Filters on isContainAttachment = 1, the column the isSpam field is stored in and
    // updateAttachments writes. The projection is the same 16 columns as observeEmails, so
    // attachment lists themselves are not loaded.
    final String _sql = "SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState, snoozedTime FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND isContainAttachment = 1 ORDER BY dateLong DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    // Like every LiveData here, it watches the whole Email table, so a change to any row, even in
    // another account, re-runs this query.
    return database.getInvalidationTracker().createLiveData(new String[]{"Email"}, false, new Callable<List<Email>>() {
      @Override
      public List<Email> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Email _item;
            final String _tmpMessageId;
            if (_cursor.isNull(0)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(0);
            }
            _item = new Email(_tmpMessageId);
            final boolean _tmpIsRead;
            final int _tmp;
            _tmp = _cursor.getInt(1);
            _tmpIsRead = _tmp != 0;
            _item.isRead = _tmpIsRead;
            final boolean _tmpIsFlagged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(2);
            _tmpIsFlagged = _tmp_1 != 0;
            _item.isFlagged = _tmpIsFlagged;
            final boolean _tmpIsSpam;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(3);
            _tmpIsSpam = _tmp_2 != 0;
            _item.isSpam = _tmpIsSpam;
            if (_cursor.isNull(4)) {
              _item.folderName = null;
            } else {
              _item.folderName = _cursor.getString(4);
            }
            _item.date = _cursor.getLong(5);
            if (_cursor.isNull(6)) {
              _item.labelId = null;
            } else {
              _item.labelId = _cursor.getString(6);
            }
            if (_cursor.isNull(7)) {
              _item.subject = null;
            } else {
              _item.subject = _cursor.getString(7);
            }
            if (_cursor.isNull(8)) {
              _item.sender = null;
            } else {
              _item.sender = _cursor.getString(8);
            }
            if (_cursor.isNull(9)) {
              _item.conversationId = null;
            } else {
              _item.conversationId = _cursor.getString(9);
            }
            if (_cursor.isNull(10)) {
              _item.mailboxId = null;
            } else {
              _item.mailboxId = _cursor.getString(10);
            }
            if (_cursor.isNull(11)) {
              _item.snippet = null;
            } else {
              _item.snippet = _cursor.getString(11);
            }
            final String _tmp_3;
            if (_cursor.isNull(12)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(12);
            }
            _item.toRecipients = ContactJsonConverter.fromJson(_tmp_3);
            _item.messageCount = _cursor.getInt(13);
            _item.syncState = _cursor.getInt(14);
            _item.receivedTime = _cursor.getLong(15);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int deleteEmails(final List<Email> emails) {
    // Each entity is deleted by its emailId and folderName; the result is the total number of rows
    // removed, and entities that match no row add 0. The whole list is deleted in one transaction,
    // so a failure keeps every row.
    int _total = 0;
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      _total += deleteAdapter.handleMultiple(emails);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int updateAttachments(final boolean isContainAttachment,
      final ArrayList<EmailAttachmentFile> attachFiles,
      final ArrayList<EmailAttachmentFile> inlineFiles, final String id, final String folderName) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateAttachmentsStatement.acquire();
    int _argIndex = 1;
    // The flag and both JSON texts are written together, so a caller changing only one list must
    // still pass the current other list or that column is overwritten.
    final int _tmp = isContainAttachment ? 1 : 0;
    _stmt.bindLong(_argIndex,  (_tmp));
    _argIndex = 2;
    // AttachmentConverter returns the text that is stored; a null result writes NULL rather than
    // an empty list, and readers then pass NULL back through fromJson.
    final String _tmp_1 = AttachmentConverter.toJson(attachFiles);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final String _tmp_2 = AttachmentConverter.toJson(inlineFiles);
    if (_tmp_2 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_2);
    }
    _argIndex = 4;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    _argIndex = 5;
    if (folderName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderName);
    }
    try {
      database.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
        return _result;
      } finally {
        database.endTransaction();
      }
    } finally {
      updateAttachmentsStatement.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Email>> observeFolderEmails(final String accountEmail,
      final String folder) {
    // Returns rows of the account and folder whose isFlagged column is 1, newest first, as
    // LiveData that refreshes on every change to Email.
    final String _sql = "SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState, snoozedTime FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND isFlagged = 1 ORDER BY dateLong DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folder);
    }
    return database.getInvalidationTracker().createLiveData(new String[]{"Email"}, false, new Callable<List<Email>>() {
      @Override
      public List<Email> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Email _item;
            final String _tmpMessageId;
            if (_cursor.isNull(0)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(0);
            }
            _item = new Email(_tmpMessageId);
            final boolean _tmpIsRead;
            final int _tmp;
            _tmp = _cursor.getInt(1);
            _tmpIsRead = _tmp != 0;
            _item.isRead = _tmpIsRead;
            final boolean _tmpIsFlagged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(2);
            _tmpIsFlagged = _tmp_1 != 0;
            _item.isFlagged = _tmpIsFlagged;
            final boolean _tmpIsSpam;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(3);
            _tmpIsSpam = _tmp_2 != 0;
            _item.isSpam = _tmpIsSpam;
            if (_cursor.isNull(4)) {
              _item.folderName = null;
            } else {
              _item.folderName = _cursor.getString(4);
            }
            _item.date = _cursor.getLong(5);
            if (_cursor.isNull(6)) {
              _item.labelId = null;
            } else {
              _item.labelId = _cursor.getString(6);
            }
            if (_cursor.isNull(7)) {
              _item.subject = null;
            } else {
              _item.subject = _cursor.getString(7);
            }
            if (_cursor.isNull(8)) {
              _item.sender = null;
            } else {
              _item.sender = _cursor.getString(8);
            }
            if (_cursor.isNull(9)) {
              _item.conversationId = null;
            } else {
              _item.conversationId = _cursor.getString(9);
            }
            if (_cursor.isNull(10)) {
              _item.mailboxId = null;
            } else {
              _item.mailboxId = _cursor.getString(10);
            }
            if (_cursor.isNull(11)) {
              _item.snippet = null;
            } else {
              _item.snippet = _cursor.getString(11);
            }
            final String _tmp_3;
            if (_cursor.isNull(12)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(12);
            }
            _item.toRecipients = ContactJsonConverter.fromJson(_tmp_3);
            _item.messageCount = _cursor.getInt(13);
            _item.syncState = _cursor.getInt(14);
            _item.receivedTime = _cursor.getLong(15);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Email>> observeUnreadEmails(final String accountEmail,
      final String folderName) {
    // Filters on isUnRead = 1. Since that column holds the isRead field as written by this class,
    // the rows emitted are those stored with isRead set to true.
    final String _sql = "SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState, snoozedTime FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND isUnRead = 1 ORDER BY dateLong DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    return database.getInvalidationTracker().createLiveData(new String[]{"Email"}, false, new Callable<List<Email>>() {
      @Override
      public List<Email> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Email _item;
            final String _tmpMessageId;
            if (_cursor.isNull(0)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(0);
            }
            _item = new Email(_tmpMessageId);
            final boolean _tmpIsRead;
            final int _tmp;
            _tmp = _cursor.getInt(1);
            _tmpIsRead = _tmp != 0;
            _item.isRead = _tmpIsRead;
            final boolean _tmpIsFlagged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(2);
            _tmpIsFlagged = _tmp_1 != 0;
            _item.isFlagged = _tmpIsFlagged;
            final boolean _tmpIsSpam;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(3);
            _tmpIsSpam = _tmp_2 != 0;
            _item.isSpam = _tmpIsSpam;
            if (_cursor.isNull(4)) {
              _item.folderName = null;
            } else {
              _item.folderName = _cursor.getString(4);
            }
            _item.date = _cursor.getLong(5);
            if (_cursor.isNull(6)) {
              _item.labelId = null;
            } else {
              _item.labelId = _cursor.getString(6);
            }
            if (_cursor.isNull(7)) {
              _item.subject = null;
            } else {
              _item.subject = _cursor.getString(7);
            }
            if (_cursor.isNull(8)) {
              _item.sender = null;
            } else {
              _item.sender = _cursor.getString(8);
            }
            if (_cursor.isNull(9)) {
              _item.conversationId = null;
            } else {
              _item.conversationId = _cursor.getString(9);
            }
            if (_cursor.isNull(10)) {
              _item.mailboxId = null;
            } else {
              _item.mailboxId = _cursor.getString(10);
            }
            if (_cursor.isNull(11)) {
              _item.snippet = null;
            } else {
              _item.snippet = _cursor.getString(11);
            }
            final String _tmp_3;
            if (_cursor.isNull(12)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(12);
            }
            _item.toRecipients = ContactJsonConverter.fromJson(_tmp_3);
            _item.messageCount = _cursor.getInt(13);
            _item.syncState = _cursor.getInt(14);
            _item.receivedTime = _cursor.getLong(15);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Email> getOutboxEmails(final String accountEmail, final String folderName) {
    // The same type = 1 filter as getEmailList, but with SELECT * and name lookups, so every
    // field, including attachments and bodyText, is filled.
    final String _sql = "SELECT * FROM Email WHERE accountEmail LIKE ? AND folderName LIKE ? AND type = 1 ORDER BY dateLong DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnRead");
      final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
      final int _cursorIndexOfIsSpam = CursorUtil.getColumnIndexOrThrow(_cursor, "isContainAttachment");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLong");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMailboxId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
      final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
      final int _cursorIndexOfReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "snoozedTime");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
      final int _cursorIndexOfMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfToRecipients = CursorUtil.getColumnIndexOrThrow(_cursor, "toAddress");
      final int _cursorIndexOfCcRecipients = CursorUtil.getColumnIndexOrThrow(_cursor, "ccAddress");
      final int _cursorIndexOfBccRecipients = CursorUtil.getColumnIndexOrThrow(_cursor, "bccAddress");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachFiles");
      final int _cursorIndexOfInlineAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "inlineFiles");
      final int _cursorIndexOfBodyText = CursorUtil.getColumnIndexOrThrow(_cursor, "emailServerId");
      final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncWithServerState");
      final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Email _item;
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        _item = new Email(_tmpMessageId);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        _item.isRead = _tmpIsRead;
        final boolean _tmpIsFlagged;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
        _tmpIsFlagged = _tmp_1 != 0;
        _item.isFlagged = _tmpIsFlagged;
        final boolean _tmpIsSpam;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSpam);
        _tmpIsSpam = _tmp_2 != 0;
        _item.isSpam = _tmpIsSpam;
        _item.date = _cursor.getLong(_cursorIndexOfDate);
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _item.subject = null;
        } else {
          _item.subject = _cursor.getString(_cursorIndexOfSubject);
        }
        if (_cursor.isNull(_cursorIndexOfSender)) {
          _item.sender = null;
        } else {
          _item.sender = _cursor.getString(_cursorIndexOfSender);
        }
        if (_cursor.isNull(_cursorIndexOfConversationId)) {
          _item.conversationId = null;
        } else {
          _item.conversationId = _cursor.getString(_cursorIndexOfConversationId);
        }
        if (_cursor.isNull(_cursorIndexOfPreview)) {
          _item.preview = null;
        } else {
          _item.preview = _cursor.getString(_cursorIndexOfPreview);
        }
        if (_cursor.isNull(_cursorIndexOfLabelId)) {
          _item.labelId = null;
        } else {
          _item.labelId = _cursor.getString(_cursorIndexOfLabelId);
        }
        if (_cursor.isNull(_cursorIndexOfMailboxId)) {
          _item.mailboxId = null;
        } else {
          _item.mailboxId = _cursor.getString(_cursorIndexOfMailboxId);
        }
        if (_cursor.isNull(_cursorIndexOfSnippet)) {
          _item.snippet = null;
        } else {
          _item.snippet = _cursor.getString(_cursorIndexOfSnippet);
        }
        _item.receivedTime = _cursor.getLong(_cursorIndexOfReceivedTime);
        if (_cursor.isNull(_cursorIndexOfFolderName)) {
          _item.folderName = null;
        } else {
          _item.folderName = _cursor.getString(_cursorIndexOfFolderName);
        }
        _item.messageCount = _cursor.getInt(_cursorIndexOfMessageCount);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfToRecipients)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfToRecipients);
        }
        _item.toRecipients = ContactJsonConverter.fromJson(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCcRecipients)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfCcRecipients);
        }
        _item.ccRecipients = ContactJsonConverter.fromJson(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfBccRecipients)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfBccRecipients);
        }
        _item.bccRecipients = ContactJsonConverter.fromJson(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfAttachments)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfAttachments);
        }
        _item.attachments = AttachmentConverter.fromJson(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfInlineAttachments)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfInlineAttachments);
        }
        _item.inlineAttachments = AttachmentConverter.fromJson(_tmp_7);
        if (_cursor.isNull(_cursorIndexOfBodyText)) {
          _item.bodyText = null;
        } else {
          _item.bodyText = _cursor.getString(_cursorIndexOfBodyText);
        }
        _item.syncState = _cursor.getInt(_cursorIndexOfSyncState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Email> observeEmail(final String id, final String folderName) {
    // Observes one row by its exact key pair. The LiveData emits null while no such row exists and
    // emits the Email again after each change to the table, even if this row itself did not
    // change.
    final String _sql = "SELECT * FROM Email  WHERE emailId = ? AND folderName =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    return database.getInvalidationTracker().createLiveData(new String[]{"Email"}, false, new Callable<Email>() {
      @Override
      public Email call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnRead");
          final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
          final int _cursorIndexOfIsSpam = CursorUtil.getColumnIndexOrThrow(_cursor, "isContainAttachment");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLong");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
          final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
          final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfMailboxId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
          final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
          final int _cursorIndexOfReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "snoozedTime");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
          final int _cursorIndexOfMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfToRecipients = CursorUtil.getColumnIndexOrThrow(_cursor, "toAddress");
          final int _cursorIndexOfCcRecipients = CursorUtil.getColumnIndexOrThrow(_cursor, "ccAddress");
          final int _cursorIndexOfBccRecipients = CursorUtil.getColumnIndexOrThrow(_cursor, "bccAddress");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachFiles");
          final int _cursorIndexOfInlineAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "inlineFiles");
          final int _cursorIndexOfBodyText = CursorUtil.getColumnIndexOrThrow(_cursor, "emailServerId");
          final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncWithServerState");
          final Email _result;
          // Only the first matching row is mapped; the same key pair stored twice would still emit
          // just one Email.
          if (_cursor.moveToFirst()) {
            final String _tmpMessageId;
            if (_cursor.isNull(_cursorIndexOfMessageId)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            }
            _result = new Email(_tmpMessageId);
            final boolean _tmpIsRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp != 0;
            _result.isRead = _tmpIsRead;
            final boolean _tmpIsFlagged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
            _tmpIsFlagged = _tmp_1 != 0;
            _result.isFlagged = _tmpIsFlagged;
            final boolean _tmpIsSpam;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSpam);
            _tmpIsSpam = _tmp_2 != 0;
            _result.isSpam = _tmpIsSpam;
            _result.date = _cursor.getLong(_cursorIndexOfDate);
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _result.subject = null;
            } else {
              _result.subject = _cursor.getString(_cursorIndexOfSubject);
            }
            if (_cursor.isNull(_cursorIndexOfSender)) {
              _result.sender = null;
            } else {
              _result.sender = _cursor.getString(_cursorIndexOfSender);
            }
            if (_cursor.isNull(_cursorIndexOfConversationId)) {
              _result.conversationId = null;
            } else {
              _result.conversationId = _cursor.getString(_cursorIndexOfConversationId);
            }
            if (_cursor.isNull(_cursorIndexOfPreview)) {
              _result.preview = null;
            } else {
              _result.preview = _cursor.getString(_cursorIndexOfPreview);
            }
            if (_cursor.isNull(_cursorIndexOfLabelId)) {
              _result.labelId = null;
            } else {
              _result.labelId = _cursor.getString(_cursorIndexOfLabelId);
            }
            if (_cursor.isNull(_cursorIndexOfMailboxId)) {
              _result.mailboxId = null;
            } else {
              _result.mailboxId = _cursor.getString(_cursorIndexOfMailboxId);
            }
            if (_cursor.isNull(_cursorIndexOfSnippet)) {
              _result.snippet = null;
            } else {
              _result.snippet = _cursor.getString(_cursorIndexOfSnippet);
            }
            _result.receivedTime = _cursor.getLong(_cursorIndexOfReceivedTime);
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _result.folderName = null;
            } else {
              _result.folderName = _cursor.getString(_cursorIndexOfFolderName);
            }
            _result.messageCount = _cursor.getInt(_cursorIndexOfMessageCount);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfToRecipients)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfToRecipients);
            }
            _result.toRecipients = ContactJsonConverter.fromJson(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCcRecipients)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfCcRecipients);
            }
            _result.ccRecipients = ContactJsonConverter.fromJson(_tmp_4);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfBccRecipients)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfBccRecipients);
            }
            _result.bccRecipients = ContactJsonConverter.fromJson(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfAttachments)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfAttachments);
            }
            _result.attachments = AttachmentConverter.fromJson(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfInlineAttachments)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfInlineAttachments);
            }
            _result.inlineAttachments = AttachmentConverter.fromJson(_tmp_7);
            if (_cursor.isNull(_cursorIndexOfBodyText)) {
              _result.bodyText = null;
            } else {
              _result.bodyText = _cursor.getString(_cursorIndexOfBodyText);
            }
            _result.syncState = _cursor.getInt(_cursorIndexOfSyncState);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list because this DAO takes no converter instances from outside; both
   * converters are called through static methods.
   */
  public static List<Class<?>> getDependencies() {
    return Collections.emptyList();
  }

  @Override
  public LiveData<List<Email>> observeQuery(final SupportSQLiteQuery query) {
    // Runs a caller-built query on every refresh and maps each row with mapCursorToEmail, so any
    // projection works. Only the Email table is tracked, so changes to other tables that the query
    // joins do not trigger a re-run.
    return database.getInvalidationTracker().createLiveData(new String[]{"Email"}, false, new Callable<List<Email>>() {
      @Override
      public List<Email> call() {
        final Cursor _cursor = DBUtil.query(database, query, false, null);
        try {
          final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // The name-based mapper is used here because the projection of a caller's query is
            // unknown; columns it leaves out stay at the Email constructor's defaults.
            _result.add(mapCursorToEmail(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
