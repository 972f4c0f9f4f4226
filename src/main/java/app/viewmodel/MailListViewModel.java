/*
 * Provides one page's email list and the current account's stored record for a list screen. setup
 * loads all accounts and maps them to the one whose email matches the current account. It also
 * builds the email list with a switchMap over filterType, so each filter change swaps in a
 * different DAO query for the same folder and page. The constructor must call setup before adding
 * its results as sources of the two mediators that callers observe, and the nested factory carries
 * folder and page so ViewModelProvider can pass them in.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.welrilia.email.FilterType;
import com.welrilia.email.data.entity.Email;
import com.welrilia.email.data.local.EmailDatabase;

import java.util.List;

import email.model.Account2;

import accountdb.AccountManager;
import accountdb.EmailRepository;

import app.helpers.Logger2;

public class MailListViewModel extends AndroidViewModel {

    public LiveData<Account2> selectedFolder;
    private LiveData<List<Account2>> folderSource;
    private LiveData<List<Email>> mailList;
    private final MediatorLiveData<Account2> folderData = new MediatorLiveData<>();
    private final MediatorLiveData<List<Email>> mailListData = new MediatorLiveData<>();

    public MutableLiveData<FilterType> filterType = new MutableLiveData<>();

    public MailListViewModel(Application application, String folder, int pageIndex) {
        super(application);

        setup(folder, pageIndex);

        folderData.addSource(selectedFolder, folderData::setValue);

        mailListData.addSource(mailList, mailListData::setValue);

    }

    public void setup(String folder, int pageIndex) {

        // Set before the switchMap is built, so the first query, once observed, uses ALL.
        filterType.setValue(FilterType.ALL);

        EmailDatabase database = EmailRepository.getInstance().database;
        folderSource = database.getAccountDao().getAllAccounts();
        selectedFolder = Transformations.map(folderSource, folders -> {
            for (int i = 0; i < folders.size(); i++) {
                if (AccountManager.getCurrentAccountEmail().equalsIgnoreCase(folders.get(i).getEmail())) {
                    return folders.get(i);
                }
            }
            return null;
        });

        // folder and pageIndex are captured here; later filter changes reuse them.
        mailList = Transformations.switchMap(filterType, filter -> queryEmails(pageIndex, folder, database, filter));
    }

    private static LiveData queryEmails(int showPageIndex, String folderName, EmailDatabase database, FilterType filter) {
        Account2 account = AccountManager.getCurrentAccount();

        // For an invalid account, or a filter value outside the four handled, null is returned and
        // the list keeps its previous value.
        if (!AccountManager.isInvalid(account)) {
            String accountEmail = account.getEmail();
            // The stored folder name is derived from the account, page index and folder argument
            // together, not from folderName alone.
            String folder = AccountManager.getFolderName(account, showPageIndex, folderName);

            Logger2.debug("Northwind", "MailListViewModel folderName : " + folder );

            // Null is treated the same as ALL. Each other filter maps to one DAO query: UN_READ to
            // observeUnreadEmails, FLAGGED to observeFolderEmails, WITH_ATTACHMENTS to
            // observeEmailsByFolder.
            if (filter == null || filter == FilterType.ALL) {
                return database.emailDao().observeEmails(accountEmail, folder);
            } else if (filter == FilterType.UN_READ) {
                return database.emailDao().observeUnreadEmails(accountEmail, folder);
            } else if (filter == FilterType.FLAGGED) {
                return database.emailDao().observeFolderEmails(accountEmail, folder);
            } else if (filter == FilterType.WITH_ATTACHMENTS) {
                return database.emailDao().observeEmailsByFolder(accountEmail, folder);
            }
        }
        return null;
    }

    public MediatorLiveData<List<Email>> getMailListData() {
        return mailListData;
    }

    public static class MailListViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        private Application application;
        private String folderName;
        private int pageIndex;

        public MailListViewModelFactory(Application application, String folderName, int pageIndex) {
            this.application = application;
            this.folderName = folderName;
            this.pageIndex = pageIndex;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new MailListViewModel(application, folderName, pageIndex);
        }

    }

}
