/*
 * A type-282 message carrying a label and a list of entries, each a one-byte type and a 16-bit
 * value.
 */
package blob.message;

import blob.bytes.BigEndianBuffer;
import blob.codec.Codecs;
import java.util.ArrayList;
import java.util.List;

public final class NamedEntries extends Message {
    public String label = "";
    public final List<Entry> entries = new ArrayList<>();

    @Override
    public BigEndianBuffer encode() {
        // Set before super.encode so the header it writes already carries this type.
        header.type = 282;

        final BigEndianBuffer buffer = super.encode();
        Codecs.stringCodec.writeString(label, buffer);
        buffer.putShort(entries.size());

        for (final Entry entry : entries) {
            buffer.writeByte(entry.type);
            buffer.putShort(entry.value);
        }
        return buffer;
    }

    @Override
    public void decode(final BigEndianBuffer buffer) {
        super.decode(buffer);

        label = Codecs.stringCodec.readString(buffer);
        // Cleared first so decoding into a reused object does not keep earlier entries.
        entries.clear();

        final int count = buffer.readUInt16();

        for (int i = 0; i < count; i++) {
            final byte type = buffer.readByte();
            final int value = buffer.readUInt16();
            entries.add(new Entry(type, value));
        }
    }

    @Override
    public int encodedLength() {
        // Header, encoded label, a 2-byte count, then 3 bytes per entry; e.g. two entries add 2 +
        // 6 = 8 bytes after the label.
        return super.encodedLength() + Codecs.stringCodec.encodedLength(label) + 2 + entries.size() * 3;
    }

    public static final class Entry {
        public byte type;
        public int value;

        public Entry(final byte type, final int value) {
            this.type = type;
            this.value = value;
        }
    }
}
