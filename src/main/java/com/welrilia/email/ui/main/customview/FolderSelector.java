/*
 * A dialog fragment that lists the current account's folders as buttons for picking a search
 * folder. newInstance stores the current folder name in the arguments, and onCreate reads it back.
 * onCreateView inflates the layout and calls populateFolders, which binds the views and adds one
 * button and one divider per listed folder. Tapping an enabled button reports the folder's apiName
 * to the listener and dismisses the dialog. The listener comes from the host in onAttach or from
 * setFolderSelectListener, and is cleared in onDetach.
 */
package com.welrilia.email.ui.main.customview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import accountdb.AccountManager;

import com.welrilia.email.data.entity.EmailFolder;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.DelayedRefresh;

import java.util.List;

import theme.ThemeManager;

public class FolderSelector extends DelayedRefresh {
    /**
     * Receives the apiName of the tapped folder.
     */
    public interface FolderSelectListener {
        void onFolderSelected(String apiName);
    }

    /**
     * Compared case-insensitively with each folder's apiName and passed to
     * AccountManager.getFolderIndex. It must be non-null by the time populateFolders runs, because
     * equalsIgnoreCase is called on it.
     */
    protected String folderName;
    protected FolderSelectListener folderListener;
    protected Unbinder unbinder;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.llAdd)
    LinearLayout linearLayout;
    @BindView(R.id.ivBack)
    View ivBack;

    /**
     * Putting the name in the arguments rather than a field lets it be restored when the fragment
     * is recreated.
     */
    public static FolderSelector newInstance(String folderName) {
        FolderSelector fragment = new FolderSelector();
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_FOLDER_NAME", folderName);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that implements the interface replaces any listener set earlier through the
        // setter; otherwise that earlier listener stays.
        if (context instanceof FolderSelectListener) {
            this.folderListener = (FolderSelectListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            folderName = getArguments().getString("BUNDLE_KEY_FOLDER_NAME");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // request a window without the title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(com.welrilia.email.outlook.mail.hotmail.mailbox.R.layout.folder_select, container, false);

        // Builds all folder buttons before the view is returned, so the list is complete on first
        // display.
        populateFolders(view);

        return view;
    }


    /**
     * Binding must come first, because tvTitle, ivBack and linearLayout are used right after it.
     * The stored unbinder is released in onDestroyView.
     */
    protected void populateFolders(View view){
        unbinder = ButterKnife.bind(this, view);

        tvTitle.setText(getString(R.string.search_folder));
        // Resolved once per call and reused to tint every generic folder icon.
        int color = ContextCompat.getColor(getContext(), ThemeManager.getInstance().getThemeColorRes());
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final List<EmailFolder> emailFolders;
        emailFolders = AccountManager.getCurrentAccount().folders;
        // With no folder list, the dialog shows only its title and back button; unbinder is
        // already set, so onDestroyView still works.
        if (emailFolders == null) {
            return;
        }

        for (EmailFolder folder : emailFolders) {
            // Folders of type 6 or 7 get no button.
            if (folder.folderType == 7 || folder.folderType == 6) {
                continue;
            }
            Button button = new Button(getContext());
            button.setBackgroundResource(com.welrilia.email.outlook.mail.hotmail.mailbox.R.drawable.retangle_white_light_selector);
            button.setTextColor(ContextCompat.getColor(getContext(),
                    com.welrilia.email.outlook.mail.hotmail.mailbox.R.color.black_tex_3));
            button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            button.setText(folder.displayName);
            // The dimension is already converted to pixels, so the size is applied in px to avoid
            // a second scaling.
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(com.welrilia.email.outlook.mail.hotmail.mailbox.R.dimen.text_size_small));
            button.setAllCaps(false);
            int padding = getContext().getResources().getDimensionPixelSize(com.welrilia.email.outlook.mail.hotmail.mailbox.R.dimen.padding_item_less);
            button.setPadding(padding, padding, padding, padding);
            button.setCompoundDrawablePadding(padding);
            button.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

            Drawable drawable;
            // The icon follows the type: 1 mail, 2 sent, 3 spam, 4 drafts, 5 trash. Type 8 and any
            // unknown type get the folder icon tinted with the theme color.
            switch (folder.folderType) {
                case 1:
                    drawable = ContextCompat.getDrawable(getContext(), com.welrilia.email.outlook.mail.hotmail.mailbox.R.drawable.ic_mail);
                    break;
                case 2:
                    drawable = ContextCompat.getDrawable(getContext(), com.welrilia.email.outlook.mail.hotmail.mailbox.R.drawable.ic_sent);
                    break;
                case 4:
                    drawable = ContextCompat.getDrawable(getContext(), com.welrilia.email.outlook.mail.hotmail.mailbox.R.drawable.ic_drafts);
                    break;
                case 3:
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_spam);
                    break;
                case 5:
                    drawable = ContextCompat.getDrawable(getContext(), com.welrilia.email.outlook.mail.hotmail.mailbox.R.drawable.ic_trash);
                    break;
                case 8:
                    drawable = ContextCompat.getDrawable(getContext(), com.welrilia.email.outlook.mail.hotmail.mailbox.R.drawable.ic_folder_active);
                    drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
                    break;
                default:
                    drawable = ContextCompat.getDrawable(getContext(), com.welrilia.email.outlook.mail.hotmail.mailbox.R.drawable.ic_folder_active);
                    drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
                    break;
            }

            //disable if it's current folder
            if (folderName.equalsIgnoreCase(folder.apiName)) {
                button.setEnabled(false);
                button.setTextColor(ContextCompat.getColor(getContext(), com.welrilia.email.outlook.mail.hotmail.mailbox.R.color.gray_text));
                drawable.setColorFilter(ContextCompat.getColor(getContext(), com.welrilia.email.outlook.mail.hotmail.mailbox.R.color.gray_text), PorterDuff.Mode.MULTIPLY);
            } else if (folder.folderType == 4) {
                button.setEnabled(false);
                button.setTextColor(ContextCompat.getColor(getContext(), com.welrilia.email.outlook.mail.hotmail.mailbox.R.color.gray_text));
                drawable.setColorFilter(ContextCompat.getColor(getContext(), com.welrilia.email.outlook.mail.hotmail.mailbox.R.color.gray_text), PorterDuff.Mode.MULTIPLY);
            } else if (folder.folderType == 2) {
                button.setEnabled(false);
                button.setTextColor(ContextCompat.getColor(getContext(), com.welrilia.email.outlook.mail.hotmail.mailbox.R.color.gray_text));
                drawable.setColorFilter(ContextCompat.getColor(getContext(), com.welrilia.email.outlook.mail.hotmail.mailbox.R.color.gray_text), PorterDuff.Mode.MULTIPLY);
            } else {
                // Disables the type 3 folder when the current folder's index is 2, 4 or 6. For
                // example, a current index of 4 greys out the ic_spam row, while an index of 1
                // leaves it enabled.
                final int type = AccountManager.getFolderIndex(folderName);
                if ((type == 2 || type == 4 || type == 6)
                        && folder.folderType == 3) {
                    button.setEnabled(false);
                    button.setTextColor(ContextCompat.getColor(getContext(), com.welrilia.email.outlook.mail.hotmail.mailbox.R.color.gray_text));
                    drawable.setColorFilter(ContextCompat.getColor(getContext(), com.welrilia.email.outlook.mail.hotmail.mailbox.R.color.gray_text), PorterDuff.Mode.MULTIPLY);
                }
            }

            // The relative variant puts the icon on the start side, which follows the layout
            // direction.
            button.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);

            // The click handler reads the folder back from this tag to get the apiName it reports.
            button.setTag(folder);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EmailFolder folder = (EmailFolder) v.getTag();
                    // Without a listener the tap is dropped, but the dialog still closes.
                    if (folderListener != null) {
                        folderListener.onFolderSelected(folder.apiName);
                    }
                    dismiss();
                }
            });

            linearLayout.addView(button);

            View divider = new View(getContext());
            divider.setBackgroundResource(com.welrilia.email.outlook.mail.hotmail.mailbox.R.color.gray_light_div);
            // A 2-pixel divider follows every button, including the last one.
            divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
            linearLayout.addView(divider);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run before unbind, which nulls linearLayout, and it drops the dynamically added
        // buttons along with their listeners.
        linearLayout.removeAllViews();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host so the fragment does not keep it after detaching.
        this.folderListener = null;
    }

    /**
     * Only takes effect if the host does not implement the interface, and onDetach clears it.
     */
    public void setFolderSelectListener(FolderSelectListener folderListener) {
        this.folderListener = folderListener;
    }
}
