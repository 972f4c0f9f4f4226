/*
 * Lets the top child of a row slide left under a ViewDragHelper to uncover the child beneath.
 * Touch events go to the helper unless swipe is off. Its callback clamps the drag between minus
 * the actions width and 0, and on release settle chooses open or closed and starts the animation
 * that computeScroll keeps running. The opened flag is shared by settle, close and onLayout;
 * onLayout uses it to put an open surface back after a new layout pass. onOpened lets the list
 * close the row that was open before.
 */
package com.welrilia.email.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * List row whose last child (the row surface) slides left to show the first child (the action
 * buttons, laid out at the end of the row). A drag past half the action width, or a fling to the
 * left, leaves the row open.
 */
public class SwipeRowLayout extends FrameLayout {

    public interface OnSwipeListener {
        void onOpened(SwipeRowLayout row);
    }

    private final ViewDragHelper dragHelper;
    private boolean swipeEnabled = true;
    private boolean opened = false;
    private OnSwipeListener swipeListener;

    public SwipeRowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the surface can be grabbed, so touches on the action buttons stay clicks.
                return swipeEnabled && child == getSurface();
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // Keeps the list from taking the horizontal drag over.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getActionsWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps left within [-actionsWidth, 0]. With actions 200 px wide, left -250
                // becomes -200 and left 30 becomes 0, so the surface never slides right or past
                // the buttons.
                return Math.max(-getActionsWidth(), Math.min(0, left));
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any leftward fling opens the row and any rightward fling closes it; with no
                // velocity the position decides. With actions 200 wide, a release at left -120 is
                // past -100, so the row opens, and at -80 it closes.
                boolean open = xvel < 0 || (xvel == 0 && releasedChild.getLeft() < -getActionsWidth() / 2);
                settle(open);
            }
        });
    }

    private View getSurface() {
        return getChildAt(getChildCount() - 1);
    }

    private int getActionsWidth() {
        // With a single child there are no actions, so the width is 0 and the clamp pins the
        // surface at 0.
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    private void settle(boolean open) {
        // The flag is set before the animation ends, so isOpened and onLayout already see the
        // target state. The listener hears every release that ends open, even when the row was
        // open already.
        opened = open;
        int target = open ? -getActionsWidth() : 0;
        if (dragHelper.settleCapturedViewAt(target, getSurface().getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        if (open && swipeListener != null) {
            swipeListener.onOpened(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees the moves
        // and the release.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the settle animation one step and asks for another frame until it ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A new layout puts the surface back at 0, so an open row is moved out again.
        if (opened && getChildCount() > 1) {
            // The offset is relative: with actions 200 wide and the surface laid out at 0, it
            // moves by -200.
            getSurface().offsetLeftAndRight(-getActionsWidth() - getSurface().getLeft());
        }
    }

    /**
     * Slides the surface back over the actions, animated or at once.
     */
    public void close(boolean animate) {
        opened = false;
        View surface = getSurface();
        if (surface == null) {
            return;
        }
        // smoothSlideViewTo returns false when the surface is already at 0, and then nothing is
        // animated. That case and the non-animated one snap to 0 by shifting back by the current
        // left (left -200 shifts by +200).
        if (animate && dragHelper.smoothSlideViewTo(surface, 0, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dragHelper.abort();
            surface.offsetLeftAndRight(-surface.getLeft());
        }
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * A row that may not swipe is closed at once.
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        if (!swipeEnabled && opened) {
            close(false);
        }
    }

    public void setOnSwipeListener(OnSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }
}
