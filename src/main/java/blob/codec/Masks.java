package blob.codec;

import blob.buffer.Context;

/**
 * Bit masks of channels as the console's packets carry them, one bit a channel.
 */
public final class Masks {
    private Masks() {
    }

    /**
     * Reads a mask stored as eight little-endian bytes.
     */
    public static final class Reader {
        private Reader() {
        }

        public static long read(Context input) {
            return input.readLong() | input.readLong() << 32;
        }
    }
}
