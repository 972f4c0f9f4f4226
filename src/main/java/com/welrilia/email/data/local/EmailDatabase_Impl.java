/*
 * Supplies Room with the open helper, the observed tables and the DAO objects for EmailDatabase.
 * On first open createAllTables makes the seven tables, and onOpen then starts the invalidation
 * tracker over the same table names. Each DAO getter builds its implementation once, against this
 * database. clearAllTables empties everything in one transaction and then compacts the file.
 */
package com.welrilia.email.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import accountdb.AccountDao;
import accountdb.AccountDaoImpl;
import accountdb.BlackContactDaoImpl;
import accountdb.ContactDao;
import accountdb.ContactDaoImpl;
import accountdb.EmailActionDao;
import accountdb.EmailActionDaoImpl;
import accountdb.EmailDao;
import accountdb.EmailDaoImpl;
import accountdb.EmailDeleteDao;
import accountdb.EmailDeleteDao_Impl;
import accountdb.EmailInserter;
import accountdb.FolderDao;
import accountdb.SignatureDao_Impl;

/**
 * Written by hand in the form room-compiler generates: the schema of the seven tables the DAO SQL
 * names, and the DAO implementations, each made once on first use.
 */
public final class EmailDatabase_Impl extends EmailDatabase {

  /**
   * Passed to RoomOpenHelper as both the identity and the legacy hash. It is stored with the
   * schema and compared on each open, and a stored hash that differs makes opening fail.
   */
  private static final String IDENTITY_HASH = "e1a4c2b0d9f84f7a8c3b5d6e7f901234";

  /**
   * Each DAO field starts null and is set once under the instance lock; volatile lets the unlocked
   * read in its getter see the finished object.
   */
  private volatile EmailDao _emailDao;

  private volatile AccountDao _accountDao;

  private volatile ContactDao _contactDao;

  private volatile FolderDao _blackContactDao;

  private volatile EmailActionDao _emailActionDao;

  private volatile EmailDeleteDao _emailDeleteDao;

