/*
 * Walks through several accounts on one device: each user sees only their own message, and a
 * second account is added from the drawer. Then the first account is made active again through the
 * drawer's account list, the second account is removed, and signing out of the last account
 * returns to the sign-in home screen. accountRow opens the account dialog and finds a row by the
 * address it shows. accounts reads the addresses from the main view model's data, so a removal is
 * checked without going through the list's rows. After each switch, the test waits for the inbox
 * to show the subject expected for the active account.
 */
package com.welrilia.email.ui.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.welrilia.email.AppRunner;
import com.welrilia.email.MailServers;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.main.MainActivity;
import com.welrilia.email.ui.signin.SignInHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import email.model.Account2;

/** J20 accounts: add one from the drawer, switch, remove one, sign out of the last. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        MailServers.start();
    }

    /** Activities left open would go on observing the app's database in the next test. */
    @After
    public void tearDown() {
        runner.finishAll();
    }

    @Test
    public void eachAccountKeepsItsOwnMail() throws Exception {
        // Each account gets one message with its own subject, so the list shows which account is
        // active.
        MailServers.deliver("carol@mail.test", "For Alice", "a");
        // In this call the first argument is the receiving account, the second user; the call
        // above goes to the first user.
        MailServers.deliver(MailServers.USER2, "carol@mail.test", "For Bob", "b");
        MainActivity main = runner.signInToInbox("For Alice");

        // A further account from the drawer; the domain's saved server settings serve it.
        main.findViewById(R.id.btn_add_account).performClick();
        runner.signInWithAddress(MailServers.USER2, MailServers.PASSWORD);
        runner.runUntilMainShows("For Bob");
        // The first account's message must be gone, not just listed beside the new one.
        assertFalse(runner.texts().contains("For Alice"));

        // Tapping the card makes the first account active again.
        accountRow(main, MailServers.USER).findViewById(R.id.cv_container).performClick();
        runner.runUntilMainShows("For Alice");
        assertFalse(runner.texts().contains("For Bob"));

        // Remove asks for confirmation, and OK is pressed on the latest dialog.
        accountRow(main, MailServers.USER2).findViewById(R.id.btn_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removal finishes later, so the test waits for the view model's list to shrink to one.
        runner.runUntil(() -> accounts(main).size() == 1, Duration.ofSeconds(10));
        assertEquals(Collections.singletonList(MailServers.USER), accounts(main));
        runner.runUntilMainShows("For Alice");

        main.findViewById(R.id.btn_sign_out).performClick();
        // A second of run time lets the sign-out dialog fragment create its view before the test
        // looks up its OK button.
        runner.run(Duration.ofSeconds(1));
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("")).getView()
                .findViewById(R.id.tv_ok).performClick();
        // Signing out of the last account ends on the sign-in home screen.
        assertNotNull(runner.runUntil(SignInHomeActivity.class, Duration.ofSeconds(10)));
    }

    private static List<String> accounts(MainActivity main) {
        // The current value is mapped to addresses in list order, so it can be compared with a
        // one-item list.
        return main.mainViewModel.foldersSource.getValue().stream().map(Account2::getEmail).collect(Collectors.toList());
    }

    /** Opens the drawer's account list and returns the row of the given address. */
    private View accountRow(MainActivity main, String email) {
        main.findViewById(R.id.btn_all_account_mail).performClick();
        // The dialog is opened anew on each call, and a second of run time lets its list lay out
        // the rows.
        runner.run(Duration.ofSeconds(1));
        ViewGroup rows = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AllAccountDialog"))
                .getView().findViewById(R.id.rv_accounts);
        // Only child views already present in the list are searched.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (email.equals(((TextView) row.findViewById(R.id.tv_email_address)).getText().toString())) {
                return row;
            }
        }
        // A missing row fails the test with the address in the message, instead of returning null.
        throw new AssertionError("no row for " + email);
    }
}
