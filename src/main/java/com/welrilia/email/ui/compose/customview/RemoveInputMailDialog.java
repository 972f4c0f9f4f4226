/*
 * Shows one contact in an untitled dialog near the top of the screen and asks the user to confirm
 * removing it; the dialog closes on a tap outside it. It shows the contact's name, or its address
 * when the name is empty, with a letter avatar. newInstance packs the contact and a vertical
 * offset into arguments, onCreate unpacks them, onCreateView inflates and fills the views, and
 * onResume positions the window at that offset. A tap on the remove button hands the contact to
 * the listener and closes the dialog. The listener is the host activity when it implements
 * RemoveConfirmListener, or else one passed to setListener.
 */
package com.welrilia.email.ui.compose.customview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welrilia.email.data.entity.Contact;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.DelayedRefresh;

import de.hdodenhof.circleimageview.CircleImageView;

import app.helpers.ViewUtils;

public class RemoveInputMailDialog extends DelayedRefresh {
    @BindView(R.id.img_avatar)
    CircleImageView imgAvatar;
    @BindView(R.id.imv_avatar_letter)
    ImageView imvLetter;
    @BindView(R.id.tv_full_name)
    TextView tvDisplayName;
    @BindView(R.id.tv_email_address)
    TextView tvEmailAdress;
    /**
     * Handle returned by ButterKnife.bind in bindViews; onDestroyView releases it, and a second
     * release throws IllegalStateException.
     */
    private Unbinder unbinder;
    private Contact contact;
    private RemoveConfirmListener listener;
    /**
     * Used as WindowManager.LayoutParams.y, which with TOP gravity counts pixels down from the top
     * edge of the window.
     */
    private int positionY;

    /**
     * Needs contact already set by onCreate, so the dialog must be built through newInstance; with
     * a null contact the first field read throws.
     */
    private void bindViews(View view) {

        unbinder = ButterKnife.bind(this, view);
        String contactName;
        if (TextUtils.isEmpty(contact.name)) {
            contactName = contact.email;
        } else {
            contactName = contact.name;
        }
        ViewUtils.loadThumbnailLetter(imvLetter, contactName);
        tvDisplayName.setText(contactName);
        ViewUtils.setTransformations(tvDisplayName, tvEmailAdress);
        tvEmailAdress.setText(contact.email);
    }

    public static RemoveInputMailDialog newInstance(Contact contact, int positionY) {
        RemoveInputMailDialog dialog = new RemoveInputMailDialog();
        Bundle args = new Bundle();
        // Both keys must match the ones read back in onCreate; the contact travels in the bundle
        // as a Serializable.
        args.putSerializable("CURRENT_EMAIL_ACCOUNT", contact);
        args.putInt("POSITION_Y", positionY);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onResume() {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getActivity().getWindowManager()
                .getDefaultDisplay();
        display.getMetrics(metrics);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        //place le la box au dessus
        wlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // With TOP gravity, the caller's positionY is the distance of the box below the top edge.
        wlp.y = positionY;
        window.setAttributes(wlp);
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that implements the interface replaces the listener here; otherwise a listener
        // given earlier through setListener stays in place.
        if (context instanceof RemoveConfirmListener) {
            listener = (RemoveConfirmListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contact = (Contact) getArguments().getSerializable("CURRENT_EMAIL_ACCOUNT");
            positionY = getArguments().getInt("POSITION_Y");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @OnClick(R.id.btn_remove)
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_remove:
                // Without a listener the tap still closes the dialog but removes nothing.
                if (listener != null) {
                    listener.onRemoveConfirmed(contact);
                }
                dismiss();
                break;
        }
    }

    public interface RemoveConfirmListener {
        void onRemoveConfirmed(Contact contact);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must come before the dialog's content is set, which is why it runs before
        // inflation and binding.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.remove_input_mail_dialog, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in bindViews and clears the bound view fields so they do not outlive
        // the view hierarchy.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so a detached dialog keeps no reference to its old host.
        listener = null;
    }

    public void setListener(RemoveConfirmListener listener) {
        this.listener = listener;
    }
}
