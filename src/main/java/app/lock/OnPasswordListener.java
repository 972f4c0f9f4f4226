/*
 * Implemented by the screen hosting a pattern or passcode view, which reports the life of one
 * entry through these three calls.
 */
package app.lock;

/**
 * Input events of the pattern and passcode views: a new entry starts (clear the status), grows,
 * and is complete (the pattern as JSON, the passcode as comma-joined digits).
 */
public interface OnPasswordListener {

    void clearStatus();

    void onPasswordProgress(int progress);

    void onPasswordCompleted(String password);
}
