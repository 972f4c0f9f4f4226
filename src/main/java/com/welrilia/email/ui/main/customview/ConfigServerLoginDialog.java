/*
 * Lets the user sign in with server settings they enter by hand. newInstance stores the email and
 * password in the arguments, and onCreateView binds the views and prefills the fields, deriving
 * the imap. and smtp. hosts from the email's domain. Tapping sign in first validates the email and
 * password, then parses both ports, shows the progress view and passes the hosts, ports and TLS
 * switch to AccountManager.signInWithDetails. On success the account becomes current and the
 * listener receives a SignInConfig; on failure a fixed toast is shown.
 */
package com.welrilia.email.ui.main.customview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import callback.AccountCallback;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.DelayedRefresh;
import com.welrilia.email.ui.signin.customview.SplashScreenView;

import accountdb.AccountManager;

import app.helpers.EmailAddressUtils;
import app.helpers.EmailValidator;
import app.helpers.StringUtils;
import app.helpers.ToastUtils;

import email.model.Account2;
import email.model.SignInConfig;

public class ConfigServerLoginDialog extends DelayedRefresh {

    @BindView(R.id.edt_email)
    EditText edtEmail;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.edt_host)
    EditText edtImapHost;
    @BindView(R.id.edt_port)
    EditText edtImapPort;
    @BindView(R.id.edt_out_host)
    EditText edtSmtpHost;
    @BindView(R.id.edt_out_port)
    EditText edtSmtpPort;
    @BindView(R.id.switch_out_ssl)
    SwitchCompat swStartTls;
    @BindView(R.id.tv_login_failed)
    TextView tvLoginFailed;
    @BindView(R.id.splash_screen_view)
    SplashScreenView splashScreenView;

    /**
     * Set in onAttach when the host context implements OnSignInListener, or through setListener,
     * and cleared in onDetach, so a sign-in result that arrives after detach reaches no listener.
     */
    private OnSignInListener listener;
    private boolean firstLaunch = true;
    /**
     * Created in setupViews and released in onDestroyView; the binding's unbind throws on a second
     * call, so each view creation must be paired with exactly one destroy.
     */
    private Unbinder unbinder;

    public interface OnSignInListener {
        void onAccountAdded(SignInConfig config);
    }

    private void setupViews(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        // The ports are never prefilled, so the user must type both. Example: if getDomain returns
        // example.com, the host fields become imap.example.com and smtp.example.com.
        if( getArguments() != null) {
            String email = getArguments().getString("BUNDLE_KEY_EMAIL");
            String password = getArguments().getString("BUNDLE_KEY_PASSWORD");
            edtEmail.setText(email);
            edtPassword.setText(password);
            String domain = EmailAddressUtils.getDomain(email);
            edtImapHost.setText(String.format("imap.%s", domain));
            edtSmtpHost.setText(String.format("smtp.%s", domain));
        }
    }

    /**
     * The arguments are the only route by which these values reach setupViews, so these keys must
     * match the ones read there.
     */
    public static ConfigServerLoginDialog newInstance(String email, String password) {
        ConfigServerLoginDialog fragment = new ConfigServerLoginDialog();
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_EMAIL", email);
        args.putString("BUNDLE_KEY_PASSWORD", password);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The account is made current before the listener is called, and the progress view is hidden
     * here and again by the caller.
     */
    private void onSignInSuccess(Account2 account, SignInConfig config) {
        AccountManager.setCurrentAccount(account);
        showProgress(false);
        if (listener != null) {
            listener.onAccountAdded(config);
        }
    }

    /**
     * The null check covers calls made after onDestroyView, such as a late sign-in callback, by
     * which point unbind has set splashScreenView to null.
     */
    public void showProgress(boolean value) {
        if ( splashScreenView != null) {
            splashScreenView.setVisibility(value ? View.VISIBLE : View.GONE);
            splashScreenView.startStatusTimer(value);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSignInListener) {
            listener = (OnSignInListener) context;
        }
    }

    /**
     * Returns an empty string when the input is valid; otherwise it returns the message for the
     * first rule that fails, checked in the order empty email, email format, empty password.
     * Callers test for emptiness, not for null.
     */
    public String validateInputs(String email, String password) {
        String error = "";
        if (StringUtils.isEmpty(email))
            error = getString(R.string.msg_email_signin_empty);
        else if (!EmailValidator.isValidEmail(email))
            error = getString(R.string.msg_email_incorrect_format);
        else if (StringUtils.isEmpty(password))
            error = getString(R.string.msg_password_signin_empty);
        return error;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, because a DialogFragment
        // applies its style when it creates the dialog.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar);
    }

    /**
     * Only the back button's id has a case, and it dismisses the dialog.
     */
    @OnClick({R.id.btn_back, R.id.btn_show_password})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to run before the inflated content is attached to the window. Touches
        // outside the dialog do not close it.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        View rootView = inflater.inflate(R.layout.config_server_mail_login_dialog, container, false);
        setupViews(rootView);
        return rootView;
    }

    /**
     * A validation error is shown in tvLoginFailed and stops the sign-in. A port that fails to
     * parse gets an error on its own field and returns before the progress view appears. Example:
     * "993" parses, while "" or "99a" throws and stops.
     */
    @OnClick(R.id.btn_sign_in)
    void signIn() {
        String email = edtEmail.getText().toString(),
                password = edtPassword.getText().toString();
        String errorMessage = validateInputs(email, password);
        if (!TextUtils.isEmpty(errorMessage)) {
            tvLoginFailed.setText(errorMessage);
        } else {
            tvLoginFailed.setText("");
            Account2 account = new Account2();
            account.setEmail(edtEmail.getText().toString());
            account.setProviderType(4);
            account.setProtocol(edtPassword.getText().toString());

            int incomingPort = 0;
            try {
                incomingPort = Integer.parseInt(edtImapPort.getText().toString());
            } catch (Exception e) {
                edtImapPort.setError(getString(R.string.please_try_again));
                return;
            }
            int outCommingPort = 0;
            try {
                outCommingPort = Integer.parseInt(edtSmtpPort.getText().toString());
            } catch (Exception e) {
                edtSmtpPort.setError(getString(R.string.please_try_again));
                return;
            }
            // The progress view is shown only after both ports have parsed, so none of the early
            // returns leaves it visible.
            showProgress(true);

            // The config is built before the request and is final so that onSuccess can pass it to
            // the listener. It uses the parsed numbers, so "0993" becomes "993".
            final SignInConfig config = new SignInConfig(EmailAddressUtils.getDomain(edtEmail.getText().toString()),
                    edtImapHost.getText().toString(),
                    String.valueOf(incomingPort),
                    "1",
                    edtSmtpHost.getText().toString(),
                    String.valueOf(outCommingPort),
                    "1");
            // Both callbacks hide the progress view. The failure message passed in is not shown;
            // only the fixed sign-in failure toast appears.
            AccountManager.signInWithDetails(account,
                    edtImapHost.getText().toString(),
                    String.valueOf(incomingPort),
                    edtSmtpHost.getText().toString(),
                    String.valueOf(outCommingPort),
                    swStartTls.isChecked(),
                    new AccountCallback<Account2>() {
                        @Override
                        public void onFailure(final String message) {
                            ToastUtils.showToast(R.string.signin_manual_failed);
                            showProgress(false);
                        }

                        @Override
                        public void onSuccess(final Account2 result) {
                            onSignInSuccess(result, config);
                            showProgress(false);
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so any code running later must null-check them, as
        // showProgress does.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * Lets an object other than the host context receive the result. If setListener is called
     * before attach, onAttach replaces the listener when the context itself implements the
     * interface.
     */
    public void setListener(OnSignInListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPause() {

        super.onPause();
    }
}
