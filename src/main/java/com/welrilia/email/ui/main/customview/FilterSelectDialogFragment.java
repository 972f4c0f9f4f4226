/*
 * Shows a small dialog at the top of the screen for choosing which mails a list shows: all,
 * unread, flagged or with attachments. newInstance stores the current filter and the calling
 * screen's name in the arguments, and onCreate reads them back. onCreateView binds the views,
 * hides the unread choice on the draft screen and marks the current filter in the theme colour. A
 * click reports the chosen FilterType to the listener, if one is set, and then dismisses the
 * dialog.
 */
package com.welrilia.email.ui.main.customview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welrilia.email.FilterType;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.DelayedRefresh;

import app.helpers.Logger2;
import app.helpers.ViewUtils;
import theme.ThemeManager;

public class FilterSelectDialogFragment extends DelayedRefresh {

    /**
     * These argument keys are shared by newInstance and onCreate. Both values go through the
     * Serializable calls, with the screen name stored as a String.
     */
    private static String TYPE_ARG_KEY = "CUR_TYPE_MAIL_PARAMS";
    private static String SCREEN_ARG_KEY = "CURR_SCREEN_FRM";
    @BindView(R.id.btn_all)
    Button btnAll;
    @BindView(R.id.btn_unread)
    Button btnUnread;
    @BindView(R.id.btn_flagged)
    Button btnFlagged;
    @BindView(R.id.btn_attachment)
    Button btnAttachment;
    @BindView(R.id.div_un_read)
    View divUnread;

    @BindDrawable(R.drawable.ic_folder_active)
    Drawable icFolderActive;
    @BindDrawable(R.drawable.ic_folder)
    Drawable icFolderNomal;
    @BindDrawable(R.drawable.ic_unread_active)
    Drawable icUnreadActive;
    @BindDrawable(R.drawable.ic_unread)
    Drawable icUnreadNomal;
    @BindDrawable(R.drawable.ic_flag_blue_active_full)
    Drawable icFlagActive;
    @BindDrawable(R.drawable.ic_flag_gray_full)
    Drawable icFlagNomal;
    @BindDrawable(R.drawable.ic_attach_active)
    Drawable icAttachActive;
    @BindDrawable(R.drawable.ic_attch)
    Drawable icAttachNomal;
    /**
     * Read from the arguments in onCreate. If no arguments were given it stays null, every
     * comparison in updateButtons is then false, and no button is marked.
     */
    private FilterType filterType;
    private OnFilterSelectedListener listener;
    /**
     * Compared against the exact name in isDraftScreen.
     */
    private String currentScreen;
    private Unbinder unbinder;

    public interface OnFilterSelectedListener {
        void onFilterSelected(FilterType filterType);
    }

    /**
     * Binding must come first because the draft-only step uses the bound buttons and divider. On
     * the draft screen the unread button and its divider are hidden, and the remaining two buttons
     * get different backgrounds.
     */
    private void setupViews(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        Logger2.log("FilterSelectDialogFragment", "CURR: " + currentScreen);
        if (isDraftScreen()) {
            ViewUtils.setVisibilities(View.GONE, btnUnread, divUnread);
            btnFlagged.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.retangle_white_selector));
            btnAttachment.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.retangle_white_light_selector));
        }
    }

    public static FilterSelectDialogFragment newInstance(FilterType filterType, String currentScreen) {
        FilterSelectDialogFragment fragment = new FilterSelectDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(TYPE_ARG_KEY, filterType);
        args.putSerializable(SCREEN_ARG_KEY, currentScreen);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A button whose type equals filterType gets theme-coloured text and its tinted active icon;
     * every other button gets the gray text colour and its plain icon. Example: with FLAGGED, only
     * btnFlagged is themed and shows icFlagActive.
     */
    private void updateButtons() {
        setButtonSelected(btnAll, (filterType == FilterType.ALL));
        setButtonSelected(btnUnread, (filterType == FilterType.UN_READ));
        setButtonSelected(btnFlagged, (filterType == FilterType.FLAGGED));
        setButtonSelected(btnAttachment, (filterType == FilterType.WITH_ATTACHMENTS));
        // getThemeColor returns a colour resource id, which is resolved to an actual colour here
        // before being passed on as a tint.
        int color = ContextCompat.getColor(getContext(), ThemeManager.getInstance().getThemeColor());
        setButtonIcon(btnAll, filterType == FilterType.ALL, icFolderActive, icFolderNomal, color);
        setButtonIcon(btnUnread, filterType == FilterType.UN_READ, icUnreadActive, icUnreadNomal, color);
        setButtonIcon(btnFlagged, filterType == FilterType.FLAGGED, icFlagActive, icFlagNomal, color);
        setButtonIcon(btnAttachment, filterType == FilterType.WITH_ATTACHMENTS, icAttachActive, icAttachNomal, color);
    }

    /**
     * Size and gravity are applied in onStart because the dialog window exists by then.
     * WRAP_CONTENT in both directions together with TOP|CENTER_HORIZONTAL places the dialog at the
     * top centre of the screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Calling equals on the literal means a null currentScreen simply gives false.
     */
    public boolean isDraftScreen() {
        return "DraftMailFragment".equals(currentScreen);
    }

    public void setButtonSelected(Button btn, boolean value) {
        int setColorTheme = ThemeManager.getInstance().getThemeColor();
        // Both branches are colour resource ids that are resolved through the activity, so this
        // must run while the fragment is attached.
        btn.setTextColor(ContextCompat.getColor(getActivity(), value ? setColorTheme : R.color.black_tex_3));
    }

    /**
     * Only the active drawable is tinted, using MULTIPLY with the given colour. The icon is set as
     * the relative start drawable, so it sits on the right in right-to-left layouts.
     */
    public void setButtonIcon(Button btn, boolean isCurrent, final Drawable draw, Drawable nomalRaw, int color) {
        Drawable drawable = isCurrent ? draw : nomalRaw;
        if (isCurrent) {
            drawable.setColorFilter(new PorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY));
        }
        btn.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFilterSelectedListener) {
            listener = (OnFilterSelectedListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If there are no arguments, both filterType and currentScreen stay null.
            filterType = (FilterType) getArguments().getSerializable(TYPE_ARG_KEY);
            currentScreen = (String) getArguments().getSerializable(SCREEN_ARG_KEY);
        }
    }

    /**
     * Each filter button reports its own type. Every click, including ids not listed, ends with
     * dismiss().
     */
    @OnClick({R.id.btn_all, R.id.btn_unread, R.id.btn_flagged, R.id.btn_attachment})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_unread:
                if (listener != null) {
                    listener.onFilterSelected(FilterType.UN_READ);
                }
                break;
            case R.id.btn_all:
                if (listener != null) {
                    listener.onFilterSelected(FilterType.ALL);
                }
                break;
            case R.id.btn_attachment:
                if (listener != null) {
                    listener.onFilterSelected(FilterType.WITH_ATTACHMENTS);
                }
                break;
            case R.id.btn_flagged:
                if (listener != null) {
                    listener.onFilterSelected(FilterType.FLAGGED);
                }
                break;
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside closes the dialog without reporting any choice.
        getDialog().setCanceledOnTouchOutside(true);
        View rootView = inflater.inflate(R.layout.all_type_mail_dialog, container, false);
        setupViews(rootView);
        // Runs after setupViews because it needs the bound buttons and drawables.
        updateButtons();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second call would throw, so this relies on one
        // onDestroyView for each onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener means a click handled after detach only dismisses the dialog.
        listener = null;
    }

    public void setListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }
}
