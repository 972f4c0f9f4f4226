/*
 * Holds inbox screen state: title and subtitle start as the inbox string, and pageIndex starts at
 * 1. It observes every stored account from the DAO and, each time that list emits, picks the
 * record whose email matches the current account's, exposing it through getInboxFolderData.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.welrilia.email.data.entity.Email;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import email.model.Account2;
import model.AppTheme;

import java.util.HashMap;
import java.util.List;

import accountdb.AccountManager;
import accountdb.EmailRepository;

public class InboxViewModel extends AndroidViewModel  {

    public String inboxName;
    public int pageIndex;
    private final MediatorLiveData<Account2> inboxFolderData = new MediatorLiveData<>();
    private final MediatorLiveData<List<Email>> mailsData = new MediatorLiveData<>();

    public MutableLiveData<String> titleData = new MutableLiveData<>();
    public MutableLiveData<String> subtitleData = new MutableLiveData<>();
    public final LiveData<List<Account2>> foldersSource;
    private final LiveData<Account2> inboxFolder;
    public MutableLiveData<AppTheme> configData = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, Email>> mailMap = new MutableLiveData<>();

    public InboxViewModel(Application application) {
        super(application);
        titleData.setValue(application.getString(R.string.inbox));
        subtitleData.setValue(application.getString(R.string.inbox));
        pageIndex =  1;
        // Loaded once in the constructor; the mapping below reruns on each list the DAO emits.
        foldersSource = EmailRepository.getInstance().database.getAccountDao().getAllAccounts();
        inboxFolder = Transformations.map(foldersSource, folders -> {
            for (int i = 0; i < folders.size(); i++) {
                // Compares case-insensitively and reads the current account's email on each
                // emission, so an account switch is picked up with the next database change.
                if (AccountManager.getCurrentAccountEmail().equalsIgnoreCase(folders.get(i).getEmail())) {
                    return folders.get(i);
                }
            }
            // Null when no stored record matches, and observers then receive null.
            return null;
        });
        inboxFolderData.addSource(inboxFolder, inboxFolderData::setValue);
    }

    public LiveData<Account2> getInboxFolderData() {
        return inboxFolderData;
    }



}
