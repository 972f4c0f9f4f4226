/*
 * Connects PickTimeToSnoozeDialogFragment to its inflated layout. For each of the four item ids it
 * finds the view, casts it to ItemSnoozedTimePicker and stores it on the fragment. It also keeps
 * its own reference to each view so that unbind can detach the click listener later. All four
 * listeners forward to the single onViewClicked handler, which tells the items apart by view id.
 */
package com.welrilia.email.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.customview.ItemSnoozedTimePicker;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PickTimeToSnoozeDialogFragment_ViewBinding implements Unbinder {
  private PickTimeToSnoozeDialogFragment target;

  private View itemLaterTodayView;

  private View itemTomorrowView;

  private View itemNextWeekView;

  private View itemPickDateView;

  public PickTimeToSnoozeDialogFragment_ViewBinding(final PickTimeToSnoozeDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // The description string names both the field and the handler, so a missing id reports what
    // needed it.
    view = Utils.findRequiredView(source, R.id.item_late_today, "field 'itemLaterToday' and method 'onViewClicked'");
    // castView throws if the view found is not an ItemSnoozedTimePicker, so the layout must use
    // that type for every item.
    target.itemLaterToday = Utils.castView(view, R.id.item_late_today, "field 'itemLaterToday'", ItemSnoozedTimePicker.class);
    itemLaterTodayView = view;
    // Passes the tapped view through, because onViewClicked switches on its id; debouncing drops
    // rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_tomorrow, "field 'itemTomorrow' and method 'onViewClicked'");
    target.itemTomorrow = Utils.castView(view, R.id.item_tomorrow, "field 'itemTomorrow'", ItemSnoozedTimePicker.class);
    itemTomorrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_next_week, "field 'itemNextWeek' and method 'onViewClicked'");
    target.itemNextWeek = Utils.castView(view, R.id.item_next_week, "field 'itemNextWeek'", ItemSnoozedTimePicker.class);
    itemNextWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_pick_date, "field 'itemPickDate' and method 'onViewClicked'");
    target.itemPickDate = Utils.castView(view, R.id.item_pick_date, "field 'itemPickDate'", ItemSnoozedTimePicker.class);
    itemPickDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PickTimeToSnoozeDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind throws above instead of nulling the views again.
    this.target = null;

    target.itemLaterToday = null;
    target.itemTomorrow = null;
    target.itemNextWeek = null;
    target.itemPickDate = null;

    // Detaching the listeners stops taps from reaching a fragment whose item fields are already
    // null.
    itemLaterTodayView.setOnClickListener(null);
    itemLaterTodayView = null;
    itemTomorrowView.setOnClickListener(null);
    itemTomorrowView = null;
    itemNextWeekView.setOnClickListener(null);
    itemNextWeekView = null;
    itemPickDateView.setOnClickListener(null);
    itemPickDateView = null;
  }
}
