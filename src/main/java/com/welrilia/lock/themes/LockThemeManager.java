/*
 * Keeps a singleton, created on first use, that holds a single pattern theme with id 0. All nine
 * of its cells use the same idle drawable and the same selected drawable. getTheme finds a theme
 * by id, with a fallback id.
 */
package com.welrilia.lock.themes;

import android.content.Context;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import themedata.PatternTheme;

/**
 * The pattern lock's themes. Only the lock uses it; the app's colours are theme.ThemeManager's.
 */
public class LockThemeManager {

    /** Cells of the 3x3 grid; each theme has one drawable per cell. */
    private static final int CELL_COUNT = 9;

    private static LockThemeManager instance;

    private final List<PatternTheme> themes;

    private LockThemeManager() {
        themes = Collections.singletonList(new PatternTheme(0, R.color.pattern_path,
                cells(R.drawable.pattern_cell_idle), cells(R.drawable.pattern_cell_selected)));
    }

    /**
     * Synchronized so two threads can't both see null and build two instances.
     */
    public static synchronized LockThemeManager getInstance(Context context) {
        if (instance == null) {
            instance = new LockThemeManager();
        }
        return instance;
    }

    /**
     * The theme with the given id, else the one with fallbackId, else the first.
     */
    public PatternTheme getTheme(int id, int fallbackId) {
        // With the single theme of id 0, every call returns it; e.g. getTheme(5, 7) finds neither
        // id and gives the first theme. An id match returns at once; otherwise the last theme
        // whose id equals fallbackId wins.
        PatternTheme fallback = themes.get(0);
        for (PatternTheme theme : themes) {
            if (theme.getId() == id) {
                return theme;
            }
            if (theme.getId() == fallbackId) {
                fallback = theme;
            }
        }
        return fallback;
    }

    private static int[] cells(int drawableRes) {
        int[] cells = new int[CELL_COUNT];
        Arrays.fill(cells, drawableRes);
        return cells;
    }
}
