/*
 * Performs the same new-mail check as EmailJobServiceV2, but as a ListenableWorker. startWork
 * calls doWork synchronously on the thread WorkManager invokes it on, the main thread, and returns
 * a future already resolved with the result.
 */
package com.welrilia.email.service;

import android.content.Context;
import android.content.Intent;

import androidx.concurrent.futures.ResolvableFuture;
import androidx.core.app.JobIntentService;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.welrilia.email.service.notifynewemail.NewMailWatcherIntentService;

import app.helpers.AppPreferences;
import app.helpers.Logger2;

public class EmailJobServiceV3 extends ListenableWorker {

    public EmailJobServiceV3(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Not an override; only startWork calls it. It returns success on both paths, so WorkManager
     * does not retry this request, even when preferences fail to load.
     */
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
            return ListenableWorker.Result.success();
        }

        if (appPreferences.isNotifyNewMail()) {
            Intent intent = new Intent();
            JobIntentService.enqueueWork(getApplicationContext(), NewMailWatcherIntentService.class, 1, intent);
        }
        return ListenableWorker.Result.success();
    }

    @Override
    public ListenableFuture<ListenableWorker.Result> startWork() {
        // The future is set before it is returned, so WorkManager sees the work as already done.
        ResolvableFuture<ListenableWorker.Result> f = ResolvableFuture.create();
        f.set(doWork());
        return f;
    }
}
