package blob.aou;

import blob.buffer.BinaryBuffer;
import blob.buffer.BinaryBuffer.LittleEndian;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of values by range, code "MS": a four-letter list id ("levl", "redu", "rtan", "fdrs"),
 * the entries (channel, meter, offset and length of each range, little-endian shorts, after
 * their count), then the values as little-endian shorts after their count, scaled to 0..1.
 */
public class MeterMessage extends Message {
    public String meterId = "";
    public final List<Entry> entries = new ArrayList<>();
    public float[] values = new float[0];

    public MeterMessage(MessageHeader header) {
        super(header, "MS");
    }

    protected MeterMessage(MessageHeader header, String code) {
        super(header, code);
    }

    @Override
    public void read(BinaryBuffer buffer) {
        meterId = buffer.readFixedString(4, StandardCharsets.US_ASCII);
        entries.clear();
        int count = LittleEndian.readUnsignedShort(buffer);
        for (int i = 0; i < count; i++) {
            Entry entry = new Entry();
            entry.channel = LittleEndian.readUnsignedShort(buffer);
            entry.meter = LittleEndian.readUnsignedShort(buffer);
            entry.offset = LittleEndian.readUnsignedShort(buffer);
            entry.length = LittleEndian.readUnsignedShort(buffer);
            entries.add(entry);
        }
        readValues(buffer, LittleEndian.readUnsignedShort(buffer));
    }

    protected void readValues(BinaryBuffer buffer, int count) {
        values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = LittleEndian.readUnsignedShort(buffer) / 65535f;
        }
    }

    /**
     * One range of the values: the channel and the meter it belongs to, and where it lies.
     */
    public static final class Entry {
        public int channel;
        public int meter;
        public int offset;
        public int length;
    }
}
