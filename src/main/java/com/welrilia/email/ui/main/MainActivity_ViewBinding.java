/*
 * Binds MainActivity's toolbar, drawer, navigation view, progress row, state text, bottom banner
 * container and main action button from the inflated layout, and clears them on unbind. Each
 * lookup is required: a missing id or a view of another class makes the constructor throw. The
 * toolbar bound here is the one MailFragment reaches through getMainToolbar.
 */
package com.welrilia.email.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.main.customview.MainNavigationView;
import com.welrilia.email.ui.main.customview.MainToolbar;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity activity;

  public MainActivity_ViewBinding(MainActivity activity, View source) {
    this.activity = activity;

    activity.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MainToolbar.class);
    activity.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    activity.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view_content, "field 'navigationView'", MainNavigationView.class);
    activity.llProgress = Utils.findRequiredViewAsType(source, R.id.llProgress, "field 'llProgress'", LinearLayout.class);
    activity.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    activity.viewBannerAds = Utils.findRequiredViewAsType(source, R.id.view_banner_ads_bottom, "field 'viewBannerAds'", FrameLayout.class);
    activity.fabMain = Utils.findRequiredViewAsType(source, R.id.fabMain, "field 'fabMain'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    MainActivity activity = this.activity;
    // Unbinding may happen only once; afterwards the activity reference is null and a repeated
    // call throws here instead of clearing the fields again.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.toolBar = null;
    activity.drawerLayout = null;
    activity.navigationView = null;
    activity.llProgress = null;
    activity.tvState = null;
    activity.viewBannerAds = null;
    activity.fabMain = null;
  }
}
