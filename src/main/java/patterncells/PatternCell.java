/*
 * Holds one grid cell's two drawables, its centre and its state, and draws the matching drawable
 * centred on the cell. The grid sets the state with setPathType before a redraw. draw reapplies
 * the colour filter every time, because the same selected drawable serves the plain, correct and
 * wrong states.
 */
package patterncells;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.lock.themes.custom.pattern.Point;

/**
 * One cell of the pattern grid. Path type 0 draws the idle drawable, 1 the selected one, and 3 and
 * 4 the selected one tinted for a correct or a wrong pattern.
 */
public class PatternCell {

    private final Drawable idleDrawable;
    private final Drawable selectedDrawable;
    private final Point center;
    private final float size;
    private final boolean fitToSize;
    private final int correctColor;
    private final int wrongColor;
    /**
     * Starts at 0, so a new cell draws idle.
     */
    private int pathType;

    /**
     * center is in pixels (col is x, row is y). With fitToSize the drawables fill a square of side
     * size around it; otherwise they keep their intrinsic size.
     */
    public PatternCell(Context context, Resources resources, float size, Point center,
                       boolean fitToSize, int idleRes, int selectedRes) {
        this.center = center;
        this.size = size;
        this.fitToSize = fitToSize;
        // Mutated so the tint of one cell does not reach the others sharing the resource.
        idleDrawable = ResourcesCompat.getDrawable(resources, idleRes, context.getTheme()).mutate();
        selectedDrawable = ResourcesCompat.getDrawable(resources, selectedRes, context.getTheme()).mutate();
        correctColor = ResourcesCompat.getColor(resources, R.color.pattern_path_correct, context.getTheme());
        wrongColor = ResourcesCompat.getColor(resources, R.color.pattern_path_wrong, context.getTheme());
    }

    public void setPathType(int pathType) {
        this.pathType = pathType;
    }

    public Point getCenter() {
        return center;
    }

    public void draw(Canvas canvas) {
        // Every type other than 0, including 2 or any value not listed, uses the selected
        // drawable; only 3 and 4 tint it.
        Drawable drawable = pathType == 0 ? idleDrawable : selectedDrawable;
        if (pathType == 3) {
            // SRC_IN keeps the drawable's shape and alpha and replaces its colours with the tint.
            drawable.setColorFilter(correctColor, PorterDuff.Mode.SRC_IN);
        } else if (pathType == 4) {
            drawable.setColorFilter(wrongColor, PorterDuff.Mode.SRC_IN);
        } else {
            drawable.clearColorFilter();
        }
        // Example: with fitToSize and size 60 the half is 30, giving a 60 by 60 square. Without
        // fitToSize, an intrinsic width of 49 halves to 24 after truncation, so the bounds are 48
        // pixels wide. A drawable with no intrinsic size (-1) gets a half of 0 and empty bounds.
        int halfWidth = (int) (fitToSize ? size / 2 : drawable.getIntrinsicWidth() / 2f);
        int halfHeight = (int) (fitToSize ? size / 2 : drawable.getIntrinsicHeight() / 2f);
        drawable.setBounds(center.col - halfWidth, center.row - halfHeight,
                center.col + halfWidth, center.row + halfHeight);
        drawable.draw(canvas);
    }
}
