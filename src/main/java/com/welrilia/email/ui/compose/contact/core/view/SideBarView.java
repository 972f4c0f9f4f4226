/*
 * Draws a vertical index strip of '#' and A to Z and turns touches on it into list jumps. draw
 * splits the view height into 27 equal rows and centres one bold gray letter in each row.
 * onTouchEvent maps the touch height to the same row, shows that letter in the attached TextView
 * and scrolls the attached ListView through its adapter's SectionIndexer. setListView and
 * setTextView must both be called before the first touch.
 */
package com.welrilia.email.ui.compose.contact.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

public class SideBarView extends View {
    /**
     * 15sp converted to pixels for the current display; it is used as the letter text size, not as
     * a width.
     */
    private int MEASURE_WIDTH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
    private static final char[] indexLetters = { '#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
            'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };
    private TextView letterView;
    private SectionIndexer sectionIndexer;
    private ListView listView;

    public SideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Paints the whole view white after the default drawing, so the letters sit on a white
        // background.
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        // Integer row height: with a height of 540 and 27 letters, each row is 20 px and letter i
        // has its baseline at 20*(i+1).
        int singleHeight = (int) (getHeight() / indexLetters.length);
        int leftMargin = getWidth();

        for (int i = 0; i < indexLetters.length; ++i) {
            paint.setColor(Color.GRAY);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(MEASURE_WIDTH);
            float x = leftMargin / 2 - paint.measureText(String.valueOf(indexLetters[i])) / 2;
            float y = singleHeight * i + singleHeight;
            canvas.drawText(String.valueOf(indexLetters[i]), x, y, paint);
            // reset clears the paint, which is why colour, typeface, anti-aliasing and size are
            // set again on each pass.
            paint.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Example: with height 540, a touch at y 45 gives 45/540*27 = 2.25, truncated to row 2,
        // the letter 'B'; drags above or below the view are clamped to the first or last row.
        int i = (int) ((int) event.getY() / (float) getHeight() * indexLetters.length);
        if (i >= indexLetters.length) {
            i = indexLetters.length - 1;
        } else if (i < 0) {
            i = 0;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            letterView.setVisibility(View.VISIBLE);
            letterView.setText(String.valueOf(indexLetters[i]));
            // Falls back to the ListView's current adapter when no indexer was captured in
            // setListView.
            if (sectionIndexer == null) {
                sectionIndexer = (SectionIndexer) listView.getAdapter();
            }
            // The letter's char value is passed as the section index; a result of -1 leaves the
            // list where it is.
            int position = sectionIndexer.getPositionForSection(indexLetters[i]);
            if (position == -1) {
                return true;
            }
            listView.setSelection(position);
        } else {
            // Any other action, such as lifting the finger, hides the letter overlay.
            letterView.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    public void setListView(ListView _listView) {
        listView = _listView;
        sectionIndexer = (SectionIndexer) _listView.getAdapter();
    }

    public void setTextView(TextView t) {
        letterView = t;
    }
}
