/*
 * Reads one property at the buffer's read position. The high nibble of the header byte picks the
 * family (0 short bytes, 1 unsigned, 2 signed, 3 string), and the low nibble gives the length or
 * element size. Sized kinds then read their count and elements. Any other combination returns null
 * with only the header consumed.
 */
package blob.message2;

import blob.buffer.BinaryBuffer;
import blob.buffer.ExtendedBuffer;

public final class PropertyReader {

    public static Property readProperty(ExtendedBuffer buffer) {
        byte head = buffer.readByte();
        // Masking after the shift removes the sign extension of the byte, so header 0xF4 gives 15,
        // not -1.
        int typeHint = (head >> 4) & 0xF;

        // short bytes property: length in the low nibble, or in the next byte if the nibble is 0
        if (typeHint == 0) {
            BinaryBuffer bb = buffer;

            Property.ShortBytesProperty prop = new Property.ShortBytesProperty();
            prop.header = head;

            int len = prop.header & 0xF;
            // A zero nibble takes the length from the next byte, read unsigned; if the buffer is
            // already exhausted, len stays 0 and an empty array results.
            if (len == 0 && bb.getReadOffset() < bb.getData().length)
                len = bb.readByte() & 0xFF;

            prop.bytes = bb.readBytes(len);
            return prop;
        }

        // low nibble holds the element size
        int elementSize = head & 0xF;
        Property prop;
        if (typeHint == 0x1) {
            // UINT byte
            if (elementSize == 0x00) {
                // Header 0x10 means a single byte with no count, which matches what
                // BytePropertyValue writes.
                prop = new Property.BytePropertyValue();
                prop.header = (byte) 0x11;
                ((Property.BytePropertyValue) prop).value = buffer.readByte();
                return prop;
            }

            // UINT byte[]
            if (elementSize == 0x01) {
                prop = new Property.BytesProperty();
                prop.header = head;
                ((Property.SizedProperty) prop).read(buffer);
                return prop;
            }

            // UINT short[]
            if (elementSize == 0x02) {
                prop = new Property.UInt16Property();
                prop.header = head;
                ((Property.SizedProperty) prop).read(buffer);
                return prop;
            }

            // UINT int[]
            if (elementSize == 0x04) {
                prop = new Property.UInt32Property();
                prop.header = head;
                ((Property.SizedProperty) prop).read(buffer);
                return prop;
            }
        }

        // INT
        if (typeHint == 0x2) {
            // INT short
            if (elementSize == 0x2) {
                prop = new Property.Int16Property();
                prop.header = head;
                ((Property.SizedProperty) prop).read(buffer);
                return prop;
            }
            // INT int
            if (elementSize == 0x4) {
                prop = new Property.Int32Property();
                prop.header = head;
                ((Property.SizedProperty) prop).read(buffer);
                return prop;
            }
        }

        // FIXED STRING
        if (typeHint == 0x3) {
            // Any low nibble is accepted here; the string is always read with one byte per
            // element.
            prop = new Property.StringProperty();
            prop.header = head;
            ((Property.SizedProperty) prop).read(buffer);
            return prop;
        }

        return null;
    }
}
