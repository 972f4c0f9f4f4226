/*
 * Follows the sender of an open message into the contact screen, and from there into a search of
 * that contact's mail. Three messages from two senders are delivered, one of them is opened, and
 * the sender's address is tapped. The search screen must then list both subjects from that sender
 * and leave out the other sender's message. Each test starts from an empty app database.
 */
package com.welrilia.email.ui.detail.contact;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welrilia.email.AppRunner;
import com.welrilia.email.MailServers;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.detail.MailDetailActivity;
import com.welrilia.email.ui.detail.contact.search.SearchMailOfAccountActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** J19: the sender of an open mail opens the contact detail, and from there the contact's mail. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        MailServers.start();
        AppRunner.clearAppDatabase();
    }

    @Test
    public void senderOpensTheContactAndTheirMail() throws Exception {
        // Two messages come from one sender and one from another, so the search must filter by
        // sender.
        MailServers.deliver("jay@mail.test", "Jay one", "1");
        MailServers.deliver("kim@mail.test", "Kim only", "2");
        MailServers.deliver("jay@mail.test", "Jay two", "3");

        runner.signInToInbox("Jay one", "Kim only", "Jay two");
        runner.tap("Jay two");
        assertNotNull(runner.runUntil(MailDetailActivity.class, Duration.ofSeconds(5)));
        // The sender's address in the open message's header leads to the contact screen.
        runner.tap("jay@mail.test");
        DetailContactActivity contact = runner.runUntil(DetailContactActivity.class, Duration.ofSeconds(5));
        assertTrue(runner.texts().contains("jay@mail.test"));

        // The contact screen's search button opens that contact's mail.
        contact.findViewById(R.id.btn_search).performClick();
        assertNotNull(runner.runUntil(SearchMailOfAccountActivity.class, Duration.ofSeconds(5)));
        runner.runUntil(() -> runner.texts().containsAll(Arrays.asList("Jay one", "Jay two")), Duration.ofSeconds(20));
        assertTrue(runner.texts().toString(), runner.texts().containsAll(Arrays.asList("Jay one", "Jay two")));
        // The other sender's message must be left out.
        assertFalse(runner.texts().contains("Kim only"));
    }
}
