/*
 * Variants of PathText's helpers in which the first two numbers are joined by a comma and the rest
 * by slashes.
 */
package blob.text;

public abstract class CoordText {
    public static String pair(int x, int y) {
        return x + "," + y;
    }

    public static String triple(int x, int y, int z) {
        return pair(x, y) + "/" + z;
    }

    public static String quad(int a, int b, int c, int d) {
        return pair(a, b) + "/" + c + "/" + d;
    }

    public static String withChannel(int a, int b, int c, int d) {
        return pair(a, 0) + "/" + b + "/" + c + "/" + d;
    }

    /**
     * Splits b into its low and high bytes, so a = 7 and b = 0x1234 give "7,0/52/18/0".
     */
    public static String withBytes(int a, int b) {
        return pair(a, 0) + "/" + (b & 0xFF) + "/" + ((b>>8) & 0xFF) + "/" + 0;
    }
}
