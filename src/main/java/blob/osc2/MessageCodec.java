/*
 * Reads and writes messages made of zero-terminated strings and big-endian 4-byte values, each
 * padded to a multiple of 4 bytes. parseMessage decodes an address, then either a bundle of
 * length-prefixed nested messages or a type string whose bytes choose how each argument is read.
 * It fills a KeyValue and returns the offset after the data, or 0 when it gives up. The static
 * encoders size a new zero-filled array exactly, then write the address, a signature and the
 * values into it. An instance keeps its cursor and blob buffer between calls, so it serves one
 * parse at a time.
 */
package blob.osc2;

import blob.message.KeyValue;
import blob.util.ArrayUtil;

public final class MessageCodec {
    /**
     * Cursor state set by parseMessage: the input array, the read position, and the exclusive end
     * that findStringEnd and available test against.
     */
    private byte[] input;
    private int offset;
    private int limit;
    /**
     * Blob bytes are copied here, and this same array becomes the parsed value, so a later blob or
     * parse overwrites it; blobs are capped at its 400 bytes.
     */
    private final byte[] scratch;
    /**
     * Argument signatures copied after the address, each a leading marker byte followed by one
     * type byte per argument; the encoders reserve a 4- or 8-byte slot with zero padding for it.
     */
    private static final byte[] intSignature;
    private static final byte[] floatSignature;
    private static final byte[] stringSignature;
    private static final byte[] stringIntSignature;
    private static final byte[] stringIntIntSignature;
    private static final byte[] stringIntStringSignature;
    private static final byte[] stringIntIntIntSignature;
    private static final byte[] stringIntStringIntSignature;
    private static final byte[] stringIntStringStringSignature;

    public MessageCodec() {
        this.scratch = new byte[400];
    }

