package com.welrilia.email.ui.base;

import android.os.Handler;

public class DelayedRefresh extends BaseFragment2 {
  private void invokeDelayedSuper() {
    try {
      super.refresh();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void refresh() {
    // Runs the base refresh 150 ms later on the calling thread's looper. Exceptions are printed,
    // not rethrown.
    new Handler().postDelayed(() -> invokeDelayedSuper(), 150);
  }

  /** Closes the dialog; a second call, or one after the dialog is gone, does nothing. */
  public void dismissDialog() {
    if (isAdded()) {
      dismissAllowingStateLoss();
    }
  }
}
