package blob.util;

/**
 * Running count of a packed bit run: the bits past the last whole byte, and the bytes it takes.
 */
public final class BitCursor {

    public int bits;
    public int bytes;

    public void flush() {
        bits = 0;
        bytes = 0;
    }
}
