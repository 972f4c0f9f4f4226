/*
 * Opens the Google-account chooser, then signs the picked address in as a type 1 account.
 * pendingEmail marks a sign-in in flight and is saved with the instance state, so after recreation
 * onCreate starts the same sign-in again instead of reopening the chooser. A cancelled or empty
 * pick ends the screen with RESULT_CANCELED.
 */
package com.welrilia.email.ui.signin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.BaseActivity;

import accountdb.AccountManager;
import callback.AccountCallback;
import email.model.Account2;

/**
 * Token sign-in (provider type 1): the user picks a device account, AccountManager gets its token
 * and signs in. RESULT_OK tells SignInHomeActivity; a failure stays on screen with its message.
 */
public class SignInGoogleActivity extends BaseActivity {

    private static final int REQUEST_PICK_ACCOUNT = 1;
    private static final String KEY_PENDING_EMAIL = "pending_email";

    private TextView tvStatus;
    private View progress;
    private String pendingEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_google);
        tvStatus = findViewById(R.id.tv_sign_in_status);
        progress = findViewById(R.id.progress_sign_in);
        findViewById(R.id.btn_choose_account).setOnClickListener(v -> pickAccount());
        // Only a fresh start opens the chooser by itself; after a failure the button opens it
        // again.
        if (savedInstanceState == null) {
            pickAccount();
        } else {
            String pending = savedInstanceState.getString(KEY_PENDING_EMAIL);
            if (pending != null) {
                signIn(pending);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PENDING_EMAIL, pendingEmail);
    }

    private void pickAccount() {
        tvStatus.setText(R.string.msg_choose_account);
        // The account-type filter limits the chooser to Google accounts.
        Intent intent = android.accounts.AccountManager.newChooseAccountIntent(null, null,
                new String[]{"com.google"}, false, null, null, null, null);
        startActivityForResult(intent, REQUEST_PICK_ACCOUNT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_ACCOUNT) {
            return;
        }
        // A null Intent gives a null address, which the next check treats like a cancel.
        String email = data == null ? null : data.getStringExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME);
        if (resultCode != RESULT_OK || TextUtils.isEmpty(email)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        signIn(email);
    }

    private void signIn(String email) {
        // Set before the call so a recreation during the sign-in restarts it; both callbacks clear
        // it again.
        pendingEmail = email;
        progress.setVisibility(View.VISIBLE);
        tvStatus.setText(email);
        AccountManager.signIn(new Account2(email, 1), new AccountCallback<Account2>() {
            @Override
            public void onSuccess(Account2 result) {
                pendingEmail = null;
                progress.setVisibility(View.GONE);
                // The current account is set before finishing, so the caller sees it when
                // RESULT_OK arrives.
                AccountManager.setCurrentAccount(result);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String error) {
                pendingEmail = null;
                progress.setVisibility(View.GONE);
                // The screen stays open with the error shown; a null or empty error uses the
                // generic text.
                tvStatus.setText(TextUtils.isEmpty(error) ? getString(R.string.msg_sign_in_failed) : error);
            }
        });
    }
}
