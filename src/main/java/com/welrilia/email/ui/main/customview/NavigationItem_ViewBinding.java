/*
 * Looks up the icon and text views in a NavigationItem's layout and stores them in its fields.
 * unbind nulls both fields and throws IllegalStateException if it is called a second time.
 */
package com.welrilia.email.ui.main.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import butterknife.internal.Utils;

public class NavigationItem_ViewBinding implements Unbinder {
    private NavigationItem target;

    public NavigationItem_ViewBinding(NavigationItem target, View source) {
        this.target = target;

        target.navIcon = Utils.findRequiredViewAsType(source, R.id.nav_icon, "field 'navIcon'", ImageView.class);
        target.navText = Utils.findRequiredViewAsType(source, R.id.nav_text, "field 'navText'", TextView.class);
    }

    @Override
    public void unbind() {
        NavigationItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navIcon = null;
        target.navText = null;
    }
}
