/*
 * Radio button that wraps its context in a Material theme overlay, applies any buttonTint from
 * XML, and can instead use a tint built from the theme. When useMaterialThemeColors is set and no
 * tint exists at attach time, a four-state ColorStateList is built from colorControlNormal,
 * colorControlActivated and colorSurface, then cached. setUseMaterialThemeColors switches between
 * that cached list and no tint at all.
 */
package ui.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;

import app.color.ColorUtils;
import com.google.android.material.R;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class MaterialRadioButton extends AppCompatRadioButton {

	private static final int defaultStyleRes = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;

	/**
	 * ColorStateList takes the first matching row, and each row's index matches the colour slot
	 * filled in getMaterialThemeColorsTintList.
	 */
	private static final int[][] stateSpecs =
			new int[][] {
					{android.R.attr.state_enabled, android.R.attr.state_checked}, // 0
					{android.R.attr.state_enabled, -android.R.attr.state_checked}, // 1
					{-android.R.attr.state_enabled, android.R.attr.state_checked}, // 2
					{-android.R.attr.state_enabled, -android.R.attr.state_checked} // 3
			};

	/**
	 * Built on first use and kept for this view's lifetime; it is not rebuilt if theme colours
	 * change later.
	 */
	private ColorStateList materialTintList;
	private boolean useMaterialThemeColors;

	public MaterialRadioButton(final Context context, final AttributeSet attrs) {
		this(context, attrs, R.attr.radioButtonStyle);
	}

	/**
	 * Every slot blends a theme colour with colorSurface through ColorUtils.blendColors: ratio 1f
	 * with the activated colour for enabled and checked, 0.54f with the normal colour for enabled
	 * and unchecked, and 0.38f for both disabled states.
	 */
	private ColorStateList getMaterialThemeColorsTintList() {
		if (materialTintList == null) {
			final int colorControlNormal = ColorUtils.getViewColorAttr(this, R.attr.colorControlNormal);
			final int colorControlActivated = ColorUtils.getViewColorAttr(this, R.attr.colorControlActivated);
			final int colorSurface = ColorUtils.getViewColorAttr(this, R.attr.colorSurface);

			final int[] colorRadioButton =
					new int[stateSpecs.length];
			colorRadioButton[0] = ColorUtils.blendColors(colorSurface, colorControlActivated, 1f);
			colorRadioButton[1] = ColorUtils.blendColors(colorSurface, colorControlNormal, 0.54f);
			colorRadioButton[2] = ColorUtils.blendColors(colorSurface, colorControlNormal, 0.38f);
			colorRadioButton[3] = ColorUtils.blendColors(colorSurface, colorControlNormal, 0.38f);

			materialTintList = new ColorStateList(stateSpecs, colorRadioButton);
		}
		return materialTintList;
	}

	public MaterialRadioButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		// The overlay has to wrap the context before the superclass is built, so getContext()
		// afterwards returns the wrapped context, and attributes are read from it.
		super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defaultStyleRes), attrs, defStyleAttr);

		final Context context2 = getContext();

		final TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(context2, attrs, R.styleable.MaterialRadioButton, defStyleAttr,
				defaultStyleRes);

		// An XML buttonTint is applied right away, which later makes onAttachedToWindow skip the
		// theme tint.
		if (attributes.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
			CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(
					context2, attributes, R.styleable.MaterialRadioButton_buttonTint));
		}
		useMaterialThemeColors = attributes.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);

		// The TypedArray is recycled once both attributes have been read.
		attributes.recycle();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The theme tint is applied only when no tint list exists yet, so an explicit buttonTint
		// wins.
		if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
			setUseMaterialThemeColors(true);
		}
	}

	public void setUseMaterialThemeColors(final boolean useMaterialThemeColors) {
		this.useMaterialThemeColors = useMaterialThemeColors;
		if (useMaterialThemeColors) {
			CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
		} else {
			// Passing false removes every tint, including one that came from XML.
			CompoundButtonCompat.setButtonTintList(this, null);
		}
	}
}
