/*
 * Shows four search-type buttons plus a more-conditions image, and keeps exactly one type
 * highlighted. A click on a type button goes to onViewClicked, which stores the type code in
 * searchType, reports it to the listener, then restyles all buttons through updateButtons.
 * setSearchType also stores and restyles, but it does not notify the listener. searchType is the
 * only state, and every restyle is derived from it.
 */
package com.welrilia.email.ui.main.customview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrilia.email.BaseApplication;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.customview.BaseInflatedView;

import theme.ThemeManager;

public class FirstConditionSearchView extends BaseInflatedView {
    /**
     * Receives the chosen type code (0 to 3), and also presses on the more-conditions image.
     */
    public interface FirstConditionSearchListener {
        void onSearchTypeSelected(int type);
        void onMoreConditionClicked();
    }

    @BindView(com.welrilia.email.outlook.mail.hotmail.mailbox.R.id.btn_all)
    Button btnAll;
    @BindView(com.welrilia.email.outlook.mail.hotmail.mailbox.R.id.btn_from)
    Button btnFrom;
    @BindView(com.welrilia.email.outlook.mail.hotmail.mailbox.R.id.btn_to)
    Button btnTo;
    @BindView(com.welrilia.email.outlook.mail.hotmail.mailbox.R.id.btn_subject)
    Button btnSubject;
    @BindView(R.id.btn_more_condition)
    AppCompatImageView btnMoreCondition;

    // 0 = all, 1 = from, 2 = to, 3 = subject
    private int searchType;

    /**
     * Set through setFirstConditionSearchListener. The four type branches of onViewClicked call it
     * without a null check, so it must be set before those buttons can be pressed. The
     * more-conditions branch tolerates null.
     */
    FirstConditionSearchListener searchListener;

    public FirstConditionSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts at 0, so the first styling pass highlights btnAll.
        searchType = 0;
    }

    @Override
    protected int getLayoutResource() {
        return com.welrilia.email.outlook.mail.hotmail.mailbox.R.layout.first_condition_search_view;
    }

    @Override
    protected void bindViews() {
        // Applies the initial highlight from searchType once the button fields are bound.
        updateButtons();
    }

    /**
     * One button is styled as selected for each value from 0 to 3, and any other value leaves all
     * four unselected. For example, searchType 2 highlights btnTo and dims the other three.
     */
    private void updateButtons() {
        styleButton(btnAll, searchType == 0);
        styleButton(btnTo, searchType == 2);
        styleButton(btnFrom, searchType == 1);
        styleButton(btnSubject, searchType == 3);

    }

    /**
     * Selected buttons get the blue-border background and the current theme color for text, and
     * the rest get a transparent background with dark text. The theme color is read on every call,
     * so a theme change shows on the next restyle.
     */
    private void styleButton(Button button, boolean selected) {
        final Resources res = BaseApplication.getAppContext().getResources();
        final int theme = ThemeManager.getInstance().getThemeColorRes();
        if (selected) {
            button.setBackground(res.getDrawable(com.welrilia.email.outlook.mail.hotmail.mailbox.R.drawable.retangle_blue_border_selector));
            button.setTextColor(res.getColor(theme));
        } else {
            button.setBackground(res.getDrawable(com.welrilia.email.outlook.mail.hotmail.mailbox.R.drawable.retangle_transparent_light_selector));
            button.setTextColor(res.getColor(com.welrilia.email.outlook.mail.hotmail.mailbox.R.color.dark));
        }

    }

    @OnClick({com.welrilia.email.outlook.mail.hotmail.mailbox.R.id.btn_all, com.welrilia.email.outlook.mail.hotmail.mailbox.R.id.btn_to, com.welrilia.email.outlook.mail.hotmail.mailbox.R.id.btn_from, com.welrilia.email.outlook.mail.hotmail.mailbox.R.id.btn_subject, R.id.btn_more_condition})
    public void onViewClicked(View view) {
        // The cases are not in code order: btn_to sets 2 and btn_from sets 1, matching the codes
        // in the field comment.
        switch (view.getId()) {
            case com.welrilia.email.outlook.mail.hotmail.mailbox.R.id.btn_all:
                searchType = 0;
                searchListener.onSearchTypeSelected(0);

                break;
            case com.welrilia.email.outlook.mail.hotmail.mailbox.R.id.btn_to:
                searchType = 2;
                searchListener.onSearchTypeSelected(2);

                break;
            case com.welrilia.email.outlook.mail.hotmail.mailbox.R.id.btn_from:
                searchType = 1;
                searchListener.onSearchTypeSelected(1);

                break;
            case com.welrilia.email.outlook.mail.hotmail.mailbox.R.id.btn_subject:
                searchType = 3;
                searchListener.onSearchTypeSelected(3);
                break;
            case R.id.btn_more_condition:
                if (searchListener != null) {
                    searchListener.onMoreConditionClicked();
                }
                break;
            default:
                break;
        }
        // Runs after every click, including more-conditions, which leaves searchType and therefore
        // the styling unchanged.
        updateButtons();
    }

    /**
     * Has no range check and no listener call, so a value outside 0 to 3 clears every highlight
     * without reporting it.
     */
    public void setSearchType(int searchType) {
        this.searchType = searchType;
        updateButtons();
    }

    public int getSearchType() {
        return searchType;
    }

    /**
     * Only the icon changes, and clicks on this image still go to onMoreConditionClicked.
     */
    public void setArrowButtonDrawable(@DrawableRes int dIcon) {
        btnMoreCondition.setImageResource(dIcon);
    }

    public void setFirstConditionSearchListener(FirstConditionSearchListener listener) {
        searchListener = listener;
    }
}
