/*
 * Immutable holder of one message string, set by the constructor and returned by getMessage.
 */
package errors;

/**
 * An error reported by the consent helper, with a message to show.
 */
public class ErrorResponse {
    private final String message;

    public ErrorResponse(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
