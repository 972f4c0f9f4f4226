/*
 * ViewPager that lets zoomable TouchImageView pages pan horizontally before the pager takes over
 * the swipe.
 */
package com.welrilia.email.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ortiz.touchview.TouchImageView;

public class ExtendedViewPager extends ViewPager {

  public ExtendedViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
    if (view instanceof TouchImageView) {
      // Returning true tells the pager the child can still scroll, so it does not change page; dx
      // is negated to match the child's scroll direction.
      return ((TouchImageView) view).canScrollHorizontallyFroyo(-dx);
    } else {
      return super.canScroll(view, checkV, dx, x, y);
    }
  }

}
