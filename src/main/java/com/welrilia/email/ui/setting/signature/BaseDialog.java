/*
 * Shows a dialog with a title, one text box and two buttons, and reports button presses to one
 * ActionListener: left calls onCancel, right calls onConfirm with the typed text. onCreateView
 * inflates dialog_base and binds the view fields through ButterKnife, so the text, title and
 * button setters work only after it has run. onResume stretches the window to the display's full
 * width, and onDetach drops the listener.
 */
package com.welrilia.email.ui.setting.signature;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

public class BaseDialog extends DialogFragment {
    /**
     * Set in onAttach to the context the fragment is attached to.
     */
    public Context context;
    @BindView(R.id.btn_left)
    Button btnLeft;
    @BindView(R.id.btn_right)
    Button btnRight;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.tv_title)
    TextView tvTile;
    /**
     * May be null; button presses then do nothing.
     */
    private ActionListener listener;

    @Override
    public void onResume() {
        super.onResume();
        adjustDialogWidth();
    }

    /**
     * The caret is placed in a posted task, so it runs after setText has been handled. Its index
     * is the text length, so "Hi" puts the caret at 2, after the last character.
     */
    public void setTextAndMoveCursorToEnd(String content) {
        edtContent.setText(content);
        edtContent.post(new Runnable() {
            @Override
            public void run() {
                edtContent.setSelection(edtContent.length());
            }
        });
    }
    /**
     * Needs an attached activity and a created dialog, so it is called from onResume. With a
     * display width of 1080 pixels, the window becomes 1080 wide.
     */
    public void adjustDialogWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int dialogWidth = metrics.widthPixels;
        Window window = getDialog().getWindow();
        window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT); // full screen width, height wraps content
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Giving a button text also makes it visible, which undoes an earlier
     * setLeftButtonVisible(false).
     */
    public void setLeftButtonText(String text) {
        setLeftButtonVisible(true);
        btnLeft.setText(text);
    }

    public void setRightButtonText(String text) {
        setRightButtonVisible(true);
        btnRight.setText(text);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Picks the callback by view id. The right button sends the box's text as a String, which is
     * empty when nothing was typed.
     */
    @OnClick({R.id.btn_left, R.id.btn_right})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.btn_right:
                if (listener != null) {
                    listener.onConfirm(edtContent.getText().toString());
                }
                break;
        }
    }

    /**
     * Also bound to btn_left, next to onClick.
     */
    @OnClick(R.id.btn_left)
    public void onClickLeft() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog gets its content, so it comes
        // before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Taps outside the window leave the dialog open.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_base, container, false);
        // Every setter needs the bound fields, so callers may use them only after this runs.
        bindViews(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once detached, button presses no longer reach the old listener.
        listener = null;
    }

    private void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String titleText) {
        tvTile.setText(titleText);
    }

    public void setLeftButtonVisible(boolean visible) {
        // GONE also removes the button's space from the layout.
        btnLeft.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightButtonVisible(boolean visible) {
        btnRight.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public interface ActionListener {
        void onCancel();

        void onConfirm(String message);
    }

}
