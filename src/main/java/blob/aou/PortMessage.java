package blob.aou;

import blob.buffer.BinaryBuffer;
import blob.buffer.BinaryBuffer.LittleEndian;

/**
 * Names the local UDP port that the console sends its streamed data to, code "UM", as a
 * little-endian short.
 */
public final class PortMessage extends Message {
    public int port;

    public PortMessage(MessageHeader header) {
        super(header, "UM");
    }

    @Override
    public void read(BinaryBuffer buffer) {
        port = LittleEndian.readUnsignedShort(buffer);
    }

    @Override
    protected void write(BinaryBuffer buffer) {
        LittleEndian.writeShort(buffer, port);
    }

    @Override
    protected int size() {
        return 2;
    }
}
