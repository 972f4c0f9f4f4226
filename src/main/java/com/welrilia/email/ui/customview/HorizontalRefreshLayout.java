/*
 * Thin horizontal progress bar drawn by a RippleEffect on top of this view's normal drawing.
 * Layout sets the effect's bounds to the full width and a fixed height. setColorSchemeColors feeds
 * it four colours, and setRefreshing starts or stops it through press and release.
 */
package com.welrilia.email.ui.customview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class HorizontalRefreshLayout extends View {

    private RippleEffect refreshDrawable;

    /**
     * Read from XML so android:enabled can be set on the tag; when it is missing the view defaults
     * to enabled.
     */
    private static final int[] ENABLED_ATTRS = new int[]{android.R.attr.enabled};
    private int indicatorHeight;

    public HorizontalRefreshLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        refreshDrawable = new RippleEffect(this);

        // Four density-independent pixels converted to pixels and truncated; for example, density
        // 2.0 gives 8 px.
        indicatorHeight = (int) (getResources().getDisplayMetrics().density * 4);

        final TypedArray a = context.obtainStyledAttributes(attrs, ENABLED_ATTRS);
        setEnabled(a.getBoolean(0, true));
        a.recycle();
    }

    public void setColorSchemeColors(
        final int colorScheme1,
        final int colorScheme2,
        final int colorScheme3,
        final int colorScheme4) {
        final Resources res = getResources();
        // The arguments are colour resource ids, resolved here to colour values before they are
        // passed to the effect.
        int[] colorSchemeColors =
                new int[]{
                        res.getColor(colorScheme1),
                        res.getColor(colorScheme2),
                        res.getColor(colorScheme3),
                        res.getColor(colorScheme4)
                };
        refreshDrawable.setColors(colorSchemeColors[0], colorSchemeColors[1],
                colorSchemeColors[2], colorSchemeColors[3]);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        refreshDrawable.draw(canvas);
    }

    private boolean refreshing = false;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getWidth();
        getMeasuredHeight();
        // Bounds always start at the view's own top-left corner and ignore the layout position and
        // the measured height.
        refreshDrawable.setBounds(0, 0, width, indicatorHeight);
    }

    public void setRefreshing(boolean refreshing) {
        // Repeated calls with the same value do nothing, so press or release is never sent twice
        // in a row.
        if (this.refreshing != refreshing) {
            this.refreshing = refreshing;
            if (this.refreshing) {
                refreshDrawable.press();
                Log.e("Progress", "Start" + this.refreshing);
            } else {
                refreshDrawable.release();
                Log.e("Progress", "Stop" + this.refreshing);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
