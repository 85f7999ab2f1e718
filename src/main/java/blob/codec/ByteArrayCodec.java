package blob.codec;

import blob.convert.Converter;

import java.nio.charset.StandardCharsets;

/**
 * Returns byte arrays unchanged and encodes strings as UTF-8; every other input, null included,
 * gives an empty array.
 */
public final class ByteArrayCodec implements Converter<Object, byte[]> {
    @Override
    public byte[] convert(Object value) {
        if (value instanceof byte[]) {
            return (byte[]) value;
        }
        if (value instanceof String) {
            return ((String) value).getBytes(StandardCharsets.UTF_8);
        }
        return new byte[0];
    }
}
