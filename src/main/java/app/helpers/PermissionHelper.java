/*
 * Checks and requests the pair of external storage permissions and handles the case where they
 * were refused. hasStoragePermission tells the caller whether the settings route is needed,
 * showPermissionDialog explains the need with an open-settings button, and openAppSettings opens
 * this app's system settings page. From API 33 on, the pair is never checked or requested.
 */
package app.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The storage permission, needed below API 33 to save and attach files.
 */
public class PermissionHelper {

    /**
     * The request code handed to the system prompt; the activity's permission-result callback
     * receives it back.
     */
    public static final int REQUEST_STORAGE = 125;

    /**
     * Both permissions are checked and requested together, so missing either one counts as
     * missing.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Returns true when the permission is missing and was refused before, so the user has to be
     * led to the app settings. When it was never asked and request is true, the system prompt is
     * shown and false is returned; with the permission granted (or not needed) it is false too.
     */
    public static boolean hasStoragePermission(Activity activity, boolean request) {
        if (Build.VERSION.SDK_INT >= 33 || EasyPermissions.hasPermissions(activity, STORAGE)) {
            return false;
        }
        if (EasyPermissions.somePermissionDenied(activity, STORAGE)) {
            return true;
        }
        if (request) {
            // The user's answer arrives later in the activity, so this path still returns false.
            ActivityCompat.requestPermissions(activity, STORAGE, REQUEST_STORAGE);
        }
        return false;
    }

    /**
     * Explains why storage is needed; the callback gets the button pressed.
     */
    public static void showPermissionDialog(Activity activity, MaterialDialog.SingleButtonCallback callback) {
        new MaterialDialog.Builder(activity)
                .title(R.string.title_storage_permission)
                .content(R.string.msg_storage_permission)
                .positiveText(R.string.action_open_settings)
                .negativeText(R.string.action_not_now)
                .onAny(callback)
                .show();
    }

    public static void openAppSettings(Activity activity) {
        // The package: uri points the details screen at this app rather than at the general app
        // list.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
