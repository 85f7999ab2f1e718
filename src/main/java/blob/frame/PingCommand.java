/*
 * A PING command whose body is a two-byte request id followed by opaque bytes.
 */
package blob.frame;

import blob.buffer.BinaryBuffer;

public final class PingCommand extends Command
{

    public int requestId;
    public byte[] body;

    public PingCommand()
    {
        name = "PING";
    }

    public final byte[] toBytes()
    {
        // The extra length counts the body plus the two id bytes, so the header's length byte
        // covers both.
        BinaryBuffer buffer = Command.createPacket(body.length + 2, name);
        BinaryBuffer.BigEndian.writeUnsignedShort(buffer, requestId);
        buffer.writeBytes(body);
        return buffer.getData();
    }

    @Override
    public final void read(int length, BinaryBuffer buffer)
    {
        requestId = BinaryBuffer.BigEndian.readUnsignedShort(buffer);
        // length is the body size after the name, so the bytes take all but the two id bytes;
        // length must be at least 2.
        body = buffer.readBytes(length - 2);
    }
}
