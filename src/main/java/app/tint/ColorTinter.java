/*
 * Blends surface colors toward a theme color by an amount that grows logarithmically with
 * elevation. The context constructor reads the overlay flag, overlay color, accent color, surface
 * color and screen density from the theme. tintIfMatching then tints only colors that equal that
 * surface color once made opaque.
 */
package app.tint;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;

/**
 * Utility class to apply a colored tint to a color.
 */
public class ColorTinter {
    /**
     * 255 × 0.02 = 5.1, which rounds to 5, so the accent overlay is drawn at alpha 5.
     */
    private static final int overlayAlpha = (int) Math.round(255.0 * 0.02);
    private final boolean enabled;
    private final int tintColor;
    private final int overlayColor;
    private final int matchAlpha;
    private final float density;

    public ColorTinter(Context context) {
        this(MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false),
                app.color.ColorUtils.getThemeColor(context, R.attr.elevationOverlayColor, 0),
                app.color.ColorUtils.getThemeColor(context, R.attr.elevationOverlayAccentColor, 0),
                app.color.ColorUtils.getThemeColor(context, R.attr.colorSurface, 0),
                context.getResources().getDisplayMetrics().density);
    }

    public ColorTinter(boolean enabled, int primaryColor, int secondaryColor, int backgroundColor,
                       float density) {
        this.enabled = enabled;
        this.tintColor = primaryColor;
        this.overlayColor = secondaryColor;
        this.matchAlpha = backgroundColor;
        this.density = density;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Alpha is forced to 255 before comparing, so translucent variants of the surface color match
     * too.
     */
    private boolean alphaMatches(int color) {
        return ColorUtils.setAlphaComponent(color, 255) == matchAlpha;
    }

    public float getDensityFactor(float height) {
        // A density or height that is not positive gives factor 0.
        if (density <= 0f || height <= 0f) return 0f;
        // When height equals density this gives ln 2 ≈ 0.693, so the factor is (0.693 × 4.5 + 2) /
        // 100 ≈ 0.051. The cap at 1 is reached only once the logarithm passes about 21.8.
        float logeDiff = (float) Math.log1p(height / density); //ln(diff/density+1)
        /*
         * Base tint factor is .02f. Increase by .045f for every increase in e that we make.
         */
        return Math.min((logeDiff * 4.5f + 2f) / 100f, 1f);
    }

    public int tintColor(int color, float density) {
        // The density argument is used as the height for the factor. The color is made opaque for
        // blending, and its alpha is put back at the end.
        float factor = getDensityFactor(density);
        int alpha = Color.alpha(color);
        int tint = ColorUtils.setAlphaComponent(color, 255);
        int result = app.color.ColorUtils.blendColors(tint, this.tintColor, factor);
        if (factor > 0 && overlayColor != 0) {
            //Composite the overlay color at a low alpha on top of the blended color.
            result = app.color.ColorUtils.compositeColors(result, ColorUtils.setAlphaComponent(overlayColor, overlayAlpha));
        }
        return ColorUtils.setAlphaComponent(result, alpha);
    }

    public int tintIfMatching(int color, float density) {
        if (enabled && alphaMatches(color)) {
            return tintColor(color, density);
        }
        return color;
    }
}
