/*
 * Checks the address and password, then hands an Account2 of this fragment's provider type to
 * AccountManager.signIn while an overlay covers the form. The type and the title choice come from
 * the arguments that newInstance sets; onCreateView reads them and shows the manual-settings
 * button only for type 4. On success the result becomes the current account and the host is told
 * through onSignedIn; on failure the message appears under the form. The manual path skips this
 * flow and passes the typed values to the dialog.
 */
package com.welrilia.email.ui.signin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.main.customview.ConfigServerLoginDialog;
import com.welrilia.email.ui.signin.customview.SplashScreenView;

import accountdb.AccountManager;
import accountdb.ProviderRegistry;
import app.helpers.EmailValidator;
import app.helpers.ViewUtils;
import callback.AccountCallback;
import email.model.Account2;

/**
 * Address and password sign-in for one provider type (2 Outlook family, 3 Yandex, 4 any other).
 * For type 4 the server settings can also be entered by hand, in ConfigServerLoginDialog. The host
 * must be a SignInHomeActivity.
 */
public class SignInFragment extends Fragment {

    private int type;
    private EditText edtEmail;
    private EditText edtPassword;
    private TextView tvError;
    private View btnManual;
    private SplashScreenView progressView;

    /**
     * True when providers.json lists the address's domain, so its servers are known.
     */
    public static boolean isKnownProvider(String email) {
        // findProvider gives null for an unlisted domain, which makes this false.
        return ProviderRegistry.getInstance().findProvider(email) != null;
    }

    /**
     * typeOffice picks the Outlook-family title: 0 Outlook, 1 Hotmail, 2 Office 365.
     */
    public static SignInFragment newInstance(int type, int typeOffice) {
        SignInFragment fragment = new SignInFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("type_office", typeOffice);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        // The type is read from the arguments, so the fragment has to be created through
        // newInstance.
        type = getArguments().getInt("type");
        edtEmail = view.findViewById(R.id.edt_email);
        edtPassword = view.findViewById(R.id.edt_password);
        tvError = view.findViewById(R.id.tv_sign_in_error);
        btnManual = view.findViewById(R.id.btn_manual_settings);
        progressView = view.findViewById(R.id.splash_screen_view);

        TextView tvTitle = view.findViewById(R.id.tv_sign_in_title);
        tvTitle.setText(getProviderTitle(type, getArguments().getInt("type_office")));
        btnManual.setVisibility(type == 4 ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.btn_sign_in).setOnClickListener(v -> signIn());
        btnManual.setOnClickListener(v -> openManualSettings());
        view.findViewById(R.id.btn_back_sign_in).setOnClickListener(v -> getActivity().onBackPressed());
        return view;
    }

    /**
     * Type 2 picks by typeOffice (2 Office 365, 1 Hotmail, anything else Outlook), type 3 is
     * Yandex, and every other type, 1 and 4 included, gets the generic title; e.g. (2, 1) gives
     * provider_hotmail and (4, 2) gives provider_other_mail.
     */
    private static int getProviderTitle(int type, int typeOffice) {
        if (type == 2) {
            return typeOffice == 2 ? R.string.provider_office365
                    : typeOffice == 1 ? R.string.provider_hotmail : R.string.provider_outlook;
        }
        return type == 3 ? R.string.provider_yandex : R.string.provider_other_mail;
    }

    private void signIn() {
        // The address is trimmed but the password is kept as typed, so leading or trailing spaces
        // stay part of it.
        String email = edtEmail.getText().toString().trim();
        String password = edtPassword.getText().toString();
        if (!EmailValidator.isValidEmail(email)) {
            tvError.setText(R.string.msg_email_incorrect_format);
            return;
        }
        // Only an empty password is refused; a password made of spaces passes.
        if (TextUtils.isEmpty(password)) {
            tvError.setText(R.string.msg_sign_in_password_empty);
            return;
        }
        // Clears any earlier error before the new attempt starts.
        tvError.setText("");
        Account2 account = new Account2(email, type);
        // The tree keeps the password in the protocol field.
        account.setProtocol(password);
        showProgress(true);
        AccountManager.signIn(account, new AccountCallback<Account2>() {
            @Override
            public void onSuccess(Account2 result) {
                // The callback can arrive after the fragment is detached, when getActivity and
                // getString would fail, so such a result is dropped.
                if (!isAdded()) {
                    return;
                }
                // The overlay is stopped before the host finishes; the cast holds only while the
                // host is a SignInHomeActivity.
                showProgress(false);
                AccountManager.setCurrentAccount(result);
                ((SignInHomeActivity) getActivity()).onSignedIn();
            }

            @Override
            public void onFailure(String error) {
                if (!isAdded()) {
                    return;
                }
                showProgress(false);
                // A null or empty error falls back to the generic failure text.
                tvError.setText(TextUtils.isEmpty(error) ? getString(R.string.msg_sign_in_failed) : error);
            }
        });
    }

    private void showProgress(boolean show) {
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        // Stopping the timer as well as hiding the overlay keeps its stage updates from running
        // behind a hidden view.
        progressView.startStatusTimer(show);
    }

    /**
     * The dialog reports a saved account to the host, which implements its OnSignInListener.
     */
    private void openManualSettings() {
        // The current field values prefill the dialog and are not checked here.
        ViewUtils.showDialogSafely((AppCompatActivity) getActivity(),
                ConfigServerLoginDialog.newInstance(edtEmail.getText().toString().trim(),
                        edtPassword.getText().toString()), "ConfigServerLoginDialog");
    }
}
