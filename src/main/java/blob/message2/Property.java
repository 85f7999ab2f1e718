/*
 * Typed properties that make up a message body. write emits a header byte and then the payload,
 * and size returns the byte count write produces, so PropertyGroup can size its buffer ahead of
 * time. A sized property's header has the type code in the high nibble and the element size in the
 * low nibble, followed by a 4-byte big-endian count and the elements. A group is sent as a bytes
 * property that wraps its type, direction, item count and items. PropertyReader performs the
 * reverse mapping.
 */
package blob.message2;

import blob.util.Strings;
import blob.buffer.BinaryBuffer;
import blob.buffer.ExtendedBuffer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public abstract class Property {

    /**
     * Set by PropertyReader on read; sized properties and short byte properties overwrite it on
     * write.
     */
    public byte header;

    public void write(ExtendedBuffer bb) {
        bb.writeByte(this.header);
    }

    public int size() {
        return 1;
    }

    public abstract Object getValue();
    public abstract Object getValueAt(int i);

    // leaf properties #########################################################################

    public static final class BytePropertyValue extends Property {

        byte value;

        public BytePropertyValue() {
        }

        @Override
        public final Object getValue() {
            return value;
        }

        @Override
        public final Object getValueAt(int i) {
            return value;
        }

        @Override
        public final void write(ExtendedBuffer bb) {
            // Always emits 0x10, whatever the header field holds; PropertyReader maps that header
            // (type 1, size 0) back to this class.
            bb.writeByte((byte) 0x10);
            bb.writeByte(value);
        }

        @Override
        public final int size() {
            return 2;
        }
    }

    public static final class ShortBytesProperty extends Property {

        public byte[] bytes;

        public ShortBytesProperty() {

        }

        @Override
        public final void write(ExtendedBuffer bb) {
            // Up to 15 bytes, the length sits in the header's low nibble, so 3 bytes give header
            // 0x03 and size 4. Longer arrays give header 0, then one length byte that keeps the
            // low 8 bits of the length, so 20 bytes give 0x00, 0x14 and size 22.
            if (bytes.length > 0xF) {
                header = 0;
                bb.writeByte(header);
                bb.writeByte((byte) (bytes.length));
            } else {
                header = (byte) (bytes.length & 0xF);
                bb.writeByte(header);
            }
            bb.writeBytes(bytes);
        }

        @Override
        public final int size() {
            return (bytes.length > 0xF ? 2 : 1) + bytes.length;
        }

        @Override
        public final Object getValue() {
            return bytes;
        }

        @Override
        public final Object getValueAt(int i) {
            return bytes[i];
        }

        @Override
        public final String toString() {
            String s = "bytes(" + bytes.length + "):";
            // Hex is appended only below 0x200 bytes; longer arrays show just the length.
            if (bytes.length < 0x200)
                s += Strings.toHex(bytes);
            return s;
        }
    }

    // sized properties ########################################################################

    /**
     * An abstract class representing a sized property.
     */
    public static abstract class SizedProperty extends Property {

        int count;

        /**
         * Reads the big-endian count and checks it against the bytes left in the backing array
         * before any subclass allocates. For example, a uint32 count of 10 needs 40 bytes. The
         * product is computed as a long so a huge count cannot overflow into a passing value. A
         * negative count also throws.
         */
        public void read(ExtendedBuffer bb) {
            count = BinaryBuffer.BigEndian.readInt(bb);
            long available = (long) bb.getData().length - bb.getReadOffset();
            if (count < 0 || (long) count * elementSize() > available)
                throw new IndexOutOfBoundsException("element count " + count + " exceeds available data");
        }

        @Override
        public void write(ExtendedBuffer bb) {
            // For example, UInt32 gives (1 << 4) | 4 = 0x14, a string 0x31 and bytes 0x11.
            header = (byte) ((typeCode() & 0x0F) << 4);
            header |= elementSize() & 0x0F;

            super.write(bb);
            // The count is recomputed from the current contents and kept in the field, which
            // StringProperty.write then uses for the text length.
            count = elementCount();

            BinaryBuffer.BigEndian.writeInt(bb, count);
        }

        protected abstract int typeCode();

        protected abstract int elementSize();

        protected abstract int elementCount();

        @Override
        public final int size() {
            // One header byte plus four count bytes plus the elements; three uint16 values give 1
            // + 3 + 1 + 6 = 11.
            return super.size() + 3 + 1 + elementSize() * elementCount();
        }
    }

    /**
     * A class representing a sized property with an array of values of a specific type (as opposed to a value of an object type such as a string or byte array).
     *
     * @see #values
     */
    public static abstract class ArrayProperty extends SizedProperty {

        /**
         * Held as ints whatever the element width; 16-bit subclasses write only the low 16 bits of
         * each.
         */
        public int[] values;

        // can read
        public ArrayProperty() {

        }

        public ArrayProperty(int[] ints) {
            this.values = ints;
        }

        @Override
        protected abstract int typeCode();

        @Override
        protected abstract int elementSize();

        @Override
        protected final int elementCount() {
            return values.length;
        }

        @Override
        public final Object getValue() {
            // Returns the first element, so an empty array throws ArrayIndexOutOfBoundsException.
            return values[0];
        }

        @Override
        public final Object getValueAt(int i) {
            return values[i];
        }

        @Override
        public String toString() {
            if (values.length == 0) return "empty";
            List<String> list = new ArrayList<>();
            for (int i : values) {
                list.add(String.valueOf(i));
            }
            return Strings.join(",", list);
        }
    }

    // property: strings
    public static final class StringProperty extends SizedProperty {

        public String text;

        public StringProperty() {

        }

        public StringProperty(String string) {
            text = string;
        }

        @Override
        public final void read(ExtendedBuffer bb) {
            super.read(bb);
            this.text = bb.readFixedString(count, StandardCharsets.US_ASCII);
        }

        @Override
        public final void write(ExtendedBuffer bb) {
            super.write(bb);
            // count, one more than the text length, goes to writeRaw to cover the extra element
            // that elementCount adds.
            bb.writeRaw(text.getBytes(StandardCharsets.US_ASCII), count);
        }

        @Override
        public final Object getValue() {
            return text;
        }

        @Override
        public final Object getValueAt(int i) {
            return text;
        }

        @Override
        protected final int typeCode() {
            return 3;
        }

        @Override
        protected final int elementSize() {
            return 1;
        }

        @Override
        protected final int elementCount() {
            // One element per character plus one, so "abc" has count 4, header 0x31 and size 1 + 4
            // + 4 = 9.
            return text.length() + 1;
        }

        @Override
        public final String toString() {
            return "str: " + text;
        }
    }

    // properties: bytes

    public static final class BytesProperty extends SizedProperty {

        public byte[] bytes;

        public BytesProperty() {
        }

        public BytesProperty(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public final void read(ExtendedBuffer bb) {
            super.read(bb);
            bytes = bb.readBytes(count);
        }

        @Override
        public final void write(ExtendedBuffer bb) {
            super.write(bb);
            bb.writeBytes(bytes);
        }

        @Override
        public final Object getValue() {
            return bytes;
        }

        @Override
        public final Object getValueAt(int i) {
            return bytes[i];
        }

        @Override
        protected final int typeCode() {
            return 1;
        }

        @Override
        protected final int elementSize() {
            return 1;
        }

        @Override
        protected final int elementCount() {
            // With type code 1 and element size 1 the header is 0x11; two bytes give size 1 + 4 +
            // 2 = 7.
            return bytes.length;
        }

        @Override
        public final String toString() {
            String s = "bytes(" + bytes.length + "):";
            if (bytes.length < 0x200)
                s += Strings.toHex(bytes);
            return s;
        }
    }

    // properties: numeric arrays

    public static final class UInt16Property extends ArrayProperty {

        // can read
        public UInt16Property() {
        }

        public UInt16Property(int[] values) {
            super(values);
        }

        @Override
        public final void read(ExtendedBuffer bb) {
            super.read(bb);
            values = new int[count];
            for (int i = 0; i < count; i++) {
                values[i] = BinaryBuffer.BigEndian.readUnsignedShort(bb);
            }
        }

        @Override
        public final void write(ExtendedBuffer bb) {
            super.write(bb);
            for (int v : values)
                BinaryBuffer.BigEndian.writeUnsignedShort(bb, v);
        }

        @Override
        protected final int typeCode() {
            return 1;
        }

        @Override
        protected final int elementSize() {
            return 2;
        }

        @Override
        public final String toString() {
            return "uint16: " + super.toString();
        }

    }

    // uint32

    public static final class UInt32Property extends ArrayProperty {
        // can read
        public UInt32Property() {

        }

        public UInt32Property(int[] ints) {
            super(ints);
        }

        @Override
        public final void read(ExtendedBuffer bb) {
            super.read(bb);
            super.values = new int[count];
            for (int i = 0; i < super.values.length; i++) {
                values[i] = BinaryBuffer.BigEndian.readInt(bb);
            }
        }

        @Override
        public final void write(ExtendedBuffer bb) {
            super.write(bb);
            for (int v : values) {
                BinaryBuffer.BigEndian.writeInt(bb, v);
            }
        }

        @Override
        protected final int typeCode() {
            return 1;
        }

        @Override
        protected final int elementSize() {
            return 4;
        }

        @Override
        public final String toString() {
            return "uint32: " + super.toString();
        }
    }

    // int16

    public static final class Int16Property extends ArrayProperty {

        @Override
        public final void read(ExtendedBuffer bb) {
            super.read(bb);
            super.values = new int[count];
            for (int i = 0; i < super.values.length; i++) {
                // Unlike the other numeric properties, the elements are read and written
                // little-endian, under header 0x22.
                values[i] = BinaryBuffer.LittleEndian.readShort(bb);
            }
        }

        @Override
        public final void write(ExtendedBuffer bb) {
            super.write(bb);
            for (int v : values) {
                BinaryBuffer.LittleEndian.writeShort(bb, v);
            }
        }

        @Override
        protected final int typeCode() {
            return 2;
        }

        @Override
        protected final int elementSize() {
            return 2;
        }

        @Override
        public final String toString() {
            return "int16: " + super.toString();
        }
    }

    // int32

    public static final class Int32Property extends ArrayProperty {

        public Int32Property() {

        }

        public Int32Property(int[] ints) {
            super(ints);
        }

        @Override
        public final void read(ExtendedBuffer bb) {
            super.read(bb);
            super.values = new int[count];
            for (int i = 0; i < values.length; i++) {
                // Big-endian like UInt32; only the header differs, 0x24 instead of 0x14.
                values[i] = BinaryBuffer.BigEndian.readInt(bb);
            }
        }

        @Override
        public final void write(ExtendedBuffer bb) {
            super.write(bb);
            for (int v : values) {
                BinaryBuffer.BigEndian.writeInt(bb, v);
            }
        }

        @Override
        protected final int typeCode() {
            return 2;
        }

        @Override
        protected final int elementSize() {
            return 4;
        }

        @Override
        public final String toString() {
            return "int32: " + super.toString();
        }
    }

    /**
     * A class representing a property group: a collection of related properties.
     * @see #items
     *
     */
    public static final class PropertyGroup extends Property {

        /**
         * Written as an unsigned 16-bit number.
         */
        public int type;
        /**
         * toString shows 1 as Req and any other value as Reply.
         */
        public byte direction = 1;
        /**
         * Filled only by Message.parse; write counts items.size() instead.
         */
        public byte itemCount;
        public final List<Property> items = new ArrayList<>();

        @Override
        public final void write(ExtendedBuffer bb) {
            // write properties to a temp buffer sized to the group body, then wrap it as a bytes property
            ExtendedBuffer tempBlobBuffer = new ExtendedBuffer(bodySize());
            // The temporary buffer is exactly bodySize bytes, so each item's size must match what
            // its write emits.
            BinaryBuffer.BigEndian.writeUnsignedShort(tempBlobBuffer, type);
            tempBlobBuffer.writeByte(direction);
            tempBlobBuffer.writeByte((byte) items.size());

            for (Property p : items) {
                p.write(tempBlobBuffer);
            }

            // The finished body is wrapped as a bytes property, which adds header 0x11 and a
            // 4-byte count.
            Property prop = new BytesProperty();
            ((BytesProperty) prop).bytes = tempBlobBuffer.getData();
            prop.write(bb);
        }


        private int bodySize() {
            // Four bytes for the 2-byte type, the direction byte and the item-count byte.
            int s = 4;
            for (Property p : items) {
                s += p.size();
            }
            return s;
        }

        @Override
        public final int size() {
            // An empty bytes property takes 5 bytes; a group holding only the string "abc" has a
            // body of 4 + 9 = 13 and a size of 18.
            return new BytesProperty(new byte[0]).size() + bodySize();
        }

        @Override
        public final Object getValue() {
            return items;
        }

        @Override
        public final Object getValueAt(int i) {
            // Returns the whole list whatever i is.
            return items;
        }

        @Override
        public final String toString() {
            List<String> props = new ArrayList<>();
            for (Property p : items) {
                props.add(p.toString());
            }

            return (direction == 1 ? "Req" : "Reply") + ", flags: " + Strings.formatHex(new int[]{type}, 1) + ", props:\n\t" + Strings.join("\n\t", props);
        }
    }
}
