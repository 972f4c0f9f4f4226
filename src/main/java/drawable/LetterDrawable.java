/*
 * Draws a letter avatar: ShapeDrawable fills an oval with its paint colour, and a second paint
 * then draws the letter on top. Instances come only from builder().shapeBuilder().build(letter,
 * color), because the constructor is private.
 */
package drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * Letter avatar: a filled circle in the given colour with one white letter centred on it. It has
 * no size of its own and fills the bounds it gets.
 */
public class LetterDrawable extends ShapeDrawable {

    private final String letter;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private LetterDrawable(String letter, int color) {
        super(new OvalShape());
        this.letter = letter;
        getPaint().setColor(color);
        getPaint().setAntiAlias(true);
        // -1 means no intrinsic size, so layouts stretch the drawable to whatever bounds they give
        // it.
        setIntrinsicWidth(-1);
        setIntrinsicHeight(-1);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        // The oval is drawn first so the letter lands above it.
        super.draw(canvas);
        Rect bounds = getBounds();
        // Half the shorter side: bounds of 96 by 80 give a text size of 40.
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        // Baseline placed so the letter's box is centred vertically.
        float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(letter, bounds.centerX(), y, textPaint);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public ShapeBuilder shapeBuilder() {
            return new ShapeBuilder();
        }
    }

    public static class ShapeBuilder {
        public LetterDrawable build(String letter, int color) {
            return new LetterDrawable(letter, color);
        }
    }
}
