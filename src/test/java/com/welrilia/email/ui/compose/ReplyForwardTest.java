/*
 * Checks the reply, reply-all and forward actions of a message's detail screen from end to end.
 * receive appends a multipart message, with a text part and an attached file, straight into the
 * inbox. openAndPick signs in, opens the message, waits for its body, fires one menu action, and
 * waits until the new screen has filled its subject. send and received then wait for the SMTP
 * server and return what one recipient got. The assertions cover subject prefixes, recipient
 * headers, the order of the quote in part 0, and the attachment in part 1.
 */
package com.welrilia.email.ui.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import com.welrilia.email.AppRunner;
import com.welrilia.email.MailServers;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.detail.MailDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/** J16 reply and reply all, J17 forward, from the actions of a mail's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ReplyForwardTest {
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        MailServers.start();
    }

    /** Bob's mail to me and Carol, Dave in Cc, with a plan attached, in the inbox. */
    private static void receive(String subject) throws Exception {
        // A session with empty properties is only used to build the message, which is appended
        // over IMAP and never sent through it.
        MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()));
        mail.setFrom(new InternetAddress("bob@mail.test", "Bob"));
        // The account's own address shares To with another recipient, and one more sits in Cc, so
        // reply-all has others to include and one address to leave out.
        mail.setRecipients(Message.RecipientType.TO, MailServers.USER + ", carol@mail.test");
        mail.setRecipients(Message.RecipientType.CC, "dave@mail.test");
        mail.setSubject(subject);
        MimeBodyPart text = new MimeBodyPart();
        text.setText("Shall we go?");
        MimeBodyPart plan = new MimeBodyPart();
        plan.setText("day 1: hills");
        plan.setFileName("plan.txt");
        // The attachment disposition and file name let the forward test find this part by name in
        // the sent mail's second part.
        plan.setDisposition(Part.ATTACHMENT);
        mail.setContent(new MimeMultipart(text, plan));
        mail.setSentDate(new Date());
        try (Store store = MailServers.imap()) {
            // Appending puts the message in the inbox as built here, with both To recipients, the
            // Cc and the attachment.
            store.getFolder("INBOX").appendMessages(new Message[]{mail});
        }
    }

    /** Opens the mail from the inbox and picks one of its detail screen's actions. */
    private Activity openAndPick(String subject, int action) throws Exception {
        receive(subject);
        runner.signInToInbox(subject);
        runner.clickText(subject);
        MailDetailActivity detail = runner.runUntil(MailDetailActivity.class, Duration.ofSeconds(5));
        // The mail is read first: its body shows once fetched.
        runner.runUntil(() -> {
            WebView body = detail.findViewById(R.id.wv_content_mail);
            // The shadow records the last HTML handed to the web view. Both the view and its data
            // may still be missing while the message loads, hence the null checks.
            return body != null && shadowOf(body).getLastLoadDataWithBaseURL() != null
                    && shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Shall we go?");
        }, Duration.ofSeconds(20));
        // The menu action is fired through the activity's shadow, so the toolbar menu never needs
        // to be opened.
        shadowOf(detail).clickMenuItem(action);
        // A change of front activity means the reply or forward screen has replaced the detail
        // screen.
        runner.runUntil(() -> runner.front() != detail, Duration.ofSeconds(5));
        // The mail is loaded again by the new screen, which then fills its subject.
        runner.runUntil(() -> ((EditText) runner.front().findViewById(R.id.edt_subject)).length() > 0, Duration.ofSeconds(10));
        // Half a second more lets the rest of the new screen settle before the test edits or sends
        // from it.
        runner.run(Duration.ofMillis(500));
        return runner.front();
    }

    /** Sends with the toolbar's send action and returns what the address received. */
    private MimeMessage send(Activity compose, String receiver) throws Exception {
        // This is the toolbar's send action, unlike the Send button under the text that the reply
        // test presses.
        shadowOf(compose).clickMenuItem(R.id.action_send);
        return received(receiver);
    }

    private MimeMessage received(String receiver) throws Exception {
        // The test waits for the first message and then one more second, so every recipient's copy
        // of one send has arrived before the copies are counted.
        runner.runUntil(() -> MailServers.smtp().getReceivedMessages().length > 0, Duration.ofSeconds(20));
        runner.run(Duration.ofSeconds(1));
        // The first message received by the given address is returned; the other recipients hold
        // copies of the same mail.
        return MailServers.receivedBy(receiver).get(0);
    }

    private static String body(MimeMessage mail) throws Exception {
        // Part 0 holds the typed text and the quote, and part 1 holds any attachment; this cast
        // assumes the sent mail is multipart.
        return ((Multipart) mail.getContent()).getBodyPart(0).getContent().toString();
    }

    @Test
    public void replyGoesToTheSenderWithReAndTheQuote() throws Exception {
        Activity reply = openAndPick("Trip", R.id.action_reply);
        assertTrue(reply instanceof ReplyActivity);
        ((EditText) reply.findViewById(R.id.edt_compose_mail)).setText("Yes!");
        // The Send button under the text, which Reply hands on to compose.
        reply.findViewById(R.id.sentMail).performClick();
        MimeMessage mail = received("bob@mail.test");
        assertEquals("Re: Trip", mail.getSubject());
        // The reply's To keeps the display name the sender had in From.
        assertEquals("Bob <bob@mail.test>", mail.getHeader("To", null));
        // Only one message was received, so none of the other original recipients were added.
        assertEquals(1, MailServers.smtp().getReceivedMessages().length);
        String body = body(mail);
        // Index order checks that the typed text comes first, then the attribution line naming the
        // sender, then the quoted text.
        assertTrue(body, body.indexOf("Yes!") < body.indexOf("from bob@mail.test:"));
        assertTrue(body, body.indexOf("from bob@mail.test:") < body.indexOf("Shall we go?"));
    }

    @Test
    public void replyAllGoesToEveryoneButMeAndCountsEarlierReplies() throws Exception {
        // The subject already counts nine replies, so the count goes up by one instead of another
        // prefix being added: Re[9]: Trip becomes Re[10]: Trip.
        Activity reply = openAndPick("Re[9]: Trip", R.id.action_reply_all);
        assertEquals("Re[10]: Trip", ((EditText) reply.findViewById(R.id.edt_subject)).getText().toString());
        MimeMessage mail = send(reply, "bob@mail.test");
        assertEquals("Bob <bob@mail.test>", mail.getHeader("To", null));
        // The other To recipient and the Cc recipient both move to Cc, in that order, while the
        // sender alone goes to To.
        assertEquals(Arrays.asList("carol@mail.test", "dave@mail.test"),
                Arrays.stream(mail.getRecipients(Message.RecipientType.CC)).map(Address::toString).toList());
        // Three copies arrive: one for the To address and one for each of the two Cc addresses.
        assertEquals(3, MailServers.smtp().getReceivedMessages().length);
        // The account itself gets nothing, though its address was among the original To
        // recipients.
        assertTrue(MailServers.receivedBy(MailServers.USER).isEmpty());
    }

    @Test
    public void forwardCarriesTheOriginalsAttachmentFetchedFromTheServer() throws Exception {
        Activity forward = openAndPick("Trip", R.id.action_forward);
        assertTrue(forward instanceof ForwardActivity);
        // The attachment's name is listed on the forward screen before anything is sent.
        assertTrue(runner.texts().contains("plan.txt"));
        ((EditText) forward.findViewById(R.id.input_to_mails_view).findViewById(R.id.searchView)).getText().append("erin@mail.test");
        MimeMessage mail = send(forward, "erin@mail.test");
        assertEquals("Fwd: Trip", mail.getSubject());
        assertTrue(body(mail), body(mail).contains("From: bob@mail.test"));
        assertTrue(body(mail), body(mail).contains("Shall we go?"));
        // The attachment goes out in the second part with its name and content, which the app had
        // to fetch from the server.
        MimeBodyPart plan = (MimeBodyPart) ((Multipart) mail.getContent()).getBodyPart(1);
        assertEquals("plan.txt", plan.getFileName());
        assertEquals("day 1: hills", plan.getContent().toString());
    }
}
