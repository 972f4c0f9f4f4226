/*
 * Edits the signature on top of BaseDialog. onCreate reads the starting text from the
 * CUR_SIGNATURE argument. onCreateView first lets the base class bind its views and then fills
 * them: the title is the account email, and the buttons read Cancel and Save. Cancel dismisses the
 * dialog, and Save passes the typed text to the SaveListener and then dismisses. The SaveListener
 * comes from setSaveListener, or from the host context when it implements the interface.
 */
package com.welrilia.email.ui.setting.signature;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import accountdb.AccountManager;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

public class SignatureDialog extends BaseDialog {

    /**
     * May be null; Save then only dismisses.
     */
    private SaveListener listener2;
    private String currentSignature;

    /**
     * Has to run after super.onCreateView, because each setter writes to views bound there.
     */
    private void setupDialogContent() {
        setTitleText(AccountManager.getCurrentAccount().getEmail());
        setLeftButtonText(getString(R.string.action_cancel));
        setRightButtonText(getString(R.string.action_save));
        // A null or empty signature leaves the text box as the layout defines it.
        if (!TextUtils.isEmpty(currentSignature)) {
            // Apply the common text and move cursor method
            setTextAndMoveCursorToEnd(currentSignature);
        }
        setListener(new ActionListener() {
            @Override
            public void onCancel() {
                dismiss();
            }

            @Override
            public void onConfirm(String message) {
                if (listener2 != null) {
                    listener2.onSaved(message);
                }
                dismiss();

            }
        });
    }

    /**
     * The text goes into the arguments bundle, where onCreate reads it back under the same key.
     */
    public static SignatureDialog newInstance(String curSignature) {
        SignatureDialog dialog = new SignatureDialog();
        Bundle bundle = new Bundle();
        bundle.putString("CUR_SIGNATURE", curSignature);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the soft keyboard showing while the dialog is up.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host context implements SaveListener, it replaces a listener given earlier
        // through setSaveListener, since onAttach runs when the dialog is shown.
        if (context instanceof SaveListener) {
            listener2 = (SaveListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, currentSignature stays null and the text box is not filled.
        if (getArguments() != null) {
            currentSignature = getArguments().getString("CUR_SIGNATURE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,container,savedInstanceState);
        setupDialogContent();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears any listener on detach, including one set by setSaveListener.
        listener2 = null;
    }

    public void setSaveListener(SaveListener listener) {
        listener2 = listener;
    }

    public interface SaveListener {
        void onSaved(String message);
    }

}
