/*
 * Tests the credential as a request initializer for the Google API client's mock transport. First,
 * a subclass returns a fixed token, and the built request must carry it as a bearer Authorization
 * header. Then an account is added to Robolectric's AccountManager and the real credential is
 * used. With no Play services, the request must fail with GoogleAuthIOException.
 */
package oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import app.batch.BatchRequestBuilder;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAuthIOException;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.testing.http.MockHttpTransport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** L4: requests built with the credential send its token, or fail when no token can be had. */
@RunWith(RobolectricTestRunner.class)
public class AccountTokenCredentialTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final MockHttpTransport transport = new MockHttpTransport();
    /**
     * MockHttpTransport answers every request itself, so this address is never contacted.
     */
    private final GenericUrl url = new GenericUrl("https://127.0.0.1/x");

    @Test
    public void sendsTheTokenOrFailsWithAnAuthError() throws Exception {
        // The token service stood in at getToken
        AccountTokenCredential stood = new AccountTokenCredential(context, "oauth2: a") {
            @Override
            public String getToken() {
                return "tok";
            }
        };
        // The credential is passed as the request initializer, so it can set the header on each
        // request.
        HttpRequest sent = transport.createRequestFactory(stood).buildGetRequest(url);
        sent.execute();
        // The header is the word Bearer, a space, then the token from getToken.
        assertEquals("Bearer tok", sent.getHeaders().getAuthorization());
        // The batch builder takes the same transport and credential
        new BatchRequestBuilder(transport, stood).setBatchUrl(url);

        // The real token call: no Play services here, so the request fails with an auth error
        shadowOf(AccountManager.get(context)).addAccount(new Account("me@example.com", "com.google"));
        // The account name matches the account added above, so the token lookup finds it.
        HttpRequestFactory factory = transport.createRequestFactory(
                AccountTokenCredential.forScopes(context, List.of("a", "b")).setAccountName("me@example.com"));
        ExecutorService worker = Executors.newSingleThreadExecutor();
        // The request runs on a worker thread. get() rethrows its failure wrapped in
        // ExecutionException, whose cause is checked below.
        ExecutionException failed = assertThrows(ExecutionException.class,
                () -> worker.submit(() -> factory.buildGetRequest(url).execute()).get());
        // Stops the worker thread so it doesn't outlive the test.
        worker.shutdown();
        assertTrue(failed.getCause() instanceof GoogleAuthIOException);
    }
}
