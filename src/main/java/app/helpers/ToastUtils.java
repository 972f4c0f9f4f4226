/*
 * Shows short toasts. Every overload ends in show(Context, String); the ones without a context use
 * BaseApplication's application context and turn resource ids into text first.
 */
package app.helpers;

import android.content.Context;
import android.widget.Toast;

import com.welrilia.email.BaseApplication;

/**
 * Short toasts. The calls without a context use the application context.
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(String message) {
        show(BaseApplication.getAppContext(), message);
    }

    public static void show(int resId) {
        Context context = BaseApplication.getAppContext();
        show(context, context.getString(resId));
    }

    public static void showText(String message) {
        show(message);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showShort(int resId) {
        show(resId);
    }

    public static void showMessage(int resId) {
        show(resId);
    }
}
