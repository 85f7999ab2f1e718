package blob.codec;

import blob.bytes.BigEndianBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The value codecs of the binary console messages, found by the type id that is written before
 * each value.
 */
public final class Codecs {
    public static final BooleanCodec booleanCodec = new BooleanCodec();
    public static final IntCodec intCodec = new IntCodec();
    public static final FloatCodec floatCodec = new FloatCodec();
    public static final StringValueCodec stringCodec = new StringValueCodec();

    private static final Codec<?>[] ALL = {booleanCodec, intCodec, floatCodec, stringCodec};

    private Codecs() {
    }

    /**
     * The codec of a type id, or null where the id is unknown.
     */
    public static Codec<?> get(final int typeId) {
        for (Codec<?> codec : ALL) {
            if (codec.typeId() == typeId) {
                return codec;
            }
        }
        return null;
    }

    public static final class BooleanCodec implements Codec<Boolean> {
        @Override
        public int typeId() {
            return 1;
        }

        @Override
        public int encodedSize(final Boolean value) {
            return 1;
        }

        @Override
        public void write(final Boolean value, final BigEndianBuffer buffer) {
            buffer.writeByte((byte) (value ? 1 : 0));
        }

        @Override
        public Boolean read(final BigEndianBuffer buffer) {
            return buffer.readByte() != 0;
        }

        @Override
        public Boolean coerce(final Object value) {
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
            if (value instanceof Number) {
                return ((Number) value).doubleValue() != 0;
            }
            return Boolean.parseBoolean(String.valueOf(value));
        }

        @Override
        public String toString() {
            return "bool";
        }
    }

    public static final class IntCodec implements Codec<Integer> {
        @Override
        public int typeId() {
            return 2;
        }

        @Override
        public int encodedSize(final Integer value) {
            return 4;
        }

        @Override
        public void write(final Integer value, final BigEndianBuffer buffer) {
            buffer.writeInt32(value);
        }

        @Override
        public Integer read(final BigEndianBuffer buffer) {
            return buffer.readInt32();
        }

        @Override
        public Integer coerce(final Object value) {
            if (value instanceof Number) {
                return Math.round(((Number) value).floatValue());
            }
            if (value instanceof Boolean) {
                return (Boolean) value ? 1 : 0;
            }
            return Integer.parseInt(String.valueOf(value).trim());
        }

        @Override
        public String toString() {
            return "int";
        }
    }

    public static final class FloatCodec implements Codec<Float> {
        @Override
        public int typeId() {
            return 3;
        }

        @Override
        public int encodedSize(final Float value) {
            return 4;
        }

        @Override
        public void write(final Float value, final BigEndianBuffer buffer) {
            buffer.writeInt32(Float.floatToIntBits(value));
        }

        @Override
        public Float read(final BigEndianBuffer buffer) {
            return Float.intBitsToFloat(buffer.readInt32());
        }

        @Override
        public Float coerce(final Object value) {
            if (value instanceof Number) {
                return ((Number) value).floatValue();
            }
            if (value instanceof Boolean) {
                return (Boolean) value ? 1f : 0f;
            }
            return Float.parseFloat(String.valueOf(value).trim());
        }

        @Override
        public String toString() {
            return "float";
        }
    }

    /**
     * A string as its UTF-8 byte count (two bytes) followed by the bytes.
     */
    public static final class StringValueCodec implements Codec<String> {
        @Override
        public int typeId() {
            return 4;
        }

        @Override
        public int encodedSize(final String value) {
            return encodedLength(value);
        }

        @Override
        public void write(final String value, final BigEndianBuffer buffer) {
            writeString(value, buffer);
        }

        @Override
        public String read(final BigEndianBuffer buffer) {
            return readString(buffer);
        }

        @Override
        public String coerce(final Object value) {
            return String.valueOf(value);
        }

        public int encodedLength(final String value) {
            return 2 + value.getBytes(StandardCharsets.UTF_8).length;
        }

        public void writeString(final String value, final BigEndianBuffer buffer) {
            final byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            buffer.putShort(bytes.length);
            buffer.writeBytes(bytes);
        }

        public String readString(final BigEndianBuffer buffer) {
            final int length = buffer.readUInt16();
            return new String(buffer.readBytes(length), StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            return "string";
        }
    }
}
