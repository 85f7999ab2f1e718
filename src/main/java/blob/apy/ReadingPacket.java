/*
 * Control packet that holds three 14-bit values and trailing bytes after the frame header. The
 * constructor without a parent frame sets flags to 0x01, the flag value that PacketParser maps to
 * this class.
 */
package blob.apy;

import blob.parser2.SysexBuffer;

public final class ReadingPacket extends ControlPacket
{
    public int first;
    public int second;
    public int third;
    public byte[] data = new byte[0];

    public ReadingPacket(Header header)
    {
        super(header);
        flags = 0x01;
    }

    public ReadingPacket(Header header, ControlPacket parent)
    {
        super(header);
        copyHeader(parent);
    }

    @Override
    public final void readFrom(SysexBuffer reader)
    {
        super.readFrom(reader);

        // With fewer than six readable bytes, the three values stay 0 and data stays empty.
        if(reader.getReadableBytes() < 6)
        {
            return;
        }

        first = reader.readUInt14();
        second = reader.readUInt14();
        third = reader.readUInt14();
        // Leaves one trailing byte unread; Math.max keeps the count at 0 when nothing else
        // remains.
        int remaining = Math.max(0,reader.getReadableBytes() - 1);
        data = reader.readBytes(remaining);
    }

    @Override
    protected final void writeTo(SysexBuffer writer)
    {
        super.writeTo(writer);

        writer.writeUInt14(first);
        writer.writeUInt14(second);
        writer.writeUInt14(third);
        writer.writeBytes(data);
    }

    @Override
    protected final int bodySize()
    {
        // Three frame bytes, two bytes for each 14-bit value, then the data.
        return super.bodySize() + 2 + 2 + 2 + data.length;
    }
}
