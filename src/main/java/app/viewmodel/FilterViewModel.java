/*
 * Turns a set of search inputs into a live list of matching emails. The inputs are public LiveData
 * fields for a filter type, three boolean toggles, query text and folder. A change to any of them
 * sets refreshTrigger, and a switchMap on that trigger calls queryEmails to get a new repository
 * search LiveData, whose values results forwards. initFilters must run before buildResults,
 * because buildResults registers the objects it creates, and nothing is queried until results has
 * an active observer, since mediators only subscribe to their sources while active.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.welrilia.email.data.entity.Email;

import java.util.List;

import email.model.Account2;

import accountdb.AccountManager;
import accountdb.EmailRepository;

import app.helpers.MailUtils;

public class FilterViewModel extends AndroidViewModel {

    public MutableLiveData<Integer> filterType;
    public MutableLiveData<Boolean> unreadOnly;
    public MutableLiveData<Boolean> flaggedOnly;
    public MutableLiveData<Boolean> attachmentsOnly;
    public MutableLiveData<String> query;
    private LiveData<List<Email>> resultsSource;
    public MutableLiveData<String> folder;
    public MediatorLiveData<List<Email>> results;
    private MediatorLiveData<Boolean> refreshTrigger;

    public FilterViewModel(Application application) {
        super(application);
        initFilters();
        resultsSource = buildResults();
        results.addSource(resultsSource, results::setValue);
    }

    private LiveData<List<Email>> buildResults() {
        refreshTrigger.addSource(filterType, filter2 -> onFilterTypeChanged(filter2));
        refreshTrigger.addSource(unreadOnly, unreadOnly2 -> onUnreadChanged(unreadOnly2));
        refreshTrigger.addSource(flaggedOnly, flaggedOnly2 -> onFlaggedChanged(flaggedOnly2));
        refreshTrigger.addSource(attachmentsOnly, attachmentsOnly2 -> onAttachmentsChanged(attachmentsOnly2));
        refreshTrigger.addSource(query, query2 -> onQueryChanged(query2));
        refreshTrigger.addSource(folder, folder2 -> onFolderChanged(folder2));
        return Transformations.switchMap(refreshTrigger, dummy -> queryEmails(dummy));
    }

    private void initFilters() {
        filterType = new MutableLiveData<>();
        this.unreadOnly = new MutableLiveData<>();
        this.flaggedOnly = new MutableLiveData<>();
        this.attachmentsOnly = new MutableLiveData<>();
        this.query = new MutableLiveData<>();
        this.resultsSource = new MutableLiveData<>();
        this.folder = new MutableLiveData<>();
        this.results = new MediatorLiveData<>();
        this.refreshTrigger = new MediatorLiveData<>();
        // setValue needs the main thread, so the model must be constructed there; folder is the
        // only input left without a value.
        filterType.setValue(0);
        this.unreadOnly.setValue(false);
        this.flaggedOnly.setValue(false);
        this.attachmentsOnly.setValue(false);
        this.query.setValue("");
    }

    /**
     * Both the holders and their current values go to MailUtils.allNotNull; queryEmails uses the
     * outcome to decide whether to search at all.
     */
    private boolean canQuery() {
        return MailUtils.allNotNull(folder, filterType, unreadOnly, query, flaggedOnly, attachmentsOnly) &&
                MailUtils.allNotNull(folder.getValue(), filterType.getValue(), unreadOnly.getValue(),
                        query.getValue(), flaggedOnly.getValue(), attachmentsOnly.getValue());
    }

    /**
     * The dummy value is ignored; every input is read fresh on each call.
     */
    private LiveData queryEmails(Boolean dummy) {
        Account2 account = AccountManager.getCurrentAccount();

        if (!canQuery()) {
            return null;
        } else {
            Integer filter = this.filterType.getValue();
            // filterType picks which categories are active: 0 enables all three, 1 only unread, 2
            // only flagged, 3 only attachments, and any other value none. Example: 2 gives (false,
            // true, false). The user toggles are passed alongside as separate arguments.
            boolean _unreadOnly = filter == 0 || filter == 1;
            boolean _flaggedOnly = filter == 0 || filter == 2;
            boolean _attachmentsOnly = filter == 0 || filter == 3;
            return EmailRepository.getInstance().searchEmails(account.getEmail(), this.folder.getValue(),
                    this.query.getValue(), _unreadOnly, _flaggedOnly, _attachmentsOnly, this.unreadOnly.getValue(),
                    this.flaggedOnly.getValue(), this.attachmentsOnly.getValue(), -1, -1);
        }
    }

    /**
     * Each handler ignores the new value and sets the trigger to true; since setValue notifies
     * even when the value is unchanged, every input change reruns the search.
     */
    private void onFilterTypeChanged(Integer newValue) {
        refreshTrigger.setValue(true);
    }

    private void onUnreadChanged(Boolean newValue) {
        refreshTrigger.setValue(true);
    }

    private void onFlaggedChanged(Boolean newValue) {
        refreshTrigger.setValue(true);
    }

    private void onAttachmentsChanged(Boolean newValue) {
        refreshTrigger.setValue(true);
    }

    private void onQueryChanged(String newValue) {
        refreshTrigger.setValue(true);
    }

    private void onFolderChanged(String newValue) {
        refreshTrigger.setValue(true);
    }

}
