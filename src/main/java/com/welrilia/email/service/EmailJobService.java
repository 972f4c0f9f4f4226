/*
 * Starts the new-mail check when the scheduler runs the job. It loads AppPreferences, retrying
 * with this service as context if the plain lookup throws, and enqueues
 * NewMailWatcherIntentService only when new-mail notification is enabled.
 */
package com.welrilia.email.service;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import android.app.job.JobParameters;
import android.app.job.JobService;
import com.welrilia.email.service.notifynewemail.NewMailWatcherIntentService;

import app.helpers.AppPreferences;
import app.helpers.Logger2;

public class EmailJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters job) {
        Logger2.log("EmailJobService onStartJob");
        AppPreferences appPreferences = null;
        try {
            appPreferences = AppPreferences.getInstance();
        } catch (Exception e) {
            Logger2.log("EmailJobService onStartJob :" + e.toString());
            try {
                // If this lookup also throws, the null check below ends the job with nothing
                // queued.
                appPreferences = AppPreferences.getInstanceWithContext(this);
            } catch (Exception ignored) {

            }
        }

        if (appPreferences == null) {
            return false;
        }
        if (appPreferences.isNotifyNewMail()) {
            Intent intent = new Intent();
            // Job id 1 is also used by the Worker versions; JobIntentService needs one id per
            // service class.
            JobIntentService.enqueueWork(this, NewMailWatcherIntentService.class, 1, intent);
        }
        return false; // Answers the question: "Is there still work going on?"
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return true; // Answers the question: "Should this job be retried?"
    }
}
