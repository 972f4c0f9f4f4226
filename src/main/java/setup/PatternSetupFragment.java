/*
 * Runs the passcode setup, where the code is entered twice. The PasscodeView reports each finished
 * code to onPasswordCompleted. That method keeps the first code in firstCode and compares the
 * second with it. On a match it stores the code under lock type 1 and asks the host for step 2.
 * firstCode survives recreation through the saved state, and the prompt text always follows it. On
 * each resume the fragment sets itself as the host's back handler, so back during the second entry
 * returns to the first.
 */
package setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.secure.setup.SetupPasswordActivity;
import com.welrilia.lock.themes.custom.passcode.PasscodeStatusView;
import com.welrilia.lock.themes.custom.passcode.PasscodeView;

import app.lock.LockStore;
import app.lock.OnPasswordListener;
import app.lock.StepNavigator;
import common.PreferenceUtils;

/**
 * The passcode step of the lock setup (lock type 1): the code is entered twice, then saved and the
 * host moves on to step 2. The host must be a SetupPasswordActivity.
 */
public class PatternSetupFragment extends Fragment implements OnPasswordListener, StepNavigator {

    /** Longest passcode; a shorter one is ended with the confirm key. */
    private static final int MAX_LENGTH = 8;

    private PasscodeStatusView statusView;
    private PasscodeView passcodeView;
    /** The first entry while the second is awaited, else null. */
    private String firstCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setup_passcode, container, false);
        statusView = rootView.findViewById(R.id.tv_state_setup_passcode);
        passcodeView = rootView.findViewById(R.id.pv_passcode_view);
        View changeType = rootView.findViewById(R.id.layout_change_pass_type);

        if (savedInstanceState != null) {
            // Restored before showPrompt runs, so a recreated fragment shows the second-entry
            // prompt when a first code was pending.
            firstCode = savedInstanceState.getString("first_code");
        }
        statusView.setIsSettingUpPassword(true);
        statusView.setupWithPassCodeView(passcodeView);
        passcodeView.setConfirmButtonVisible(true);
        passcodeView.setCancelButtonVisibility(true);
        passcodeView.setMaxLength(MAX_LENGTH);
        passcodeView.addOnPasswordListener(this);
        showPrompt();

        // The switch to the pattern step is offered only while no pattern is set.
        changeType.setVisibility(PreferenceUtils.getBoolean(getContext(), "IS_PATTERN", false)
                ? View.GONE : View.VISIBLE);
        changeType.setOnClickListener(v -> getSetupActivity().selectLockType(0, false));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on every resume, so the host hands back presses to this fragment whenever it
        // is showing.
        getSetupActivity().setBackHandler(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null firstCode is saved too and reads back as null, which restores the first-entry
        // state.
        outState.putString("first_code", firstCode);
    }

    private SetupPasswordActivity getSetupActivity() {
        // The cast throws ClassCastException under any other host, and getActivity is null once
        // the fragment is detached.
        return (SetupPasswordActivity) getActivity();
    }

    private void showPrompt() {
        // The prompt depends only on firstCode, so clearStatus and the back handling share this
        // method.
        statusView.setText(getString(firstCode == null ? R.string.enter_passcode : R.string.enter_passcode_again));
    }

    /**
     * While the second entry is awaited, back returns to the first one.
     */
    @Override
    public boolean onBackPressed() {
        if (firstCode == null) {
            // With no first code pending, returning false leaves the back press to the host.
            return false;
        }
        firstCode = null;
        passcodeView.reset();
        showPrompt();
        return true;
    }

    @Override
    public void clearStatus() {
        showPrompt();
    }

    @Override
    public void onPasswordProgress(int progress) {
        // The status view draws the dots.
    }

    @Override
    public void onPasswordCompleted(String code) {
        // The view is cleared after every entry, whatever the outcome, so the next code starts
        // empty.
        passcodeView.reset();
        if (firstCode == null) {
            firstCode = code;
            showPrompt();
        } else if (firstCode.equals(code)) {
            LockStore lockStore = new LockStore(getContext());
            // The lock type is set before the code is saved, and both use 1, the passcode lock
            // type.
            lockStore.setLockType(1);
            lockStore.save(code, 1);
            getSetupActivity().goToStep(2, false);
        } else {
            // The first entry is kept, so the next try is compared with it again.
            statusView.setText(getString(R.string.passcode_not_matched));
        }
    }
}
