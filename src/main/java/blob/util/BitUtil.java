package blob.util;

/**
 * Bit tests and changes on int values.
 */
public final class BitUtil {

    private BitUtil() {
    }

    /**
     * Whether the bit at the index is set, so isSet(0b100, 2) is true.
     */
    public static boolean isSet(int value, int bit) {
        return (value & (1 << bit)) != 0;
    }

    /**
     * The value with the bit at the index set or cleared.
     */
    public static int setBit(int value, int bit, boolean on) {
        return on ? value | (1 << bit) : value & ~(1 << bit);
    }

    /**
     * Whether any bit of the flag mask is set.
     */
    public static boolean hasFlag(int value, int flag) {
        return (value & flag) != 0;
    }

    /**
     * Whether every bit of the mask is set.
     */
    public static boolean hasBits(int value, int bits) {
        return (value & bits) == bits;
    }

    /**
     * The index of the highest set bit, or -1 for 0.
     */
    public static int highestBit(int value) {
        return 31 - Integer.numberOfLeadingZeros(value);
    }

    /**
     * Packs a mask of stereo pairs: bit i of the result is set when bit 2i of the value is set, so
     * 0b0100 gives 0b10.
     */
    public static int encode(int value) {
        int result = 0;
        for (int i = 0; i < 16; i++) {
            if (isSet(value, 2 * i)) {
                result |= 1 << i;
            }
        }
        return result;
    }

    /**
     * Spreads a packed pair mask back out: bit i of the value sets bits 2i and 2i + 1, so 0b10
     * gives 0b1100.
     */
    public static int decode(int value) {
        int result = 0;
        for (int i = 0; i < 16; i++) {
            if (isSet(value, i)) {
                result |= 3 << (2 * i);
            }
        }
        return result;
    }
}
