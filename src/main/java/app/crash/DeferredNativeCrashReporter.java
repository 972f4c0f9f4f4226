/*
 * Stands in for the native crash component until a Deferred supplies it. The constructor registers
 * a callback that stores the component in an atomic reference once it is available. The query
 * methods read that reference and give empty or false answers while it is still null. Opening a
 * session is queued on the Deferred instead, so the call reaches the real component whenever it
 * arrives rather than being dropped.
 */
package app.crash;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import session.SessionData;

public final class DeferredNativeCrashReporter implements NativeCrashlyticsComponent {

    /**
     * Null until the deferred callback runs; each method reads it once into a local, so the null
     * check and the call that follows see the same value.
     */
    private final AtomicReference<NativeCrashlyticsComponent> nativeComponent;
    private final Deferred<NativeCrashlyticsComponent> deferredDependency;
    // Returned while the native component is not yet available
    private static final NativeSessionFiles noOpSessionFiles;

    static {
        noOpSessionFiles = new NoOpSessionFiles();
    }

    public DeferredNativeCrashReporter(Deferred<NativeCrashlyticsComponent> deferredDependency) {
        this.nativeComponent = new AtomicReference<>(null);
        this.deferredDependency = deferredDependency;
        // This callback is the only writer of nativeComponent.
        deferredDependency.whenAvailable(valueDeferred -> {
            onNativeComponentAvailable(valueDeferred);
        });
    }

    private void onNativeComponentAvailable(Provider deferredValue) {
        CrashlyticsLogger.getLogger()
                .debug("Crashlytics native component now available.");
        nativeComponent.set((NativeCrashlyticsComponent) deferredValue.get());
    }

    private static void openSessionDeferred(String sessionId, String generator, long startTime, SessionData sessionData, Provider deferredValue) {
        ((NativeCrashlyticsComponent) deferredValue.get()).openSession(sessionId, generator, startTime, sessionData);
    }

    @Override
    public NativeSessionFiles getSessionFiles(String s) {
        // Before the component arrives, callers get the shared no-op files, whose getters all
        // return null.
        NativeCrashlyticsComponent NativeCrashlyticsComponent = nativeComponent.get();
        return NativeCrashlyticsComponent == null ? noOpSessionFiles : NativeCrashlyticsComponent.getSessionFiles(s);
    }

    @Override
    public boolean isAvailable() {
        NativeCrashlyticsComponent NativeCrashlyticsComponent = nativeComponent.get();
        return NativeCrashlyticsComponent != null && NativeCrashlyticsComponent.isAvailable();
    }

    @Override
    public boolean hasSession(String str) {
        NativeCrashlyticsComponent NativeCrashlyticsComponent = nativeComponent.get();
        // False for every id until the component has arrived.
        return NativeCrashlyticsComponent != null && NativeCrashlyticsComponent.hasSession(str);
    }

    @Override
    public void openSession(String sessionId, String generator, long startTime, SessionData sessionData) {
        CrashlyticsLogger.getLogger()
                .verbose("Deferring native open session: " + sessionId);

        // Queued on the Deferred rather than checked against nativeComponent, so a session opened
        // early is still forwarded; the "Deferring" message is logged even when the component is
        // already present.
        deferredDependency.whenAvailable(valueDeferred -> {
            openSessionDeferred(sessionId, generator, startTime, sessionData, valueDeferred);
        });

    }

    /**
     * Returned by getSessionFiles before the component arrives; every getter returns null, so
     * callers must handle null files.
     */
    private static final class NoOpSessionFiles implements NativeSessionFiles {

        @Override
        public File getDeviceFile() {
            return null;
        }

        @Override
        public File getMetadataFile() {
            return null;
        }

        @Override
        public File getMinidumpFile() {
            return null;
        }

        @Override
        public CrashlyticsReport.ApplicationExitInfo getAppExitInfo() {
            return null;
        }

        @Override
        public File getEventsFile() {
            return null;
        }

        @Override
        public File getLogFile() {
            return null;
        }

        @Override
        public File getSessionFile() {
            return null;
        }
    }
}
