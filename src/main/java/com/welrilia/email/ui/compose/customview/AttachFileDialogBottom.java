/*
 * Bottom sheet that offers attachment sources and passes the chosen one to a FileAttachListener.
 * onCreateView inflates the layout and binds its clicks through ButterKnife, and onClick maps each
 * button id to one listener callback and then dismisses the sheet. onDestroyView releases the
 * binding and onDetach drops the listener. The host sets the listener with setFileListener after
 * newInstance.
 */
package com.welrilia.email.ui.compose.customview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

public class AttachFileDialogBottom extends BottomSheetDialogFragment {

    /**
     * Creates the fragment with an empty arguments bundle; the listener is held only in a field
     * and is not part of the arguments.
     */
    public static AttachFileDialogBottom newInstance() {
        AttachFileDialogBottom fragment = new AttachFileDialogBottom();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private Unbinder unbinder;
    /**
     * Optional receiver of the click callbacks; each call checks for null, so clicks without a
     * listener only dismiss the sheet.
     */
    private FileAttachListener fileListener;


    @OnClick({R.id.btn_image_video, R.id.btn_take_photo, R.id.btn_from_cloud, R.id.btn_file, R.id.btn_from_other_app,
            R.id.ivClose})
    void onClick(View view) {
        // The close icon has no case here, so its click only reaches the dismiss below.
        switch (view.getId()) {
            case R.id.btn_image_video:
                if (fileListener != null) {
                    fileListener.onImageVideoClick();
                }
                break;
            case R.id.btn_take_photo:
                if (fileListener != null) {
                    fileListener.onTakePhotoClick();
                }
                break;
            case R.id.btn_from_cloud:
                if (fileListener != null) {
                    fileListener.onCloudClick();
                }
                break;
            case R.id.btn_file:
                if (fileListener != null) {
                    fileListener.onFileClick();
                }
                break;
            case R.id.btn_from_other_app:
                if (fileListener != null) {
                    fileListener.onOtherAppClick();
                }
                break;
        }
        // Every click, including the close button, dismisses the sheet
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.attach_file_bottom_dialog, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the unbinder from bindViews together with the view; unbinding a second time
        // throws an IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared when the fragment leaves its host, so the fragment no longer refers to the
        // listener.
        fileListener = null;
    }

    private void bindViews(View rootView) {
        // Wires the annotated onClick to each listed button in rootView; the returned Unbinder is
        // needed again in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
    }

    public interface FileAttachListener {

        void onFileClick();

        void onCloudClick();

        void onImageVideoClick();

        void onOtherAppClick();

        void onTakePhotoClick();
    }

    public void setFileListener(FileAttachListener fileListener) {
        this.fileListener = fileListener;
    }
}
