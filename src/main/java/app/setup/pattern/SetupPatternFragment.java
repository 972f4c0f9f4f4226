/*
 * Hosts the pattern-drawing step of password setup inside a SetupPasswordActivity and hands the
 * drawing logic to PatternSetupPresenter. onCreateView builds the presenter from the saved Bundle,
 * attaches this view, registers as the activity's back handler and wires the PatternView. Each
 * finished pattern flows to the presenter, which answers through the SetupPatternView methods
 * here. Once a first pattern has been accepted, back presses ask before leaving setup.
 */
package app.setup.pattern;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.secure.setup.SetupPasswordActivity;
import com.welrilia.lock.themes.custom.pattern.PatternView;

import app.lock.StepNavigator;
import app.lock.OnPasswordListener;
import common.PreferenceUtils;

public class SetupPatternFragment extends Fragment implements OnPasswordListener,SetupPatternView, StepNavigator {

    private LinearLayout passTypeLayout ;
    private View rootView;
    private TextView stateText;
    private PatternView patternView;

    private Context context;
    private PatternSetupPresenter presenter;

    private SetupPasswordActivity setupActivity;

    /**
     * Only showDrawAgain sets this, and nothing here clears it. While it is true, back presses
     * open the exit dialog instead of letting the activity handle them.
     */
    private boolean confirming = false;
    private MaterialDialog confirmDialog;

    private void initViews() {
        patternView =(PatternView) rootView.findViewById(R.id.pv_setup_pattern);
        stateText = (TextView) rootView.findViewById(R.id.tv_state_setup_pattern);
        passTypeLayout = (LinearLayout) rootView.findViewById(R.id.layout_change_pass_type);

        // The click reads setupActivity, which is assigned only in onResume, and asks it for lock
        // type 1.
        passTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupActivity.selectLockType(1, false);
            }
        });

        // The switch is shown only when the IS_PASSCODE preference is false or absent.
        if (!PreferenceUtils.get(context, "IS_PASSCODE", Boolean.FALSE))
            passTypeLayout.setVisibility(View.VISIBLE);
        else
            passTypeLayout.setVisibility(View.GONE);

        // After recreation the presenter may already be in STATE_REPEAT, so the redraw prompt and
        // the confirming flag are restored here.
        if (presenter.state == PatternSetupPresenter.STATE_REPEAT)
            showDrawAgain();
    }

    private void showExitDialog() {
        confirmDialog = new MaterialDialog.Builder(context)
                .content(context.getString(R.string.msg_confirm_state_setup_pass))
                .negativeText(context.getString(R.string.cancel))
                .positiveText(context.getString(R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        // Confirming exit marks the app unlocked, clears both lock-type flags and
                        // finishes the activity. Cancel just closes the dialog.
                        PreferenceUtils.put(getContext(), "KEY_APP_IS_UNLOCKED", Boolean.TRUE);

                        PreferenceUtils.put(context, "IS_PATTERN", Boolean.FALSE);
                        PreferenceUtils.put(context, "IS_PASSCODE", Boolean.FALSE);
                        getActivity().finish();
                    }
                })
                .build();
        confirmDialog.show();
    }


    @Override
    public void showDrawAgain() {
        confirming = true;
        stateText.setText(getText(R.string.draw_pattern_again));
        patternView.reset();
    }

    @Override
    public void onResume() {
        ((SetupPasswordActivity)context).setBackHandler(this);
        super.onResume();
        // The host is cast to SetupPasswordActivity here and when registering as back handler, so
        // any other host fails with ClassCastException.
        setupActivity = (SetupPasswordActivity) getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The presenter writes its step and first pattern into the same Bundle that onCreateView
        // later hands back to its constructor.
        presenter.saveState(savedInstanceState);
    }


    @Override
    public boolean onBackPressed() {
        if(confirming) {
            showExitDialog();
            return true;
        }else
            return false;
    }

    @Override
    public void showPatternNotMatched() {
        stateText.setText(getText(R.string.pattern_not_matched));
        patternView.reset();
    }

    @Override
    public void onPatternConfirmed(String pattern) {
        // The pattern is stored through the presenter before the activity moves to step 2.
        patternView.reset();

        presenter.showToast(pattern);
        ((SetupPasswordActivity) context).goToStep(2, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.fragment_setup_pattern,container,false);

        context = getContext();
        presenter = new PatternSetupPresenter(context, savedInstanceState);
        presenter.attachView(this);
        ((SetupPasswordActivity)context).setBackHandler(this);
        initViews();

        bindListeners();


        return rootView;
    }

    @Override
    public void onDestroy() {
        // Detaching here pairs with attachView in onCreateView.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showPatternNotAcceptable() {
        stateText.setText(getText(R.string.warning_pattern_not_acceptable));
        patternView.reset();
    }

    private void bindListeners() {
        patternView.setOnPasswordListener(this);
    }


    @Override
    public void clearStatus() {
        stateText.setText("");
    }

    @Override
    public void onPasswordProgress(int progress) {

    }

    @Override
    public void onPasswordCompleted(String pattern) {
        presenter.onPatternInput(pattern);
    }

}
