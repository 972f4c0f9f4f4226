package oauth;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.api.client.http.f_2;

import java.io.IOException;
import java.util.Collection;

import k5.a_2;

import t5.c_2;
import t5.d_2;
import t5.h_2;
import t5.n_2;
import t5.p_2;

/**
 * Supplies access tokens for one account name and scope string, optionally retrying failed fetches
 * through a backoff handler.
 */
public class AccountTokenCredential implements f_2 {

  final String scope;

  private c_2 backOffHandler;

  private p_2 backOffPolicy = p_2.a;

  private String token;

  private final a_2 accountHelper;

  private Account account;

  final Context context;

  public AccountTokenCredential(Context context, String scope) {
    accountHelper = new a_2(context);
    this.context = context;
    this.scope = scope;
  }

  public static AccountTokenCredential forScopes(Context context, Collection<String> scopes) {
    // Scopes must be non-null with at least one entry before the scope string is built.
    n_2.a(scopes != null && scopes.iterator().hasNext());
    // The scope string always starts with the "oauth2: " prefix, followed by the scopes.
    String scopesStr = "oauth2: " + h_2.b(' ').a(scopes);
    return new AccountTokenCredential(context, scopesStr);
  }

  public String getToken() throws GoogleAuthException, IOException {
    // Each call resets the handler first, so backoff state from earlier calls does not carry over.
    c_2 backoff = backOffHandler;
    if (backoff != null) {
      backoff.reset();
    }
    while (true) {
      try {
        return com.google.android.gms.auth.a_2.c(context, token, scope);
      } catch (IOException e) {
        try {
          c_2 currentBackoff = backOffHandler;
          // With no handler, or once d_2 returns false for the policy and handler, the IOException
          // is rethrown; otherwise the fetch runs again.
          if (currentBackoff == null || !d_2.a(backOffPolicy, currentBackoff)) {
            throw e;
          }
        } catch (InterruptedException unused) {
          // ignore
        }
      }
    }
  }

  public final AccountTokenCredential setAccountName(String accountName) {
    // token keeps the account name only when the helper resolves it to an account; otherwise it
    // becomes null.
    account = accountHelper.a(accountName);
    token = account == null ? null : accountName;
    return this;
  }

  public AccountTokenCredential setBackOffHandler(c_2 backOffHandler) {
    this.backOffHandler = backOffHandler;
    return this;
  }
}
