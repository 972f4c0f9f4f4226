/*
 * Drives the app under Robolectric as a stack of ActivityControllers, the last entry being the
 * screen in front. start pauses the activity below, sets up the new one, then stops the one below,
 * in Android's order. run and runUntil move the main looper clock in 100 ms steps, and after each
 * step follow pushes the activities the app started and pops the finished ones, handing back
 * results. The remaining helpers find views by text, type, tap and capture the front screen. A new
 * runner clears the app's static singletons, so each test should make its runner before launching
 * anything.
 */
package com.welrilia.email;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.welrilia.email.data.local.EmailDatabase;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.compose.ComposeMailActivity;
import com.welrilia.email.ui.main.MainActivity;
import com.welrilia.email.ui.signin.SignInHomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

/**
 * Runs the app the way Android does: the manifest's launcher activity first, then each activity
 * that the one in front starts, while the main looper runs with the clock moving on.
 */
public class AppRunner {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only start, follow and finishAll change this list; every helper that says front reads its
     * last element.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** Starts the launcher activity that the manifest names. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            // The intent must name an explicit component; follow skips implicit ones before
            // calling here.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            // Only a resumed activity is paused first; after setup it is stopped only if it
            // reached paused, so one already stopped is left alone.
            if (below != null && stage(below) == Stage.RESUMED) {
                below.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            // As on Android, it is its task's root only when no activity below it is still alive.
            shadowOf(controller.get()).setIsTaskRoot((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0
                    || stack.stream().allMatch(c -> c.get().isFinishing()));
            stack.add(controller);
            // setup takes the new activity through create, start and resume and makes it visible.
            controller.setup();
            if (below != null && stage(below) == Stage.PAUSED) {
                below.stop();
            }
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** As on a screen rotation: the front activity is made again from its saved state. */
    public Activity rotate() {
        ActivityController<? extends Activity> controller = stack.get(stack.size() - 1);
        // The same controller stays on the stack; recreate rebuilds its activity through saved
        // instance state, so the returned activity is a new object.
        controller.recreate();
        return controller.get();
    }

    /** The activity in front, or null. */
    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Runs the main looper for the given time in steps of 100 ms, following every activity started
     * meanwhile; background threads get real time between steps.
     */
    public Activity run(Duration time) {
        // With a condition that is never true, the full time always runs.
        return runUntil(() -> false, time);
    }

    /** Runs until the front activity is of the given class, or the time is up. */
    public <T extends Activity> T runUntil(Class<T> cls, Duration time) {
        runUntil(() -> cls.isInstance(front()), time);
        // Null when the time ran out before an activity of that class came to the front.
        return cls.isInstance(front()) ? cls.cast(front()) : null;
    }

    /** Runs until the condition holds (checked between steps), or the time is up. */
    public Activity runUntil(BooleanSupplier condition, Duration time) {
        // Steps are whole 100 ms units, so 250 ms gives 2 steps and under 100 ms gives none. The
        // condition is checked before each step, so it ends the loop without another step once it
        // holds.
        for (long i = time.toMillis() / 100; i > 0 && !condition.getAsBoolean(); i--) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
            try {
                // Real sleep between steps gives background threads, such as mail connections,
                // time to finish work whose results they post to the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return front();
    }

    /** The visible texts of the front screen. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        // An activity must be in front, or this throws NullPointerException.
        collectTexts(front().getWindow().getDecorView(), texts);
        return texts;
    }

    private void follow() {
        Intent next;
        // Every queued started intent is taken at once; intents with no component, such as
        // implicit view or share intents, are dropped.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                start(next);
            }
        }
        // A finished activity in front goes, and the one below it gets its result and comes back.
        while (stack.size() > 1 && front().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            if (stage(done) == Stage.RESUMED) {
                done.pause();
            }
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            // The activity below gets the result after restart but before resume, as
            // onActivityResult comes before onResume on Android.
            below.restart();
            try {
                shadowOf(below.get()).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(),
                        shadowOf(done.get()).getResultIntent());
            } catch (RuntimeException notForResult) {
                // started with startActivity: no result to hand back
            }
            below.resume();
            close(done);
        }
        // Finishing activities below the front are removed from the top down, so indexes still to
        // be visited do not shift.
        for (int i = stack.size() - 2; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                close(stack.remove(i));
            }
        }
    }

    /** Finishes every activity, as when the user leaves the app. */
    public void finishAll() {
        // Activities are closed front first, and the stack is empty afterwards.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.remove(i);
            controller.get().finish();
            close(controller);
        }
    }

    /**
     * From the launcher with no account: Other mail, the address and password, then the manual
     * server settings pointing at the local servers, and Sign in. Returns the settings dialog.
     */
    public DialogFragment signIn(String email, String password) {
        launch();
        Activity home = typeAddress(email, password);
        // The manual settings dialog appears only after the looper runs, hence the second of
        // running before looking it up.
        home.findViewById(R.id.btn_manual_settings).performClick();
        run(Duration.ofSeconds(1));
        // The dialog is found by its tag; if it never showed this is null and getView throws.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag("ConfigServerLoginDialog");
        View form = dialog.getView();
        ((EditText) form.findViewById(R.id.edt_host)).setText(MailServers.HOST);
        ((EditText) form.findViewById(R.id.edt_port)).setText(String.valueOf(MailServers.IMAPS_PORT));
        ((EditText) form.findViewById(R.id.edt_out_host)).setText(MailServers.HOST);
        ((EditText) form.findViewById(R.id.edt_out_port)).setText(String.valueOf(MailServers.SMTP_PORT));
        // The click is not followed by a run, so the sign-in work is still pending when the dialog
        // is returned.
        form.findViewById(R.id.btn_sign_in).performClick();
        return dialog;
    }

    /**
     * Signs in to the local servers as {@link MailServers#USER} and runs until the main screen
     * shows every one of the given texts (mail subjects, say).
     */
    public MainActivity signInToInbox(String... expected) {
        signIn(MailServers.USER, MailServers.PASSWORD);
        MainActivity main = runUntilMainShows(expected);
        // The sign-in's trailing work (the folder list, the account stored again) settles first.
        run(Duration.ofSeconds(2));
        return main;
    }

    private static Stage stage(ActivityController<? extends Activity> controller) {
        // Stages come from Robolectric's lifecycle monitor, which records each activity's last
        // callback.
        return ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(controller.get());
    }

    /** Takes an activity from whatever stage it is in down to destroyed. */
    private static void close(ActivityController<? extends Activity> controller) {
        // The stage is read again after each step, so an activity only steps down from where it
        // is. For example, a stopped one only gets destroy, and a resumed one goes through pause,
        // stop and destroy.
        if (stage(controller) == Stage.RESUMED) {
            controller.pause();
        }
        if (stage(controller) == Stage.PAUSED || stage(controller) == Stage.STARTED) {
            controller.stop();
        }
        if (stage(controller) != Stage.DESTROYED) {
            controller.destroy();
        }
    }

    /** Writes the front screen as a PNG and its visible texts, one per line, beside it. */
    public List<String> capture(File png) throws IOException {
        View root = front().getWindow().getDecorView();
        // A decor view that was never laid out has zero size, and createBitmap refuses zero
        // dimensions, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file must have a directory in its path, since getParentFile is used directly.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = texts();
        // Only a trailing ".png" is swapped, so "target/start.png" gives "target/start.txt".
        java.nio.file.Files.write(new File(png.getPath().replaceAll("\\.png$", ".txt")).toPath(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view hides its whole subtree; texts come out in depth-first view order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Leaves the app (home) and comes back to the screen in front, following what it starts. */
    public Activity leaveAndReturn() {
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        // pause and stop, then restart and resume, mirror leaving for home and coming back. The
        // half-second run then follows whatever the screen starts on resume.
        top.pause().stop();
        top.restart().resume();
        return run(Duration.ofMillis(500));
    }

    /** The first view under root (a dialog's or a screen's) that shows the given text, or null. */
    public static View findText(View root, String text) {
        // An exact match, and unlike collectTexts it ignores visibility, so hidden views can be
        // returned.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Robolectric gives each test a new application but keeps the app's classes loaded, so its
     * singletons would carry the last test's database, preferences and mail connection over: they
     * are dropped whenever a runner is made, and built again on the new application.
     */
    public AppRunner() {
        // class, then its static field; the event bus would still deliver to the last test's screens
        String[] singletons = {"accountdb.EmailRepository", "instance", "com.welrilia.email.data.local.EmailDatabase", "instance",
                "app.helpers.AppPreferences", "instance", "app.mail.JavaMailHelper", "instance",
                "prefs.PatternSettings", "instance", "org.greenrobot.eventbus.EventBus", "defaultInstance"};
        try {
            for (int i = 0; i < singletons.length; i += 2) {
                // Entries are read in pairs, class name then field name; setting a static field to
                // null needs no instance. Any class or field that cannot be found stops the
                // constructor with IllegalStateException.
                java.lang.reflect.Field field = Class.forName(singletons[i]).getDeclaredField(singletons[i + 1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * On the sign-in screen in front (or coming): Other mail, the address and password, and Sign in,
     * with no manual server settings.
     */
    public void signInWithAddress(String email, String password) {
        typeAddress(email, password).findViewById(R.id.btn_sign_in).performClick();
    }

    /** On the sign-in screen (in front or coming): Other mail, then the address and password typed in. */
    private Activity typeAddress(String email, String password) {
        // runUntil gives null when the sign-in screen does not come within ten seconds, and the
        // next line then throws.
        Activity home = runUntil(SignInHomeActivity.class, Duration.ofSeconds(10));
        home.findViewById(R.id.btn_other_mail).performClick();
        run(Duration.ofSeconds(1));
        ((EditText) home.findViewById(R.id.edt_email)).setText(email);
        ((EditText) home.findViewById(R.id.edt_password)).setText(password);
        return home;
    }

    /** New mail from the main screen's button, with To, subject and body typed in. */
    public ComposeMailActivity compose(String to, String subject, String body) {
        front().findViewById(R.id.fabMain).performClick();
        ComposeMailActivity compose = runUntil(ComposeMailActivity.class, Duration.ofSeconds(5));
        ((EditText) compose.findViewById(R.id.input_to_mails_view).findViewById(R.id.searchView)).getText().append(to);
        ((EditText) compose.findViewById(R.id.edt_subject)).setText(subject);
        ((EditText) compose.findViewById(R.id.edt_compose_mail)).setText(body);
        return compose;
    }

    /** Runs until the main screen shows every one of the given texts; fails if it does not. */
    public MainActivity runUntilMainShows(String... expected) {
        // texts() is collected again on each check, so rows loaded during the run count.
        BooleanSupplier shown = () -> front() instanceof MainActivity && texts().containsAll(Arrays.asList(expected));
        runUntil(shown, Duration.ofSeconds(60));
        // runUntil does not report success, so the condition is checked once more to fail with the
        // screen's texts.
        if (!shown.getAsBoolean()) {
            throw new AssertionError("main screen with " + Arrays.toString(expected) + " not reached: " + texts());
        }
        return (MainActivity) front();
    }

    /** The list row (an item of a RecyclerView on the front screen) that shows the text, or null. */
    public View row(String text) {
        ArrayList<View> found = new ArrayList<>();
        front().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // Walks up from each matching view until its parent is a RecyclerView, which makes the
            // current view the row itself; the first match with such an ancestor wins.
            for (View child = v; child.getParent() instanceof View; child = (View) child.getParent()) {
                if (child.getParent() instanceof androidx.recyclerview.widget.RecyclerView) {
                    return child;
                }
            }
        }
        return null;
    }

    /** Opens the drawer of the front screen and taps its item that reads exactly the title. */
    public void openFolder(String title) {
        View root = front().getWindow().getDecorView();
        ((DrawerLayout) root.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        run(Duration.ofSeconds(1));
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // The exact-title test is on the matched view, while the walk looks for the nearest
            // ancestor with a click listener. Matches must be TextViews, and only the first
            // qualifying one is clicked.
            for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
                if (title.contentEquals(((TextView) v).getText()) && c.hasOnClickListeners()) {
                    c.performClick();
                    run(Duration.ofSeconds(1));
                    return;
                }
            }
        }
        throw new AssertionError("no drawer item reads " + title + ": " + texts());
    }

    /** The subject lines of the mail rows that a list (or any view holding one) shows, top first. */
    public static List<String> subjects(View view) {
        List<String> subjects = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return subjects;
        }
        // Rows are recognised by the tv_subject id; the depth-first walk yields them in layout
        // order, top first in a vertical list.
        if (view.getId() == R.id.tv_subject) {
            subjects.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            subjects.addAll(subjects(((ViewGroup) view).getChildAt(i)));
        }
        return subjects;
    }

    /**
     * Empties the app's Room database. Its instance is static, so it outlives a test in this JVM;
     * a test that counts on the first sync of an empty cache starts with this.
     */
    public static void clearAppDatabase() {
        // Room does not allow clearAllTables on the main thread, which is the test thread here, so
        // it runs on a pool thread and join waits for it.
        CompletableFuture.runAsync(() -> EmailDatabase.getInstance().clearAllTables()).join();
    }

    /** Taps the front screen's view that shows the text: the nearest clickable view holding it. */
    public void tap(String text) {
        View view = findText(front().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + texts());
        }
        // If no ancestor is clickable, the topmost view reached gets the click.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Lets the click's posted work run, such as the debouncing click listener enabling clicks again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row or button showing a text that starts with the given one, on the front screen. */
    public void clickText(String text) {
        clickText(front().getWindow().getDecorView(), text);
    }

    /** Taps the view holding the text, or its nearest clickable parent, under root (a dialog's, say). */
    public void clickText(View root, String text) {
        View view = findTextStarting(root, text);
        if (view == null) {
            throw new AssertionError("no text " + text);
        }
        // Children of an AdapterView are clicked through the list's item click with their position
        // and id, since such rows are usually not clickable themselves.
        while (!view.isClickable()) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                run(Duration.ofMillis(500));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        run(Duration.ofMillis(500));
    }

    /** Taps the navigation button (close, back or drawer) of the front screen's toolbar. */
    public void tapNavigation() {
        Toolbar toolbar = findToolbar(front().getWindow().getDecorView());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // The navigation button has no id to look up, so it is told apart by holding the
            // toolbar's navigation icon. The front screen must have a toolbar.
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.performClick();
            }
        }
        run(Duration.ofMillis(500));
    }

    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Toolbar found = findToolbar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findTextStarting(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The first prefix match in depth-first order wins, so "In" could match "Inbox" before a
        // later exact "In".
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTextStarting(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