    /**
     * framingHint bounds the parse, and a hint past the end of the data is clipped to data.length.
     * Example: with a 64-byte array and offset 16, a hint of 100 gives limit 64 and a hint of 20
     * gives limit 36.
     */
    public final int parseMessage(final byte[] data, final int offset, final int framingHint, final KeyValue message) {
        this.input = data;
        this.offset = offset;
        this.limit = framingHint > data.length - offset ? data.length : offset + framingHint;
        final int addressLength = findStringEnd();
        // findStringEnd returns 0 both for an empty address and when no zero byte lies before the
        // limit, and both cases are rejected.
        if (addressLength == 0) {
            message.key = null;
            message.value = null;
            return 0;
        }
        message.key = new String(data, offset, addressLength);
        final int addressSize = addressLength + 1;
        // Skips the address, its terminator and its padding: a 5-character address takes 5 + 1 + 2
        // = 8 bytes.
        this.offset += addressSize + paddingFor(addressSize);
        // The first type byte sits one past the start of the type string, after its leading marker
        // byte.
        final int typeEnd = this.offset + 1;
        // For a bundle, 8 bytes are skipped, then each element is a 4-byte length followed by a
        // nested message; the elements are collected into args while value stays null.
        if ("#bundle".equals(message.key)) {
            if (!available(8)) {
                return reject(message);
            }
            readInt();
            readInt();
            message.value = null;
            message.args = new Object[0];
            while (this.offset < this.limit) {
                if (!available(4)) {
                    return reject(message);
                }
                final int messageLength = readInt();
                if (messageLength <= 0 || !available(messageLength)) {
                    return reject(message);
                }
                final KeyValue nested = new KeyValue();
                // A fresh codec parses the element because this instance's cursor is still in use;
                // its result must move past the element's start, or the whole bundle is rejected.
                final int next = new MessageCodec().parseMessage(data, this.offset, messageLength, nested);
                if (next <= this.offset) {
                    return reject(message);
                }
                // Advances by the declared length rather than by the nested parse's end offset.
                this.offset += messageLength;
                message.args = ArrayUtil.concat(message.args, new Object[] { nested });
            }
            return this.offset;
        }
        final int typeLength;
        // An empty or unterminated type string sets value to null and returns 0, but key keeps the
        // address.
        if ((typeLength = findStringEnd()) == 0) {
            message.value = null;
            return 0;
        }
        // The count excludes the leading marker byte, so a type string of 3 bytes means 2
        // arguments.
        final int argumentCount = typeLength - 1;
        final int typeLengthWithNull = typeLength + 1;
        this.offset += typeLengthWithNull;
        this.offset += paddingFor(typeLengthWithNull);
        // A single argument goes into value with args set to null; any other count, including
        // zero, fills args instead.
        if (argumentCount == 1) {
            final byte type = data[typeEnd];
            message.args = null;
            switch (type) {
                case 105: {
                    if (!available(4)) {
                        return reject(message);
                    }
                    message.value = readInt();
                    break;
                }
                case 102: {
                    if (!available(4)) {
                        return reject(message);
                    }
                    message.value = readFloat();
                    break;
                }
                case 115:
                case 101: {
                    // available(0) only checks that the cursor has not passed the limit; the
                    // string then runs up to its zero byte, or is empty when none lies before the
                    // limit.
                    if (!available(0)) {
                        return reject(message);
                    }
                    final int stringLength = findStringEnd();
                    message.value = new String(data, this.offset, stringLength);
                    final int lengthWithNull = stringLength + 1;
                    this.offset += lengthWithNull;
                    this.offset += paddingFor(lengthWithNull);
                    break;
                }
                case 98: {
                    if (!available(4)) {
                        return reject(message);
                    }
                    final int length;
                    // The blob length must be 1..400 and fully present; otherwise key and value
                    // are cleared and 0 is returned, just as reject does.
                    if ((length = readInt()) <= 0 || length > 400 || !available(length)) {
                        message.value = null;
                        message.key = null;
                        return 0;
                    }
                    System.arraycopy(data, this.offset, this.scratch, 0, length);
                    this.offset += length;
                    this.offset += paddingFor(length);
                    message.value = this.scratch;
                    break;
                }
                // An unknown type byte reads nothing, leaves value unchanged and keeps the cursor
                // where it was.
                default: {
                    break;
                }
            }
            return this.offset;
        }
        // Each argument's type byte is read from the type string by index, while the cursor moves
        // through the data section.
        message.args = new Object[argumentCount];
        for (int i = 0; i < argumentCount; ++i) {
            final byte type = data[typeEnd + i];
            switch (type) {
                case 105: {
                    if (!available(4)) {
                        return reject(message);
                    }
                    final Integer integerValue = readInt();
                    message.args[i] = integerValue;
                    break;
                }
                case 102: {
                    if (!available(4)) {
                        return reject(message);
                    }
                    final Float floatValue = readFloat();
                    message.args[i] = floatValue;
                    break;
                }
                case 115:
                case 101: {
                    if (!available(0)) {
                        return reject(message);
                    }
                    final int stringLength = findStringEnd();
                    final String stringValue = new String(data, this.offset, stringLength);
                    final int lengthWithNull = stringLength + 1;
                    this.offset += lengthWithNull;
                    this.offset += paddingFor(lengthWithNull);
                    message.args[i] = stringValue;
                    break;
                }
                case 98: {
                    if (!available(4)) {
                        return reject(message);
                    }
                    final int length;
                    if ((length = readInt()) <= 0 || length > 400 || !available(length)) {
                        message.value = null;
                        message.key = null;
                        return 0;
                    }
                    System.arraycopy(data, this.offset, this.scratch, 0, length);
                    this.offset += length;
                    this.offset += paddingFor(length);
                    final byte[] blobValue = this.scratch;
                    message.args[i] = blobValue;
                    break;
                }
                default: {
                    break;
                }
            }
        }
        // Returns the offset after the last argument, where a caller can start parsing a following
        // message.
        return this.offset;
    }

