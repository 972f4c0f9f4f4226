/*
 * Groups the files one native crash session leaves, plus its app exit info in report form, so a
 * report can be built from a single object.
 */
package app.crash;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import java.io.File;

/** The files a native session wrote; a getter returns null for a file that is not there. */
public interface NativeSessionFiles {

    File getDeviceFile();

    File getMetadataFile();

    File getMinidumpFile();

    CrashlyticsReport.ApplicationExitInfo getAppExitInfo();

    File getEventsFile();

    File getLogFile();

    File getSessionFile();
}
