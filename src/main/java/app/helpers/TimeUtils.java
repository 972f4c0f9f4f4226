/*
 * Converts seconds and minutes to milliseconds and computes local-midnight boundaries for today,
 * tomorrow and yesterday. Tomorrow and yesterday start from getStartOfToday and step whole
 * calendar days. Everything uses the device's default time zone.
 */
package app.helpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Time conversions and local-midnight boundaries.
 */
public class TimeUtils {

    public static long secondsToMillis(int seconds) {
        // The long literal makes the multiplication 64-bit, so 3,000,000 seconds give
        // 3,000,000,000 ms instead of an overflowed int.
        return seconds * 1000L;
    }

    public static long toMillis(int seconds) {
        return secondsToMillis(seconds);
    }

    public static long getIntervalMillis(int seconds) {
        return secondsToMillis(seconds);
    }

    public static long getDurationMillis(int minutes) {
        // Same reason: 50,000 minutes give 3,000,000,000 ms.
        return minutes * 60_000L;
    }

    public static long getStartOfToday() {
        // Clearing the hour, minute, second and millisecond of now leaves today's 00:00:00.000 in
        // local time.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getStartOfTomorrow() {
        return startOfDayFromToday(1);
    }

    public static long getStartOfYesterday() {
        return startOfDayFromToday(-1);
    }

    // Days are added on the calendar, so a daylight-saving change keeps midnight at midnight.
    private static long startOfDayFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getStartOfToday());
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTimeInMillis();
    }

    public static boolean isNotCurrentYear(long timeInMillis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeInMillis);
        // Compares calendar years only, so a time late last year counts as not current even if it
        // was only hours ago.
        return then.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String formatDate(long timeInMillis) {
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe; the output is day/month/year followed by 24-hour time.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(timeInMillis));
    }
}
