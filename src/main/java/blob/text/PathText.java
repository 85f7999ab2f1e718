/*
 * Joins integers into slash-separated address strings; for example, triple(1, 2, 3) gives "1/2/3",
 * and negative values keep their minus sign.
 */
package blob.text;

public abstract class PathText {
    public static String pair(final int x, final int y) {
        return x + "/" + y;
    }

    public static String triple(final int x, final int y, final int z) {
        return x + "/" + y + "/" + z;
    }

    /**
     * Gives the same result as format with four arguments, without building a varargs array.
     */
    public static String quad(final int a, final int b, final int c, final int d) {
        return a + "/" + b + "/" + c + "/" + d;
    }

    /**
     * Puts '/' between the parts, e.g. format(1, 2, 3) gives "1/2/3"; with no parts it gives an
     * empty string.
     */
    public static String format(final int... components) {
        final StringBuilder path = new StringBuilder();
        for (int i = 0; i < components.length; i ++) {
            if (i > 0) path.append('/');
            path.append(components[i]);
        }
        return path.toString();
    }
}
