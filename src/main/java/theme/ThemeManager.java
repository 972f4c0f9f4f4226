/*
 * Holds a fixed list of three AppTheme entries and stores the chosen one as its index under
 * KEY_APP_THEME. Every getter reads that index from preferences again, so a change shows on the
 * next read with no cached state. The static getters and the instance methods share the same
 * stored index.
 */
package theme;

import com.welrilia.email.BaseApplication;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import common.PreferenceUtils;
import model.AppTheme;

/**
 * The app themes and the one chosen, kept as its index in the shared preferences.
 */
public class ThemeManager {

    private static final String KEY_THEME = "KEY_APP_THEME";

    /**
     * The order is what gets stored: a saved index picks the entry at that position, so reordering
     * or inserting themes changes what existing saved choices mean.
     */
    private static final List<AppTheme> THEMES = Collections.unmodifiableList(Arrays.asList(
            new AppTheme(R.string.theme_name_blue, R.style.AppTheme_Blue, R.color.theme_blue_primary,
                    R.color.theme_blue_accent, R.drawable.bg_theme_header_blue, R.drawable.bg_theme_sign_out_blue),
            new AppTheme(R.string.theme_name_teal, R.style.AppTheme_Teal, R.color.theme_teal_primary,
                    R.color.theme_teal_accent, R.drawable.bg_theme_header_teal, R.drawable.bg_theme_sign_out_teal),
            new AppTheme(R.string.theme_name_purple, R.style.AppTheme_Purple, R.color.theme_purple_primary,
                    R.color.theme_purple_accent, R.drawable.bg_theme_header_purple, R.drawable.bg_theme_sign_out_purple)));

    private static ThemeManager instance;

    /**
     * The instance holds no state of its own; it gives instance-style access to the static list
     * and the stored index.
     */
    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public static AppTheme getCurrentTheme() {
        // With no saved value, index 0 picks the first theme; a saved index outside 0 to 2 makes
        // get throw IndexOutOfBoundsException.
        return THEMES.get(PreferenceUtils.get(BaseApplication.getAppContext(), KEY_THEME, 0));
    }

    public static AppTheme current() {
        return getCurrentTheme();
    }

    public List<AppTheme> getThemes() {
        return THEMES;
    }

    /**
     * Saves the choice; screens started afterwards use it.
     */
    public void setCurrentTheme(AppTheme theme) {
        // indexOf finds the entry with equals, so pass one of the objects from getThemes to store
        // its position.
        PreferenceUtils.put(BaseApplication.getAppContext(), KEY_THEME, THEMES.indexOf(theme));
    }

    public int getThemeRes() {
        // Reads the preference again on each call instead of caching the theme.
        return getCurrentTheme().getStyleRes();
    }

    public int getThemeColor() {
        return getCurrentTheme().getPrimaryColorRes();
    }

    public int getThemeColorRes() {
        return getThemeColor();
    }

    public int getAccentColorRes() {
        return getCurrentTheme().getAccentColorRes();
    }
}
