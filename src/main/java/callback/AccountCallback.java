/*
 * Base class for account and mail results with no-op defaults. The error overloads chain, so
 * overriding onFailure(String) alone sees every error.
 */
package callback;

/**
 * Result of an account or mail call, delivered on the main thread. Every method has a body, so a
 * caller overrides only what it needs. Every error, with or without a value, reaches onError(String)
 * and from there onFailure(String).
 */
public abstract class AccountCallback<T> {

    public void onSuccess(T result) {
    }

    public void onFailure(String error) {
    }

    public void onError(String error) {
        onFailure(error);
    }

    /**
     * The result value is dropped here; override this overload to use it.
     */
    public void onFailure(T result, String error) {
        onError(error);
    }

    public void onError(T result, String error) {
        onError(error);
    }
}
