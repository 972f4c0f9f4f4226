/*
 * Walks the app lock through its whole life in one test: turning it on in settings, setting a
 * pattern and then a passcode, being asked on return, and turning it off. toggleLockInSettings()
 * opens settings and taps the lock item, draw() feeds one touch stroke across the pattern grid,
 * and enterPasscode() taps the pad's keys by their text. leaveAndReturn() gives the screen shown
 * on coming back, which is the unlock screen while the lock is on and the main screen once it is
 * off.
 */
package com.welrilia.email.ui.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.welrilia.email.AppRunner;
import com.welrilia.email.MailServers;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.main.MainActivity;
import com.welrilia.email.ui.secure.setup.SetupPasswordActivity;
import com.welrilia.email.ui.setting.SettingsActivity;
import com.welrilia.lock.themes.custom.pattern.PatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J23: the app lock is set in settings, asked for on return, and turned off again. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    /**
     * How long to wait for a screen to come to the front.
     */
    private static final Duration SCREEN = Duration.ofSeconds(5);
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        MailServers.start();
    }

    @Test
    public void lockIsSetAskedOnReturnAndTurnedOff() throws Exception {
        MainActivity main = runner.signInToInbox();
        // The first toggle, with no lock set, leads to the setup screen.
        SettingsActivity settings = toggleLockInSettings(main);
        SetupPasswordActivity setup = runner.runUntil(SetupPasswordActivity.class, SCREEN);
        PatternView pattern = setup.findViewById(R.id.pv_setup_pattern);
        // Three dots are too few; the four-dot stroke after it is taken, and the next stroke must
        // repeat it.
        draw(pattern, 0, 1, 2);
        assertTrue(runner.texts().contains("Connect at least 4 dots."));
        draw(pattern, 0, 1, 2, 5);
        assertTrue(runner.texts().contains("Draw the pattern again"));
        // A different four-dot stroke is refused, and the matching one moves on to the passcode
        // step.
        draw(pattern, 0, 3, 6, 7);
        assertTrue(runner.texts().contains("The patterns do not match."));
        draw(pattern, 0, 1, 2, 5);
        runner.run(Duration.ofMillis(300));
        // A rotation on the passcode step keeps it: the lock is not set with no passcode.
        setup = (SetupPasswordActivity) runner.rotate();
        runner.run(Duration.ofMillis(300));
        assertEquals(setup, runner.front());
        // Then the passcode step, entered twice.
        enterPasscode(setup, "1234");
        enterPasscode(setup, "1234");
        // Once the passcode is confirmed, setup returns to the same settings instance.
        assertEquals(settings, runner.runUntil(SettingsActivity.class, SCREEN));
        settings.onBackPressed();
        runner.runUntil(MainActivity.class, SCREEN);

        UnlockAppActivity unlock = (UnlockAppActivity) runner.leaveAndReturn();
        // A wrong stroke shows a toast and keeps the unlock screen; the set one, 0 1 2 5, returns
        // to main.
        draw(unlock.findViewById(R.id.pv_pattern_view), 0, 1, 2, 4);
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(unlock, runner.run(Duration.ofMillis(300)));
        draw(unlock.findViewById(R.id.pv_pattern_view), 0, 1, 2, 5);
        assertEquals(main, runner.run(Duration.ofMillis(300)));
        // The passcode lets the user in as well.
        unlock = (UnlockAppActivity) runner.leaveAndReturn();
        // llChange switches the unlock screen from the pattern to the passcode pad.
        unlock.findViewById(R.id.llChange).performClick();
        enterPasscode(unlock, "1234");
        assertEquals(main, runner.run(Duration.ofMillis(300)));

        // A second toggle turns the lock off, so coming back shows main directly.
        toggleLockInSettings(main).onBackPressed();
        runner.runUntil(MainActivity.class, SCREEN);
        assertEquals(main, runner.leaveAndReturn());
    }

    private SettingsActivity toggleLockInSettings(MainActivity main) {
        main.findViewById(R.id.btn_setting).performClick();
        SettingsActivity settings = runner.runUntil(SettingsActivity.class, SCREEN);
        settings.findViewById(R.id.btn_sercu_password).performClick();
        runner.run(Duration.ofMillis(300));
        return settings;
    }

    /** Draws one stroke through the given cells (0 to 8, row by row) of the 3x3 grid. */
    private static void draw(PatternView view, int... cells) {
        // The width is used for both axes, so the grid is taken as square, and a third of it is
        // one cell.
        float size = view.getWidth() / 3f;
        for (int i = 0; i <= cells.length; i++) {
            // One event more than cells: the extra one repeats the last cell as ACTION_UP. For 0,
            // 1, 2: down at 0, moves at 1 and 2, up at 2.
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < cells.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            // Centres are at (column + 0.5) and (row + 0.5) cells; cell 5 is column 2, row 1, so
            // it lands at 2.5 and 1.5 cells. Event time is i ms.
            MotionEvent event = MotionEvent.obtain(0, i, action, (cell % 3 + 0.5f) * size, (cell / 3 + 0.5f) * size, 0);
            view.dispatchTouchEvent(event);
            // The event goes back to the pool once it has been dispatched.
            event.recycle();
        }
    }

    /** Taps the digits on the passcode pad, then OK. */
    private static void enterPasscode(Activity screen, String code) {
        View pad = screen.findViewById(R.id.pv_passcode_view);
        // Each digit is found as the view on the pad with that text.
        for (char digit : code.toCharArray()) {
            AppRunner.findText(pad, String.valueOf(digit)).performClick();
        }
        AppRunner.findText(pad, "OK").performClick();
    }
}
