/*
 * A search bar that combines a text field with contact suggestions, two condition panels, and
 * search and close buttons, and reports everything to one SearchListener. The constructor inflates
 * and binds the layout, wires the listeners, focuses the field, opens the keyboard, starts the
 * debounce pipeline and loads the suggestions. Each text change is pushed into a PublishProcessor,
 * and after a 1000 ms pause the latest text goes to onLiveQuery. The keyboard's search action
 * calls onQuerySubmitted, and the search button calls onSearchClicked. Callbacks from the
 * condition panels are forwarded to the listener. Several forwarding methods call the listener
 * without a null check, so setListener must be called before the user can type or change
 * conditions.
 */
package com.welrilia.email.ui.main.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import io.reactivex.processors.PublishProcessor;

import java.util.List;
import java.util.concurrent.TimeUnit;

import accountdb.EmailRepository;

import app.suggest.SuggestAccountAdapter;

import app.helpers.Logger2;
import app.helpers.ViewUtils;

import theme.ThemeManager;

public class SearchView extends RelativeLayout implements FirstConditionSearchView.FirstConditionSearchListener,
        SecondConditionSearchView.SearchConditionListener {

    @BindView(R.id.first_condition_search)
    FirstConditionSearchView firstConditionSearch;
    @BindView(R.id.edt_search)
    AppCompatAutoCompleteTextView mEdtSearch;
    @BindView(R.id.btn_search)
    View mBtnSearch;
    @BindView(me.zhanghai.android.materialprogressbar.R.id.search_bar)
    RelativeLayout search_bar;
    @BindView(R.id.second_condition_search)
    SecondConditionSearchView secondConditionSearch;

    /**
     * Checked for null only in onClearClicked and the search-button branch. Every other forwarding
     * method assumes it has been set.
     */
    SearchListener listener;
    /**
     * Fed by the TextWatcher in setupListeners and consumed by the debounced subscription built in
     * setupQueryDebounce.
     */
    PublishProcessor<String> queryProcessor;

    private SuggestAccountAdapter suggestionAdapter;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    // Emits the typed text to the live search after a 1000 ms pause
    private void setupQueryDebounce(){
        queryProcessor=PublishProcessor.create();
        // Example: typing "abc" quickly gives one emission of "abc", 1000 ms after the last
        // keystroke. Results are observed on the main thread, so onQueryChanged may touch views.
        queryProcessor.debounce(1000L,TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    onQueryChanged(s);
                });
    }

    private void setupListeners() {
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sends the whole current text on every change, including programmatic ones, so
                // setText("") from the clear button also causes a live query after the pause.
                queryProcessor.onNext(mEdtSearch.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEdtSearch.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        // This view handles both condition panels' callbacks and forwards them to SearchListener.
        firstConditionSearch.setFirstConditionSearchListener(this);
        secondConditionSearch.setSecondConditionSearchListener(this);
    }

    private void initFromAttributes(AttributeSet attrs) {
        initLayout();
    }

    private void initLayout() {
        // Inflates into this RelativeLayout itself, and ButterKnife.bind then resolves the
        // @BindView fields from that content.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search_view, this);
        ButterKnife.bind(this);
        // The bar's background is the current theme's primary colour.
        search_bar.setBackgroundResource(ThemeManager.getCurrentTheme().getPrimaryColorRes());

        setupListeners();
        mEdtSearch.requestFocus();
        ViewUtils.showKeyboard(getContext(), mEdtSearch);

        setupQueryDebounce();

        // The contacts arrive through a callback, so the suggestion adapter is attached only when
        // onSuggestionsLoaded runs.
        loadSuggestions();
    }

    private void loadSuggestions() {
        EmailRepository.getInstance().loadContacts(suggestions -> {
            onSuggestionsLoaded(suggestions);
        });
    }

    private void onQueryChanged(String s){
        Logger2.logValue("SearchView accept", s);
        searchWithQuery(s);
    }

    private void onSuggestionsLoaded(List suggestions) {
        suggestionAdapter = new SuggestAccountAdapter(getContext(), suggestions);
        // With a threshold of 1, the suggestion dropdown opens after the first typed character.
        mEdtSearch.setThreshold(1);
        mEdtSearch.setAdapter(suggestionAdapter);
    }

    @Override
    public void onMoreConditionClicked() {
        // Toggles the panel: it opens only when the panel is GONE, and both VISIBLE and INVISIBLE
        // close it.
        setSecondConditionVisibility(secondConditionSearch.getVisibility() == View.GONE);
    }

    private void onClearClicked() {
        // Clearing takes two steps: the first tap empties the text, and a tap on an empty field
        // asks the listener to clear the search.
        if (TextUtils.isEmpty(mEdtSearch.getText().toString())) {
            if (listener != null) {
                listener.onClearRequested();
            }
        } else {
            mEdtSearch.setText("");
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            submitSearch();
            return true;
        }
        // Other editor actions return false, so the default handling for them continues.
        return false;
    }

    private void setSecondConditionVisibility(boolean visibility) {
        if (visibility) {
            secondConditionSearch.setVisibility(View.VISIBLE);
            // The arrow points up while the extra conditions are shown and down while they are
            // hidden.
            firstConditionSearch.setArrowButtonDrawable(R.drawable.ic_arrow_up_svg);
        } else {
            secondConditionSearch.setVisibility(View.GONE);
            firstConditionSearch.setArrowButtonDrawable(R.drawable.ic_arrow_down_svg);
        }
    }

    private void submitSearch() {
        listener.onQuerySubmitted(mEdtSearch.getText().toString(),
                firstConditionSearch.getSearchType(),
                secondConditionSearch.isUnreadOn(),
                secondConditionSearch.isFlaggedOn(),
                secondConditionSearch.getFolder());
    }

    private void searchWithQuery(String query) {
        listener.onLiveQuery(query,
                firstConditionSearch.getSearchType(),
                secondConditionSearch.isUnreadOn(),
                secondConditionSearch.isFlaggedOn(),
                secondConditionSearch.getFolder());
    }

    public String getFolder() {
        return secondConditionSearch.getFolder();
    }

    public String getSearchString() {
        return mEdtSearch.getText().toString();
    }

    public int getSearchType() {
        return firstConditionSearch.getSearchType();
    }

    public void hideSecondCondition() {
        setSecondConditionVisibility(false);
    }

    public boolean isUnreadOnly() {
        return secondConditionSearch.isUnreadOn();
    }

    public boolean hasAttachments() {
        return secondConditionSearch.isAttachmentOn();
    }

    public void setFolder(String folder) {
        secondConditionSearch.setFolder(folder);
    }

    @Override
    public void onAttachmentChanged(boolean visibility) {
        listener.onAttachmentFilterChanged(visibility);
    }

    @Override
    public void onFlaggedChanged(boolean visibility) {
        listener.onFlaggedFilterChanged(visibility);
    }

    @Override
    public void onUnreadChanged(boolean visibility) {
        listener.onUnreadFilterChanged(visibility);
    }

    @OnClick({R.id.btn_search, R.id.btn_close})
    public void onViewClicked(View view) {
        // Taps that come too fast are logged and dropped, on top of ButterKnife's own debouncing.
        if (ViewUtils.isFastClick()) {
            Logger2.logMessage("SearchView onViewClicked ignore because of isFastDoubleClick");
            return;
        }

        switch (view.getId()) {
            case R.id.btn_close:
                onClearClicked();
                break;
            case R.id.btn_search:
                if (listener != null) {
                    listener.onSearchClicked(mEdtSearch.getText().toString(),
                            firstConditionSearch.getSearchType(),
                            secondConditionSearch.isUnreadOn(),
                            secondConditionSearch.isFlaggedOn(),
                            secondConditionSearch.getFolder());
                }
                break;
        }
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFolderChanged(String folder) {
        // Forwards the folder picked in the second condition panel without a null check on the
        // listener.
        listener.onFolderFilterChanged(folder);
    }

    @Override
    public void onSearchTypeSelected(int searchType) {
        listener.onSearchTypeChanged(searchType);
    }

    public void setSearchType(int searchType) {
        firstConditionSearch.setSearchType(searchType);
    }

    public void setText(String query) {
        mEdtSearch.setText(query);
    }

    public interface SearchListener {
        void onClearRequested();

        void onQuerySubmitted(String query, int searchType, boolean isUnreadOnly, boolean hasAttachment, String folder);
        void onLiveQuery(String query, int searchType, boolean isUnreadOnly, boolean hasAttachment, String folder);
        void onSearchClicked(String query, int searchType, boolean isUnreadOnly, boolean hasAttachment, String folder);

        void onUnreadFilterChanged(boolean visibility);
        void onAttachmentFilterChanged(boolean visibility);
        void onFlaggedFilterChanged(boolean visibility);
        void onFolderFilterChanged(String folder);
        void onSearchTypeChanged(int searchType);
    }
}
