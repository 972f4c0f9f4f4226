/*
 * Keeps the sign-in fragments in one container and sends every successful sign-in into onSignedIn:
 * from SignInFragment, from the manual-settings dialog and from SignInGoogleActivity.
 */
package com.welrilia.email.ui.signin;

import android.content.Intent;
import android.os.Bundle;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.BaseActivity;
import com.welrilia.email.ui.main.MainActivity;
import com.welrilia.email.ui.main.customview.ConfigServerLoginDialog;

import email.model.SignInConfig;
import io.paperdb.Paper;

/**
 * Sign-in host: the provider list first, then the sign-in form of the chosen provider. A signed-in
 * account ends it with RESULT_OK (request 111, or 1101 with ADD_NEW_ACCOUNT for a further account);
 * started as a new task it opens the main screen itself.
 */
public class SignInHomeActivity extends BaseActivity implements ConfigServerLoginDialog.OnSignInListener {

    /** Request code of SignInGoogleActivity. */
    private static final int REQUEST_SIGN_IN_GOOGLE = 4426;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_home);
        // On recreation the fragment manager restores the fragment that was shown, so the list is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_sign_in_container, new SelectAccountToSignInFragment())
                    .commit();
        }
    }

    /**
     * Shows the sign-in form for a provider type; back returns to the list.
     */
    public void showSignInFragment(int type, int typeOffice) {
        // The four animations are enter, exit, pop enter and pop exit, so going back also fades;
        // the back-stack entry is what lets back show the list again.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                        android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.fl_sign_in_container, SignInFragment.newInstance(type, typeOffice))
                .addToBackStack(null)
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful Google sign-in ends this screen; a cancel leaves the list in place.
        if (requestCode == REQUEST_SIGN_IN_GOOGLE && resultCode == RESULT_OK) {
            onSignedIn();
        }
    }

    /**
     * A manual sign-in succeeded: its server settings are kept per domain, where
     * MailUtils.loadSignInConfig finds them for the next sign-in.
     */
    @Override
    public void onAccountAdded(SignInConfig config) {
        // One entry per domain: a later manual sign-in on the same domain overwrites the stored
        // config.
        Paper.book().write("KEY_CONFIG_SIGNIN" + config.domain, config);
        onSignedIn();
    }

    public void onSignedIn() {
        // The result is set before finish so the starter receives RESULT_OK.
        setResult(RESULT_OK);
        // As the task's root it has no caller underneath to return to, so it starts the main
        // screen itself.
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
