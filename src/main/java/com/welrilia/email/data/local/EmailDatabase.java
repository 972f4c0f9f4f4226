/*
 * Declares the Room database's DAO getters and hands out the single instance. The instance is
 * built on the first call from the application context, under the file name email_db. Some getters
 * return a DAO type whose name differs from the table it serves.
 */
package com.welrilia.email.data.local;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.welrilia.email.BaseApplication;

import accountdb.AccountDao;
import accountdb.ContactDao;
import accountdb.EmailActionDao;
import accountdb.EmailDao;
import accountdb.EmailDeleteDao;
import accountdb.EmailInserter;
import accountdb.FolderDao;

/**
 * The app's Room database, one per process. Room finds the generated-style EmailDatabase_Impl
 * beside it by name.
 */
public abstract class EmailDatabase extends RoomDatabase {

    private static volatile EmailDatabase instance;

    public static EmailDatabase getInstance() {
        // Double-checked locking: the volatile field lets the unlocked fast path see a fully built
        // instance, and the recheck under the lock keeps two threads from building two.
        if (instance == null) {
            synchronized (EmailDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(BaseApplication.getAppContext(),
                            EmailDatabase.class, "email_db")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract EmailDao emailDao();

    /**
     * Second name of emailDao(), used by EmailRepository.
     */
    public EmailDao getEmailDao() {
        return emailDao();
    }

    public abstract AccountDao getAccountDao();

    public abstract ContactDao getContactDao();

    /**
     * The sender block list (table BlackContact).
     */
    public abstract FolderDao getBlackContactDao();

    /**
     * Queued IMAP actions (table EmailAction).
     */
    public abstract EmailActionDao actionDao();

    /**
     * Queued server deletes (table EmailDelete).
     */
    public abstract EmailDeleteDao deleteDao();

    /**
     * Signatures (table Signature).
     */
    public abstract EmailInserter signatureDao();
}
