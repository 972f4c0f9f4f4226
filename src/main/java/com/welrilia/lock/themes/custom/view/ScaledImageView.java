/*
 * Inflates a layout holding an ImageView and shows a resource bitmap resized by a percentage taken
 * from XML attributes. The constructor reads the attributes, and that step then inflates and
 * scales the icon, so iconView is set once construction finishes; setDrawableIcon and
 * setColorFilter need this.
 */
package com.welrilia.lock.themes.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

public class ScaledImageView extends RelativeLayout {

    ImageView iconView;

    private int iconResId;
    private int iconScale;

    public ScaledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void applyScaledIcon() {
        LayoutInflater.from(getContext()).inflate(R.layout.scaled_image_view, this);
        iconView = findViewById(R.id.icon);

        // Inflation runs before this check, so iconView is set even when neither the icon
        // attribute nor android:src gave a resource; the layout's own image then stays.
        if (iconResId == -1) {
            return;
        }

        Bitmap origImage = BitmapFactory.decodeResource(getResources(), iconResId);
        int origWidth = origImage.getWidth();
        int origHeight = origImage.getHeight();

        // Each side is multiplied before dividing, which keeps integer rounding small; a 200x120
        // bitmap at the default scale 90 becomes 180x108.
        Bitmap scaledBitmap =
            Bitmap.createScaledBitmap(
                origImage, origWidth * iconScale / 100, origHeight * iconScale / 100, true);
        iconView.setImageBitmap(scaledBitmap);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray =
            getContext().obtainStyledAttributes(attrs, R.styleable.ScaledImageView, 0, 0);
        try {
            // The icon attribute wins over android:src, and -1 marks that it is absent.
            iconResId = typedArray.getResourceId(R.styleable.ScaledImageView_icon, -1);
            if (iconResId == -1) {
                // Fall back to android:src
                iconResId =
                    attrs.getAttributeResourceValue(
                        "http://schemas.android.com/apk/res/android", "src", -1);
            }
            // The scale is a percentage of the decoded bitmap size.
            iconScale = typedArray.getInt(R.styleable.ScaledImageView_scale, 90);
        } finally {
            typedArray.recycle();
        }

        // This runs after recycle because applyScaledIcon uses only the copied fields.
        applyScaledIcon();
    }

    public void setDrawableIcon(Drawable drawable) {

        // A null drawable puts back the default icon.
        if (drawable != null) {
            iconView.setImageDrawable(drawable);
        } else
            iconView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.scaled_image_default_icon));
    }


    public void setColorFilter(int color) {
        iconView.setColorFilter(color);
    }
}
