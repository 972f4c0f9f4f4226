/*
 * Holds one look for the pattern view: an id, a path colour resource and two per-cell drawable
 * arrays.
 */
package themedata;

/**
 * A look for the pattern view: the path colour and, per cell in row-major order, the drawable for
 * the idle cell (primary) and the selected cell (secondary).
 */
public class PatternTheme {

    /**
     * The arrays are stored as passed, and primaryCellAssets and secondaryCellAssets refer to the
     * same cell at the same index.
     */
    public final int[] primaryCellAssets;
    public final int[] secondaryCellAssets;
    private final int id;
    private final int pathColor;

    public PatternTheme(int id, int pathColor, int[] primaryCellAssets, int[] secondaryCellAssets) {
        this.id = id;
        this.pathColor = pathColor;
        this.primaryCellAssets = primaryCellAssets;
        this.secondaryCellAssets = secondaryCellAssets;
    }

    public int getId() {
        return id;
    }

    /**
     * A colour resource id.
     */
    public int getPathColor() {
        return pathColor;
    }
}
