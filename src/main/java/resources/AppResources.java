/*
 * Answers consent questions without any consent SDK. isConsentRequired always returns false, and
 * showPrivacyOptions calls the listener straight away with an error built from a string resource.
 * One instance per process keeps the application context used to load that string.
 */
package resources;

import android.app.Activity;
import android.content.Context;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import errors.ErrorResponse;

/**
 * Consent helper. No consent SDK is served here, so consent is never required and there is no
 * privacy-options form: asking for it reports an error to the listener instead.
 */
public class AppResources {

    public interface OnPrivacyOptionsDismissedListener {
        void onDismissed(ErrorResponse error);
    }

    private static AppResources instance;
    private final Context context;

    private AppResources(Context context) {
        this.context = context;
    }

    public static synchronized AppResources getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so the singleton never holds on to the activity
            // that first asked for it.
            instance = new AppResources(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Without a consent SDK there is no consent to gather.
     */
    public boolean isConsentRequired() {
        return false;
    }

    public void showPrivacyOptions(Activity activity, OnPrivacyOptionsDismissedListener listener) {
        // The listener is called on the caller's thread before this method returns, and no screen
        // is shown.
        listener.onDismissed(new ErrorResponse(context.getString(R.string.msg_privacy_options_unavailable)));
    }
}
