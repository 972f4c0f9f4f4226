package app.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welrilia.email.BaseApplication;
import com.welrilia.email.data.entity.Contact;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import accountdb.AccountManager;
import com.google.gson.reflect.TypeToken;

/**
 * A singleton over the "AppPrefers" file. Each key is a literal string that must match in both its
 * getter and setter.
 */
public class AppPreferences extends BasePreferences {

    private static AppPreferences instance;

    @Override
    protected String getPrefsName() {
        return "AppPrefers";
    }

    /**
     * The application context must already exist. The first caller creates the shared instance.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            if (BaseApplication.getAppContext() == null) {
                throw new IllegalArgumentException("App can not be null");
            }
            instance = new AppPreferences(BaseApplication.getAppContext());
        }
        return instance;
    }
    /**
     * context is used only if no instance exists yet. Later calls ignore it.
     */
    public static AppPreferences getInstanceWithContext(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    /**
     * Returns an empty list when auto-BCC is off. The "me" entry uses the current account's email
     * and name.
     */
    public List<Contact> getBccRecipients() {
        List<Contact> bcc = new ArrayList<>();
        if (isAutoBccEnabled()) {
            if (isAutoBccMe()) {
                bcc.add(new Contact(AccountManager.getCurrentAccountEmail(), AccountManager.getCurrentAccount().getName()));
            }

            if (isAutoBccOthers()) {
                bcc.addAll(getBccOthers());
            }
        }
        return bcc;
    }

    public List<Contact> getBccOthers() {
        Gson gson = new Gson();
        // Holds the contact list as JSON. A missing or empty value yields a new empty list.
        String jsonAttachments = preferences.getString("EmailBccOthers", null);
        if (TextUtils.isEmpty(jsonAttachments)) {
            return new ArrayList<>();
        }
        Type valueType = new TypeToken<ArrayList<Contact>>()
        {}.getType();
        return gson.fromJson(jsonAttachments, valueType);
    }

    public boolean isAutoBccEnabled() {
        // The EnableAutoBcc switch counts only when at least one source is on. It defaults to
        // false, while EnableAutoBccMe defaults to true.
        if (isAutoBccMe() || isAutoBccOthers()) {
            return preferences.getBoolean("EnableAutoBcc", false);
        }
        return false;
    }

    public boolean isAutoBccMe() {
        return preferences.getBoolean("EnableAutoBccMe", true);
    }

    public boolean isAutoBccOthers() {
        return preferences.getBoolean("EnableAutoBccOthers", false);
    }

    public boolean isAvatarEnabled() {
        return preferences.getBoolean("EnableAvatar", true);
    }

    public boolean isDisturbNotifyNewMail() {
        return preferences.getBoolean("KEY_ENABLE_DISTURB_NOTIFY_NEW_MAIL", false);
    }

    public boolean isNotifyNewMail() {
        return preferences.getBoolean("KEY_ENABLE_NOTIFY_NEW_MAIL", true);
    }

    public boolean isNotifySoundEnabled() {
        return preferences.getBoolean("EnableNotifySound", false);
    }

    public boolean isResizeEnabled() {
        return preferences.getBoolean("EnableResize", true);
    }

    public boolean isSyncNeeded() {
        return preferences.getBoolean("NeedSync", true);
    }

    public void clearNeedSync() {
        // apply writes to disk asynchronously.
        editor.putBoolean("NeedSync", false).apply();
    }

    public void saveBccOthers(List<Contact> others) {
        // A null or empty list is ignored, so the stored list is kept as it was.
        if (others == null || others.size() == 0) return;
        Gson gson = new Gson();
        String json = gson.toJson(others);
        editor.putString("EmailBccOthers", json).apply();
    }

    public void setAutoBcc(boolean enabled) {
        editor.putBoolean("EnableAutoBcc", enabled).apply();
    }

    public void setAutoBccMe(boolean enabled) {
        editor.putBoolean("EnableAutoBccMe", enabled).apply();
    }

    public void setAutoBccOthers(boolean enabled) {
        editor.putBoolean("EnableAutoBccOthers", enabled).apply();
    }

    public void setAvatarEnabled(boolean enabled) {
        editor.putBoolean("EnableAvatar", enabled).apply();
    }

    public void setDisturbNotifyNewMail(boolean enabled) {
        editor.putBoolean("KEY_ENABLE_DISTURB_NOTIFY_NEW_MAIL", enabled).apply();
    }

    public void setNotifyNewMail(boolean enabled) {
        editor.putBoolean("KEY_ENABLE_NOTIFY_NEW_MAIL", enabled).apply();
    }

    public void setNotifySound(boolean enabled) {
        editor.putBoolean("EnableNotifySound", enabled).apply();
    }

    public void setResize(boolean enabled) {
        editor.putBoolean("EnableResize", enabled).apply();
    }

    /**
     * Instances are made only through the getInstance methods.
     */
    private AppPreferences(Context context){
        super(context);
    }
}
