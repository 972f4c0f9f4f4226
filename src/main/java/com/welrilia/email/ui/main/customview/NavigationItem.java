/*
 * A navigation row with an icon and a title. readAttributes copies the icon, title and tint
 * resource ids from the XML attributes into fields, and bindViews applies them to the bound
 * ImageView and TextView. invalidate recolours both views from the selection state: selected rows
 * take the current theme's primary colour, and others lose their icon filter and get dark grey
 * text. setSelected calls invalidate, so any selection change is repainted at once.
 */
package com.welrilia.email.ui.main.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.customview.BaseInflatedView;

import app.resources.StyleableIds;

import model.AppTheme;

import theme.ThemeManager;

public class NavigationItem extends BaseInflatedView {

    @BindView(R.id.nav_icon)
    ImageView navIcon;
    @BindView(R.id.nav_text)
    TextView navText;
    /**
     * -1 means "not set". bindViews, setNavIcon and setTint all skip a -1 id.
     */
    private int iconResId = -1;
    private int tintResId = -1;
    /**
     * Replaced by readAttributes with TypedArray.getString, which gives null when the attribute is
     * absent.
     */
    private String title = "";

    public NavigationItem(Context context) {
        super(context);
    }

    public NavigationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any exception, for example from a bad resource id, is swallowed, so the row can be left
     * partly filled.
     */
    @Override
    protected void bindViews() {
        try {
            if (iconResId != -1) {
                navIcon.setImageDrawable(getResources().getDrawable(iconResId));
            }
            if (tintResId != -1) {
                // This attribute tint lasts only until the next invalidate, which replaces it with
                // the theme colour or clears it.
                navIcon.setColorFilter(getResources().getColor(tintResId));
            }
            navText.setText(title);
        } catch (Exception ex) {
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();

        AppTheme layoutMetrics = ThemeManager.getCurrentTheme();

        // Example: a selected row uses the theme's primary colour for both the icon filter and the
        // text. An unselected row clears the icon filter, showing the drawable's own colours, and
        // uses android.R.color.darker_gray for the text.
        if (isSelected()) {
            // The selected colour is the current theme's primary colour.
            int color = ContextCompat.getColor(getContext(), layoutMetrics.getPrimaryColorRes());
            navIcon.setColorFilter(color);
            navText.setTextColor(color);
        } else {
            navIcon.clearColorFilter();
            navText.setTextColor(ContextCompat.getColor(getContext(), android.R.color.darker_gray));
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.item_navigation;
    }

    /**
     * Returns the title read from the attributes. setTitle changes only the TextView, not this
     * field.
     */
    public String getTitle() {
        return title;
    }

    public void setNavIcon(int iconId) {
        if (iconId != -1) {
            navIcon.setImageResource(iconId);
        }
    }

    @Override
    protected void readAttributes(AttributeSet attrs) {
        TypedArray typedArray =
                getContext().obtainStyledAttributes(attrs, R.styleable.NavigationItem, 0, 0);
        try {
            // The indexes 0, 1 and 2 are positions in R.styleable.NavigationItem, so they must
            // follow the order in which those attributes are declared.
            iconResId = typedArray.getResourceId(0, -1);
            title = typedArray.getString(1);
            tintResId = typedArray.getResourceId(2, -1);
        } finally {
            // Recycled in finally so the TypedArray goes back to the pool even if a read fails.
            typedArray.recycle();
        }
    }

    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Repaints right away so the icon and text colours follow the new state.
        invalidate();
    }

    /**
     * Like the attribute tint, this colour filter is overwritten by the next invalidate.
     */
    public void setTint(int tintId) {
        if (tintId != -1) {
            navIcon.setColorFilter(getResources().getColor(tintId));
        }
    }

    public void setTitle(String title) {
        navText.setText(title);
    }

}
