/*
 * Compound view base that inflates its own layout into itself. Each constructor inflates
 * getLayoutResource() with this view as root, binds annotated fields with ButterKnife, then calls
 * bindViews and onViewsBound, so subclasses fill views only after the fields are bound.
 */
package com.welrilia.email.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public abstract class BaseInflatedView extends RelativeLayout {

  public BaseInflatedView(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(getLayoutResource(), this, true);
    ButterKnife.bind(this);
    bindViews();
    onViewsBound();
  }

  public BaseInflatedView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(getLayoutResource(), this, true);
    ButterKnife.bind(this);
    // Only the attribute constructor calls readAttributes, after binding and before bindViews, so
    // bindViews can use the parsed values.
    readAttributes(attrs);
    bindViews();
    onViewsBound();
  }

  protected abstract int getLayoutResource();

  protected void readAttributes(AttributeSet attributeSet) {
  }

  protected abstract void bindViews();

  protected void onViewsBound() {
  }
}
