/*
 * Builds a four-row keypad in code and keeps the digits entered so far in a list. Digit presses go
 * through onDigit, which notifies the registered OnPasswordListeners with clearStatus and
 * progress, and with completion once maxLength is reached. The confirm key can complete a shorter
 * entry, and the cancel key resets before calling the single cancel listener. Completion does not
 * empty the digit list; only reset or a shrinking setMaxLength does, so a completed entry blocks
 * further digits until one of those runs.
 */
package com.welrilia.lock.themes.custom.passcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import java.util.ArrayList;
import java.util.List;

import app.lock.OnPasswordListener;

/**
 * Number pad for a passcode. The first digit of an entry clears the listeners' status, each digit
 * reports the entered count, and the entry is completed as comma-joined digits ("1,2,3,4") when it
 * reaches the maximum length or on the confirm key.
 */
public class PasscodeView extends LinearLayout {

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    private final List<OnPasswordListener> listeners = new ArrayList<>();
    private final List<Integer> digits = new ArrayList<>();
    private OnCancelClickListener cancelListener;
    private Button btnCancel;
    private Button btnConfirm;
    /**
     * Package-private so PasscodeStatusView can size its dot row from it.
     */
    int maxLength = 4;

    public PasscodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Rows 1-2-3, 4-5-6, 7-8-9, then cancel, 0 and confirm.
        for (int row = 0; row < 3; row++) {
            LinearLayout line = addRow();
            for (int col = 1; col <= 3; col++) {
                addDigitKey(line, row * 3 + col);
            }
        }
        LinearLayout last = addRow();
        btnCancel = addKey(last, getContext().getString(R.string.cancel));
        btnCancel.setOnClickListener(v -> onCancelKey());
        addDigitKey(last, 0);
        btnConfirm = addKey(last, getContext().getString(R.string.ok));
        btnConfirm.setOnClickListener(v -> onConfirmKey());
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private Button addKey(LinearLayout row, String label) {
        Button key = new Button(getContext());
        key.setText(label);
        // Width 0 with weight 1 splits each row into three equal columns.
        row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return key;
    }

    private void addDigitKey(LinearLayout row, int digit) {
        addKey(row, String.valueOf(digit)).setOnClickListener(v -> onDigit(digit));
    }

    private void onDigit(int digit) {
        // Keys pressed after a full entry are ignored until reset.
        if (digits.size() >= maxLength) {
            return;
        }
        // Only an empty list marks a new entry, so listeners clear their status once per entry,
        // before its first progress report.
        if (digits.isEmpty()) {
            for (OnPasswordListener listener : listeners) {
                listener.clearStatus();
            }
        }
        digits.add(digit);
        notifyProgress();
        if (digits.size() >= maxLength) {
            complete();
        }
    }

    private void onConfirmKey() {
        // An empty entry is never completed. Because complete leaves the digits in place, a second
        // press completes the same entry again; after the digits 2 and 0 it reports "2,0" each
        // time.
        if (!digits.isEmpty()) {
            complete();
        }
    }

    private void onCancelKey() {
        // Resetting first means listeners see a count of 0 before the cancel listener runs.
        reset();
        if (cancelListener != null) {
            cancelListener.onCancelClick();
        }
    }

    private void complete() {
        StringBuilder code = new StringBuilder();
        for (int digit : digits) {
            if (code.length() > 0) {
                code.append(',');
            }
            code.append(digit);
        }
        // Iterates over a copy so a listener may add or remove listeners while completion is being
        // reported.
        for (OnPasswordListener listener : new ArrayList<>(listeners)) {
            listener.onPasswordCompleted(code.toString());
        }
    }

    private void notifyProgress() {
        for (OnPasswordListener listener : listeners) {
            listener.onPasswordProgress(digits.size());
        }
    }

    /**
     * Clears the entry; the listeners see a count of 0.
     */
    public void reset() {
        digits.clear();
        notifyProgress();
    }

    public void addOnPasswordListener(OnPasswordListener listener) {
        listeners.add(listener);
    }

    public void setOnClickCancelListener(OnCancelClickListener listener) {
        cancelListener = listener;
    }

    public void setConfirmButtonVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the key's column, so the other keys don't shift.
        btnConfirm.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCancelButtonVisibility(boolean visible) {
        btnCancel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * An entry longer than the new maximum is cleared.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // Only a longer entry is cleared. An entry exactly as long as the new maximum stays,
        // accepts no more digits and is not completed until the confirm key is pressed.
        if (digits.size() > maxLength) {
            reset();
        }
    }
}
