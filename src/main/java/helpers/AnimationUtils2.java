/*
 * Static fade helpers: fadeIn makes a view visible and hands it to AnimationPresets, and fadeOut
 * runs a 300 ms alpha animation with the caller's listener.
 */
package helpers;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import app.helpers.AnimationPresets;
import app.helpers.SendTimeTracker;

/**
 * Fades for the main screen's sending overlay. SENT_STATE is the send-event source the overlay
 * waits for: a send not started from the mail detail.
 */
public class AnimationUtils2 {

    public static final long SENT_STATE = SendTimeTracker.FROM_OTHER;

    public static void fadeIn(View view) {
        // The view is made visible first, because an animation on an invisible view would not be
        // seen.
        view.setVisibility(View.VISIBLE);
        AnimationPresets.animate(view, true);
    }

    /**
     * The view stays as it is; the listener decides what happens when the fade ends.
     */
    public static void fadeOut(View view, Animation.AnimationListener listener) {
        Animation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(300);
        fade.setAnimationListener(listener);
        view.startAnimation(fade);
    }
}
