/*
 * Base class for every packet. encode writes 0xF0, the magic byte and one type-and-flags byte,
 * then the subclass body, and finally 0xF7.
 */
package blob.apy;

import blob.parser2.SysexBuffer;

public abstract class Packet
{
    protected abstract int bodySize();

    public final SysexBuffer encode()
    {
        // Capacity is the body size plus four bytes: start, magic, type-and-flags and end.
        SysexBuffer buffer = new SysexBuffer(bodySize() + 4);
        buffer.writeByte((byte) 0xF0);

        buffer.writeByte(header.magic);
        buffer.writeByte((byte) (header.type | header.flags));

        writeTo(buffer);

        buffer.writeByte((byte) 0xF7);

        return buffer;
    }

    protected abstract void writeTo(SysexBuffer writer);

    public abstract void readFrom(SysexBuffer reader);

    public Packet(Header header)
    {
        this.header = header;
    }

    public final  Header  header;
}
