/*
 * Room data access contract for Account2 rows: observe all, insert one and get an id back, delete
 * one.
 */
package accountdb;

import androidx.lifecycle.LiveData;

import java.util.List;

import email.model.Account2;

public interface AccountDao {

    LiveData<List<Account2>> getAllAccounts();

    long insertAccount(Account2 account);

    void deleteAccount(Account2 account);
}
