package com.welrilia.lock.themes.custom.pattern;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import patterncells.PatternCell;
import themedata.PatternTheme;
import prefs.PatternSettings;
import com.welrilia.lock.themes.LockThemeManager;
import app.lock.OnPasswordListener;

/**
 * Touch-driven grid view for drawing a pattern. Cells are indexed cells[col][row]; in practice
 * mode the user draws into path, otherwise the stored pattern is only displayed.
 */
public class PatternView extends View {

    protected boolean practiceMode = true;
    protected Paint paint;
    protected int viewSize;
    protected int gridSize;
    protected int cellSize;
    protected int hitRadius;
    protected PatternCell[][] cells;
    protected boolean hapticEnabled;
    protected List<Point> path;
    protected Set<Point> visited;

    /** The pattern we're trying to capture */
    protected List<Point> pattern;

    /** The style resolver applied to the pattern outside practice mode. */
    protected StyleResolver defaultStyle;

    /**
     * The touch point - where the user is touching RIGHT NOW. Really only used when
     * the user is touching the pattern and we are capturing input. It
     * is calculated in screen coordinates, not cell coordinates.
     */
    protected Point touchPoint;
    protected Point hitCell;

    /** Determines whether the user is currently dragging her finger across the pattern */
    protected boolean touching;
    protected boolean completed;

    /** The style resolver that we use to display wrong feedback */
    protected StyleResolver wrongStyle;

    /** The style resolver that we use to display correct feedback. */
    protected StyleResolver correctStyle;

    /** The listener that will be notified when the user enters a pattern */
    private OnPasswordListener listener;
    protected Handler handler;
    protected Vibrator vibrator;
    Context context;
    PatternTheme theme;
    /**
     * Runs before any size is known, so cells stays 0x0 until onSizeChanged calls initCells.
     */
    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        viewSize = 100;
        gridSize = 3;
        cells = new PatternCell[0][0];
        pattern = Collections.emptyList();
        defaultStyle = new DefaultStyleResolver();
        touchPoint = new Point(-1, -1);
        hitCell = new Point(-1, -1);
        touching = false;
        completed = false;
        wrongStyle = new WrongStyleResolver();
        correctStyle = new CorrectStyleResolver();
        handler = new Handler();
        vibrator = ((Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE));