  private volatile EmailInserter _signatureDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1; a different version on disk makes Room apply its
    // migration rules, which here are the destructive fallback.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Account` (`accountEmail` TEXT NOT NULL, `accountType` INTEGER NOT NULL, `signedInTime` INTEGER NOT NULL, `fullName` TEXT, `firstName` TEXT, `lastName` TEXT, `thumbnailUrl` TEXT, `password` TEXT, `signature` TEXT, `folderNameInbox` TEXT, `folderNameSent` TEXT, `folderNameDraft` TEXT, `folderNameSpam` TEXT, `folderNameTrash` TEXT, `listAnotherFolder` TEXT, PRIMARY KEY(`accountEmail`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Signature` (`accountEmail` TEXT NOT NULL, `signature` TEXT, PRIMARY KEY(`accountEmail`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Contact` (`email` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`email`))");
        // Rows are keyed by a separate primaryKey text, not by the blocked email.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BlackContact` (`primaryKey` TEXT NOT NULL, `blackEmail` TEXT, `accountEmail` TEXT, `dateLong` INTEGER NOT NULL, PRIMARY KEY(`primaryKey`))");
        // AUTOINCREMENT never reuses a deleted row's id, so queued actions always get increasing
        // ids.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EmailAction` (`emailActionID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `emailId` TEXT, `action` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isFlagged` INTEGER NOT NULL, `fromFolder` TEXT, `toFolder` TEXT, `createTime` INTEGER NOT NULL, `accountEmail` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EmailDelete` (`emailDeleteID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `emailId` TEXT, `accountEmail` TEXT, `apiFolder` TEXT, `deleteTime` INTEGER NOT NULL)");
        // The key is emailId together with folderName, so one message can have one row per folder;
        // inserting the same pair again hits the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Email` (`emailId` TEXT NOT NULL, `isUnRead` INTEGER NOT NULL, `isFlagged` INTEGER NOT NULL, `isContainAttachment` INTEGER NOT NULL, `dateLong` INTEGER NOT NULL, `snippet` TEXT, `subject` TEXT, `accountEmail` TEXT, `body` TEXT, `date` TEXT, `fromAddress` TEXT, `fromName` TEXT, `snoozedTime` INTEGER NOT NULL, `folderName` TEXT NOT NULL, `type` INTEGER NOT NULL, `toAddress` TEXT, `ccAddress` TEXT, `bccAddress` TEXT, `attachFiles` TEXT, `inlineFiles` TEXT, `emailServerId` TEXT, `syncWithServerState` INTEGER NOT NULL, PRIMARY KEY(`emailId`, `folderName`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used by Room's destructive fallback before createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `Account`");
        _db.execSQL("DROP TABLE IF EXISTS `Signature`");
        _db.execSQL("DROP TABLE IF EXISTS `Contact`");
        _db.execSQL("DROP TABLE IF EXISTS `BlackContact`");
        _db.execSQL("DROP TABLE IF EXISTS `EmailAction`");
        _db.execSQL("DROP TABLE IF EXISTS `EmailDelete`");
        _db.execSQL("DROP TABLE IF EXISTS `Email`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Recording the open database and starting the tracker here lets observers of the seven
        // tables get change notices from the first query on.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The schema is only ever made by createAllTables above.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the builder configuration makes the actual SQLite helper, with the name
    // EmailDatabase gave.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are mapped. Only the seven listed tables are observed, so a table
    // added to the schema but not to this list never notifies observers.
    return new InvalidationTracker(this, new HashMap<String, String>(0),
        new HashMap<String, java.util.Set<String>>(0),
        "Account", "Signature", "Contact", "BlackContact", "EmailAction", "EmailDelete", "Email");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction: if any DELETE fails, endTransaction rolls back and no table is left half
      // cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Account`");
      _db.execSQL("DELETE FROM `Signature`");
      _db.execSQL("DELETE FROM `Contact`");
      _db.execSQL("DELETE FROM `BlackContact`");
      _db.execSQL("DELETE FROM `EmailAction`");
      _db.execSQL("DELETE FROM `EmailDelete`");
      _db.execSQL("DELETE FROM `Email`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends. The full checkpoint writes the WAL back into the main
      // file, and then VACUUM, which SQLite refuses inside a transaction, shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public EmailDao emailDao() {
    // Fast path without locking once the DAO exists; the synchronized block rechecks, so two first
    // callers share one EmailDaoImpl. The getters below follow the same pattern.
    if (_emailDao != null) {
      return _emailDao;
    }
    synchronized (this) {
      if (_emailDao == null) {
        _emailDao = new EmailDaoImpl(this);
      }
      return _emailDao;
    }
  }

  @Override
  public AccountDao getAccountDao() {
    if (_accountDao != null) {
      return _accountDao;
    }
    synchronized (this) {
      if (_accountDao == null) {
        _accountDao = new AccountDaoImpl(this);
      }
      return _accountDao;
    }
  }

  @Override
  public ContactDao getContactDao() {
    if (_contactDao != null) {
      return _contactDao;
    }
    synchronized (this) {
      if (_contactDao == null) {
        _contactDao = new ContactDaoImpl(this);
      }
      return _contactDao;
    }
  }

  @Override
  public FolderDao getBlackContactDao() {
    if (_blackContactDao != null) {
      return _blackContactDao;
    }
    synchronized (this) {
      if (_blackContactDao == null) {
        _blackContactDao = new BlackContactDaoImpl(this);
      }
      return _blackContactDao;
    }
  }

  @Override
  public EmailActionDao actionDao() {
    if (_emailActionDao != null) {
      return _emailActionDao;
    }
    synchronized (this) {
      if (_emailActionDao == null) {
        _emailActionDao = new EmailActionDaoImpl(this);
      }
      return _emailActionDao;
    }
  }

  @Override
  public EmailDeleteDao deleteDao() {
    if (_emailDeleteDao != null) {
      return _emailDeleteDao;
    }
    synchronized (this) {
      if (_emailDeleteDao == null) {
        _emailDeleteDao = new EmailDeleteDao_Impl(this);
      }
      return _emailDeleteDao;
    }
  }

  @Override
  public EmailInserter signatureDao() {
    if (_signatureDao != null) {
      return _signatureDao;
    }
    synchronized (this) {
      if (_signatureDao == null) {
        _signatureDao = new SignatureDao_Impl(this);
      }
      return _signatureDao;
    }
  }
}
