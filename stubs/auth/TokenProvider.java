// Stand-in for the app's OAuth token source (the account sign-in service is not served): it has
// no token to give, so a token sign-in reports its error.
package auth;

public class TokenProvider {

    public interface TokenListener {
        void onToken(String token);
    }

    private static TokenProvider instance;

    public static synchronized TokenProvider getInstance() {
        if (instance == null) {
            instance = new TokenProvider();
        }
        return instance;
    }

    /**
     * Answers at once, with no token.
     */
    public void requestToken(String email, TokenListener listener) {
        listener.onToken(null);
    }
}