        // Creates path and visited; with a 0x0 grid and an empty pattern, the deselect inside
        // touches no cell.
        setPracticeMode(true);
        theme = (PatternTheme) LockThemeManager.getInstance(context).getTheme(0,0);


    }




    /**
     * Adds the point to the path. If the point lies exactly two cells away from the
     * last point in the same row, column or diagonal, the cell halfway between them
     * is added first.
     * @param p the "target" of this operation.
     */
    private void addPoint(Point p) {
        // Copy of p, so the halfway cell can be computed without changing p itself.
        final Point in = new Point(p);
        boolean middle = false;

        if ((path != null) && !path.isEmpty()) {
            Point last = path.get(path.size() - 1);

            // A jump of exactly two cells passes over a cell. Example: last (0,1) to p (2,1) gives
            // (1,1); last (0,0) to p (2,2) gives (1,1). The difference is 2, so the halving is
            // always exact.
            if ((Math.abs(p.col - last.col) == 2) && (p.row == last.row)) {
                middle = true;
                in.col = (p.col + last.col) / 2;

            } else if ((Math.abs(p.row - last.row) == 2) && (p.col == last.col)) {
                middle = true;
                in.row = (p.row + last.row) / 2;

            } else if (
                (Math.abs(p.col - last.col) == 2) && (Math.abs(p.row - last.row) == 2)) {
                middle = true;
                in.col = (p.col + last.col) / 2;
                in.row = (p.row + last.row) / 2;
            }
        }

        // A halfway cell already in the path is not added again.
        if (middle && !visited.contains(in)) {
            selectCell(path, in);
            visited.add(in);
        }

        selectCell(path, p);
        visited.add(p);
    }






    /**
     * Selects a single cell in the pattern grid.
     */
    private void selectCell(List<Point> path, Point p) {
        cells[p.col][p.row].setPathType(1);
        path.add(p);

    }




    /**
     * Deselect the given collection of cells
     * @param selection the collection of cells
     */
    private void deselectCells(List<Point> selection) {
        for (Iterator<Point> iter = selection.iterator(); iter.hasNext();) {
            Point pt = iter.next();

            // Path type 0 undoes the 1 set by selectCell.
            cells[pt.col][pt.row].setPathType(0);
        }
    }

    /**
     * Sets up the paint given the size of the view
     * @param width the width of the view
     */
    private void initPaint(float width) {
        int pathcolor = getThemeResouces().getColor(theme.getPathColor());
        paint = new Paint();
        paint.setColor(pathcolor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // initCells passes the cell radius here, so the stroke is 5% of the radius, e.g. 3.75 px
        // for radius 75.
        paint.setStrokeWidth(0.05f * width);
    }

    /**
     * Example: viewSize 300, gridSize 3 gives cellSize 100, radius 75, hitRadius 37, and centers
     * at 50, 150 and 250 px.
     */
    private void initCells() {
        cells = new PatternCell[gridSize][gridSize];
        int cellSize = viewSize / gridSize;
        this.cellSize = cellSize;
        /* Smaller radius for testing to make sure the user is very close to the center of the
        segment. */
        float radius = (float) (0.75 * cellSize);

        hitRadius = (int) (radius / 2);
        int offset = cellSize / 2;
        Resources resources = getThemeResouces();


        for (int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {

                // Row-major index into the theme asset arrays, which need at least gridSize *
                // gridSize entries.
                int cellnumber = i * gridSize + j;
                cells[j][i] = new PatternCell(context, resources, radius,
                        new Point(offset + j * cellSize, offset + i * cellSize)
                        , true,
                        theme.primaryCellAssets[cellnumber],
                        theme.secondaryCellAssets[cellnumber]);
            }
        }

        if (!practiceMode) {
            applyStyles(pattern, defaultStyle);
        }

        // Initalize the paint
        initPaint(radius);
    }

    /**
     * For the given pattern, applies the given style.
     * @param points the pattern (a list of points)
     * @param resolver the resolver for the style
     */
    private void applyStyles(List<Point> points, StyleResolver resolver) {

        for (int i = 0; i < points.size(); i++) {
            Point pt = (Point) points.get(i);
            PatternCell cell = cells[pt.col][pt.row];
            cell.setPathType(resolver.resolveStyle(cell, i,
                    points.size(), pt.col, pt.row, gridSize));
        }
    }

    /**
     * Marks the entered path as correct or wrong and reports it to the listener.
     */
    private void onPatternComplete() {
        completed = true;

        // List equality: the same cells in the same order, compared with Point.equals.
        StyleResolver resolver = path.equals(pattern) ? correctStyle : wrongStyle;

        applyStyles(path, resolver);

        if (listener != null) {
            // The listener gets the entered path serialized as JSON, whether or not it matched.
            listener.onPasswordCompleted(new Gson().toJson(path));
        }

    }

    public void reset() {
        clearPath();
        invalidate();
    }

    public void clearPath() {
        // Must run before path.clear(), because it needs the points to reset their cells.
        deselectCells(path);
        path.clear();
        visited.clear();
        completed = false;
    }


    @Override
    protected void onDraw(Canvas canvas) {


        // Practice mode draws the live path; otherwise it draws the stored pattern.
        List<Point> pattern = this.pattern;
        if (practiceMode) {
            pattern = this.path;
        }


        if (PatternSettings.getInstance(context).isPathVisible()) {
            CellIterator it = new CellIterator(pattern.iterator());

            if (it.hasNext()) {
                Point last = it.next();
                // Consecutive cell centers are joined by line segments.
                for (; it.hasNext(); ) {
                    Point next = it.next();

                    canvas.drawLine((last.col - 1), (last.row - 1), (next.col - 1), (next.row - 1), paint);
                    last = next;
                }


                // While the finger is down, a segment trails from the last cell to the touch
                // point.
                if (touching) {
                    canvas.drawLine((last.col - 1), (last.row - 1), touchPoint.col, touchPoint.row, paint);
                }
            }
        }

        // Cells are drawn after the lines, so they are painted over them.
        for (int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {

                cells[j][i].draw(canvas);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the width is used; onMeasure makes the height follow it.
        viewSize = w;
        initCells();
        if (!practiceMode) {
            applyStyles(pattern, defaultStyle);
        }
    }


    /**
     * Checks, based on the touch point, if the path intersects with a path that has not been
     * visited.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside practice mode the pattern is display only, and touches go to the default
        // handling.
        if (!practiceMode) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            // A touch after a finished attempt clears it first, so each press starts a new path.
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (completed) {
                    clearPath();
                }
                if (listener != null) {
                    listener.clearStatus();
                }
                // No break
            case MotionEvent.ACTION_MOVE:
                float tx = event.getX();
                float ty = event.getY();
                touchPoint.col = (int) tx;
                touchPoint.row = (int) ty;
                // Integer division maps pixels to a cell, e.g. x 250 with cellSize 100 is column
                // 2. Coordinates outside the grid fail the bounds check below.
                hitCell.col = touchPoint.col / cellSize;
                hitCell.row = touchPoint.row / cellSize;
                if ((hitCell.col >= 0) && (hitCell.col < gridSize)
                    && (hitCell.row >= 0) && (hitCell.row < gridSize)) {

                    PatternCell hitTest = cells[hitCell.col][hitCell.row];
                    Point ctr = hitTest.getCenter();
                    int distance = (int) Math.sqrt(Math.pow(tx - ctr.col, 2) +
                        Math.pow(ty - ctr.row, 2));

                    // Only a touch within hitRadius of the cell center counts. This leaves a gap
                    // between cells, so a diagonal swipe does not pick up neighbors by accident.
                    if ((distance < hitRadius) && !visited.contains(hitCell)) {
                        // If it's not visited yet, add it to the path; addPoint also
                        // adds a skipped middle cell.
                        if (hapticEnabled) {
                            vibrator.vibrate(35);
                        }
                        // hitCell is reused on every event, so a copy goes into path and visited.
                        // Storing hitCell itself would let later moves change entries already in
                        // the set.
                        addPoint(new Point(hitCell));
                    }
                }

                break;

            case MotionEvent.ACTION_UP:
                touching = false;
                onPatternComplete();
                break;

            default:
                return super.onTouchEvent(event);
        }

        // Returning true keeps the MOVE and UP events coming to this view.
        invalidate();
        return true;
    }

    public void setPracticeMode(boolean mode) {
        completed = false;
        practiceMode = mode;
        if (practiceMode) {
            // Entering practice mode always starts with a fresh path and visited set.
            path = new ArrayList<Point>();
            visited = new HashSet<Point>();

            deselectCells(pattern);
        } else {
            deselectCells(path);
            applyStyles(pattern, defaultStyle);
        }
    }

    /**
     * Resolves the path type of each cell in a path.
     */
    public interface StyleResolver {

        /**
         * Given the point, resolve its style
         *
         * @param cell cell to compute style
         * @param number segment number
         * @param pathSize total path size
         * @param col cell column
         * @param row cell row
         * @param size size of the grid
         * @return the path type to set on the cell
         */
        int resolveStyle(PatternCell cell, int number, int pathSize,
                int col, int row, int size);
    }

    public static class DefaultStyleResolver implements StyleResolver {
        @Override
        public int resolveStyle(PatternCell cell, int number, int pathSize,
                                int col, int row, int size) {
            return 1;
        }
    }

    public static class WrongStyleResolver implements StyleResolver {
        @Override
        public int resolveStyle(PatternCell cell, int number, int pathSize, int col, int row, int size) {
            return 4;
        }
    }

    public static class CorrectStyleResolver implements StyleResolver {
        @Override
        public int resolveStyle(PatternCell cell, int number, int pathSize, int col, int row, int size) {
            return 3;
        }
    }

    /**
     * Turns grid points into the screen-space centers of their cells, for drawing.
     */
    private class CellIterator implements Iterator<Point> {

        private Iterator<Point> points;



        public CellIterator(Iterator<Point> points) {
            this.points = points;
        }

        @Override
        public Point next() {
            Point pt = points.next();

            return cells[pt.col][pt.row].getCenter();
        }

        @Override
        public boolean hasNext() {
            return points.hasNext();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    public void setTheme(PatternTheme theme) {
        // Cells are rebuilt only when the theme id changes.
        if (theme.getId() != this.theme.getId()) {
            this.theme = theme;
            initCells();
            invalidate();
        }
    }

    private Resources getThemeResouces() {
        return context.getResources();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so the view is measured square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setOnPasswordListener(OnPasswordListener listener) {
        this.listener = listener;
    }
}
