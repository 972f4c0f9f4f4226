/*
 * Tests snoozing from the list's action mode. The snooze helper clicks a row's avatar to start the
 * action mode, chooses Snooze and taps one choice in the PickTimeToSnooze dialog. One mail is
 * snoozed until tomorrow and one to a picked date that is already due. Both must leave the inbox
 * and appear in the Snoozed folder. A single run of NewMailWatcherIntentService must then bring
 * back only the due one.
 */
package com.welrilia.email.service.notifynewemail;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.welrilia.email.AppRunner;
import com.welrilia.email.MailServers;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * J13: snooze picked in the action mode (PickTimeToSnoozeDialogFragment); the mail waits in the
 * Snoozed list, and the new-mail check brings it back to the inbox once due, not before.
 */
@RunWith(RobolectricTestRunner.class)
public class SnoozeTest {
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        MailServers.start();
    }

    /**
     * time is the view id of a choice in the picker, such as R.id.item_tomorrow or
     * R.id.item_pick_date. Each step runs the looper for a second so the action mode, the dialog
     * and their views exist before the next step looks them up.
     */
    private void snooze(MainActivity main, String subject, int time) {
        runner.row(subject).findViewById(R.id.img_avatar).performClick();
        runner.run(Duration.ofSeconds(1));
        main.actionMode.getMenu().performIdentifierAction(R.id.action_snooze, 0);
        runner.run(Duration.ofSeconds(1));
        DialogFragment picker = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PickTimeToSnooze");
        picker.getView().findViewById(time).performClick();
        runner.run(Duration.ofSeconds(1));
    }

    @Test
    public void snoozedMailWaitsInTheSnoozedListAndComesBackWhenDue() throws Exception {
        MailServers.deliver("bob@mail.test", "Later", "one");
        MailServers.deliver("bob@mail.test", "Now", "two");
        MainActivity main = runner.signInToInbox("Later", "Now");

        snooze(main, "Later", R.id.item_tomorrow);
        snooze(main, "Now", R.id.item_pick_date);
        // The date and time pickers start at now, so that snooze is due at once.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first OK accepted the date dialog; the next one accepts the time dialog that follows
        // it.
        runner.run(Duration.ofSeconds(1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Seven seconds lets both snoozes be saved and both rows drop out of the inbox list.
        runner.run(Duration.ofSeconds(7));
        assertNull(runner.row("Later"));
        assertNull(runner.row("Now"));
        runner.openFolder(main.getString(R.string.snoozed));
        runner.runUntil(() -> runner.row("Later") != null && runner.row("Now") != null, Duration.ofSeconds(10));
        assertNotNull(runner.row("Later"));
        assertNotNull(runner.row("Now"));

        // Unlike the new-mail check test, this calls onHandleWork directly on the test thread, and
        // the polls after it wait for the Snoozed list to change.
        Robolectric.setupService(NewMailWatcherIntentService.class).onHandleWork(new Intent());
        runner.runUntil(() -> runner.row("Now") == null, Duration.ofSeconds(20));
        // Tomorrow is not yet due, so only "Now" leaves the Snoozed list.
        assertNull(runner.row("Now"));
        assertNotNull(runner.row("Later"));
        runner.openFolder(main.getString(R.string.inbox));
        runner.runUntil(() -> runner.row("Now") != null, Duration.ofSeconds(20));
        assertNotNull(runner.row("Now"));
        // The inbox now holds the due mail and still not the one snoozed until tomorrow.
        assertNull(runner.row("Later"));
    }
}
