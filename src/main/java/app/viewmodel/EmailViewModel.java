/*
 * Exposes one email, fetched from the repository by id and folder, as LiveData for a screen. The
 * constructor calls load first so that email is set before it is added as a source of result,
 * whose observers then receive every value the repository emits.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.welrilia.email.data.entity.Email;

import accountdb.EmailRepository;

public class EmailViewModel extends AndroidViewModel {

    private final MediatorLiveData<Email> result = new MediatorLiveData<>();
    private LiveData<Email> email;

    public EmailViewModel(Application application, String id, String folder) {
        super(application);
        load(id, folder);
        result.addSource(email, result::setValue);
    }

    public MediatorLiveData<Email> getResult() {
        return result;
    }

    public void load(String id, String folder) {
        email = EmailRepository.getInstance().getEmailLiveData(id, folder);
    }

    public static class EmailViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        private Application application;
        private String id;
        private String folder;

        public EmailViewModelFactory(Application application, String id, String folder) {
            this.application = application;
            this.id = id;
            this.folder = folder;
        }

        /**
         * modelClass is not checked; this factory always builds an EmailViewModel with the id and
         * folder it was given.
         */
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new EmailViewModel(application, id, folder);
        }

    }

}
