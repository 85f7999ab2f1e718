package blob.aoa;

/**
 * Reads the floats that a packet carries as the raw bits of an int.
 */
public final class FloatCodec {
    private FloatCodec() {
    }

    public static float toFloat(int bits) {
        return Float.intBitsToFloat(bits);
    }
}
