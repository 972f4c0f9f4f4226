/*
 * Provides a search bar that inflates its own layout with a text field, a close button and a left
 * button, and reports to one SearchViewListener. Every text change is reported as a query. The
 * keyboard's search action and the left button both submit. The close button first clears a
 * non-empty query, and on an empty one it hides the keyboard and asks to close. Keyboard focus
 * goes through ViewUtils with the context saved at construction, and any visibility change clears
 * the query.
 */
package com.welrilia.email.ui.compose.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import app.helpers.ViewUtils;
import app.helpers.StringUtils;

public class SearchViewCustom extends RelativeLayout implements View.OnClickListener {
    private EditText searchView;
    private ImageButton btnClose;
    private ImageButton btnLeft;
    private boolean initialized = true;
    private Context context;
    private View rootView;
    private LayoutInflater inflater;
    /**
     * Optional; every callback path checks it for null, so with none set the bar only edits text.
     */
    private SearchViewListener listener;

    public void initViews() {
        initialized = true;
        // With attachToRoot true the layout is added under this view, and the call returns this
        // view itself.
        rootView = inflater.inflate(R.layout.search_view_layout, this, true);
        RelativeLayout rlParent = (RelativeLayout) rootView.findViewById(R.id.rlParent);
        searchView = (EditText) rootView.findViewById(R.id.edt_search);
        btnClose = (ImageButton) rootView.findViewById(R.id.btn_close);
        btnLeft = (ImageButton) rootView.findViewById(R.id.img_left);
        btnClose.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        rootView.setOnClickListener(this);

        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions leaves the
                // editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                    return true;
                }
                return false;
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for programmatic edits too, so the setText("") calls in setHint,
                // clearQueryIfNotEmpty and the close button also report an empty query.
                if (listener != null) {
                    listener.onQueryChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        onViewsReady();
    }

    public void clearQueryIfNotEmpty() {
        // Skips setText when the field is already empty, which avoids an extra empty-query
        // callback.
        if (!StringUtils.isEmpty(searchView.getText().toString())) {
            searchView.setText("");
        }
    }

    /**
     * Call to submit search text entered in search view.
     */
    public void submitSearch() {
        // With no listener nothing happens, not even hiding the keyboard; the mode passed is
        // always 1.
        if (listener != null) {
            hideKeyboard();
            listener.onSearchSubmitted(1);
        }
    }

    /**
     * Set focus in or out for search view. When focus it's enabled, it will show keyboard by
     * default.
     */
    public void setSearchFocused(boolean enable) {
        if (enable) {
            searchView.requestFocus();
            ViewUtils.showKeyboard(context, searchView);
        } else {
            ViewUtils.hideKeyboardInContext(context);
        }
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.btn_close:
                // Two-step close: with "abc" typed, the first tap clears the field and reports "";
                // because the captured query was not empty, no close is requested. A second tap on
                // the now empty field hides the keyboard and calls onCloseRequested(true).
                String query = searchView.getText().toString();
                if (!query.isEmpty()) {
                    searchView.setText("");
                    if (listener != null) {
                        listener.onQueryChanged("");
                    }
                }
                // Tests the text captured before clearing, not the current content of the field.
                if (StringUtils.isEmpty(query)) {
                    if (listener != null) {
                        ViewUtils.hideKeyboardForView(context, searchView);
                        listener.onCloseRequested(true);
                    }
                }
                break;
            case R.id.img_left:
                // Returns early when ViewUtils.isFastClick() is true, before any search is
                // submitted.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                submitSearch();
                break;
        }
    }


    public SearchViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inflater and context must be set before initViews, which uses both.
        inflater = LayoutInflater.from(context);
        this.context = context;
        initViews();
    }

    public void setHint(String hint) {
        // Clearing the text first lets the new hint show; focus is requested without opening the
        // keyboard, unlike setSearchFocused(true).
        searchView.setText("");
        searchView.setHint(hint);
        searchView.requestFocus();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Runs when the bar is shown and when it is hidden, so the listener hears an empty query
        // on any visibility change while text is present.
        clearQueryIfNotEmpty();
    }

    public void hideKeyboard() {
        ViewUtils.hideKeyboardForView(context, searchView);
    }

    public void setIsDissmissDropdownListSuggess(boolean isDissmissDropdownListSuggess) {
    }

    public void onViewsReady() {

    }

    public String getQuerySearch() {
        return searchView.getText().toString();
    }

    public EditText getSearchView() {
        return searchView;
    }

    public interface SearchViewListener {
        void onSearchSubmitted(int searchMode);

        void onCloseRequested(boolean userAction);

        void onQueryChanged(String query);
    }

    public void setItfMySearchViewListener(SearchViewListener listener) {
        this.listener = listener;
    }
}
