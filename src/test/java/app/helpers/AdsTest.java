/*
 * Runs the app through AppRunner against local mail servers holding one delivered message, then
 * checks ad behaviour through the Robolectric log. With ads on, the banner stays hidden and
 * opening the message on the interstitial's turn still reaches MailDetailActivity. In that case
 * loads were asked for the app-open, interstitial and banner units. With the purchase flag set, no
 * banner view is added and no load is logged. Each test signs in afresh, and tearDown finishes
 * every activity.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.welrilia.email.AppRunner;
import com.welrilia.email.MailServers;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.detail.MailDetailActivity;
import com.welrilia.email.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import helpers.AdState;

/** J26: banner, interstitial and app-open ads against the stand-in that never fills. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final AppRunner runner = new AppRunner();
    // Unique, so that rows an earlier test left in the process-wide database don't stand in for it.
    private final String first = "Hello " + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        // The system starts the manifest's providers with the process; Robolectric does not.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        MailServers.start();
        // The unique text first is delivered so that signInToInbox and find can pick out this
        // message's row.
        MailServers.deliver("bob@mail.test", first, "one");
    }

    /** Leaves the app, so the next test's start counts as the process coming to the foreground. */
    @After
    public void tearDown() {
        runner.finishAll();
        // Runs the loop for a second so the finishes and lifecycle events settle before the next
        // test starts.
        runner.run(Duration.ofSeconds(1));
    }

    @Test
    public void noAdFillsAndTheAppGoesOn() {
        MainActivity main = runner.signInToInbox(first);
        // With no ad filled, the bottom banner container stays GONE.
        assertEquals(View.GONE, main.findViewById(R.id.view_banner_ads_bottom).getVisibility());

        // adCounter is static state, so it is set just before the click that should trigger the
        // interstitial.
        AdState.adCounter = 1; // this open is the interstitial's turn
        View row = find(main.getWindow().getDecorView(), first);
        while (row.getId() != R.id.row_surface) row = (View) row.getParent();
        row.performClick();
        // Reaching the detail screen within ten seconds shows that the unfilled interstitial does
        // not block navigation.
        assertNotNull(runner.runUntil(MailDetailActivity.class, Duration.ofSeconds(10)));
        // A set is compared, so the order and number of loads don't matter, only which units were
        // asked for.
        assertEquals(new HashSet<>(Arrays.asList("YOUR_APP_OPEN_AD_UNIT_ID", "YOUR_INTERSTITIAL_AD_UNIT_ID",
                "YOUR_BANNER_AD_UNIT_ID")), adsAskedFor());
    }

    @Test
    public void purchasedAppAsksForNoAd() {
        // commit writes synchronously, unlike apply, so the flag is stored before sign-in reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("IS_APP_PURCHASED", true).commit();
        MainActivity main = runner.signInToInbox(first);
        runner.run(Duration.ofSeconds(2));
        // Zero children means no ad view was ever added to the container.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.view_banner_ads_bottom)).getChildCount());
        assertTrue(adsAskedFor().isEmpty());
    }

    /** The ad units of the loads that the stand-in answered (it logs each under "Ads"). */
    private static Set<String> adsAskedFor() {
        // The regex drops everything up to the last space, leaving the final word of each message,
        // the unit id.
        return ShadowLog.getLogsForTag("Ads").stream().map(l -> l.msg.replaceAll(".* ", "")).collect(Collectors.toSet());
    }

    private static View find(View view, String text) {
        // Depth-first search that returns the first TextView whose whole text equals text, or null
        // if none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
