/*
 * A type-276 message that cancels a subscription: after the header come a 16-bit group id, a
 * 32-bit address and one flags byte, 7 bytes in all.
 */
package blob.message;

import blob.bytes.BigEndianBuffer;

public final class Unsubscribe extends Message {
    public int groupId;
    public int address;
    public byte flags = 1;

    @Override
    public BigEndianBuffer encode() {
        super.encode();
        // Written despite following super.encode, because toBuffer below serialises the header
        // again.
        header.type = 276;

        final BigEndianBuffer buffer = header.toBuffer();
        buffer.putShort(groupId);
        buffer.writeInt32(address);
        buffer.writeByte(flags);
        return buffer;
    }

    @Override
    public void decode(final BigEndianBuffer buffer) {
        super.decode(buffer);
        groupId = buffer.readUInt16();
        address = buffer.readInt32();
        flags = buffer.readByte();
    }

    @Override
    public int encodedLength() {
        return super.encodedLength() + Short.BYTES + Integer.BYTES + Byte.BYTES;
    }

    @Override
    public String toString() {
        return header.toString() + "| Unsubscribe all " + groupId + "-" + Header.formatAddress(address);
    }
}
