/*
 * Delivers one mail to the test servers and signs in to the inbox. It then toggles read and star
 * first from the list row's buttons and then from the mail screen's menu. After each step it polls
 * until both the server's flags and the row's rendering match the expected state. Returning to the
 * list from the mail checks that both changes made on that screen reached both the server and the
 * list.
 */
package com.welrilia.email.ui.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.welrilia.email.AppRunner;
import com.welrilia.email.MailServers;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.detail.MailDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.mail.Flags;

/** J11: read and unread, star and unstar, from the list and from a mail. */
@RunWith(RobolectricTestRunner.class)
public class ReadStarTest {
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        MailServers.start();
    }

    /** The server's flags, and the list row (bold when unread, flag icon when starred) agree. */
    private boolean shows(boolean unread, boolean starred) {
        Flags flags = MailServers.flags("INBOX").get("Read me");
        // The mail is unread when SEEN is absent. So if unread is true and SEEN is set, the first
        // test is true == true and the check fails.
        if (flags.contains(Flags.Flag.SEEN) == unread || flags.contains(Flags.Flag.FLAGGED) != starred) {
            return false;
        }
        View row = runner.row("Read me");
        Typeface subject = row == null ? null : ((TextView) row.findViewById(R.id.tv_subject)).getTypeface();
        // A missing row counts as a mismatch. Bold means the style is exactly BOLD.
        return row != null && unread == (subject != null && subject.getStyle() == Typeface.BOLD)
                && starred == (row.findViewById(R.id.img_flag).getVisibility() == View.VISIBLE);
    }

    private void assertShows(boolean unread, boolean starred) {
        runner.runUntil(() -> shows(unread, starred), Duration.ofSeconds(20));
        // Evaluates the check again after polling, so the test fails here if the state never
        // arrived.
        assertTrue(shows(unread, starred));
    }

    /** The mail screen's menu offers the opposite of the shown mail's state. */
    private void assertMenuOffers(MailDetailActivity detail, int read, int flag) {
        Menu menu = ((Toolbar) detail.findViewById(R.id.tool_bar_detail)).getMenu();
        // Compares each menu title with the string resource it should show, which is the action
        // that reverses the mail's current state.
        BooleanSupplier offers = () ->
                detail.getString(read).equals(menu.findItem(R.id.action_mark_read).getTitle().toString())
                && detail.getString(flag).equals(menu.findItem(R.id.action_flag).getTitle().toString());
        runner.runUntil(offers, Duration.ofSeconds(10));
        assertTrue(offers.getAsBoolean());
    }

    @Test
    public void readAndStarFromTheListThenBackFromTheMail() throws Exception {
        MailServers.deliver("bob@mail.test", "Read me", "one");
        runner.signInToInbox("Read me");
        // A newly delivered mail starts unread and unstarred.
        assertShows(true, false);

        runner.row("Read me").findViewById(R.id.btn_mark_read).performClick();
        assertShows(false, false);
        runner.row("Read me").findViewById(R.id.btn_mark_flag).performClick();
        assertShows(false, true);

        runner.row("Read me").findViewById(R.id.row_surface).performClick();
        MailDetailActivity detail = runner.runUntil(MailDetailActivity.class, Duration.ofSeconds(10));
        runner.runUntil(() -> runner.texts().contains("Read me"), Duration.ofSeconds(10));
        // The mail arrives here read and starred, so the menu offers mark unread and unflag.
        assertMenuOffers(detail, R.string.action_mark_unread, R.string.action_unflag);
        shadowOf(detail).clickMenuItem(R.id.action_mark_read);
        // Waits a second between clicks so that each action can complete.
        runner.run(Duration.ofSeconds(1));
        shadowOf(detail).clickMenuItem(R.id.action_flag);
        runner.run(Duration.ofSeconds(1));
        assertMenuOffers(detail, R.string.action_mark_read, R.string.action_flag);
        detail.onBackPressed();
        // Both menu actions flipped the mail back, so the list should again show it unread and
        // unstarred.
        assertShows(true, false);
    }
}
