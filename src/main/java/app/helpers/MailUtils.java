/*
 * Static helpers for the mail screens: date labels, a quiet-hours check for new-mail
 * notifications, one shared progress dialog, HTML and MIME header handling, and list transforms
 * over Email objects. Quiet hours are minutes after midnight kept in Paper under KEY_TIME_FROM and
 * KEY_TIME_TO; saveQuietStart and saveQuietEnd write them, and canShowNotification reads them
 * through getQuietStart and getQuietEnd. showProgress and dismissProgress share the static
 * progressDialog field.
 */
package app.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.welrilia.email.data.entity.Email;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.main.adapter.MailAdapter;

import callback.AccountCallback;
import app.resources.CacheManager;
import email.model.KeyedTimestamp;
import email.model.SignInConfig;

import io.paperdb.Paper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MailUtils {

    /**
     * Holds only the latest dialog from showProgress; dismissProgress closes it and resets the
     * field to null.
     */
    private static ProgressDialog progressDialog;

    public static int quietStart;
    public static int quietEnd;
    /** Counts settings-screen openings (1 to 3) for the interstitial ad. */
    public static int quietStartFrame;

    /**
     * From position 10 on, the window starts 10 rows earlier and takes up to 20 ids, e.g. position
     * 25 with 100 rows gives indices 15 to 34; below 10 it takes at most the first 15 rows. A null
     * or empty adapter gives null, not an empty list.
     */
    public static ArrayList<String> collectEmailIdsAround(MailAdapter mailAdapter, int position) {
        if (mailAdapter == null || mailAdapter.getItemCount() == 0)
            return null;

        int count = mailAdapter.getDataSize();
        ArrayList<String> messageIds = new ArrayList<>();
        if (position >= 10) {
            for (int index = position - 10; index < count; index++) {
                Email email = mailAdapter.getItem(index);
                messageIds.add(email.messageId);
                if (messageIds.size() >= 20) {
                    break;
                }
            }
        } else {
            for (int index = 0; index < 15; index++) {
                if (index >= count)
                    break;
                Email email = mailAdapter.getItem(index);
                messageIds.add(email.messageId);
            }
        }
        return messageIds;
    }

    /**
     * Copies items from index from to the end into a new list; a null list or a start at or past
     * the size gives an empty list, and a negative start makes list.get throw.
     */
    public static <T> List<T> sublistFrom(int from, List<T> list) {

        List<T> subList = new ArrayList<>();
        if (list == null || from >= list.size()) {
            return subList;
        }

        for (int i = from; i < list.size(); i++) {
            subList.add(list.get(i));
        }
        return subList;
    }

    /**
     * Today gives the clock time in the device's 24-hour or 12-hour style, yesterday the
     * title_yesterday string, another year day, month name and year such as "05 March, 2021", and
     * the current year just day and month name. A non-positive time or null context gives an empty
     * string.
     */
    public static String formatMailDate(Context mContext, long timeInMillis) {
        if (timeInMillis <= 0 || mContext == null)
            return "";
        Date date;
        if (isToday(timeInMillis)) {
            SimpleDateFormat sdf;
            if (DateFormat.is24HourFormat(mContext)) {
                sdf = new SimpleDateFormat("HH:mm");
            } else {
                sdf = new SimpleDateFormat("hh:mm a");
            }
            return sdf.format(timeInMillis);
        }
        if (isYesterday(timeInMillis)) {
            return mContext.getString(R.string.title_yesterday);
        }

        if (TimeUtils.isNotCurrentYear(timeInMillis)) {
            date = new Date(timeInMillis);
            return new SimpleDateFormat("dd").format(date) + " " + getMonthName(mContext, timeInMillis) + ", " + new SimpleDateFormat("yyyy").format(date);
        }

        return new SimpleDateFormat("dd").format(new Date(timeInMillis)) + " " + getMonthName(mContext, timeInMillis);
    }

    /**
     * Day-first full timestamp, e.g. "03:07:09 PM 05-03-2021"; non-positive times give an empty
     * string.
     */
    public static String formatFullDate(long timeInMillis) {
        if (timeInMillis <= 0)
            return "";
        return new SimpleDateFormat("hh:mm:ss a dd-MM-yyyy").format(new Date(timeInMillis));
    }

    public static void toggleKeyboard(Activity ctx) {

        InputMethodManager inputMethodManager = (InputMethodManager)
                ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
        }
    }


    public static void showProgress(Context context, String msg) {
        try {
            // Closing the previous dialog first keeps only one dialog on screen and in
            // progressDialog.
            dismissProgress();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(msg);

            // The user cannot cancel it by back or outside touch, so the caller must end it with
            // dismissProgress.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception ex) {
            // Failures while creating or showing are logged and swallowed, and progressDialog may
            // then still hold the new dialog.
            Logger2.error("Utils showProgress failed ", ex.getMessage());
            ex.printStackTrace();
        }
    }

    public static void showToast(Context ctx, String msg) {
        if (msg == null || msg.isEmpty() || ctx == null)
            return;

        Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 230);
        toast.show();
    }

    /**
     * Even positions get the light selector and odd positions the plain white one, striping
     * alternate rows.
     */
    public static void setAlternateBackground(int position, View layout01, View layout02) {
        if (position % 2 == 0) {
            ViewUtils.setBackgrounds(R.drawable.retangle_white_light_selector, layout01, layout02);
        } else {
            ViewUtils.setBackgrounds(R.drawable.retangle_white_selector, layout01, layout02);
        }
    }

    /**
     * Times are minutes after midnight. Equal bounds mute only that one minute, start below end
     * mutes the inclusive range, and start above end wraps past midnight. With the defaults 1320
     * and 420, 23:30 is 1410 and 06:59 is 419, both muted, while 12:00 is 720 and allowed. With
     * new-mail notification off it returns false before any of this.
     */
    public static boolean canShowNotification() {
        boolean isShowNotify = true;

        if (!AppPreferences.getInstance().isNotifyNewMail())
            return false;

        if (AppPreferences.getInstance().isDisturbNotifyNewMail()) {
            int startTime = MailUtils.getQuietStart();
            int endTime = MailUtils.getQuietEnd();
            Calendar calendar = Calendar.getInstance();
            int currTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            if (startTime == endTime) {
                if (currTime == startTime) {
                    isShowNotify = false;
                }
            } else if (startTime < endTime) {
                if (currTime >= startTime && currTime <= endTime) {
                    isShowNotify = false;
                }
            } else {
                if (currTime >= startTime || currTime <= endTime) {
                    isShowNotify = false;
                }
            }
        }
        return isShowNotify;
    }

    /**
     * Prepends a style block that breaks long words and fits images to the screen width, plus a
     * viewport tag, and turns cited blockquotes into left-bordered divs. body must not be null,
     * since replace is called on it.
     */
    public static String wrapHtmlForDisplay(String body) {
        String css = "<style>body {word-break: break-all; word-break: break-word} img{display: inline;height: auto;max-width: 100%;}</style>" +
                " <meta name=\"viewport\" content=\"width=device-width, \"user-scalable=yes\"/>";

        String html = body;
        html = html.replace("<blockquote type=\"cite\">", "<div style=\"border-left: 1px solid #4b89dc;padding-left: 4px;margin-left:3px;margin-right: 1px;\">");
        html = html.replace("</blockquote>", "</div>");
        html = css + html;
        return html;
    }

    /**
     * The caller class only fixes the type parameter; onSuccess ignores the result.
     */
    public static <T> AccountCallback<T> emptyCallback(Class<T> caller) {
        return new AccountCallback<T>() {
            @Override
            public void onSuccess(T result) {
            }
        };
    }

    /**
     * Flips each email's flag in place, so a mixed selection stays mixed rather than becoming all
     * set or all cleared.
     */
    public static void invertFlagged(List<Email> emails) {
        for (Email email : emails) {
            email.isFlagged = !email.isFlagged;
        }
    }

    public static void invertRead(List<Email> emails) {
        for (Email email : emails) {
            email.isRead = !email.isRead;
        }
    }

    /**
     * A missing key and a key mapped to null both give "".
     */
    public static String getOrEmpty(HashMap<String, String> params, String key) {
        String value = params.get(key);
        if (value != null)
            return value;

        return "";
    }

    /**
     * Returns a new list holding new Email(email) for each item, in the same order.
     */
    public static List<Email> copyEmails(List<Email> emails) {
        List<Email> clone = new ArrayList<>();
        for (Email email : emails) {
            clone.add(new Email(email));
        }
        return clone;
    }

    /**
     * Uses the default locale, e.g. "Fri, Mar 05, 03:07 PM"; zero or negative input is formatted
     * as is.
     */
    public static String formatDateLong(long miliseconds) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM dd, hh:mm aa");
        Date date = new Date(miliseconds);
        return dateFormat.format(date);
    }

    public static int getQuietStart() {
        // Read as minutes after midnight, the default 1320 is 22:00 and the quiet-end default 420
        // is 07:00.
        return Paper.book().read("KEY_TIME_FROM", 1320);
    }

    public static int getQuietEnd() {
        return Paper.book().read("KEY_TIME_TO", 420);
    }

    /**
     * Half-open range: the start of tomorrow itself is not today.
     */
    public static boolean isToday(long millies) {
        return TimeUtils.getStartOfToday() <= millies
                && millies < TimeUtils.getStartOfTomorrow();
    }

    public static boolean isYesterday(long millies) {
        return TimeUtils.getStartOfYesterday() <= millies
                && millies < TimeUtils.getStartOfToday();
    }

    /**
     * Finds every RFC 2047 encoded word, such as =?UTF-8?Q?Caf=C3=A9?=, and replaces each
     * occurrence with its decoded text, here "Café". If one word fails to decode the loop stops,
     * so earlier words stay replaced and later ones stay encoded. Text with no encoded words comes
     * back unchanged.
     */
    public static String decodeMimeWords(String encodedText) {
        String decoded = encodedText;
        Pattern pattern = Pattern.compile("=\\?([^?]+)\\?([^?]+)\\?([^?]+)\\?=");
        Matcher matcher = pattern.matcher(decoded);

        ArrayList<String> founded = new ArrayList<>();

        while (matcher.find()) {
            String encodedWord = matcher.group(0);
            founded.add(encodedWord);
        }

        try {
            if (founded.size() > 0) {
                for (String encodedword : founded) {
                    String decodedWord = javax.mail.internet.MimeUtility.decodeWord(encodedword);
                    decoded = decoded.replace(encodedword, decodedWord);
                }
            }
        } catch (Exception exp) {

        }

        return decoded;
    }

    /**
     * Dismiss errors are ignored and the field is cleared either way, so the next showProgress
     * starts fresh.
     */
    public static void dismissProgress() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ignored) {

            }
            progressDialog = null;
        }
    }

    /**
     * Keeps emails whose messageId is not a key of knowns, in source order; the map's values are
     * not read.
     */
    public static List<Email> filterOutKnown(List<Email> src, HashMap<String, Long> knowns) {
        List<Email> filtered = new ArrayList<>();
        for (Email email : src) {
            if (!knowns.containsKey(email.messageId)) {
                filtered.add(email);
            }
        }
        return filtered;
    }

    /**
     * Keeps only the emails whose isRead is true, in source order.
     */
    public static List<Email> filterSelected(List<Email> src) {
        List<Email> filtered = new ArrayList<>();
        for (int i = 0; i < src.size(); i++) {
            Email email = src.get(i);
            if (email.isRead) {
                filtered.add(email);
            }
        }
        return filtered;
    }

    /**
     * One KeyedTimestamp per email, built from its mailboxId, conversationId and date in that
     * argument order.
     */
    public static List<KeyedTimestamp> toSummaries(List<Email> emails) {
        List<KeyedTimestamp> summaries = new ArrayList<>();
        for (Email email : emails) {
            summaries.add(new KeyedTimestamp(email.mailboxId, email.conversationId, email.date));
        }
        return summaries;
    }

    /**
     * The count check runs after each add, so a maxCount of zero or less still returns the first
     * id of a non-empty list.
     */
    public static ArrayList<String> firstEmailIds(List<Email> emails, int maxCount) {
        ArrayList<String> ids = new ArrayList<>();
        int count = 0;
        for (Email email : emails) {
            ids.add(email.messageId);
            count++;
            if (count >= maxCount) {
                break;
            }
        }
        return ids;
    }

    /*
     * Finds any conversation summaries that are the same as this email
     *
     * @return if any same summaries found
     */
    public static boolean isAlreadySynced(Email email, List<KeyedTimestamp> auditedSummaries) {
        // Compares only mailboxId with each summary's prefix and date with its timestamp;
        // conversationId plays no part. An email dated 500 against a matching summary at 400
        // counts as synced, at 600 it does not. A null on either side never matches, and an empty
        // list gives false.
        boolean hasAtLeastOneSameSummary = false;
        if (auditedSummaries.size() > 0) {
            for (KeyedTimestamp summary : auditedSummaries) {
                if (email.mailboxId != null && summary.prefix != null
                        && email.mailboxId.equals(summary.prefix)) {
                    if (email.date >= summary.timestamp) {
                        hasAtLeastOneSameSummary = true;
                        break;
                    }
                }
            }
        }
        return hasAtLeastOneSameSummary;
    }

    public static String getMonthName(Context ctx, long timeInMillis) {
        Date date = new Date(timeInMillis);
        date.setTime(timeInMillis);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String monthName = null;
        // Calendar.MONTH is zero-based, so March indexes 2 in month_names; if the array is too
        // short, the number itself, here "2", is returned.
        int num = cal.get(Calendar.MONTH);
        try {
            monthName = ctx.getResources().getStringArray(R.array.month_names)[num];
        } catch (ArrayIndexOutOfBoundsException arrayEx) {
            monthName = Integer.toString(num);
        }
        return monthName;
    }

    /**
     * Reads the config stored under "KEY_CONFIG_SIGNIN" plus the address's domain; null when
     * nothing is stored or when getting the domain or reading throws.
     */
    public static SignInConfig loadSignInConfig(String mailBox) {
        try {
            String domainName = EmailAddressUtils.getDomain(mailBox);
            String key = "KEY_CONFIG_SIGNIN" + domainName;
            return Paper.book().read(key, null);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Either string being null or empty gives false; otherwise case is ignored, so "abc" and "ABC"
     * are not different.
     */
    public static boolean isDifferentText(String string01, String string02) {
        if (TextUtils.isEmpty(string01) || TextUtils.isEmpty(string02))
            return false;

        return !string01.equalsIgnoreCase(string02);
    }

    /**
     * Stores minutes after midnight, later read by canShowNotification.
     */
    public static void saveQuietStart(int time) {
        Paper.book().write("KEY_TIME_FROM", time);
    }

    public static void saveQuietEnd(int time) {
        Paper.book().write("KEY_TIME_TO", time);
    }

    /**
     * Tries the adapter's own lookup, then a match on messageId. A null or empty adapter gives 0,
     * the same as the first row, and no match gives the negative value from getPosition.
     */
    public static int indexOfEmail(MailAdapter mailAdapter, Email email) {

        if (mailAdapter == null || mailAdapter.getItemCount() == 0) {
            return 0;
        }

        int index = mailAdapter.getPosition(email);
        if (index >= 0) {
            return index;
        }

        // fall back to a search by message id
        for (int i = 0; i < mailAdapter.getItemCount(); i++) {
            if ((email != null) && (mailAdapter.getItem(i) != null) &&
                    email.messageId.equals(mailAdapter.getItem(i).messageId)) {
                return i;
            }
        }
        return index;
    }

    public static boolean isPurchased() {
        return CacheManager.getInstance().getPreferences().getBoolean("IS_APP_PURCHASED");
    }

    /**
     * No arguments, a null array or any null element gives false.
     */
    public static boolean allNotNull(Object... objects) {
        if (objects == null || objects.length == 0)
            return false;
        for (Object object : objects) {
            if (object == null)
                return false;
        }
        return true;
    }

    /**
     * Based on the default locale only, not on any view's layout direction.
     */
    public static boolean isRtl() {
        boolean isRtt = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;

        Logger2.debug("Utils isRTL", isRtt);

        return isRtt;
    }

    public static void showProgressRes(Context context, int resText) {
        showProgress(context, context.getString(resText));
    }

}