    /**
     * A 3-character address gives 3 + 1 = 4 bytes with no padding; the zero terminator comes from
     * the fresh array.
     */
    public static byte[] encodeString(final String address) {
        final int s1 = address.length() + 1;
        final byte[] array = new byte[s1 + paddingFor(s1)];
        copyString(address, array, 0, s1 - 1);
        return array;
    }

    /**
     * Example: a 4-character address takes 5 + 3 = 8 bytes, the signature slot 4 bytes with its
     * last two left zero, and the value 4 bytes, 16 bytes in all.
     */
    public static byte[] encodeStringInt(final String address, final int value) {
        final int addressLength = address.length() + 1;
        final int addressPadding = paddingFor(addressLength);
        final byte[] array = new byte[addressLength + addressPadding + 8];
        int cursor = 0;
        copyString(address, array, cursor, addressLength - 1);
        cursor += addressLength + addressPadding;
        System.arraycopy(MessageCodec.intSignature, 0, array, cursor, 2);
        cursor += 4;
        writeInt(value, array, cursor);
        return array;
    }

    /**
     * Same layout as encodeStringInt, with the float's raw IEEE 754 bits written big-endian.
     */
    public static byte[] encodeStringFloat(final String address, final float value) {
        final int s1 = address.length() + 1;
        final int padLength = paddingFor(s1);
        final byte[] array = new byte[s1 + padLength + 8];
        int num = 0;
        copyString(address, array, num, s1 - 1);
        num += s1 + padLength;
        System.arraycopy(MessageCodec.floatSignature, 0, array, num, 2);
        num += 4;
        writeInt(Float.floatToIntBits(value), array, num);
        return array;
    }

    /**
     * The string argument is copied without its terminator into an array sized to hold the
     * terminator and padding, and those bytes stay zero.
     */
    public static byte[] encodeStringString(final String address, final String value) {
        final int s1 = address.length() + 1;
        final int s2 = value.length() + 1;
        final int p1 = paddingFor(s1);
        final int p2 = paddingFor(s2);
        final byte[] array = new byte[s1 + s2 + p1 + p2 + 4];
        int num = 0;
        copyString(address, array, num, s1 - 1);
        num += s1 + p1;
        System.arraycopy(MessageCodec.stringSignature, 0, array, num, 2);
        num += 4;
        copyString(value, array, num, s2 - 1);
        return array;
    }

    /**
     * The 3-byte signature plus its terminator fills exactly 4 bytes, so its slot needs no
     * padding.
     */
    public static byte[] encodeStringStringInt(final String address, final String text, final int number) {
        final int s1 = address.length() + 1;
        final int s2 = text.length() + 1;
        final int p1 = paddingFor(s1);
        final int p2 = paddingFor(s2);
        final byte[] array = new byte[s1 + s2 + p1 + p2 + 8];
        int num = 0;
        copyString(address, array, num, s1 - 1);
        num += s1 + p1;
        System.arraycopy(MessageCodec.stringIntSignature, 0, array, num, 3);
        num += 4;
        copyString(text, array, num, s2 - 1);
        num += s2 + p2;
        writeInt(number, array, num);
        return array;
    }

    public static byte[] encodeStringStringIntInt(final String address, final String text, final int first, final int second) {
        final int s1 = address.length() + 1;
        final int s2 = text.length() + 1;
        final int p1 = paddingFor(s1);
        final int p2 = paddingFor(s2);
        final byte[] array = new byte[s1 + s2 + p1 + p2 + 16];
        int num = 0;
        copyString(address, array, num, s1 - 1);
        num += s1 + p1;
        System.arraycopy(MessageCodec.stringIntIntSignature, 0, array, num, 4);
        // The 4-byte signature plus its terminator needs 5 bytes, so an 8-byte slot is reserved to
        // keep the next value aligned.
        num += 8;
        copyString(text, array, num, s2 - 1);
        num += s2 + p2;
        writeInt(first, array, num);
        num += 4;
        writeInt(second, array, num);
        return array;
    }

