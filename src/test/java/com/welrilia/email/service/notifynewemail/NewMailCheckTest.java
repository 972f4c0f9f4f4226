/*
 * Drives the scheduled new-mail check end to end under Robolectric. setUp installs a synchronous
 * WorkManager built from the app's own configuration, empties JobIntentService's cached enqueuers
 * and delivers one mail. Each test then acts as the system: startScheduledWork takes the
 * SystemJobService job recorded in JobScheduler and starts its work spec through WorkManagerImpl.
 * runCheck goes on to run NewMailWatcherIntentService if the worker queued a job for it. Results
 * are read from the shadow NotificationManager and from the inbox rows in Room.
 */
package com.welrilia.email.service.notifynewemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;

import androidx.core.app.JobIntentService;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.background.systemjob.SystemJobService;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.welrilia.email.AppRunner;
import com.welrilia.email.MailServers;
import com.welrilia.email.data.local.EmailDatabase;
import com.welrilia.email.ui.signin.SignInHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import app.helpers.AppPreferences;

/**
 * J24: the check that MainActivity schedules. Robolectric's JobScheduler records jobs but never
 * runs them, so the test plays the system's part: it runs the job WorkManager recorded for the
 * check (as the system does once the delay and network constraint are met), then the job that the
 * worker enqueued for the watcher service.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMailCheckTest {
    /**
     * Robolectric gives each test its own application, so setUp has to rebuild WorkManager and the
     * enqueuer map against this instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppRunner runner = new AppRunner();
    // Unique, so that rows an earlier test left in the process-wide database don't stand in for it.
    private final String first = "Hello " + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        // WorkManager for this app with the app's configuration, run synchronously.
        Configuration cfg = new Configuration.Builder(((Configuration.Provider) app).getWorkManagerConfiguration())
                .setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        // Passing Runnable::run as both executors makes work run on the calling thread, so
        // startWork has finished the worker before startScheduledWork's one-second run begins.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, cfg, new WorkManagerTaskExecutor(cfg.getTaskExecutor()), true));
        // JobIntentService keeps the JobScheduler of the first app it enqueued for; each test has its own app.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        // The field is private and static, so it needs setAccessible. Clearing the map makes the
        // next enqueue build a new enqueuer on this test's app, whose JobScheduler is the one
        // pendingJob searches.
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        MailServers.start();
        // Its subject carries a nanoTime stamp, so the sign-in in newUnreadMailIsSavedAndNotified
        // waits for this exact mail.
        MailServers.deliver("bob@mail.test", first, "one");
    }

    @After
    public void tearDown() {
        // Closes the work database of this test's WorkManagerImpl, then clears the delegate so the
        // next test does not get an instance tied to this app.
        WorkManagerImpl.getInstance(app).getWorkDatabase().close();
        WorkManagerImpl.setDelegate(null);
        // notificationsOffQueueNoCheck turns notifications off in the process-wide preferences
        // singleton, and turning them back on here keeps that from leaking into the next test.
        AppPreferences.getInstance().setNotifyNewMail(true);
    }

    @Test
    public void newUnreadMailIsSavedAndNotified() throws Exception {
        runner.signInToInbox(first);
        // Delivered only after sign-in, so the app can learn of this mail only through the check.
        MailServers.deliver("carol@mail.test", "Fresh news", "two");

        runCheck();

        // Exactly one notification, with the new subject as its text; the mail from setUp was
        // listed at sign-in and raises none.
        assertEquals(Collections.singletonList("Fresh news"), notifiedTexts());
        // The check stores the mail in Room as well as notifying.
        assertTrue(inboxSubjects().contains("Fresh news"));
    }

    @Test
    public void notificationsOffQueueNoCheck() throws Exception {
        runner.launch();
        runner.runUntil(SignInHomeActivity.class, Duration.ofSeconds(10));
        // Turned off after launch, when the scheduled work that startScheduledWork looks up
        // already exists.
        AppPreferences.getInstance().setNotifyNewMail(false);

        startScheduledWork();

        // The worker under the unique name "EmailJobService" ran once, yet it queued no watcher
        // job and showed nothing.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("EmailJobService").get().get(0).getRunAttemptCount());
        assertNull(pendingJob(NewMailWatcherIntentService.class));
        assertTrue(notifiedTexts().isEmpty());
    }

    /** The scheduled work, then the watcher's job; runs until a notification shows. */
    private void runCheck() {
        // Real time passes, as in the 60 s delay: an open JavaMail folder asks the server for new
        // mail only after a second without commands.
        runner.run(Duration.ofSeconds(10));
        startScheduledWork();
        // The worker's visible effect is a job for the watcher recorded in JobScheduler; without
        // it the service below would be run for nothing.
        assertNotNull(pendingJob(NewMailWatcherIntentService.class));
        NewMailWatcherIntentService service = Robolectric.setupService(NewMailWatcherIntentService.class);
        // onHandleWork runs on its own thread so the runner can keep advancing the main looper
        // while the watcher talks to the server; runUntil then polls the notifications for up to
        // 30 seconds.
        new Thread(() -> service.onHandleWork(new Intent())).start();
        runner.runUntil(() -> !notifiedTexts().isEmpty(), Duration.ofSeconds(30));
    }

    /** Runs the job that WorkManager gave the system for the scheduled check, as the system would. */
    private void startScheduledWork() {
        // WorkManager's system jobs carry their work spec id in EXTRA_WORK_SPEC_ID. pendingJob
        // returns null when no such job was recorded, and this line then throws.
        String workId = pendingJob(SystemJobService.class).getExtras().getString("EXTRA_WORK_SPEC_ID");
        WorkManagerImpl.getInstance(app).startWork(workId);
        runner.run(Duration.ofSeconds(1));
    }

    private JobInfo pendingJob(Class<?> service) {
        // Matches on the job's service class name and returns the first match, or null when
        // nothing is pending for that service.
        for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            if (job.getService().getClassName().equals(service.getName())) return job;
        }
        return null;
    }

    private List<String> notifiedTexts() {
        // Collects the EXTRA_TEXT of every notification posted so far; a notification without that
        // extra would throw here.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .map(n -> n.extras.getCharSequence(Notification.EXTRA_TEXT).toString()).collect(Collectors.toList());
    }

    /** Subject lines of the inbox rows in Room (the Email field sender holds the subject). */
    private List<String> inboxSubjects() throws Exception {
        // Room refuses queries on the main thread, which is the test thread under Robolectric, so
        // the DAO call runs in supplyAsync and get() waits for its list.
        return CompletableFuture.supplyAsync(() -> EmailDatabase.getInstance().getEmailDao()
                .getEmailList(MailServers.USER, "INBOX").stream().map(e -> e.sender).collect(Collectors.toList())).get();
    }
}
