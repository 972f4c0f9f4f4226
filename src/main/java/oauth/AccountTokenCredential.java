/*
 * Adds an OAuth bearer header to Google HTTP client requests, fetching the token through
 * GoogleAuthUtil for one device account and one scope string. forScopes or the constructor sets
 * the scope, setAccountName picks the account, and initialize installs an interceptor that calls
 * getToken on every request. getToken retries IOExceptions while the optional BackOff allows it,
 * using the Sleeper to wait between attempts.
 */
package oauth;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.api.client.googleapis.extensions.android.accounts.GoogleAccountManager;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAuthIOException;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.util.BackOff;
import com.google.api.client.util.BackOffUtils;
import com.google.api.client.util.Joiner;
import com.google.api.client.util.Preconditions;
import com.google.api.client.util.Sleeper;

import java.io.IOException;
import java.util.Collection;

public class AccountTokenCredential implements HttpRequestInitializer {

  /**
   * Scope string passed to GoogleAuthUtil, such as "oauth2: a b" from forScopes.
   */
  final String scope;

  private BackOff backOffHandler;

  private Sleeper backOffPolicy = Sleeper.DEFAULT;

  /**
   * Holds the account name handed to GoogleAuthUtil.getToken; it is null when setAccountName found
   * no such account on the device.
   */
  private String token;

  private final GoogleAccountManager accountHelper;

  private Account account;

  final Context context;

  public AccountTokenCredential(Context context, String scope) {
    accountHelper = new GoogleAccountManager(context);
    this.context = context;
    this.scope = scope;
  }

  /**
   * Null or empty scopes fail the precondition with IllegalArgumentException; scopes ["a", "b"]
   * become "oauth2: a b".
   */
  public static AccountTokenCredential forScopes(Context context, Collection<String> scopes) {
    Preconditions.checkArgument(scopes != null && scopes.iterator().hasNext());
    String scopesStr = "oauth2: " + Joiner.on(' ').join(scopes);
    return new AccountTokenCredential(context, scopesStr);
  }

  /**
   * The handler is reset first so each call starts a fresh retry schedule. A GoogleAuthException
   * is not retried and goes straight to the caller.
   */
  public String getToken() throws GoogleAuthException, IOException {
    BackOff backoff = backOffHandler;
    if (backoff != null) {
      backoff.reset();
    }
    while (true) {
      try {
        return GoogleAuthUtil.getToken(context, token, scope);
      } catch (IOException e) {
        try {
          BackOff currentBackoff = backOffHandler;
          // With no handler, or once BackOffUtils.next returns false for the policy and handler, the IOException
          // is rethrown; otherwise the fetch runs again.
          if (currentBackoff == null || !BackOffUtils.next(backOffPolicy, currentBackoff)) {
            throw e;
          }
        } catch (InterruptedException unused) {
          // ignore
        }
      }
    }
  }

  public final AccountTokenCredential setAccountName(String accountName) {
    account = accountHelper.getAccountByName(accountName);
    token = account == null ? null : accountName;
    return this;
  }

  /**
   * Without a handler, an IOException from the token fetch is thrown on the first failure.
   */
  public AccountTokenCredential setBackOffHandler(BackOff backOffHandler) {
    this.backOffHandler = backOffHandler;
    return this;
  }

  /**
   * Each request fetches the token when it executes and sends it as a bearer token; a failed
   * fetch leaves execute as a GoogleAuthIOException.
   */
  @Override
  public void initialize(HttpRequest request) {
    request.setInterceptor(intercepted -> {
      try {
        intercepted.getHeaders().setAuthorization("Bearer " + getToken());
      } catch (GoogleAuthException e) {
        throw new GoogleAuthIOException(e);
      }
    });
  }
}