    public static byte[] encodeStringStringIntString(final String address, final String text, final int number, final String secondText) {
        final int s1 = address.length() + 1;
        final int s2 = text.length() + 1;
        final int s3 = secondText.length() + 1;
        final int p1 = paddingFor(s1);
        final int p2 = paddingFor(s2);
        final int p3 = paddingFor(s3);
        final byte[] array = new byte[s1 + s2 + s3 + p1 + p2 + p3 + 12];
        int cursor = 0;
        copyString(address, array, cursor, s1 - 1);
        cursor += s1 + p1;
        System.arraycopy(MessageCodec.stringIntStringSignature, 0, array, cursor, 4);
        cursor += 8;
        copyString(text, array, cursor, s2 - 1);
        cursor += s2 + p2;
        writeInt(number, array, cursor);
        cursor += 4;
        copyString(secondText, array, cursor, s3 - 1);
        return array;
    }

    public static byte[] encodeStringStringIntIntInt(final String address, final String text, final int first, final int second, final int third) {
        final int s1 = address.length() + 1;
        final int s2 = text.length() + 1;
        final int p1 = paddingFor(s1);
        final int p2 = paddingFor(s2);
        final byte[] array = new byte[s1 + s2 + p1 + p2 + 20];
        int cursor = 0;
        copyString(address, array, cursor, s1 - 1);
        cursor += s1 + p1;
        System.arraycopy(MessageCodec.stringIntIntIntSignature, 0, array, cursor, 5);
        // The 5-byte signature plus its terminator needs 6 bytes, which pad up to this 8-byte
        // slot.
        cursor += 8;
        copyString(text, array, cursor, s2 - 1);
        cursor += s2 + p2;
        writeInt(first, array, cursor);
        cursor += 4;
        writeInt(second, array, cursor);
        cursor += 4;
        writeInt(third, array, cursor);
        return array;
    }

    public static byte[] encodeStringStringIntStringString(final String address, final String text, final int number, final String secondText, final String thirdText) {
        final int s1 = address.length() + 1;
        final int s2 = text.length() + 1;
        final int s3 = secondText.length() + 1;
        final int s4 = thirdText.length() + 1;
        final int p1 = paddingFor(s1);
        final int p2 = paddingFor(s2);
        final int p3 = paddingFor(s3);
        final int p4 = paddingFor(s4);
        final byte[] array = new byte[s1 + s2 + s3 + s4 + p1 + p2 + p3 + p4 + 12];
        int cursor = 0;
        copyString(address, array, cursor, s1 - 1);
        cursor += s1 + p1;
        System.arraycopy(MessageCodec.stringIntStringStringSignature, 0, array, cursor, 5);
        cursor += 8;
        copyString(text, array, cursor, s2 - 1);
        cursor += s2 + p2;
        writeInt(number, array, cursor);
        cursor += 4;
        copyString(secondText, array, cursor, s3 - 1);
        cursor += s3 + p3;
        copyString(thirdText, array, cursor, s4 - 1);
        return array;
    }

    public static byte[] encodeStringStringIntStringInt(final String address, final String text, final int number, final String secondText, final int secondNumber) {
        final int s1 = address.length() + 1;
        final int s2 = text.length() + 1;
        final int s3 = secondText.length() + 1;
        final int p1 = paddingFor(s1);
        final int p2 = paddingFor(s2);
        final int p3 = paddingFor(s3);
        final byte[] array = new byte[s1 + s2 + s3 + p1 + p2 + p3 + 16];
        int cursor = 0;
        copyString(address, array, cursor, s1 - 1);
        cursor += s1 + p1;
        System.arraycopy(MessageCodec.stringIntStringIntSignature, 0, array, cursor, 5);
        cursor += 8;
        copyString(text, array, cursor, s2 - 1);
        cursor += s2 + p2;
        writeInt(number, array, cursor);
        cursor += 4;
        copyString(secondText, array, cursor, s3 - 1);
        cursor += s3 + p3;
        writeInt(secondNumber, array, cursor);
        return array;
    }

