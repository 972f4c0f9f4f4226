/*
 * Abstracts native crash reporting: callers open a session by id and later ask, by the same id,
 * whether it exists and which files it wrote.
 */
package app.crash;

import session.SessionData;

/** Native crash reporting: the files of a session, and the opening of new sessions. */
public interface NativeCrashlyticsComponent {

    NativeSessionFiles getSessionFiles(String sessionId);

    boolean isAvailable();

    boolean hasSession(String sessionId);

    void openSession(String sessionId, String generator, long startTime, SessionData sessionData);
}
