/*
 * Lists the sign-in choices and sends each press to the right place. The two Google buttons start
 * SignInGoogleActivity for a result with a fade. The other mail buttons ask the host
 * SignInHomeActivity to show a sign-in fragment for a type and a typeOffice number. The home page
 * and policy links open in a viewer through ACTION_VIEW. Several paths set the KEY_APP_IS_UNLOCKED
 * preference to true. onCreateView underlines both link texts, gives btnGoogle the Roboto Medium
 * font and hides the llGmail, btn_yandex and ivBackground views along with two divider views.
 */
package com.welrilia.email.ui.signin;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import common.PreferenceUtils;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

public class SelectAccountToSignInFragment extends Fragment {

    /**
     * Set in onCreateView and used in onDestroyView to release the bound views.
     */
    Unbinder unbinder;

    @BindView(R.id.tvHomePage)
    TextView tvHomePage;

    @BindView(R.id.tvPolicy)
    TextView tvPolicy;

    @BindView(R.id.btnGoogle)
    Button btnGoogle;

    @BindView(R.id.llGmail)
    View llGmail;

    @BindView(R.id.vUnderGmail)
    View vUnderGmail;

    @BindView(R.id.viewUnderYandex)
    View viewUnderYandex;

    @BindView(R.id.btn_yandex)
    View btn_yandex;

    @BindView(R.id.ivBackground)
    ImageView ivBackground;

    @BindView(R.id.rlt_center)
    View rlt_center;

    @BindView(R.id.viewUnderOffice)
    View viewUnderOffice;
    @BindView(R.id.viewUnderHotmail)
    View viewUnderHotmail;
    @BindView(R.id.viewUnderOutlook)
    View viewUnderOutlook;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the flag each time the host activity is created.
        PreferenceUtils.putValue(getActivity(), "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
    }

    @OnClick({R.id.btnGoogle, R.id.btn_back, R.id.btn_google, R.id.btn_other_mail,
            R.id.btn_yandex, R.id.btn_hotmail, R.id.btn_outlook
            , R.id.tvHomePage, R.id.tvPolicy, R.id.btn_office365})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                PreferenceUtils.putValue(getActivity(), "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
                getActivity().onBackPressed();
                break;
            // btnGoogle and btn_google run the same steps. The request is started from the
            // activity, so code 4426 comes back to the activity's onActivityResult, not to this
            // fragment's.
            case R.id.btnGoogle:
                PreferenceUtils.putValue(getActivity(), "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
                Intent intent = new Intent(getActivity(), SignInGoogleActivity.class);
                getActivity().startActivityForResult(intent, 4426);
                // Called right after the start, so the fade replaces the default transition for
                // that launch.
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.btn_google:
                PreferenceUtils.putValue(getActivity(), "KEY_APP_IS_UNLOCKED", Boolean.TRUE);
                Intent intent1 = new Intent(getActivity(), SignInGoogleActivity.class);
                getActivity().startActivityForResult(intent1, 4426);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            // These cases map a button to a pair of numbers: btn_yandex gives (3, 0), btn_hotmail
            // gives (2, 1) and btn_office365 gives (2, 2).
            case R.id.btn_other_mail:
                startSignIn(4);
                break;
            case R.id.btn_yandex:
                startSignIn(3);
                break;
            case R.id.btn_office365:
                startSignInWithType(2, 2);
                break;
            case R.id.btn_hotmail:
                startSignInWithType(2, 1);
                break;
            case R.id.btn_outlook:
                startSignIn(2);
                break;
            case R.id.tvHomePage:
                // The page opens in whatever activity handles ACTION_VIEW for that URI.
                Intent implicit = new Intent(Intent.ACTION_VIEW);
                implicit.setData(Uri.parse("https://app-home.example/"));
                startActivity(implicit);
                break;
            case R.id.tvPolicy:
                Intent implicit1 = new Intent(Intent.ACTION_VIEW);
                implicit1.setData(Uri.parse("https://app-home.example/policy.html"));
                startActivity(implicit1);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_account_to_sign_in, container, false);
        // The returned Unbinder is kept; every field used below is valid from this point on.
        unbinder = ButterKnife.bind(this, view);
        SpannableString contentHome = new SpannableString("Application's homepage");
        // The span runs from 0 to the text's length, so "Privacy policy" is underlined over
        // characters 0 to 14.
        contentHome.setSpan(new UnderlineSpan(), 0, contentHome.length(), 0);
        tvHomePage.setText(contentHome);
        SpannableString contentPolicy = new SpannableString("Privacy policy");
        contentPolicy.setSpan(new UnderlineSpan(), 0, contentPolicy.length(), 0);
        tvPolicy.setText(contentPolicy);

        // The font is read from the app's assets each time the view is created.
        Typeface roboto = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/Roboto-Medium.ttf");
        btnGoogle.setTypeface(roboto);
        llGmail.setVisibility(View.GONE);
        viewUnderYandex.setVisibility(View.GONE);
        vUnderGmail.setVisibility(View.GONE);
        btn_yandex.setVisibility(View.GONE);
        ivBackground.setVisibility(View.GONE);
        rlt_center.setBackgroundResource(R.drawable.background_select_email_not);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound fields are null and must not be used.
        unbinder.unbind();
    }
    /**
     * Casts the host to SignInHomeActivity and passes typeOffice 0.
     */
    private void startSignIn(int type) {
        SignInHomeActivity act = (SignInHomeActivity) getActivity();
        act.showSignInFragment(type, 0);
    }
    /**
     * Passes both numbers on unchanged, for example (2, 1) from btn_hotmail.
     */
    private void startSignInWithType(int type, int typeOffice) {
        SignInHomeActivity act = (SignInHomeActivity) getActivity();
        act.showSignInFragment(type, typeOffice);
    }
}
