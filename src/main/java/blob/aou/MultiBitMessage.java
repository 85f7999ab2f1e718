package blob.aou;

import blob.buffer.BinaryBuffer;

/**
 * A list of switch states by range, code "MB": laid out as {@link MeterMessage}, but the values
 * are single bits, eight a byte with the lowest first, read as 0 or 1.
 */
public final class MultiBitMessage extends MeterMessage {
    public MultiBitMessage(MessageHeader header) {
        super(header, "MB");
    }

    @Override
    protected void readValues(BinaryBuffer buffer, int count) {
        values = new float[count];
        int bits = 0;
        for (int i = 0; i < count; i++) {
            if (i % 8 == 0) {
                bits = buffer.readByte();
            }
            values[i] = (bits >> (i % 8) & 1) != 0 ? 1 : 0;
        }
    }
}
