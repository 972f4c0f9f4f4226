/*
 * A LinearLayout that lays its children out in a row and wraps its content in both directions; it
 * has no AttributeSet constructor, so XML layout inflation cannot create it.
 */
package com.welrilia.email.ui.customview;

import android.content.Context;
import android.widget.LinearLayout;

public class HorizontalLinearLayout extends LinearLayout {

    public HorizontalLinearLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        // A parent that is given explicit params when adding this view replaces these.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
    }


}
