/*
 * Paints an animated press highlight onto a canvas for an owning view. press() records a start
 * time and sets pressed; the view then calls draw() each frame, which picks a background fill and
 * a set of expanding concentric circles from its position in a repeating two-second cycle and
 * posts the next frame. release() records an exit time, and for the next second draw() clips away
 * a widening central band before drawing stops. setBounds must be called first, because draw clips
 * to that rectangle and centres everything from its size.
 */
package com.welrilia.email.ui.customview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

final class RippleEffect {
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();

    /**
     * Multiplier on the centre circle's radius; press and release reset it to 0, and the centre
     * circle is drawn only while it is above 0.
     */
    private float radiusScale;
    private final Paint paint = new Paint();
    private View view;

    private int colorFirst;
    private int colorSecond;
    private int colorThird;
    private int colorFourth;

    private long enterTime;
    /**
     * A value of 0 means no fade-out is in progress.
     */
    private long exitTime;
    private boolean pressed;
    private final RectF fadeBounds = new RectF();
    private Rect bounds = new Rect();

    public RippleEffect(View view) {
        this.view = view;
        // Defaults are black with alpha falling from 0xB3 to 0x1A; setColors replaces all four.
        colorFirst = 0xB3000000;
        colorSecond = 0x80000000;
        colorThird = 0x4D000000;
        colorFourth = 0x1A000000;


    }

    /**
     * The circle's full radius is step, so an eased fraction of 1 reaches half the bounds' width
     * and 0 draws nothing.
     */
    private void drawFadingCircle(Canvas canvas, float step, float pos, int color, float bound) {
        paint.setColor(color);
        canvas.save();
        canvas.translate(step, pos);
            float r = interpolator.getInterpolation(bound);
        canvas.scale(r, r);
        canvas.drawCircle(0, 0, step, this.paint);
        canvas.restore();
    }

    private void drawCenterCircle(Canvas canvas, int stepRadius, int pos) {
        this.paint.setColor(colorFirst);
        canvas.drawCircle(stepRadius, pos, (float) stepRadius * radiusScale, this.paint);
    }

    void draw(Canvas canvas) {
        int width = bounds.width();
        int height = bounds.height();
        // Centres are half the width and height measured from the canvas origin, not from
        // bounds.left and bounds.top.
        int stepRadius = width / 2;
        int pos = height / 2;

        int count = canvas.save();
        canvas.clipRect(bounds);
        if (pressed || exitTime > 0) {
            boolean restoreToCount = false;
            long currentTime = AnimationUtils.currentAnimationTimeMillis();
            // Example: 2500 ms after press gives step 1 and cycleTime 500, so bound is 25, a
            // percentage of the current cycle.
            long cycleTime = (currentTime - enterTime) % 2000;
            long step = (currentTime - enterTime) / 2000;
            float bound = cycleTime / 20.0F;
            if (!pressed) {
                long delta = currentTime - exitTime;
                // Resetting exitTime here makes later frames skip the animated branch until the
                // next press.
                if (delta >= 1000) {
                    exitTime = 0;
                    return;
                }
                // Example: 500 ms into the fade gives scale 50, so the cleared band's half-width
                // is the eased value of 0.5 times half the view width.
                float scale = (currentTime - exitTime) % 1000 / 10.0F;
                float center = (float) stepRadius;
                float radiusExitScale = interpolator.getInterpolation(scale / 100) * center;
                // This is a full-height band centred horizontally that widens as the fade
                // progresses. Nothing is drawn inside it, so the ripple clears from the centre out.
                fadeBounds.set(center - radiusExitScale, 0, center + radiusExitScale, height);
                canvas.clipRect(fadeBounds, Region.Op.DIFFERENCE);
                restoreToCount = true;
            }
            // The first cycle keeps a solid colorFirst fill; later cycles switch the fill every
            // quarter cycle.
            if (step == 0) {
                canvas.drawColor(colorFirst);
            } else {
                if (bound >= 0 && bound < 25) {
                    canvas.drawColor(colorFourth);
                } else if (bound >= 25 && bound < 50) {
                    canvas.drawColor(colorFirst);
                } else if (bound >= 50 && bound < 75) {
                    canvas.drawColor(colorSecond);
                } else {
                    canvas.drawColor(colorThird);
                }
            }
            float circleBounds;
            // The windows overlap, so several circles share a frame and later ones paint over
            // earlier ones. At bound 30, the second circle uses fraction 0.6 and the third uses
            // 0.1. This first window starts halfway, going from 0.5 to 1.0.
            if (bound >= 0 && bound <= 25) {
                circleBounds = 25 + bound;
                drawFadingCircle(canvas, stepRadius, pos, colorFirst, circleBounds * 2 / 100);
            }
            if (bound >= 0 && bound <= 50) {
                circleBounds = bound;
                drawFadingCircle(canvas, stepRadius, pos, colorSecond, circleBounds * 2 / 100);
            }
            if (bound >= 25 && bound <= 75) {
                circleBounds = bound - 25;
                drawFadingCircle(canvas, stepRadius, pos, colorThird, circleBounds * 2 / 100);
            }
            if (bound >= 50 && bound <= 100) {
                circleBounds = bound - 50;
                drawFadingCircle(canvas, stepRadius, pos, colorFourth, circleBounds * 2 / 100);
            }
            if (bound >= 75 && bound <= 100) {
                circleBounds = bound - 75;
                drawFadingCircle(canvas, stepRadius, pos, colorFirst, circleBounds * 2 / 100);
            }
            // Restoring drops the DIFFERENCE clip, so the centre circle shows across the cleared
            // band.
            if (radiusScale > 0 && restoreToCount) {
                canvas.restoreToCount(count);
                count = canvas.save();
                canvas.clipRect(bounds);
                drawCenterCircle(canvas, stepRadius, pos);
            }
            // Requesting another frame keeps the animation running for as long as it is pressed or
            // fading.
            ViewCompat.postInvalidateOnAnimation(view);
        } else if (radiusScale > 0 && radiusScale <= 1.0) {
            drawCenterCircle(canvas, stepRadius, pos);
        }

        canvas.restoreToCount(count);
    }

    void setBounds(int left, int top, int right, int bottom) {
        bounds.left = left;
        bounds.top = top;
        bounds.right = right;
        bounds.bottom = bottom;
    }

    void setColors(int colorFirst, int colorSecond, int colorThird, int colorFourth) {
        this.colorFirst = colorFirst;
        this.colorSecond = colorSecond;
        this.colorThird = colorThird;
        this.colorFourth = colorFourth;
    }

    void press() {
        // A repeated press while already pressed is ignored, so the cycle does not restart.
        if (!pressed) {
            radiusScale = 0;
            enterTime = AnimationUtils.currentAnimationTimeMillis();
            pressed = true;
            view.postInvalidate();
        }
    }

    void release() {
        // This starts the fade-out only if a press is active.
        if (pressed) {
            radiusScale = 0;
            exitTime = AnimationUtils.currentAnimationTimeMillis();
            pressed = false;
            view.postInvalidate();
        }
    }
}
