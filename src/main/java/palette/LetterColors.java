/*
 * Maps any object to one of a fixed set of ARGB colours by its hash code.
 */
package palette;

/**
 * Avatar colours. The same key always gets the same colour from the palette.
 */
public class LetterColors {

    public static final LetterColors DEFAULT = new LetterColors(new int[]{
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB, 0xFF64B5F6, 0xFF4FC3F7,
            0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784, 0xFFAED581, 0xFFFF8A65, 0xFFA1887F, 0xFF90A4AE});

    private final int[] colors;

    private LetterColors(int[] colors) {
        this.colors = colors;
    }

    public int getColor(Object key) {
        // Example with 14 colours: a hash of -17 gives -17 % 14 = -3, and abs turns that into
        // index 3. A null key throws NullPointerException.
        return colors[Math.abs(key.hashCode() % colors.length)];
    }
}
