/*
 * Writes lines to Android's log at the debug, verbose, info, warning and error levels, most of
 * them under the fixed TAG. Several methods are same-level aliases that build identical output,
 * such as log and debug, info and logInfo, or error and logError. Methods that take values pass
 * them through join. The methods that take a tag write one message under the caller's tag instead.
 */
package app.helpers;

import android.util.Log;

/**
 * The app's log wrapper. A message and its values are written as one line, joined with spaces.
 */
public class Logger2 {

    public static final String TAG = "MailApp";

    public static void log(String message, Object... values) {
        Log.d(TAG, join(message, values));
    }

    public static void debug(String message, Object... values) {
        Log.d(TAG, join(message, values));
    }

    public static void d(String tag, String message) {
        // String.valueOf makes a null message print as the text "null".
        Log.d(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logValue(String message, Object value) {
        Log.d(TAG, join(message, value));
    }

    public static void logMessage(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logEmails(String tag, String message, int count, int total) {
        // No separator is added between the message and the count, so "Synced " with 3 and 10 logs
        // "Synced 3/10".
        Log.d(tag, message + count + "/" + total);
    }

    public static void verbose(String message, Object... values) {
        Log.v(TAG, join(message, values));
    }

    public static void info(String message, Object... values) {
        Log.i(TAG, join(message, values));
    }

    public static void logInfo(String message, Object... values) {
        Log.i(TAG, join(message, values));
    }

    public static void warn(String message, Object... values) {
        Log.w(TAG, join(message, values));
    }

    public static void error(String message, Object... values) {
        Log.e(TAG, join(message, values));
    }

    public static void logError(String message, Object... values) {
        Log.e(TAG, join(message, values));
    }

    public static void report(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * Each value is appended after one space by StringBuilder.append(Object), so log("Sent", 2,
     * null) gives "Sent 2 null". A null values array adds nothing.
     */
    private static String join(String message, Object... values) {
        StringBuilder sb = new StringBuilder(String.valueOf(message));
        if (values != null) {
            for (Object value : values) {
                sb.append(' ').append(value);
            }
        }
        return sb.toString();
    }
}
