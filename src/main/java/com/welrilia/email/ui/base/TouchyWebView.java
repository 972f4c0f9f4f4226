/*
 * WebView that decides, on each touch and overscroll, whether its parent may intercept touches. It
 * keeps the gesture while two fingers are down or content can still scroll, and releases it when
 * content fits or a scroll is clamped at an edge.
 */
package com.welrilia.email.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchyWebView extends WebView {

  public TouchyWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  /**
   * Fingers currently down, counted from the events this view receives; ACTION_CANCEL resets it to
   * 0.
   */
  private int pointerCount = 0;
  @Override
  protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
    super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

    Log.d("MailLog", "onOverScrolled computeVerticalScrollRange : " + computeVerticalScrollRange());
    Log.d("MailLog", "onOverScrolled getMeasuredHeight : " + getMeasuredHeight());
    Log.d("MailLog", "onOverScrolled scrollY : " + scrollY);
    Log.d("MailLog", "onOverScrolled computeHorizontalScrollRange : " + computeHorizontalScrollRange());
    Log.d("MailLog", "onOverScrolled getMeasuredWidth : " + getMeasuredWidth());
    Log.d("MailLog", "onOverScrolled scrollX : " + scrollX);
    Log.d("MailLog", "onOverScrolled clampedX : " + clampedX);
    Log.d("MailLog", "onOverScrolled clampedY : " + clampedY);

    // Two fingers keep the gesture. Otherwise it is kept only with content left both below and
    // right and a scroll away from 0 on both axes: e.g. vertical range 2000, height 800 and
    // scrollY 600 gives 2000 > 1400. A clamp at an edge hands the gesture back.
    if (pointerCount == 2) {
      requestDisallowInterceptTouchEvent(true);
    } else if (computeVerticalScrollRange() > getMeasuredHeight() + scrollY
        && computeHorizontalScrollRange() > getMeasuredWidth() + scrollX && scrollX != 0 && scrollY != 0) {
      requestDisallowInterceptTouchEvent(true);
    } else if (clampedX || clampedY) {
      requestDisallowInterceptTouchEvent(false);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Masking drops the pointer index bits, so a second finger's down and up match
    // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        pointerCount++;
        break;
      case MotionEvent.ACTION_UP:
        pointerCount--;
        break;
      case MotionEvent.ACTION_CANCEL:
        pointerCount = 0;
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        pointerCount++;
        break;
      case MotionEvent.ACTION_POINTER_UP:
        pointerCount--;
        break;
    }

    Log.d("MailLog", "onTouchEvent computeVerticalScrollRange : " + computeVerticalScrollRange());
    Log.d("MailLog", "onTouchEvent getMeasuredHeight : " + getMeasuredHeight());
    Log.d("MailLog", "onTouchEvent getScrollY : " + getScrollY());
    Log.d("MailLog", "onTouchEvent computeHorizontalScrollRange : " + computeHorizontalScrollRange());
    Log.d("MailLog", "onTouchEvent getMeasuredWidth : " + getMeasuredWidth());
    Log.d("MailLog", "onTouchEvent getScrollX: " + getScrollX());

    if (pointerCount == 2) {
      requestDisallowInterceptTouchEvent(true);
    } else if (computeVerticalScrollRange() > getMeasuredHeight()
        || computeHorizontalScrollRange() > getMeasuredWidth()) {
      requestDisallowInterceptTouchEvent(true);
    } else {
      requestDisallowInterceptTouchEvent(false);
    }

    return super.onTouchEvent(event);
  }
}
