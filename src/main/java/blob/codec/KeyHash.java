package blob.codec;

import java.nio.charset.StandardCharsets;

/**
 * The 32-bit id of a parameter or node name as it goes on the wire: FNV-1a over the name's UTF-8
 * bytes. Client and console use the same hash, so only the name has to be known on both sides.
 */
public final class KeyHash {
    private static final int OFFSET_BASIS = 0x811C9DC5;
    private static final int PRIME = 0x01000193;

    private KeyHash() {
    }

    public static int of(String name) {
        int hash = OFFSET_BASIS;
        for (byte b : name.getBytes(StandardCharsets.UTF_8)) {
            hash ^= b & 0xFF;
            hash *= PRIME;
        }
        return hash;
    }
}
