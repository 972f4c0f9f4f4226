/*
 * Signs in against local servers, opens the theme store from the inbox and checks that it lists
 * Blue, Teal and Purple. The test then picks Teal. Settings is opened only after the choice, since
 * the theme applies to screens created later, and its toolbar must carry the Teal primary colour.
 */
package com.welrilia.email.ui.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.welrilia.email.AppRunner;
import com.welrilia.email.MailServers;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.main.MainActivity;
import com.welrilia.email.ui.setting.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** J22: the theme store lists the themes, and the one chosen colours the screens opened after it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    private final AppRunner runner = new AppRunner();

    @Test
    public void chosenThemeColoursTheNextScreens() throws Exception {
        MailServers.start();
        MainActivity main = runner.signInToInbox();
        main.findViewById(R.id.btn_theme_store).performClick();
        ThemeStoreActivity store = runner.runUntil(ThemeStoreActivity.class, Duration.ofSeconds(5));
        assertTrue(runner.texts().containsAll(Arrays.asList("Blue", "Teal", "Purple")));
        ((View) AppRunner.findText(store.getWindow().getDecorView(), "Teal").getParent()).performClick();
        // Choosing a theme returns to the main screen.
        runner.runUntil(MainActivity.class, Duration.ofSeconds(5));

        main.findViewById(R.id.btn_setting).performClick();
        SettingsActivity settings = runner.runUntil(SettingsActivity.class, Duration.ofSeconds(5));
        // The toolbar background must be a ColorDrawable, otherwise the cast throws
        // ClassCastException.
        assertEquals(ContextCompat.getColor(settings, R.color.theme_teal_primary),
                ((ColorDrawable) settings.findViewById(R.id.tool_bar).getBackground()).getColor());
    }
}
