/*
 * Shows one undo prompt at a time as a bottom sheet, with a five-second countdown. The dialog and
 * timer live in static fields shared by every caller, so show first tears down any previous
 * prompt. Tapping undo dismisses the prompt and calls onUndo; letting the timer run out closes the
 * sheet and calls onDismiss. Dismissing cancels the timer, so a prompt closed this way never
 * reaches onDismiss.
 */
package com.welrilia.email.ui.customview;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

public class UndoBottomSheet {

    private static com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;
    private static CountDownTimer countDownTimer;

    public static void dismiss() {
        if (isShowing()) {
            try {
                bottomSheet.dismiss();
            } catch (Exception e) {
            }
        }
        // The timer is cancelled even when the sheet is no longer showing, so a stale countdown
        // cannot fire onDismiss later.
        try {
            if (countDownTimer != null)
                countDownTimer.cancel();
        } catch (Exception e) {
        }
    }

    public static void show(View v, String message, UndoCallback callback) {
        dismiss();
        bottomSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(v.getContext());
        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.dialog_undo, null);
        ((TextView) view.findViewById(R.id.tvMessage)).setText(message);
        final TextView tvCount = view.findViewById(R.id.tvCount);
        tvCount.setText(String.valueOf(5));

        final ProgressBar progressBar = view.findViewById(R.id.progress);
        progressBar.setMax(5);
        progressBar.setProgress(5);
        view.findViewById(R.id.llUndo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first cancels the timer, so the callback gets onUndo but not
                // onDismiss.
                UndoBottomSheet.dismiss();
                callback.onUndo();
            }
        });
        bottomSheet.setContentView(view);
        bottomSheet.show();
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    // Example: 3999 ms left gives 3 on the label and progress 2. The label counts
                    // down while the bar fills up.
                    int current = (int) (millisUntilFinished / 1000);
                    tvCount.setText(String.valueOf(current));
                    progressBar.setProgress(5 - current);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinish() {
                try {
                    tvCount.setText(String.valueOf(0));
                    progressBar.setProgress(5);
                    bottomSheet.dismiss();
                    callback.onDismiss();
                } catch (Exception e) {
                }
            }
        }.start();
    }

    public static boolean isShowing() {
        try {
            // If the check throws, it reports true, so dismiss still tries to close the sheet.
            return bottomSheet != null && bottomSheet.isShowing();
        } catch (Exception e) {
            return true;
        }
    }

    public interface UndoCallback {
        void onUndo();

        void onDismiss();
    }
}
