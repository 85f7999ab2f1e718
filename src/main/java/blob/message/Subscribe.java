/*
 * A type-275 subscription request: after the header come a 16-bit group id, a 32-bit interval, one
 * types byte, a 16-bit rate in ms and a 16-bit initial-update value, 11 bytes in all.
 */
package blob.message;

import blob.bytes.BigEndianBuffer;

public final class Subscribe extends Message {
    public int groupId;
    public int interval;
    public byte types = 0x5;
    public int rateMs = 0;
    public int initUpdate = 1;

    @Override
    public BigEndianBuffer encode() {
        super.encode();
        // Set after super.encode but still written, since toBuffer serialises the header afresh.
        header.type = 275;

        final BigEndianBuffer buffer = header.toBuffer();
        buffer.putShort(groupId);
        buffer.writeInt32(interval);
        buffer.writeByte(types);
        buffer.putShort(rateMs);
        buffer.putShort(initUpdate);

        return buffer;
    }

    @Override
    public void decode(final BigEndianBuffer buffer) {
        super.decode(buffer);

        groupId = buffer.readUInt16();
        interval = buffer.readInt32();
        types = buffer.readByte();
        rateMs = buffer.readUInt16();
        initUpdate = buffer.readUInt16();
    }

    @Override
    public int encodedLength() {
        return super.encodedLength() + Short.BYTES + Integer.BYTES + Byte.BYTES + Short.BYTES + Short.BYTES;
    }

    @Override
    public String toString() {
        // Interval is printed in dotted form through formatAddress, and only an initUpdate of 1
        // counts as an initial update.
        return header.toString()
            + " | Subscribe all "
            + groupId
            + "-"
            + Header.formatAddress(interval)
            + '\t'
            + "Rate: "
            + rateMs
            + "ms\t"
            + (initUpdate == 1 ? " Init Update" : "No update")
            + '\t'
            + "Types: "
            + types;
    }
}
