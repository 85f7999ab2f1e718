/*
 * Control packet whose body, after the three frame bytes, is a plain byte array.
 */
package blob.apy;

import blob.parser2.SysexBuffer;

public final class BinaryPacket extends ControlPacket
{
    public BinaryPacket(Header header)
    {
        super(header);
    }

    public BinaryPacket(Header header, ControlPacket parent)
    {
        super(header);
        copyHeader(parent);
    }

    public byte[] data = new byte[0];

    @Override
    protected final void writeTo(SysexBuffer writer)
    {
        super.writeTo(writer);

        writer.writeBytes(data);
    }

    @Override
    public final void readFrom(SysexBuffer reader)
    {
        // The base readFrom reads nothing, so data starts right after the frame bytes that the
        // parser already took.
        super.readFrom(reader);;

        // Takes every readable byte except the last one, the slot where encode puts 0xF7.
        data = reader.readBytes(reader.getReadableBytes() - 1);
    }

    @Override
    protected final int bodySize()
    {
        return super.bodySize() + data.length;
    }
}
