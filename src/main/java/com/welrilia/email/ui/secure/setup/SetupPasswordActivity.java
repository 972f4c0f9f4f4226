package com.welrilia.email.ui.secure.setup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.lock.StepNavigator;
import setup.PatternSetupFragment;
import app.setup.pattern.SetupPatternFragment;
import app.helpers.Logger2;
import common.PreferenceUtils;
import app.helpers.ToastUtils;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.BaseActivity;

/**
 * This activity sets up the app lock: the pattern and the passcode, one after the other.
 */
public class SetupPasswordActivity extends BaseActivity implements View.OnClickListener {

    // Current lock type: 0 = pattern, 1 = passcode
    private int lockType = 1;
    /**
     * Steps 0 and 1 both show the setup fragment for lockType. Step 2 records that this type is
     * set.
     */
    private int currentStep = 0;
    private FrameLayout fragmentContainer;
    /**
     * Assigned in onCreate before restoreState, because goToStep reads preferences through it.
     */
    private Context context;
    private StepNavigator backHandler;

    /**
     * Clears the whole back stack.
     */
    private void goBackOneStep() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(0);
            // Popping the first entry inclusively removes every entry above it as well.
            fm.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Restores activity state after configuration change or process death.
     * Restores the selected lock type and current step, then navigates back there.
     */
    private void restoreState(Bundle savedInstanceState) {
        Logger2.log("");
        // Every creation passes through here, so lockType's field initializer of 1 is always
        // overwritten.
        if (savedInstanceState == null) {
            // Fresh start: pattern type, step 0
            this.lockType = 0;
            this.currentStep = 0;
        } else {
            // Restore from saved state
            this.lockType = savedInstanceState.getInt("current_lock_type", 0);
            this.currentStep = savedInstanceState.getInt("current_step", 0);
        }
        this.fragmentContainer = (FrameLayout) findViewById(R.id.fr_container_setup);
        // When restoring, the fragment is not shown again
        goToStep(this.currentStep, savedInstanceState != null);
    }

    /**
     * Shows the given fragment in the container.
     *
     * @param fragment  the fragment to display
     * @param isForward true = add the transaction to the back stack, false = clear the back stack
     */
    public void showFragment(Fragment fragment, boolean isForward) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fr_container_setup, fragment);
        if (isForward) {
            transaction.addToBackStack(null);
        } else {
            // The pop is queued before this transaction's commit, so the replacement lands on an
            // emptied back stack and is not added to it.
            goBackOneStep();
        }
        transaction.commit();
    }

    /**
     * Shows the setup fragment for the given lock type.
     *
     * @param type          selected lock type (0 = pattern, 1 = passcode)
     * @param skipAnimation true when restoring state; the fragment is then not shown again
     */
    public void selectLockType(int type, boolean skipAnimation) {
        // Stored even when skipAnimation is true, so the next onSaveInstanceState saves the right
        // type.
        this.lockType = type;
        if (type == 1) {
            if (!skipAnimation) {
                showFragment(new PatternSetupFragment(), false);
            }
        } else {
            if (!skipAnimation) {
                showFragment(new SetupPatternFragment(), false);
            }
        }
    }

    /**
     * Navigates to the specified setup step; step 2 finishes the current lock type.
     *
     * @param step          target step index
     * @param skipAnimation true when restoring state; the fragment is then not shown again
     */
    public void goToStep(int step, boolean skipAnimation) {
        this.currentStep = step;
        if (step != 0) {
            if (step != 1) {
                if (step == 2) {
                    boolean isComplete;
                    // When the other type's flag is missing, setup switches to that type with the
                    // back stack cleared, and this activity stays open.
                    if (this.lockType == 0) {
                        // Pattern is set; continue with the passcode if it isn't set yet
                        PreferenceUtils.put(this.context, "IS_PATTERN", true);
                        isComplete = PreferenceUtils.getBoolean(this.context, "IS_PASSCODE", false);
                        if (!isComplete) {
                            this.currentStep = 0;
                            selectLockType(1, false);
                        }
                    } else {
                        // Passcode is set; continue with the pattern if it isn't set yet
                        PreferenceUtils.put(this.context, "IS_PASSCODE", true);
                        isComplete = PreferenceUtils.getBoolean(this.context, "IS_PATTERN", false);
                        if (!isComplete) {
                            this.currentStep = 0;
                            selectLockType(0, false);
                        }
                    }
                    // True only when the other type's flag was already set before this step.
                    if (isComplete) {
                        // Both lock types set — app password is now active
                        PreferenceUtils.put(this.context, "KEY_APP_IS_UNLOCKED", true);
                        // UnlockAppActivity reads ENABLE_PASSWORD when handling back.
                        PreferenceUtils.put(getContext(), "ENABLE_PASSWORD", true);
                        ToastUtils.show(this.context, this.context.getString(R.string.msg_setup_successful));
                        // -1 is RESULT_OK, reported to the caller only once both types are set.
                        setResult(-1);
                        finish();
                    }
                }
            } else {
                selectLockType(this.lockType, skipAnimation);
            }
        } else {
            selectLockType(this.lockType, skipAnimation);
        }
    }

    public void setBackHandler(StepNavigator stepNavigator) {
        this.backHandler = stepNavigator;
    }

    @Override
    public void onBackPressed() {
        // setBackHandler must be called before the first back press, or backHandler is null here.
        // A true return consumes the press.
        if (!this.backHandler.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setup);
        this.context = getContext();
        restoreState(bundle);
    }

    /**
     * Saves lock type and current step so they can be restored after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        bundle.putInt("current_lock_type", this.lockType);
        bundle.putInt("current_step", this.currentStep);
        super.onSaveInstanceState(bundle);
        Logger2.log("");
    }

    @Override
    protected void onStart() {
        Logger2.log("");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger2.log("");
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
