/*
 * Holds a view between attachView and detachView, and resolves string resources through that
 * view's Context.
 */
package com.welrilia.email.ui.base;

public class BasePresenter<V extends ContextProvider> {

  public String tag = getClass().getSimpleName();

  public String getString2(final int resId) {
    V view = this.view;
    if (view != null) {
      if (view.getContext() != null) {
        return this.view.getContext().getString(resId);
      }
    }
    // Returns an empty string when no view is attached or it has no Context, e.g. after
    // detachView.
    return "";
  }

  private V view;

  public void attachView(V view) {
    this.view = view;
  }

  public void detachView() {
    view = null;
  }

  public V getView() {
    return view;
  }

  private static class MvpViewNotAttachedException extends RuntimeException {
    public MvpViewNotAttachedException() {
      super("Please call Presenter.attachView(MvpView) before requesting data to presenter");
    }
  }
}
