/*
 * Drives DeferredNativeCrashReporter and RemoteConfigRolloutsRegistrar with Deferred stubs that
 * only collect handlers, then releases the dependencies by calling each handler. Before release
 * the reporter says it is unavailable and gives session files with no minidump. The openSession
 * call made earlier is replayed once the component arrives. One registrar gets metadata and one
 * gets null, and only one rollouts registration is expected.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.google.firebase.inject.Deferred;

import metadata.UserMetadata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import remoteconfig.RemoteConfigInterop;
import session.SessionData;

/** L3: crash pieces answer empty until their dependency arrives, then hand over what waited. */
@RunWith(RobolectricTestRunner.class)
public class DeferredNativeCrashReporterTest {

    private final List<String> seen = new ArrayList<>();

    @Test
    public void waitingCallsRunOnceTheDependencyArrives() {
        List<Deferred.DeferredHandler<NativeCrashlyticsComponent>> nativeWaiting = new ArrayList<>();
        DeferredNativeCrashReporter reporter = new DeferredNativeCrashReporter(nativeWaiting::add);
        // Made while no component exists; open:s1 in the expected list shows the call was held and
        // replayed.
        reporter.openSession("s1", "gen", 5L, new SessionData());
        assertFalse(reporter.isAvailable());
        // Before the component arrives, the reporter itself returns a files object whose minidump
        // is null.
        assertNull(reporter.getSessionFiles("s1").getMinidumpFile());

        List<Deferred.DeferredHandler<RemoteConfigInterop>> configWaiting = new ArrayList<>();
        new RemoteConfigRolloutsRegistrar(configWaiting::add).registerRolloutsListener(new UserMetadata());
        // Given null metadata; the expected list has a single rollouts entry, so this call leads
        // to no registration.
        new RemoteConfigRolloutsRegistrar(configWaiting::add).registerRolloutsListener(null);

        nativeWaiting.forEach(handler -> handler.handle(() -> component));
        // The RemoteConfigInterop is a lambda that records the key; the expected key firebase
        // comes from the registrar.
        configWaiting.forEach(handler -> handler.handle(() -> (key, listener) -> seen.add("rollouts:" + key)));

        assertTrue(reporter.isAvailable());
        // The order of entries follows the release order: native handlers run before the config
        // handlers.
        assertEquals(List.of("open:s1", "rollouts:firebase"), seen);
    }

    private final NativeCrashlyticsComponent component = new NativeCrashlyticsComponent() {
        @Override
        public NativeSessionFiles getSessionFiles(String sessionId) {
            // Not reached by the test; the early getSessionFiles call is answered before this
            // component exists.
            return null;
        }

        @Override
        public boolean isAvailable() {
            return true;
        }

        @Override
        public boolean hasSession(String sessionId) {
            return false;
        }

        @Override
        public void openSession(String sessionId, String generator, long startTime, SessionData data) {
            seen.add("open:" + sessionId);
        }
    };
}
