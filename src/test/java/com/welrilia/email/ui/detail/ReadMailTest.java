/*
 * Opens a received HTML message that has an inline image and checks both what the detail screen
 * shows and what changes on the server. A related multipart, whose HTML refers to the image by
 * content ID, is appended over IMAP, and a plain message with a link is delivered beside it. body
 * and bodies read the HTML that each pager page's web view was last given. seen reads the SEEN
 * flag over a separate IMAP connection. Every test starts from an empty app database.
 */
package com.welrilia.email.ui.detail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welrilia.email.AppRunner;
import com.welrilia.email.MailServers;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/** J9: a tap on a mail opens it with its body, inline image, sender and recipients; it becomes read. */
@RunWith(RobolectricTestRunner.class)
public class ReadMailTest {
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        MailServers.start();
        AppRunner.clearAppDatabase();
    }

    @Test
    public void tapOpensTheMailWithItsInlineImageAndRecipients() throws Exception {
        MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()));
        mail.setFrom(new InternetAddress("bob@mail.test", "Bob Stone"));
        mail.setRecipient(Message.RecipientType.TO, new InternetAddress(MailServers.USER));
        mail.setRecipient(Message.RecipientType.CC, new InternetAddress("carol@mail.test", "Carol Reed"));
        mail.setSubject("Photo day");
        MimeBodyPart html = new MimeBodyPart();
        // The img tag refers to the image only by its content ID; the wait below expects the app
        // to swap this for a local file.
        html.setContent("<html><body><p>See it</p><img src=\"cid:dot1@mail.test\"></body></html>", "text/html");
        MimeBodyPart image = new MimeBodyPart();
        image.setDataHandler(new DataHandler(new ByteArrayDataSource(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, "image/png")));
        image.setDisposition(MimeBodyPart.INLINE);
        image.setFileName("dot.png");
        // The Content-ID header carries angle brackets, while the cid URL in the HTML leaves them
        // out.
        image.setContentID("<dot1@mail.test>");
        // The related subtype binds the image to the HTML part that refers to it.
        mail.setContent(new MimeMultipart("related", html, image));
        mail.setSentDate(new Date());
        try (Store store = MailServers.imap()) {
            store.getFolder("INBOX").appendMessages(new Message[]{mail});
        }
        // A plain-text message with a bare link, which the neighbouring pager page shows later.
        MailServers.deliver("dan@mail.test", "Plain note", "Go to https://example.org/x now");

        runner.signInToInbox("Photo day", "Plain note");
        runner.tap("Photo day");
        MailDetailActivity detail = runner.runUntil(MailDetailActivity.class, Duration.ofSeconds(5));
        // The inline image's cid: turns into its downloaded file once fetched.
        runner.runUntil(() -> bodies(detail).matches("(?s).*file://\\S*/dot\\.png.*"), Duration.ofSeconds(30));
        // The pattern accepts any file path that ends in the image's file name, across the whole
        // joined text.
        assertTrue(bodies(detail), bodies(detail).contains("See it") && bodies(detail).matches("(?s).*file://\\S*/dot\\.png.*"));
        // The sender's display name is shown, not only the address.
        assertTrue(runner.texts().contains("Bob Stone"));

        // Tapping details expands the header so that the To and Cc addresses are listed.
        detail.findViewById(R.id.tv_details).performClick();
        assertTrue(runner.texts().toString(), runner.texts().containsAll(Arrays.asList(MailServers.USER, "carol@mail.test")));

        // Opening the message sets SEEN on the server some time later, so the test waits for it.
        runner.runUntil(() -> seen("Photo day"), Duration.ofSeconds(10));
        assertTrue(seen("Photo day"));
        // The other message stays unread, so the flag comes from opening the mail and not from
        // signing in.
        assertFalse(seen("Plain note"));

        // The page beside it holds the plain-text mail, its link made clickable.
        ViewPager pager = detail.findViewById(R.id.view_pager_detail);
        // One minus the current index flips to the other page whichever way the pager started: 0
        // becomes 1 and 1 becomes 0.
        pager.setCurrentItem(1 - pager.getCurrentItem());
        // The plain text's link must come back as an anchor tag.
        runner.runUntil(() -> bodies(detail).contains("<a href=\"https://example.org/x\">"), Duration.ofSeconds(10));
        assertTrue(bodies(detail), bodies(detail).contains("<a href=\"https://example.org/x\">"));
    }

    private static String body(WebView web) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(web).getLastLoadDataWithBaseURL();
        // A view that has had no load yet gives an empty string, so it adds nothing to the joined
        // bodies.
        return data == null ? "" : data.data;
    }

    /** The bodies of every page's web view. */
    private static String bodies(MailDetailActivity detail) {
        StringBuilder all = new StringBuilder();
        // Every fragment the manager holds is taken to be a pager page whose view has been
        // created.
        for (Fragment page : detail.getSupportFragmentManager().getFragments()) {
            all.append(body(page.getView().findViewById(R.id.wv_content_mail)));
        }
        return all.toString();
    }

    private static boolean seen(String subject) {
        // A separate IMAP connection reads the flag as the server holds it, apart from anything
        // the app has cached.
        try (Store store = MailServers.imap()) {
            Folder inbox = store.getFolder("INBOX");
            inbox.open(Folder.READ_ONLY);
            for (Message m : inbox.getMessages()) {
                if (subject.equals(m.getSubject())) {
                    // The first message with the subject decides; if no message has it, the result
                    // is false.
                    return m.isSet(Flags.Flag.SEEN);
                }
            }
            return false;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
