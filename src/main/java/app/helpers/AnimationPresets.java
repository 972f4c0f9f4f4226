/*
 * Offers a shared 100 ms blink for presses and 300 ms fades in or out; animateView and fadeView
 * are other names for animate.
 */
package app.helpers;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Short view animations: a press blink, and a fade in (show) or out (hide).
 */
public class AnimationPresets {

    /**
     * One instance is shared by all views, so the duration set below applies to every use.
     */
    public static final Animation clickAnimation = new AlphaAnimation(1f, 0.5f);

    static {
        clickAnimation.setDuration(100);
    }

    public static void animate(View view, boolean show) {
        // Only the view's drawing is animated; its visibility is left as it is, so callers set it
        // themselves.
        Animation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        fade.setDuration(300);
        view.startAnimation(fade);
    }

    public static void animateView(View view, boolean show) {
        animate(view, show);
    }

    public static void fadeView(View view, boolean show) {
        animate(view, show);
    }
}