    /**
     * Writes only the low 8 bits of each char and no terminator; callers rely on the zero-filled
     * array to supply it.
     */
    private static void copyString(final String source, final byte[] dest, final int offset, final int length) {
        for (int i = 0; i < length; ++i) {
            dest[offset + i] = (byte)source.charAt(i);
        }
    }

    /**
     * Bytes needed to reach the next multiple of 4: 5 gives 3, 6 gives 2, and 8 gives 0.
     */
    public static int paddingFor(final int length) {
        final int r = length % 4;
        switch (r) {
            case 0: {
                return 0;
            }
            default: {
                return 4 - r;
            }
        }
    }

    /**
     * Big-endian, so bytes 00 00 01 02 read as 258; it advances the cursor by 4 without a bounds
     * check, so callers test available(4) first.
     */
    private int readInt() {
        final int result = (this.input[this.offset + 3] & 0xFF) | (this.input[this.offset + 2] & 0xFF) << 8 | (this.input[this.offset + 1] & 0xFF) << 16 | (this.input[this.offset] & 0xFF) << 24;
        this.offset += 4;
        return result;
    }

    /**
     * Big-endian into array[num..num+3]; for example, 258 becomes 00 00 01 02.
     */
    public static void writeInt(final int value, final byte[] array, final int num) {
        array[num + 3] = (byte)value;
        final int second = value >>> 8;
        array[num + 2] = (byte)second;
        final int third = second >>> 8;
        array[num + 1] = (byte)third;
        final int fourth = third >>> 8;
        array[num] = (byte)fourth;
    }

    /**
     * Uses the same byte order as readInt, then reinterprets the bits as a float.
     */
    private float readFloat() {
        final int bits = (this.input[this.offset + 3] & 0xFF) | (this.input[this.offset + 2] & 0xFF) << 8 | (this.input[this.offset + 1] & 0xFF) << 16 | (this.input[this.offset] & 0xFF) << 24;
        this.offset += 4;
        return Float.intBitsToFloat(bits);
    }

    /**
     * True when count more bytes fit between the cursor and the limit; a negative count or cursor
     * is refused, and comparing against limit - count avoids overflow from offset + count.
     */
    private boolean available(final int count) {
        return count >= 0 && this.offset >= 0 && this.offset <= this.limit - count;
    }

    /**
     * Clears key and value and returns 0, the result that callers treat as failure.
     */
    private static int reject(final KeyValue message) {
        message.value = null;
        message.key = null;
        return 0;
    }

    /**
     * Measures from the cursor to the next zero byte before the limit; if none is found it returns
     * 0, the same as for an empty string.
     */
    private int findStringEnd() {
        int result = 0;
        for (int i = this.offset; i < this.limit; ++i) {
            if (this.input[i] == 0) {
                result = i - this.offset;
                break;
            }
        }
        return result;
    }

    static {
        intSignature = new byte[] { 44, 105 };
        floatSignature = new byte[] { 44, 102 };
        stringSignature = new byte[] { 44, 115 };
        stringIntSignature = new byte[] { 44, 115, 105 };
        stringIntIntSignature = new byte[] { 44, 115, 105, 105 };
        stringIntStringSignature = new byte[] { 44, 115, 105, 115 };
        stringIntIntIntSignature = new byte[] { 44, 115, 105, 105, 105 };
        stringIntStringIntSignature = new byte[] { 44, 115, 105, 115, 105 };
        stringIntStringStringSignature = new byte[] { 44, 115, 105, 115, 115 };
    }
}
