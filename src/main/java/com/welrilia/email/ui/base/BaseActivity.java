/*
 * Base for the app's screens: it applies the theme, keeps the app-lock state, hides the keyboard
 * on outside taps, manages a banner ad and reacts to connectivity changes. The lock uses two
 * pieces of state. One is the per-activity locked flag, set in onCreate and onStop. The other is
 * the shared KEY_APP_IS_UNLOCKED preference, which every open* method and back press set to true
 * just before leaving, so the next screen's onStart does not ask for the password. checkLockState
 * then either shows UnlockAppActivity or clears that preference again, making it a one-time pass.
 */
package com.welrilia.email.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.welrilia.email.ui.secure.UnlockAppActivity;
import com.welrilia.email.ui.secure.setup.SetupPasswordActivity;
import com.welrilia.email.ui.splash.SplashActivity;

import accountdb.AccountManager;

import app.helpers.AdsManager;
import app.helpers.Logger2;
import app.helpers.MailUtils;
import app.helpers.NetworkChangeReceiver;
import app.helpers.NetworkUtils;

import app.mail.JavaMailHelper;

import email.model.Account2;
import model.AppTheme;

import common.PreferenceUtils;

import callback.AccountCallback;

import theme.ThemeManager;

public abstract class BaseActivity extends AppCompatActivity
  implements ContextView, NetworkChangeReceiver.NetworkListener {
  public final String className = getClass().getSimpleName();
  protected androidx.appcompat.app.ActionBar supportActionBar;
  protected AppTheme binding;
  protected boolean skipLockCheck = false;
  IntentFilter connectivityFilter;
  /**
   * When false, checkLockState returns at once, so a subclass that clears it is not sent to the
   * unlock screen.
   */
  protected boolean passwordCheckEnabled = true;
  private boolean locked;
  private boolean hideKeyboardOnTouchOutside = true;
  private AdView adView;
  private NetworkChangeReceiver connectivityReceiver;
  /**
   * The connected flag from the previous onNetworkChanged call, used to detect an
   * offline-to-online change.
   */
  private boolean wasForeground = false;
  /**
   * When true, onStop leaves locked unset; checkLockState resets it to false whenever no lock is
   * due.
   */
  private boolean sessionUnlocked;

  private void lockApp() {
    Logger2.log("lockApp");
    locked = true;
  }

  public void addFragment(int containerView, Fragment fragment) {
    getSupportFragmentManager().beginTransaction()
      .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
      .add(containerView, fragment)
      .commit();
  }

  protected void applyTheme() {
    setTheme(ThemeManager.getInstance().getThemeRes());
  }

  protected void checkLockState() {
    if (!passwordCheckEnabled) {
      return;
    }
    boolean passenabled = PreferenceUtils.getBoolean(this, "ENABLE_PASSWORD", false);
    // Example: password on, app returning from background (locked true, KEY_APP_IS_UNLOCKED false)
    // gives shouldLock true, so UnlockAppActivity starts unless this is a special screen. locked
    // is cleared in both cases, so the prompt is not repeated on the next onStart.
    if (shouldLock()) {
      if (passenabled) {
        if (!isSpecialActivity()) {
          Logger2.log("start pass screen");
          startActivity(new Intent(this, UnlockAppActivity.class));
        }
      }
      unlockApp();
    } else {
      // No lock due: the one-time pass set by the previous screen is used up here, so a later
      // return from background prompts again.
      Logger2.log("clear session unlock");
      PreferenceUtils.putBoolean(this, "KEY_APP_IS_UNLOCKED", false);
      setSessionUnlocked(false);
    }
  }

  protected boolean isSpecialActivity() {
    // Unlock, password setup and splash screens are excluded, so checkLockState does not open the
    // unlock screen over them and onStop does not lock them.
    boolean b = this instanceof UnlockAppActivity || this instanceof SetupPasswordActivity || this instanceof SplashActivity;
    Logger2.log("isSpecialActivity : " + b);
    return b;
  }

  protected void attachAdView(FrameLayout container) {
    // Loads the banner once per activity; onDestroy destroys and clears it.
    if (adView == null) {
      adView = AdsManager.loadBanner(this, container);
    }
  }

  public boolean shouldLock() {
    boolean appIsUnLocked = PreferenceUtils.getBoolean(getContext(), "KEY_APP_IS_UNLOCKED", false);
    boolean passenabled = PreferenceUtils.getBoolean(this, "ENABLE_PASSWORD", false);
    // All three must hold: e.g. locked true, no pass and password enabled gives true, while any
    // navigation that set the pass gives false.
    return locked && !appIsUnLocked && passenabled;
  }

  public void replaceFragment(int containerView, Fragment fragment) {
    getSupportFragmentManager()
      .beginTransaction()
      .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
      .replace(containerView, fragment)
      .commit();
  }

  public void openActivityWithTransition(Class<? extends Activity> cls) {
    PreferenceUtils.putBoolean(this, "KEY_APP_IS_UNLOCKED", true);
    startActivity(new Intent(this, cls));
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  public void openIntentWithTransition(Intent intent) {
    PreferenceUtils.putBoolean(this, "KEY_APP_IS_UNLOCKED", true);
    startActivity(intent);
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  public void openActivityForResultWithTransition(Class<? extends Activity> cls, int code) {
    PreferenceUtils.putBoolean(this, "KEY_APP_IS_UNLOCKED", true);
    startActivityForResult(new Intent(this, cls), code);
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  public void openIntent(Intent intent) {
    PreferenceUtils.putBoolean(this, "KEY_APP_IS_UNLOCKED", true);
    startActivity(intent);
  }

  public void openActivity(Class<? extends Activity> cls) {
    Intent intent = new Intent(this, cls);
    PreferenceUtils.putBoolean(this, "KEY_APP_IS_UNLOCKED", true);
    startActivity(intent);
  }

  public void unlockApp() {
    Logger2.log("unLockApp");
    locked = false;
  }


  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    boolean ret = false;
    try {
      View v = getCurrentFocus();
      ret = super.dispatchTouchEvent(ev);
      // v is the focus before dispatch; the keyboard is considered only when an EditText had focus
      // when the touch began.
      if (v instanceof EditText && hideKeyboardOnTouchOutside) {
        View w = getCurrentFocus();
        int scrcoords[] = new int[2];
        w.getLocationOnScreen(scrcoords);
        // Converts the raw screen point into w's parent coordinates to compare with its bounds.
        // E.g. w at screen x 100 with left 20 and a touch at raw x 50 gives 50 + 20 - 100 = -30,
        // which is left of 20, so the touch is outside.
        float x = ev.getRawX() + w.getLeft() - scrcoords[0];
        float y = ev.getRawY() + w.getTop() - scrcoords[1];

        // Only a finger lift outside the field hides the keyboard; taps inside keep it.
        if (ev.getAction() == MotionEvent.ACTION_UP
          && (x < w.getLeft() || x >= w.getRight()
          || y < w.getTop() || y > w.getBottom())) {
          try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
          } catch (Exception e) {

          }

        }
      }
    } catch (Exception e) {
      // If focus is gone after dispatch, w is null and the exception lands here, so the event is
      // reported as unhandled.
      return false;
    }
    return ret;
  }

  @Override
  public void onNetworkChanged(boolean connected, boolean networkPresent) {
    // Acts only on an offline-to-online transition. When the two flags differ, the mail connection
    // is checked, and if the store is not connected the app signs in again. Either way the
    // queued offline actions are then replayed (syncAllAsync).
    if (connected && !wasForeground) {
      if (connected != networkPresent) {
        JavaMailHelper.getInstance().checkConnection(new AccountCallback<Boolean>() {
          @Override
          public void onSuccess(Boolean aBoolean) {
            if (aBoolean) {
              MailUtils.dismissProgress();
              // Actions queued while the server could not be reached go to it now.
              JavaMailHelper.getInstance().syncAllAsync(null);
            } else {
              // lockCallback, if set, hears of the new sign-in's start and outcome; it is not
              // called when the connection was still fine.
              if (lockCallback != null) lockCallback.onSyncStarted();
              AccountManager.signInWithCurrentAccount(new AccountCallback<Account2>() {
                @Override
                public void onFailure(String error) {
                  super.onFailure(error);
                  if (lockCallback != null) lockCallback.onSyncFailed();
                }

                @Override
                public void onSuccess(Account2 account) {
                  MailUtils.dismissProgress();
                  JavaMailHelper.getInstance().syncAllAsync(null);
                  if (lockCallback != null) lockCallback.onSyncSucceeded();
                }
              });
            }
          }

          @Override
          public void onFailure(String aBoolean) {

          }
        });
      }
    }
    // The hooks run on every call, not only on changes; wasForeground is updated last so the next
    // call compares against this one.
    if (connected) onAppForeground();
    else onAppBackground();
    wasForeground = connected;

  }

  @Override
  public void onBackPressed() {
    // Going back sets the pass, so the previous screen is not locked when it restarts.
    PreferenceUtils.putBoolean(this, "KEY_APP_IS_UNLOCKED", true);
    super.onBackPressed();
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    applyTheme();
    // Each new activity starts locked; only a pass or checkLockState clears it.
    locked = true;
    connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    // The receiver gets the online state at creation time.
    connectivityReceiver = new NetworkChangeReceiver(NetworkUtils.isOnline());
  }

  @Override
  protected void onDestroy() {
    MailUtils.dismissProgress();
    if (adView != null) {
      adView.destroy();
      adView = null;
    }
    super.onDestroy();
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    Logger2.logError("BaseActivity onLowMemory : finishAffinity");
    // Low memory finishes this activity and those below it in the task.
    finishAffinity();
  }

  @Override
  protected void onPause() {
    super.onPause();
    NetworkChangeReceiver.clearListener();
    // Must pair with the register in onResume; unregistering a receiver that is not registered
    // throws IllegalArgumentException.
    unregisterReceiver(connectivityReceiver);

  }

  @Override
  protected void onResume() {
    super.onResume();
    AccountManager.refreshIfExpired();
    registerReceiver(connectivityReceiver, connectivityFilter);
    NetworkChangeReceiver.setListener(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    checkLockState();

  }

  @Override
  protected void onStop() {
    super.onStop();
    // Leaving a normal screen without a session unlock marks it locked, so its next onStart may
    // ask for the password.
    if (!isSessionUnlocked() && !isSpecialActivity()) {
      lockApp();
    }
  }


  /**
   * Empty hook for subclasses, called from onNetworkChanged whenever connected is true;
   * onAppBackground is its counterpart for false.
   */
  protected void onAppForeground() {

  }

  protected void onAppBackground() {

  }

  protected void onUiReady() {

  }

  public void onContentReady() {

  }


  public boolean isSessionUnlocked() {
    return sessionUnlocked;
  }


  protected boolean isNetworkAvailable() {
    return NetworkUtils.isNetworkAvailable(this);
  }

  public void setSessionUnlocked(final boolean sessionUnlocked) {
    this.sessionUnlocked = sessionUnlocked;
  }

  public interface LockCallback {
    void onSyncFailed();

    void onSyncStarted();

    void onSyncSucceeded();
  }

  /**
   * Optional; every use checks for null.
   */
  private LockCallback lockCallback;

  public void setLockCallback(LockCallback lockCallback) {
    this.lockCallback = lockCallback;
  }

  protected void showToastRes(int resId) {
    showToast(getString(resId));
  }

  protected void showToast(String message) {
    MailUtils.showToast(getApplicationContext(), message);
  }

  @Override
  public Context getContext() {
    return this;
  }
}
