/*
 * Turns raw touch events on a view into a single-tap callback. onTouch feeds every event to a
 * GestureDetector, whose inner listener calls onSingleTap only once the detector has ruled out a
 * double tap.
 */
package com.welrilia.email.ui.customview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;


    public GestureTouchListener(Context context) {
        // The detector keeps its own tap and timing state across events, so one instance must see
        // the whole event stream of a gesture.
        gestureDetector = new GestureDetector(context, new TapConfirmListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    // Invoked on a confirmed single tap.
    public void onSingleTap() {
        throw null;
    }

    /**
     * onSingleTapConfirmed fires only after the double-tap timeout passes with no second tap, so
     * the callback lags a plain tap slightly.
     */
    private final class TapConfirmListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onSingleTap();
            return super.onSingleTapConfirmed(e);
        }
    }


}
