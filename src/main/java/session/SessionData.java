package session;

/** Data of a crash-reporting session, handed to the native component as it is. */
public class SessionData {
}
