package blob.codec;

/**
 * Stands for the decoder of the program's hidden strings; the strings come back as given.
 */
public final class StringCodec {
    private StringCodec() {
    }

    public static String decode(String encoded, int key) {
        return encoded;
    }
}
