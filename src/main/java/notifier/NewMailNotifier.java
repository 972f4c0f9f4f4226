/*
 * Builds and posts the new-mail notification with NotificationCompat. show first checks the list
 * and the notification rules, then makes sure the channel exists. It takes the title and text from
 * the single mail or from the count, and posts under the fixed NOTIFICATION_ID, so each call
 * replaces the notification shown before.
 */
package notifier;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.welrilia.email.data.entity.Email;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import app.helpers.AppPreferences;
import app.helpers.MailUtils;

import email.model.Account2;

import java.util.List;

/**
 * Posts one new-mail notification, replaced by the next, on the "new_mail" channel. Nothing is
 * posted when notifications are off or the quiet hours are on (MailUtils.canShowNotification).
 */
public class NewMailNotifier {

    public static final String CHANNEL_ID = "new_mail";
    public static final int NOTIFICATION_ID = 1;

    /**
     * One mail shows its sender (name, else address) and subject line; several show their count
     * and the account's address. A tap opens the app.
     */
    public static void show(Context context, List<Email> emails, Account2 account) {
        // An empty list posts nothing; a null list throws NullPointerException.
        if (emails.isEmpty() || !MailUtils.canShowNotification()) {
            return;
        }
        createChannel(context);

        String title;
        String text;
        if (emails.size() == 1) {
            Email email = emails.get(0);
            // Email fields: snippet holds the sender name, mailboxId the address, sender the subject.
            title = TextUtils.isEmpty(email.snippet) ? email.mailboxId : email.snippet;
            text = email.sender;
        } else {
            // Example: three mails give the notification_new_mails string formatted with 3 as the
            // title and the account address as the text. account is read only in this branch.
            title = context.getString(R.string.notification_new_mails, emails.size());
            text = account.getEmail();
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_mail)
                .setContentTitle(title)
                .setContentText(text)
                .setNumber(emails.size())
                .setAutoCancel(true)
                .setSilent(!AppPreferences.getInstanceWithContext(context).isNotifySoundEnabled())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // When the package has no launch intent, the notification is posted without a tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }

    private static void createChannel(Context context) {
        // Channels exist only from Android 8.0. Creating one that already exists leaves the user's
        // settings for it in place, so this can run on every show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_new_mail), NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManagerCompat.from(context).createNotificationChannel(channel);
        }
    }
}
