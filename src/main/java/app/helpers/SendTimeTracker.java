/*
 * Shared static state: two send-origin codes and two timestamps that any class may read or
 * overwrite, with no locking.
 */
package app.helpers;

/**
 * Where a send was started, and when. The engine marks its send event with FROM_MAIL_DETAIL or
 * FROM_OTHER; the main screen's sending overlay waits for FROM_OTHER.
 */
public class SendTimeTracker {

    public static final int FROM_MAIL_DETAIL = 1;
    public static final int FROM_OTHER = 2;

    public static long fromDetailTime;
    public static long fromListTime;
}
