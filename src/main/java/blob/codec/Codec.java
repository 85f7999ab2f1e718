package blob.codec;

import blob.bytes.BigEndianBuffer;

/**
 * Reads and writes one type of parameter value in the binary messages of a console; each codec
 * has its own type id.
 */
public interface Codec<T> {
    /**
     * The type id written before a value.
     */
    int typeId();

    /**
     * Bytes that the value takes, without the type id.
     */
    int encodedSize(T value);

    void write(T value, BigEndianBuffer buffer);

    T read(BigEndianBuffer buffer);

    /**
     * Converts a value of another type (a number, a boolean, a string) to this codec's type.
     */
    T coerce(Object value);
}
