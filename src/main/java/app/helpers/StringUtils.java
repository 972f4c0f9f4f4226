/*
 * Null-tolerant string helpers for display and search: space-joining of parts, null-safe equality,
 * accent stripping, HTML rendering across API levels and a test for HTML content. All the joining
 * methods go through concat; format puts its first argument ahead of the rest first.
 */
package app.helpers;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.text.Normalizer;
import java.util.regex.Pattern;

/**
 * Text helpers. concat, join, format and the format* variants all join their parts with single
 * spaces, leaving out null parts.
 */
public class StringUtils {

    private static final Pattern HTML_TAG = Pattern.compile(
            "<\\s*/?\\s*(html|head|body|meta|style|div|p|br|hr|span|table|tr|td|th|a|img|b|i|u|font|strong|em|ul|ol|li|h[1-6]|blockquote|pre)(?=[\\s/>])[^>]*>",
            Pattern.CASE_INSENSITIVE);

    /**
     * Null, empty and whitespace-only text count as empty.
     */
    public static boolean isEmpty(CharSequence text) {
        // trim drops characters up to U+0020, so "  \n" counts as empty.
        return text == null || text.toString().trim().length() == 0;
    }

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (part == null) continue;
            // A space goes in only between kept parts: concat(null, "a", null, "b") gives "a b",
            // with no leading or trailing space.
            if (sb.length() > 0) sb.append(' ');
            sb.append(part);
        }
        return sb.toString();
    }

    public static String join(Object... parts) {
        return concat(parts);
    }

    public static String format(String first, Object... parts) {
        // Copies the parts behind first so that concat sees one array; format("To", "x") gives "To
        // x".
        Object[] all = new Object[parts.length + 1];
        all[0] = first;
        System.arraycopy(parts, 0, all, 1, parts.length);
        return concat(all);
    }

    public static String formatSummary(int count, String label, String size) {
        return concat(count, label, size);
    }

    public static String formatSignature(String sentFrom, String appName, String via) {
        return concat(sentFrom, appName, via);
    }

    /**
     * Null-safe equality.
     */
    public static boolean isSame(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /**
     * Strips accents for search, so "Đặng" becomes "Dang". Null stays null.
     */
    public static String normalize(String text) {
        if (text == null) return null;
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        // NFD splits an accented letter into its base letter plus combining marks, which \p{M}
        // removes. đ and Đ do not decompose, so they are swapped by hand.
        return decomposed.replaceAll("\\p{M}", "").replace('đ', 'd').replace('Đ', 'D');
    }

    public static Spanned fromHtml(String html) {
        // From API 24 a mode flag is required; FROM_HTML_MODE_LEGACY matches the one-argument call
        // used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * True when the text holds a common HTML tag; an address in angle brackets is not a tag.
     */
    public static boolean isHtml(String text) {
        return text != null && HTML_TAG.matcher(text).find();
    }
}
