/*
 * Lets the host hand a back press to the current lock setup step first.
 */
package app.lock;

/**
 * A lock setup step that handles back itself; true consumes the press.
 */
public interface StepNavigator {

    boolean onBackPressed();
}
