/*
 * Shows a confirmation dialog with a title and a checkbox. onCreate reads the title from the
 * arguments, and onCreateView binds the layout and fills in that title. A tap on OK notifies the
 * listener set through setOnConfirmListener and then dismisses, while Cancel only dismisses.
 */
package com.welrilia.email.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.DelayedRefresh;

public class ConfirmDialogFragment extends DelayedRefresh {

    /**
     * Public, and its checked state is never read in this class, so callers can inspect it
     * themselves.
     */
    @BindView(R.id.cb_confirm)
    public CheckBox cbConfirm;

    @BindView(R.id.tv_title_confirm)
    TextView tvTitleConfirm;

    private OnConfirmListener listener;

    /**
     * Defaults to empty and is replaced in onCreate, which runs before onCreateView displays it.
     */
    private String title = "";
    Unbinder unbinder;

    public void showTitle(View view) {
        tvTitleConfirm.setText(title);
        showConfirmCheckbox();
    }

    public void showConfirmCheckbox(){
        cbConfirm.setVisibility(View.VISIBLE);
    }

    // Reads the dialog title from the fragment arguments
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("BUNDLE_KEY_TITLE");
        }
    }

    @OnClick(R.id.tv_ok)
    public void onTvOkClicked(){
        // With no listener set, OK behaves like Cancel and just closes the dialog.
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    // Inflates the dialog layout and binds its views
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        unbinder = ButterKnife.bind(this, view);
        showTitle(view);
        return view;
    }

    // Releases the view bindings when the view is destroyed
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and click listeners; unbinding the same binding a second time
        // throws.
        unbinder.unbind();
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.tv_cancel)
    public void onTvCancelClicked(){
        dismiss();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
