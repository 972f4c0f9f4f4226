/*
 * Checks the settings screens end to end: what each item keeps and where it shows up later. The
 * first test sets a signature and auto BCC, checks both appear in a new mail, then attaches a
 * large photo to reach the resize choice. The second posts a notification before and after turning
 * notifications off, turns off avatars and resizing, follows the rate dialog, and checks that the
 * list and compose follow the changes. openSettings() and openCompose() wait for each screen, and
 * attachPhotoAndSend() builds a photo, hands it in as the picker's answer and taps send.
 */
package com.welrilia.email.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welrilia.email.AppRunner;
import com.welrilia.email.MailServers;
import com.welrilia.email.data.entity.Email;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.compose.ComposeMailActivity;
import com.welrilia.email.ui.compose.customview.InputMoreMailsView;
import com.welrilia.email.ui.main.MainActivity;
import com.welrilia.email.ui.setting.autobcc.AutoBccActivity;
import com.welrilia.email.ui.setting.noti.NotificationActivity;
import com.welrilia.email.ui.setting.signature.SignatureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import javax.imageio.ImageIO;

import accountdb.AccountManager;
import notifier.NewMailNotifier;

/** J21: each settings item does what it says, is kept, and is used by the list and compose. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Wait limit for each screen to come to the front.
     */
    private static final Duration SCREEN = Duration.ofSeconds(5);
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        MailServers.start();
    }

    @Test
    public void signatureAndAutoBccAppearInNewMail() throws Exception {
        MainActivity main = runner.signInToInbox();
        SettingsActivity settings = openSettings(main);
        settings.findViewById(R.id.btn_create_your_signature).performClick();
        SignatureActivity signature = runner.runUntil(SignatureActivity.class, SCREEN);
        signature.findViewById(R.id.lnl_signature).performClick();
        runner.run(Duration.ofMillis(300));
        // The dialog fragment is found by its tag after a 300 ms run lets it be added.
        View dialog = ((DialogFragment) signature.getSupportFragmentManager().findFragmentByTag("ChangeSignatureDialog")).getView();
        ((EditText) dialog.findViewById(R.id.edt_content)).setText("Alice, by test");
        // btn_right confirms the text, and back then leaves the signature screen with it kept.
        dialog.findViewById(R.id.btn_right).performClick();
        runner.run(Duration.ofMillis(300));
        signature.onBackPressed();

        runner.runUntil(SettingsActivity.class, SCREEN).findViewById(R.id.btn_bcc).performClick();
        AutoBccActivity bcc = runner.runUntil(AutoBccActivity.class, SCREEN);
        bcc.findViewById(R.id.btn_auto_bcc).performClick();
        runner.run(Duration.ofMillis(300));
        bcc.findViewById(R.id.btn_bbc_other).performClick();
        bcc.onBackPressed();
        // "BCC others" on with no address: the screen stays.
        assertEquals(bcc, runner.run(Duration.ofMillis(300)));
        EditText others = bcc.findViewById(R.id.searchView);
        // The cursor goes to the end of the field before the address is appended.
        others.setSelection(others.length());
        others.append("carol@mail.test ");
        bcc.onBackPressed();
        runner.runUntil(SettingsActivity.class, SCREEN);
        // Back in the same settings instance, the auto BCC state reads On.
        assertEquals("On", ((TextView) settings.findViewById(R.id.tvState_auto_bcc)).getText().toString());
        settings.onBackPressed();

        ComposeMailActivity compose = openCompose(main);
        // The signature is shown below a "--" line.
        assertEquals("--\nAlice, by test", ((TextView) compose.findViewById(R.id.edt_signature)).getText().toString());
        // Auto BCC lists the account's own address first, then the other address.
        assertEquals(Arrays.asList(MailServers.USER, "carol@mail.test"),
                ((InputMoreMailsView) compose.findViewById(R.id.input_bcc_mails_view)).getAddressMails());
        // Resizing is on by default: a large photo is scaled, then its sizes are offered.
        attachPhotoAndSend(compose);
        String chooseSize = compose.getString(R.string.title_choose_size);
        runner.runUntil(() -> AppRunner.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chooseSize) != null,
                Duration.ofSeconds(10));
        assertNotNull(AppRunner.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chooseSize));
    }

    @Test
    public void notificationAvatarAndResizeSwitchesAndRate() throws Exception {
        MailServers.deliver("bob@mail.test", "Hello", "one");
        MainActivity main = runner.signInToInbox("Hello");
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_avatar).getVisibility());
        // An Email with id "1" and a mailbox id is all this test gives the notifier.
        Email mail = new Email("1");
        mail.mailboxId = "bob@mail.test";
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        NewMailNotifier.show(main, Collections.singletonList(mail), AccountManager.getCurrentAccount());
        // One notification is posted while notifications are on.
        assertEquals(1, shadowOf(notifications).size());
        // Cleared so the count after turning them off starts at zero.
        notifications.cancelAll();
        SettingsActivity settings = openSettings(main);
        settings.findViewById(R.id.btn_enable_notification).performClick();
        // The switch itself is on NotificationActivity, opened from the settings item.
        runner.runUntil(NotificationActivity.class, SCREEN).findViewById(R.id.btn_enable_notification).performClick();
        runner.front().onBackPressed();
        runner.runUntil(SettingsActivity.class, SCREEN);
        assertEquals("Off", ((TextView) settings.findViewById(R.id.tvState_Notification)).getText().toString());
        // With notifications off, the same call posts nothing.
        NewMailNotifier.show(settings, Collections.singletonList(mail), AccountManager.getCurrentAccount());
        assertEquals(0, shadowOf(notifications).size());

        settings.findViewById(R.id.btn_enable_avatar).performClick();
        runner.run(Duration.ofMillis(300));
        settings.findViewById(R.id.btn_enable_resize).performClick();
        runner.run(Duration.ofMillis(300));
        settings.findViewById(R.id.btn_rate_app).performClick();
        // 600 ms let the rate dialog be added; it is taken as the first fragment of the manager.
        runner.run(Duration.ofMillis(600));
        ((DialogFragment) settings.getSupportFragmentManager().getFragments().get(0)).getView()
                .findViewById(R.id.btn_rate).performClick();
        // The rate button starts an activity whose data names this app's package.
        assertEquals("market://details?id=com.welrilia.email.outlook.mail.hotmail.mailbox",
                shadowOf(settings.getApplication()).getNextStartedActivity().getDataString());
        settings.onBackPressed();

        runner.runUntil(MainActivity.class, SCREEN);
        // Extra run time lets the list bind again with the avatar setting off.
        runner.run(Duration.ofMillis(500));
        // The first avatar view found in main is now gone.
        assertEquals(View.GONE, main.findViewById(R.id.img_avatar).getVisibility());
        // Resizing off: the photo is not scaled, and sending goes on to check the recipients.
        attachPhotoAndSend(openCompose(main));
        assertNotNull(AppRunner.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Add at least one recipient."));
    }

    private SettingsActivity openSettings(MainActivity main) {
        main.findViewById(R.id.btn_setting).performClick();
        return runner.runUntil(SettingsActivity.class, SCREEN);
    }

    private ComposeMailActivity openCompose(MainActivity main) {
        // Waits for main to be in front first, since this is called right after leaving settings.
        runner.runUntil(MainActivity.class, SCREEN);
        main.findViewById(R.id.fabMain).performClick();
        return runner.runUntil(ComposeMailActivity.class, SCREEN);
    }

    /** Attaches a 300x300 noise JPEG (over the 50 KB scaling floor) through the picker and taps send. */
    private void attachPhotoAndSend(ComposeMailActivity compose) throws Exception {
        // Written to the compose screen's cache dir and handed in as a file URI.
        File photo = new File(compose.getCacheDir(), "photo.jpg");
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // Seeded, so every run makes the same pixels; random colours keep the JPEG from
        // compressing small.
        Random random = new Random(1);
        // i walks the pixels row by row: x is i % 300 and y is i / 300.
        for (int i = 0; i < 300 * 300; i++) {
            image.setRGB(i % 300, i / 300, random.nextInt());
        }
        ImageIO.write(image, "jpg", photo);
        // The clip button opens the attach sheet, found by its tag after a short run.
        compose.findViewById(R.id.img_clip).performClick();
        runner.run(Duration.ofMillis(300));
        DialogFragment sheet = (DialogFragment) compose.getSupportFragmentManager().findFragmentByTag("AttachFileDialogBottom");
        sheet.getDialog().findViewById(R.id.btn_from_other_app).performClick();
        // The system picker answers with the photo.
        Intent picker = shadowOf(compose.getApplication()).peekNextStartedActivity();
        // peek reads the picker intent without taking it off the list, and the photo's URI comes
        // back to compose as that picker's result.
        shadowOf(compose).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        runner.run(Duration.ofMillis(300));
        // Send is tapped with no recipient set; what follows depends on the resize setting, as the
        // two tests check.
        compose.findViewById(R.id.sentMail).performClick();
        // Also lets the binder's click debounce (one flag for the whole JVM) open again.
        runner.run(Duration.ofMillis(300));
    }
}
