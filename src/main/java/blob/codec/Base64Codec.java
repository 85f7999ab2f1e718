package blob.codec;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 with flags: 1 leaves out the padding, 2 writes one line without line breaks, 8 uses the
 * URL-safe alphabet. Without flag 2 the text is broken into lines of 76 characters, each ended by
 * a newline.
 */
public final class Base64Codec {
    private static final int NO_PADDING = 1;
    private static final int NO_WRAP = 2;
    private static final int URL_SAFE = 8;
    private static final int LINE_LENGTH = 76;

    private Base64Codec() {
    }

    public static String encode(byte[] data, int flags) {
        Base64.Encoder encoder = (flags & URL_SAFE) != 0 ? Base64.getUrlEncoder() : Base64.getEncoder();
        if ((flags & NO_PADDING) != 0) {
            encoder = encoder.withoutPadding();
        }
        String text = encoder.encodeToString(data);
        if ((flags & NO_WRAP) != 0 || text.isEmpty()) {
            return text;
        }
        StringBuilder wrapped = new StringBuilder(text.length() + text.length() / LINE_LENGTH + 1);
        for (int i = 0; i < text.length(); i += LINE_LENGTH) {
            wrapped.append(text, i, Math.min(text.length(), i + LINE_LENGTH)).append('\n');
        }
        return wrapped.toString();
    }

    /**
     * Decodes the text; line breaks and other whitespace are skipped and padding may be missing.
     */
    public static byte[] decode(String text, int flags) {
        String compact = text.replaceAll("\\s", "");
        Base64.Decoder decoder = (flags & URL_SAFE) != 0 ? Base64.getUrlDecoder() : Base64.getDecoder();
        return decoder.decode(compact.getBytes(StandardCharsets.US_ASCII));
    }
}
