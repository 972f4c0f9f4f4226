/*
 * Works with two stores: a Paper book entry holding the snooze map, and EmailRepository rows in
 * the snoozed folder. mergeEmails is a pure helper that finds server mails not yet stored.
 * loadSnoozed first removes due ids from the map and writes the map back, then loads those rows,
 * deletes them and returns inbox copies.
 */
package notifier;

import accountdb.EmailRepository;

import com.welrilia.email.data.entity.Email;

import email.model.Account2;

import io.paperdb.Paper;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Snoozed mails are kept in the local snoozed folder (MailListRefresher); KEY_MAP_SNOOZED_EMAIL_IDS
 * maps their message ids to the time the snooze ends, and the inbox hides the ids in the map.
 */
public class SnoozeManager {

    private static final String KEY_MAP_SNOOZED_EMAIL_IDS = "KEY_MAP_SNOOZED_EMAIL_IDS";
    private static final String SNOOZED_FOLDER = "snoozed";

    /**
     * The server mails whose message id is not among the local ones, in server order.
     */
    public static List<Email> mergeEmails(List<Email> serverEmails, List<Email> localEmails) {
        // A hash set makes the merge linear: for server a, b, c and local b the result is a, c.
        // Duplicate server mails both stay, and a null local id filters out every server mail with
        // a null id.
        HashSet<String> localIds = new HashSet<>();
        for (Email email : localEmails) {
            localIds.add(email.messageId);
        }
        List<Email> newEmails = new ArrayList<>();
        for (Email email : serverEmails) {
            if (!localIds.contains(email.messageId)) {
                newEmails.add(email);
            }
        }
        return newEmails;
    }

    /**
     * Ends every snooze whose time has come: its id leaves the map, so the inbox shows the mail
     * again, and its row leaves the snoozed folder; consumer gets those mails as inbox mails, for
     * the caller to save (an empty list when none is due).
     */
    public static void loadSnoozed(Account2 account, Consumer<List<Email>> consumer) {
        HashMap<String, Long> snoozedMap = Paper.book().read(KEY_MAP_SNOOZED_EMAIL_IDS, new HashMap<String, Long>());
        long now = System.currentTimeMillis();
        List<String> dueIds = new ArrayList<>();
        for (Map.Entry<String, Long> entry : snoozedMap.entrySet()) {
            // A null end time never comes due, so that mail stays out of the inbox.
            if (entry.getValue() != null && entry.getValue() <= now) {
                dueIds.add(entry.getKey());
            }
        }
        // The map is written back only when something changed.
        if (!dueIds.isEmpty()) {
            for (String id : dueIds) {
                snoozedMap.remove(id);
            }
            Paper.book().write(KEY_MAP_SNOOZED_EMAIL_IDS, snoozedMap);
        }
        // The second argument of loadEmailsByIds is the folder the rows are looked up in.
        EmailRepository.getInstance().loadEmailsByIds(dueIds, SNOOZED_FOLDER, snoozed -> {
            List<Email> inbox = new ArrayList<>();
            for (Email email : snoozed) {
                // The copy gets the inbox folder, while the original rows, still in the snoozed
                // folder, are the ones deleted.
                Email back = new Email(email);
                back.folderName = account.getInboxName();
                inbox.add(back);
            }
            EmailRepository.getInstance().deleteEmails(snoozed);
            consumer.accept(inbox);
        });
    }
}
