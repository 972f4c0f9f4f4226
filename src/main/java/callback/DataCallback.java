/*
 * Base class for download listeners, with start, progress, success and failure hooks that are all
 * empty by default.
 */
package callback;

/**
 * Progress and result of a download, delivered on the main thread. Every method has a body, so a
 * caller overrides only what it needs; onError reaches onFailure.
 */
public abstract class DataCallback<T> {

    public void onStart() {
    }

    public void onProgress(Integer progress) {
    }

    public void onSuccess(T result) {
    }

    public void onFailure(String error) {
    }

    public void onError(String error) {
        // Overriding onError without calling super stops errors from reaching onFailure.
        onFailure(error);
    }
}
