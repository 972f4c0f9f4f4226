/*
 * Resolves color values and color state lists from theme attributes, and mixes ARGB colors. Each
 * lookup goes through MaterialAttributes.resolve, and the TypedValue it returns is read as a color
 * resource reference when its resourceId is non-zero, or as an inline color in data otherwise. The
 * lookups differ only in what an unset attribute gives back: an exception naming a component,
 * null, or a caller default. The blending helpers wrap androidx ColorUtils, always taking the
 * background first and the overlay second.
 */
package app.color;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.resources.MaterialAttributes;

public class ColorUtils {

    /**
     * Reads the attribute through the view's own context, so a themed view gets its theme's value;
     * an unset attribute throws with the view's canonical class name in the message.
     */
    public static int getViewColorAttr(View view, int attribute) {
        return resolveColorValue(view.getContext(), resolveOrThrow(view.getContext(), attribute, view.getClass().getCanonicalName()));
    }

    /**
     * The attribute's value in the theme; an unset attribute throws, naming the component that
     * needs it.
     */
    private static TypedValue resolveOrThrow(Context context, int attribute, String componentName) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attribute);
        if (typedValue == null) {
            throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme.",
                    componentName, context.getResources().getResourceName(attribute)));
        }
        return typedValue;
    }

    /**
     * attributeName only fills the component slot of the exception message; the color itself comes
     * from fallbackAttr.
     */
    public static int getThemeColorByName(Context context, int fallbackAttr, String attributeName) {
        return resolveColorValue(context, resolveOrThrow(context, fallbackAttr, attributeName));
    }

    /**
     * Returns null when the attribute is unset, and also when it holds an inline value of 0, so a
     * transparent-black literal counts as missing.
     */
    public static ColorStateList getThemeColorStateList(Context context, int attribute) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attribute);
        if (typedValue == null) {
            return null;
        } else {
            int resourceId = typedValue.resourceId;
            if (resourceId != 0) {
                return ContextCompat.getColorStateList(context, resourceId);
            } else {
                int data = typedValue.data;
                return data != 0 ? ColorStateList.valueOf(data) : null;
            }
        }
    }

    /**
     * Unlike getThemeColorStateList, an inline 0 here becomes a one-color list of 0; the default
     * is used only when the attribute is unset or the resource lookup yields null.
     */
    public static ColorStateList getThemeColorStateListOrDefault(Context context, int attribute, ColorStateList defaultColor) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attribute);
        ColorStateList resolved;
        if (typedValue != null) {
            resolved = resolveColorStateList(context, typedValue);
        } else {
            resolved = null;
        }

        return resolved != null ? resolved : defaultColor;
    }

    /**
     * Null only when the attribute is unset; any resolved value, including 0, is boxed.
     */
    public static Integer getThemeColorOrNull(Context context, int attribute) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attribute);
        return typedValue != null ? Integer.valueOf(resolveColorValue(context, typedValue)) : null;
    }

    private static int resolveColorValue(Context context, TypedValue typedValue) {
        int resourceId = typedValue.resourceId;
        if (resourceId != 0) {
            return ContextCompat.getColor(context, resourceId);
        } else {
            return typedValue.data;
        }
    }

    private static ColorStateList resolveColorStateList(Context context, TypedValue typedValue) {
        int resourceId = typedValue.resourceId;
        return resourceId != 0 ? ContextCompat.getColorStateList(context, resourceId) : ColorStateList.valueOf(typedValue.data);
    }

    public static int getThemeColor(Context context, int attribute, int defaultColor) {
        Integer color = getThemeColorOrNull(context, attribute);
        return color != null ? color : defaultColor;
    }

    public static int getViewThemeColor(View view, int attribute, int defaultColor) {
        return getThemeColor(view.getContext(), attribute, defaultColor);
    }
    /**
     * Zero is excluded before luminance is computed, so fully transparent black is never light;
     * otherwise luminance above 0.5 counts, e.g. white (1.0) is light and gray 0xFF808080 (about
     * 0.22) is not.
     */
    public static boolean isLightColor(int color) {
        return color != 0 && androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.5;
    }
    /**
     * androidx takes the foreground first, so the overlay is passed before the background.
     */
    public static int compositeColors(int background, int overlay) {
        return androidx.core.graphics.ColorUtils.compositeColors(overlay, background);
    }

    /**
     * Scales the color's existing alpha rather than replacing it: alpha 200 with 128 gives 200 *
     * 128 / 255 = 100 after integer division.
     */
    public static int withAlpha(int color, int alpha) {
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alpha) / 255);
    }

    /**
     * The multiplier scales the overlay's alpha with rounding, e.g. 200 * 0.5 = 100; the result
     * must stay within 0..255.
     */
    public static int blendColors(int background, int overlay, float overlayAlphaMultiplier) {
        int alpha = Math.round(Color.alpha(overlay) * overlayAlphaMultiplier);
        int overlayAdjusted = androidx.core.graphics.ColorUtils.setAlphaComponent(overlay, alpha);
        return compositeColors(background, overlayAdjusted);
    }

    /**
     * Both ids are resolved as theme attributes of the view, so if either one is unset the call
     * throws.
     */
    public static int blendViewColors(View view, int backgroundColorResId, int overlayAttrResId, float overlayAlphaMultiplier) {
        return blendColors(getViewColorAttr(view, backgroundColorResId), getViewColorAttr(view, overlayAttrResId), overlayAlphaMultiplier);
    }

}
