/*
 * Tests composing and sending. Each test signs in, opens ComposeMailActivity through
 * runner.compose with recipient, subject and body, and reads the outcome from the SMTP side of
 * MailServers. attachFrom opens the clip button's bottom sheet and follows one of its choices to
 * the picker screen that choice starts. MediaStoreRows is registered under the "media" authority,
 * so the media picker lists one photo written by the test.
 */
package com.welrilia.email.ui.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.welrilia.email.AppRunner;
import com.welrilia.email.MailServers;
import com.welrilia.email.data.entity.Contact;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import accountdb.AccountManager;
import app.helpers.AppPreferences;

/** J14: a new mail from the main screen's button, sent through the SMTP server. */
@RunWith(RobolectricTestRunner.class)
public class ComposeSendTest {
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        MailServers.start();
    }

    /** The clip button's sheet, then one of its choices; returns the screen it opens. */
    private <T extends Activity> T attachFrom(ComposeMailActivity compose, int choice, Class<T> screen) {
        // Half a second lets the AttachFileDialogBottom sheet attach before the fragment manager
        // is asked for it by tag.
        compose.findViewById(R.id.img_clip).performClick();
        runner.run(Duration.ofMillis(500));
        DialogFragment sheet = (DialogFragment) compose.getSupportFragmentManager().findFragmentByTag("AttachFileDialogBottom");
        sheet.getView().findViewById(choice).performClick();
        // runUntil returns the picker once it is in front; the extra half second lets its first
        // content load.
        T opened = runner.runUntil(screen, Duration.ofSeconds(5));
        runner.run(Duration.ofMillis(500));
        return opened;
    }

    private static String text(BodyPart part) throws Exception {
        // JavaMail returns a String for text parts, so this yields the text of both the body and
        // the attached text file.
        return part.getContent().toString();
    }

    @Test
    public void sendsToCcAutoBccWithSignatureAndAFile() throws Exception {
        // Written under the external storage directory, which the file manager's phone entry
        // browses, so the file is listed by name.
        File notes = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        Files.write(notes.toPath(), "meeting notes".getBytes());
        runner.signInToInbox();
        // The settings screen's choices: a signature, and auto BCC to me and to Dave.
        AccountManager.setSignature("Alice at Mail Test");
        // Auto BCC to the user's own address; the next two calls add Dave as a further BCC
        // recipient.
        AppPreferences.getInstance().setAutoBcc(true);
        AppPreferences.getInstance().setAutoBccOthers(true);
        AppPreferences.getInstance().saveBccOthers(Collections.singletonList(new Contact("dave@bcc.test", "Dave")));
        ComposeMailActivity compose = runner.compose("bob@to.test", "Plans", "See you at noon");
        ((EditText) compose.findViewById(R.id.input_cc_mails_view).findViewById(R.id.searchView)).getText().append("carol@cc.test");
        // The file manager is where a file is chosen; after action_done the compose screen is in
        // front again with the file attached.
        FilesMangerActivity files = attachFrom(compose, R.id.btn_file, FilesMangerActivity.class);
        runner.runUntil(() -> runner.texts().contains(compose.getString(R.string.lbl_phone)), Duration.ofSeconds(5));
        runner.clickText(compose.getString(R.string.lbl_phone));
        runner.clickText("notes.txt");
        shadowOf(files).clickMenuItem(R.id.action_done);
        runner.runUntil(ComposeMailActivity.class, Duration.ofSeconds(5));
        compose.findViewById(R.id.sentMail).performClick();

        // Four deliveries are expected: To, Cc, Dave by BCC and the user's own address by auto
        // BCC.
        runner.runUntil(() -> MailServers.smtp().getReceivedMessages().length == 4, Duration.ofSeconds(20));
        for (String address : new String[]{"bob@to.test", "carol@cc.test", "dave@bcc.test", MailServers.USER}) {
            // Each address got exactly one mail, so no recipient was sent a duplicate.
            assertEquals(address, 1, MailServers.receivedBy(address).size());
        }
        MimeMessage mail = MailServers.receivedBy("bob@to.test").get(0);
        assertEquals("Plans", mail.getSubject());
        assertEquals("bob@to.test", mail.getHeader("To", null));
        assertEquals("carol@cc.test", mail.getHeader("Cc", null));
        // The first body part is the text with the signature appended; the second is the attached
        // file.
        Multipart parts = (Multipart) mail.getContent();
        assertTrue(text(parts.getBodyPart(0)).contains("See you at noon"));
        assertTrue(text(parts.getBodyPart(0)).contains("Alice at Mail Test"));
        assertEquals("notes.txt", parts.getBodyPart(1).getFileName());
        assertEquals("meeting notes", text(parts.getBodyPart(1)));
    }

    @Test
    public void aMediaImageGoesOutInTheSizeChosen() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
        // Random pixels leave JPEG little to compress, so the file is big enough to be offered for
        // shrinking. Seed 1 makes it the same on every run.
        BufferedImage noise = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                noise.setRGB(x, y, random.nextInt());
            }
        }
        ImageIO.write(noise, "jpg", photo);
        // Set before the provider is registered, because query reads this static field.
        MediaStoreRows.photo = photo;
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
        // Granted up front so the media screen can read images without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        runner.signInToInbox();
        ComposeMailActivity compose = runner.compose("bob@to.test", "Photo", "Look");
        AllMediaActivity media = attachFrom(compose, R.id.btn_image_video, AllMediaActivity.class);
        // The grid fills in the background, so the test waits for a first child before clicking
        // it.
        runner.runUntil(() -> ((RecyclerView) media.findViewById(R.id.rv_media)).getChildCount() > 0, Duration.ofSeconds(10));
        ((RecyclerView) media.findViewById(R.id.rv_media)).getChildAt(0).findViewById(R.id.cv_container).performClick();
        shadowOf(media).clickMenuItem(R.id.action_done);
        runner.runUntil(ComposeMailActivity.class, Duration.ofSeconds(5));
        runner.run(Duration.ofMillis(500));
        compose.findViewById(R.id.sentMail).performClick();
        // The images over 50 KB are shrunk three ways in the background, then the sizes are offered.
        runner.runUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog, Duration.ofSeconds(20));
        // Chooses the small size in the dialog that appears after the images are shrunk.
        runner.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), compose.getString(R.string.small_size));

        runner.runUntil(() -> MailServers.smtp().getReceivedMessages().length > 0, Duration.ofSeconds(20));
        BodyPart image = ((Multipart) MailServers.receivedBy("bob@to.test").get(0).getContent()).getBodyPart(1);
        assertEquals("photo.jpg", image.getFileName());
        long sent = image.getInputStream().readAllBytes().length;
        // The sent part must be non-empty and under a quarter of the original's bytes; on failure
        // the message shows both sizes.
        assertTrue(sent + " of " + photo.length(), sent > 0 && sent < photo.length() / 4);
    }

    @Test
    public void anInvalidAddressIsRefused() {
        runner.signInToInbox();
        // "bob.to.test" has no @, so the recipient is not a valid address.
        ComposeMailActivity compose = runner.compose("bob.to.test", "Plans", "See you");
        compose.findViewById(R.id.sentMail).performClick();
        runner.run(Duration.ofSeconds(2));
        // Refused three ways: a toast with the wrong-address message, the compose screen stays in
        // front, and nothing reaches SMTP.
        assertEquals(compose.getString(R.string.msg_incorrect_mail_to), ShadowToast.getTextOfLatestToast());
        assertTrue(runner.front() == compose);
        assertEquals(0, MailServers.smtp().getReceivedMessages().length);
    }

    /** The device's media store, holding one photo. */
    public static class MediaStoreRows extends ContentProvider {
        static File photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor.addRow needs one value per projection column. The five values therefore
            // follow the columns and order the media screen asks for.
            MatrixCursor rows = new MatrixCursor(projection);
            // Only image queries get the row; any other query returns an empty cursor with the
            // requested columns.
            if (uri.getPath().contains("images")) {
                rows.addRow(new Object[]{1, photo.getPath(), photo.getName(), photo.length(), 1700000000L});
            }
            return rows;
        }

        /**
         * Type lookups and writes do nothing: getType and insert return null, and delete and
         * update report zero rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
