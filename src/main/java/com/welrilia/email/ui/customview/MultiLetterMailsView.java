/*
 * Wraps a list of entries into rows of MyLetterTextView items, like a flow layout. setData builds
 * one item per entry. measureLetters attaches the items to an invisible holder so they get real
 * widths; after the next global layout it records each width, detaches the items and calls
 * layoutRows, which packs them into HorizontalLinearLayout rows. letterViews, rowViews and
 * currentRow are shared state. Rows must be built only after widths are recorded, because getSize
 * is zero before then.
 */
package com.welrilia.email.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import email.model.Account2;

import java.util.ArrayList;
import java.util.List;

public class MultiLetterMailsView extends LinearLayout {
    private String TAG = "MultiLetterMailsView";

    private List<HorizontalLinearLayout> rowViews;
    private List<MyLetterTextView> letterViews;
    /**
     * Index of the row receiving items; -1 means no row exists yet, and addRow advances it.
     */
    private int currentRow = -1;
    private int availableWidth;
    private boolean wrapContent;

    public interface OnHashTagItemListener<T> {
    }

    public interface ItemTransformer<T> {
    }

    public MultiLetterMailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        initLists();
    }

    private void addRow() {
        currentRow++;
        HorizontalLinearLayout row = new HorizontalLinearLayout(getContext());
        rowViews.add(row);
        this.addView(row);
    }

    private void measureLetters() {
        // The holder is added to this view while invisible, so the items take part in layout
        // without being seen.
        final RelativeLayout temp = new RelativeLayout(this.getContext());
        temp.setVisibility(View.INVISIBLE);

        for (MyLetterTextView tv : letterViews) {
            temp.addView(tv);
        }

        MultiLetterMailsView.this.addView(temp);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed first so the measurement runs once per setData call.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Rows are packed against this view's width at that moment.
                availableWidth = getWidth();
                for (MyLetterTextView tv : letterViews) {
                    tv.measureWidth();
                    // Items must leave the holder before a row can add them, because a view can
                    // have only one parent.
                    if (tv.getParent() != null) {
                        ((ViewGroup) tv.getParent()).removeView(tv);
                    }
                }
                MultiLetterMailsView.this.removeView(temp);
                layoutRows();
            }
        });
    }

    private void clearRows() {
        for (HorizontalLinearLayout r : rowViews) {
            removeView(r);
        }
        rowViews.clear();
        currentRow = -1;
        for (MyLetterTextView tv : letterViews) {
            if (tv.getParent() != null) {
                ((ViewGroup) tv.getParent()).removeView(tv);
            }
        }
    }

    // Places the measured items into rows, starting a new row when the next item does not fit.
    private void layoutRows() {
        addRow();
        int usedWidth = 0;
        for (MyLetterTextView tv : letterViews) {
            setListenerHashtagItem(tv);
            // Example with width 300 and sizes 120, 150, 100: 120 and 150 share row 0 (used 270),
            // then 100 does not fit the remaining 30 and starts row 1. An item wider than the
            // whole width starts a new row even when the current row is empty.
            if (tv.getSize() > availableWidth - usedWidth) {
                addRow();
                usedWidth = tv.getSize();
            } else {
                usedWidth += tv.getSize();
            }
            rowViews.get(currentRow).addView(tv);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MultiLetterMailsView, 0, 0);
        try {
            wrapContent = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    private void initLists() {
        letterViews = new ArrayList<>();
        rowViews = new ArrayList<>();
    }

    public <T> void setData(List<T> entries) {
        letterViews.clear();
        clearRows();
        // An empty list removes every child, leaving the view with no rows.
        if (entries.isEmpty()) {
            removeAllViews();
            return;
        }

        for (T entry : entries) {
            MyLetterTextView newText = new MyLetterTextView(getContext());
            // Only Account2 entries get text; an entry of any other type yields an item with no
            // label.
            if (entry instanceof Account2)
                newText.setText((Account2) entry);
            newText.setMarginVisibility(true);
            letterViews.add(newText);
        }
        measureLetters();
    }

    private <T> void setListenerHashtagItem(MyLetterTextView itemView) {
        itemView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // no item click action
            }
        });
    }

    public void setTransformer(ItemTransformer transformer) {

    }

    public void setOnClickHashTagItemListener(OnHashTagItemListener listener) {

    }

    public List<MyLetterTextView> getListItems() {
        return letterViews;
    }
}
