/*
 * Answers one question, whether the active network is connected, through isNetworkAvailable. Every
 * other method calls it, either with the given context or with BaseApplication's application
 * context.
 */
package app.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welrilia.email.BaseApplication;

/**
 * Every check answers the same question: is the active network connected. The calls without a
 * context use the application context.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as offline.
        if (cm == null) return false;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that also counts
        // as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected() {
        return isNetworkAvailable(BaseApplication.getAppContext());
    }

    public static boolean isOnline() {
        return isConnected();
    }

    public static boolean isConnectInternet() {
        return isConnected();
    }
}
