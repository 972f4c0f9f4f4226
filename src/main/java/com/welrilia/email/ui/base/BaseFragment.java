/*
 * Fragment base that keeps the Context from onAttach for toasts, and starts activities through the
 * host with the app-lock pass set.
 */
package com.welrilia.email.ui.base;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import common.PreferenceUtils;

import app.helpers.MailUtils;

public class BaseFragment extends Fragment {
  public Context context;
  public final String tag = getClass().getSimpleName();
  @Override
  public void startActivity(Intent intent) {
    FragmentActivity activity = getActivity();
    // Only a BaseActivity host starts the intent; with any other host, or when detached, the call
    // does nothing.
    if (activity instanceof BaseActivity) {
      PreferenceUtils.putBoolean(activity, "KEY_APP_IS_UNLOCKED", true);
      ((BaseActivity) activity).startActivity(intent);
    }
  }
  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);
    this.context = context;
  }
  protected void showToast(String message) {
    MailUtils.showToast(context, message);
  }
}
