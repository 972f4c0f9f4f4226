/*
 * Schedules and runs the repeated new-mail check through WorkManager. scheduleEmailCheck enqueues
 * one unique request. doWork, like EmailJobService, loads AppPreferences with a context fallback
 * and enqueues NewMailWatcherIntentService when notification is on. Because doWork returns retry
 * on both of its paths, the request never finishes, so WorkManager runs it again after each
 * backoff.
 */
package com.welrilia.email.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.welrilia.email.BaseApplication;
import com.welrilia.email.service.notifynewemail.NewMailWatcherIntentService;

import java.util.concurrent.TimeUnit;

import app.helpers.AppPreferences;
import app.helpers.Logger2;

/**
 * Worker version of EmailJobService. It is scheduled as a one-time request and answers retry, so
 * the check comes again after the linear backoff.
 */
public class EmailJobServiceV2 extends Worker {

    public static void scheduleEmailCheck() {
        // Runs only with a connected network; setRequiresBatteryNotLow(false) lets it run on low
        // battery too.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(false)
                .build();

        // The first run comes 60 s after enqueueing. With LINEAR backoff each retry waits 60 s
        // times the attempt count, e.g. 60 s, then 120 s, then 180 s.
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(EmailJobServiceV2.class)
                .setInitialDelay(60, TimeUnit.SECONDS)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 60, TimeUnit.SECONDS)
                .setConstraints(constraints)
                .build();

        // REPLACE under the fixed name cancels any pending check, so repeated calls keep a single
        // request and restart its 60 s delay.
        WorkManager.getInstance(BaseApplication.getAppContext()).enqueueUniqueWork("EmailJobService", ExistingWorkPolicy.REPLACE, work);
    }

    public EmailJobServiceV2(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        AppPreferences appPreferences = null;
        try {
            appPreferences = AppPreferences.getInstance();
        } catch (Exception e) {
            Logger2.log("EmailJobService onStartJob :" + e.toString());
            try {
                appPreferences = AppPreferences.getInstanceWithContext(getApplicationContext());
            } catch (Exception ignored) {

            }
        }

        if (appPreferences == null) {
            return ListenableWorker.Result.retry();
        }

        if (appPreferences.isNotifyNewMail()) {
            Intent intent = new Intent();
            JobIntentService.enqueueWork(getApplicationContext(), NewMailWatcherIntentService.class, 1, intent);
        }
        return ListenableWorker.Result.retry();
    }
}
