/*
 * Holds the fixed 25-byte frame header plus optional extra bytes, serialises it into a buffer
 * sized by the total frame length kept in sequence, and parses it back in two steps: decode for
 * the fixed part, then readExtraData once the whole frame is buffered.
 */
package blob.message;

import blob.bytes.BigEndianBuffer;

public final class Header {
    public byte version = 2;
    protected byte headerLength = 25;

    public long sequence;
    public long source;
    public long destination;
    public int type;
    public int flags;
    public byte priority;
    public int count;

    private byte[] extraData;

    public Header() {
        priority = 5;
        count = 0;
    }

    public int getDestinationPort() {
        // Source and destination are 48-bit values with the port in bits 32 to 47 and the address
        // in the low 32 bits; e.g. port 303 and address 0x0A000001 give 0x012F_0A00_0001.
        return (int) (destination >> 32);
    }

    public void setDestinationPort(final int port) {
        destination = ((port & 0xFFFFL) << 32) | (destination & 0xFFFFFFFFL);
    }

    public void setDestinationAddress(final int address) {
        destination = replaceLowBits(destination, address);
    }

    public void setSourcePort(final int port) {
        source = ((port & 0xFFFFL) << 32) | (source & 0xFFFFFFFFL);
    }

    public boolean isAckRequired() {
        return (flags & 0x4) != 0;
    }

    /**
     * Stores two big-endian bytes and sets flag 0x100; getHeaderLength then grows from 25 to 27.
     */
    public void setExtraData(final int data) {
        extraData = new byte[2];
        BigEndianBuffer.putShort(extraData, 0, data);
        flags |= 0x100;
    }

    public void setUrgent() {
        flags |= 0x20;
    }

    // the fixed part of the header is 25 bytes
    public int getHeaderLength() {
        return extraData != null ? (25 + extraData.length) : 25;
    }

    public BigEndianBuffer toBuffer() {
        // The buffer's initial size is sequence, so sequence must already hold the full frame
        // length, as Message.encode sets it.
        final BigEndianBuffer buffer = new BigEndianBuffer((int) sequence);
        buffer.writeByte(version);
        buffer.writeByte((byte) getHeaderLength());
        buffer.writeUInt32(sequence);
        buffer.writeUInt48(source);
        buffer.writeUInt48(destination);
        buffer.putShort(type);
        buffer.putShort(flags);
        buffer.writeByte(priority);
        buffer.putShort(count);

        if (extraData != null) {
            buffer.writeBytes(extraData);
        }

        return buffer;
    }

    public void decode(final BigEndianBuffer buffer) {
        version = buffer.readByte();
        headerLength = buffer.readByte();
        sequence = buffer.readUInt32();
        source = buffer.readUInt48();
        destination = buffer.readUInt48();
        type = buffer.readUInt16();
        flags = buffer.readUInt16();
        priority = buffer.readByte();
        count = buffer.readUInt16();
    }

    public void readExtraData(final BigEndianBuffer buffer) {
        // headerLength counts the extra bytes too, so a value of 27 reads two of them.
        if (headerLength > 25) {
            extraData = buffer.readBytes(headerLength - 25);
        }
    }

    @Override
    public String toString() {
        return new StringBuilder()
            .append("Dest: ")
            .append(getDestinationPort())
            .append("-")
            .append(Header.formatAddress((int) destination))
            .toString();
    }

    private static long replaceLowBits(final long value, final int lowBits) {
        return (value & 0xFFFF_0000_0000L) | (lowBits & 0xFFFF_FFFFL);
    }

    public static String formatAddress(final int dest) {
        // Prints the four bytes from high to low as a dotted quad, e.g. 0x0A000001 gives 10.0.0.1.
        return (dest >>> 24) + "." + ((dest >> 16) & 0xFF) + '.' + ((dest >> 8) & 0xFF) + '.' + (dest & 0xFF);
    }
}
