/*
 * Tests that senders of received mail become contacts and feed the address fields. setUp delivers
 * one mail from each name. compose() signs in, polls EmailRepository until every sender is saved
 * as a contact, and opens a new mail from the main screen's floating button. The tests fill To and
 * Cc through ContactActivity, by its letter bar and by its search. They also fill To through the
 * field's completion list and then remove that chip through RemoveInputMailDialog. Each result is
 * read with getAddressMails.
 */
package com.welrilia.email.ui.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.welrilia.email.AppRunner;
import com.welrilia.email.MailServers;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.compose.contact.ContactActivity;
import com.welrilia.email.ui.compose.customview.EmailsCompletionViews;
import com.welrilia.email.ui.compose.customview.InputMoreMailsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import accountdb.EmailRepository;

/** J18: the senders of received mail as contacts, in the picker, the suggestions and the chips. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Eleven names run from A to K and only Zoe starts with Z. She sorts last and is off screen
     * when the picker opens, which the letter bar check relies on. "ev" occurs only in Eve's name
     * and address.
     */
    private static final String[] NAMES = {"Ann", "Bea", "Cid", "Dan", "Eve", "Fay", "Gus", "Hal", "Ivy", "Jon", "Kim", "Zoe"};
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        MailServers.start();
        for (String name : NAMES) {
            MailServers.deliver(name + " Smith <" + name.toLowerCase() + "@ex.test>", "From " + name, "hi");
        }
    }

    /** Signs in, waits for the inbox's senders to be saved as contacts and opens a new mail. */
    private ComposeMailActivity compose() {
        runner.signInToInbox();
        AtomicInteger contacts = new AtomicInteger();
        runner.runUntil(() -> {
            // loadContacts answers through a callback. Each poll starts a load and reads the count
            // an earlier one stored, and polling ends once it equals NAMES.length. The
            // AtomicInteger makes a count set on another thread visible here.
            EmailRepository.getInstance().loadContacts(list -> contacts.set(list.size()));
            return contacts.get() == NAMES.length;
        }, Duration.ofSeconds(30));
        runner.front().findViewById(R.id.fabMain).performClick();
        return runner.runUntil(ComposeMailActivity.class, Duration.ofSeconds(5));
    }

    /** The field's add button shows while it has the focus; it opens the picker. */
    private ContactActivity openPicker(InputMoreMailsView field) {
        field.findViewById(R.id.searchView).requestFocus();
        field.findViewById(R.id.btn_add_suggess).performClick();
        ContactActivity picker = runner.runUntil(ContactActivity.class, Duration.ofSeconds(5));
        // Waits for the contact list to load, with Ann's address as the sign that rows are shown.
        runner.runUntil(() -> runner.texts().contains("ann@ex.test"), Duration.ofSeconds(10));
        return picker;
    }

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart with the same down time, which views
        // handle as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void pickerFillsToByItsLetterBarAndCcByItsSearch() {
        ComposeMailActivity compose = compose();
        InputMoreMailsView to = compose.findViewById(R.id.input_to_mails_view);
        ContactActivity picker = openPicker(to);
        assertTrue(runner.texts().contains("Ann Smith"));
        assertFalse(runner.texts().contains("Zoe Smith"));
        View letters = picker.findViewById(R.id.letterSideBarView);
        // Height minus one is the last pixel row inside the bar, so the touch selects its bottom
        // letter and scrolls the list to Zoe.
        touch(letters, letters.getWidth() / 2f, letters.getHeight() - 1);
        runner.run(Duration.ofMillis(500));
        runner.clickText("Zoe Smith");
        runner.runUntil(ComposeMailActivity.class, Duration.ofSeconds(5));
        runner.run(Duration.ofMillis(500));
        assertEquals(Collections.singletonList("zoe@ex.test"), to.getAddressMails());

        InputMoreMailsView cc = compose.findViewById(R.id.input_cc_mails_view);
        picker = openPicker(cc);
        shadowOf(picker).clickMenuItem(R.id.action_search);
        ((EditText) picker.findViewById(R.id.edt_search)).setText("IVY");
        runner.run(Duration.ofMillis(500));
        assertFalse(runner.texts().contains("Ann Smith"));
        runner.clickText("Ivy Smith");
        runner.runUntil(ComposeMailActivity.class, Duration.ofSeconds(5));
        runner.run(Duration.ofMillis(500));
        assertEquals(Collections.singletonList("ivy@ex.test"), cc.getAddressMails());
    }

    @Test
    public void typingSuggestsAContactAndItsChipCanBeRemoved() {
        ComposeMailActivity compose = compose();
        InputMoreMailsView to = compose.findViewById(R.id.input_to_mails_view);
        EmailsCompletionViews field = to.findViewById(R.id.searchView);
        field.requestFocus();
        field.getText().append("ev");
        // The adapter is set after filtering, so the test waits for it; only Eve matches "ev", so
        // there is exactly one suggestion.
        runner.runUntil(() -> field.getAdapter() != null && field.getAdapter().getCount() == 1, Duration.ofSeconds(5));
        assertEquals(1, field.getAdapter().getCount());
        // The host reports the window as not shown, so the list opens here as it would by itself.
        field.showDropDown();
        runner.run(Duration.ofMillis(300));
        runner.clickText(ShadowListPopupWindow.getLatestListPopupWindow().getListView(), "Eve Smith");
        assertEquals(Collections.singletonList("eve@ex.test"), to.getAddressMails());

        // A touch just inside the top-left padding lands on the first chip, which opens
        // RemoveInputMailDialog.
        touch(field, field.getPaddingLeft() + 5, field.getPaddingTop() + 5);
        runner.run(Duration.ofMillis(500));
        DialogFragment remove = (DialogFragment) compose.getSupportFragmentManager().findFragmentByTag("RemoveInputMailDialog");
        remove.getView().findViewById(R.id.btn_remove).performClick();
        runner.run(Duration.ofMillis(500));
        // Confirming the dialog removes the chip's address from the field.
        assertTrue(to.getAddressMails().isEmpty());
    }
}
