/*
 * Offers preset snooze times (later today, tomorrow and next week) plus a custom date and time.
 * The chosen moment goes to an OnSnoozeListener in epoch milliseconds. onCreateView binds the
 * layout, and initItemTimes computes each preset from the current clock and stores it on its item
 * view; a preset tap hands that stored value to the listener. Pick date instead opens a
 * DatePickerDialog and then a TimePickerDialog, and calls the listener only after both are
 * confirmed. Every tap dismisses this dialog; the pickers are separate dialogs shown with a
 * context captured beforehand.
 */
package com.welrilia.email.ui.dialog;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.DelayedRefresh;
import com.welrilia.email.ui.customview.ItemSnoozedTimePicker;

import java.util.Calendar;

public class PickTimeToSnoozeDialogFragment extends DelayedRefresh{
    @BindView(R.id.item_late_today)
    ItemSnoozedTimePicker itemLaterToday;
    @BindView(R.id.item_tomorrow)
    ItemSnoozedTimePicker itemTomorrow;
    @BindView(R.id.item_next_week)
    ItemSnoozedTimePicker itemNextWeek;
    @BindView(R.id.item_pick_date)
    ItemSnoozedTimePicker itemPickDate;
    Unbinder unbinder;

    /**
     * Read without a null check in onViewClicked and onDateTimePicked, so it must be set before
     * any item is tapped.
     */
    public OnSnoozeListener listener;

    public interface OnSnoozeListener{
        void onTimeSelected(long selectedMillis);
    }

    /**
     * Each preset takes today's, tomorrow's or next week's date and replaces its hour and minute.
     */
    private void initItemTimes() {
        // itemLaterToday
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        Calendar now = Calendar.getInstance();
        // Later today is offered only before 18:00. At 17:59 the hour is 17, so the item shows
        // with 18:00 today. At 18:05 the hour is 18, so the item is hidden and its selectedMillis
        // is not set here.
        if (now.get(Calendar.HOUR_OF_DAY) < 18) {
            itemLaterToday.setVisibility(View.VISIBLE);
            itemLaterToday.selectedMillis = calendar.getTimeInMillis();
        } else {
            itemLaterToday.setVisibility(View.GONE);
        }

        // item tomorrow
        calendar = Calendar.getInstance();
        // Adding a day before setting 08:00 rolls over month and year ends; for example, 31
        // December becomes 1 January at 08:00.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        itemTomorrow.selectedMillis = calendar.getTimeInMillis();

        // item next week
        calendar = Calendar.getInstance();
        // Moves ahead one week, then sets the day of week to 2, which is Calendar.MONDAY, at
        // 08:00.
        calendar.add(Calendar.WEEK_OF_MONTH, 1);
        calendar.set(Calendar.DAY_OF_WEEK, 2);
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        itemNextWeek.selectedMillis = calendar.getTimeInMillis();
    }

    @OnClick({R.id.item_late_today, R.id.item_tomorrow, R.id.item_next_week, R.id.item_pick_date})
    public void onViewClicked(View view) {
        // The three presets pass their precomputed millis. Pick date only opens the date picker,
        // and the listener is called later from onDateTimePicked.
        switch (view.getId()) {
            case R.id.item_late_today:
                listener.onTimeSelected(itemLaterToday.selectedMillis);
                break;
            case R.id.item_tomorrow:
                listener.onTimeSelected(itemTomorrow.selectedMillis);
                break;
            case R.id.item_next_week:
                listener.onTimeSelected(itemNextWeek.selectedMillis);
                break;
            case R.id.item_pick_date:
                showDatePicker();
                break;
        }
        // Runs for every branch, so pick date closes this dialog while the date picker stays open
        // as its own dialog.
        dismiss();
    }

    private void showDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        // The context is captured here because the dialog is dismissed before a date is picked
        final Context context = getContext();
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                context,
                (view, year, month, dayOfMonth) -> showTimePicker(
                        context,
                        calendar,
                        view,
                        year,
                        month,
                        dayOfMonth),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void showTimePicker(
            Context context,
            Calendar calendar,
            DatePicker datePicker,
            int year,
            int month,
            int day) {

        // Opens a 24-hour picker that starts at the hour and minute when showDatePicker ran,
        // because it reuses that Calendar.
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                context,
                (view, hour, minute) -> onDateTimePicked(datePicker, view, hour, minute),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true);
        timePickerDialog.show();

    }

    private void onDateTimePicked(DatePicker datePicker, TimePicker timePicker, int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Builds the moment from the date and time shown in both pickers, with seconds set to 0.
        // DatePicker months are zero-based, which matches Calendar.set.
        calendar.set(
                datePicker.getYear(),
                datePicker.getMonth(),
                datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(),
                timePicker.getCurrentMinute(),
                0
        );
        listener.onTimeSelected(calendar.getTimeInMillis());
    }

    // Inflates the dialog layout, binds its views and fills in the preset times
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.dialog_pick_time_to_snooze, container, false);
        unbinder = ButterKnife.bind(this, view);
        initItemTimes();
        return view;
    }

    // Releases the view bindings when the view is destroyed
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setOnSnoozeListener(OnSnoozeListener listener) {
        this.listener = listener;
    }
}
