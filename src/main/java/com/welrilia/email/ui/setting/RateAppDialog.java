/*
 * Inflates a three-button rating prompt and turns each button press into a call on an optional
 * RateAppListener, then closes itself. The host supplies the listener through setListener.
 * onCreateView makes this class the click listener for all three buttons, and onClick tells them
 * apart by id.
 */
package com.welrilia.email.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.DelayedRefresh;

import app.helpers.ViewUtils;

public class RateAppDialog extends DelayedRefresh implements View.OnClickListener {

    RateAppListener listener;

    @Override
    public void onClick(View v) {
        // A tap caught by the fast-click check returns early, so it neither reaches the listener
        // nor closes the dialog.
        if (ViewUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_cancel:
                // With no listener set, each button only closes the dialog.
                if (listener != null) {
                    listener.onCancel();
                }
                break;

            case R.id.btn_rate:
                if (listener != null) {
                    listener.onRate();
                }
                break;

            case R.id.btn_later:
                dismissDialog();
                if (listener != null) {
                    listener.onLater();
                }
                break;
        }

        // Reached after every unfiltered click, whatever the id.
        dismissDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.dialog_confirm_rate_app, container, false);

        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_rate).setOnClickListener(this);
        view.findViewById(R.id.btn_later).setOnClickListener(this);

        return view;
    }

    public void setListener(RateAppListener listener) {
        this.listener = listener;
    }

    public interface RateAppListener {
        void onRate();

        void onLater();

        void onCancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
