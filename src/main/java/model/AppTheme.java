/*
 * Immutable bundle of six Android resource ids for one theme, set once by the constructor and
 * exposed through getters.
 */
package model;

/**
 * One app theme: a NoActionBar style and the resources drawn in its colour.
 */
public class AppTheme {

    private final int nameRes;
    private final int styleRes;
    /**
     * Both getBackgroundRes and getPrimaryColorRes return this id, so the toolbar and the selected
     * items always share one colour.
     */
    private final int colorRes;
    private final int accentColorRes;
    private final int headerBgResId;
    private final int signOutBgResId;

    public AppTheme(int nameRes, int styleRes, int colorRes, int accentColorRes,
                    int headerBgResId, int signOutBgResId) {
        this.nameRes = nameRes;
        this.styleRes = styleRes;
        this.colorRes = colorRes;
        this.accentColorRes = accentColorRes;
        this.headerBgResId = headerBgResId;
        this.signOutBgResId = signOutBgResId;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getStyleRes() {
        return styleRes;
    }

    /**
     * Colour resource of the toolbar and action bar; themes are told apart by it.
     */
    public int getBackgroundRes() {
        return colorRes;
    }

    /**
     * Colour resource for selected items and the search bar.
     */
    public int getPrimaryColorRes() {
        // Same id as getBackgroundRes; the two getters differ only in what callers use them for.
        return colorRes;
    }

    public int getAccentColorRes() {
        return accentColorRes;
    }

    public int getHeaderBgResId() {
        return headerBgResId;
    }

    public int getSignOutBgResId() {
        return signOutBgResId;
    }
}
