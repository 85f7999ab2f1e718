/*
 * Base for packets that write a three-byte frame of typeCode, sizeCode and flags after the common
 * header. Subclasses call super.writeTo and then append their own body. copyHeader copies a frame
 * that was already parsed into a new instance.
 */
package blob.apy;

import blob.parser2.SysexBuffer;

public class ControlPacket extends Packet
{
    public byte typeCode = 0x3E;
    public byte sizeCode = 0x19;
    public byte flags;

    public ControlPacket(Header header)
    {
        super(header);
    }

    protected final void copyHeader(ControlPacket parent)
    {
        typeCode = parent.typeCode;
        sizeCode = parent.sizeCode;
        flags = parent.flags;
    }

    @Override
    protected int bodySize()
    {
        return 3;
    }

    @Override
    protected void writeTo(SysexBuffer writer)
    {
        writer.writeByte(typeCode);
        writer.writeByte(sizeCode);
        writer.writeByte(flags);
    }

    @Override
    public void readFrom(SysexBuffer reader)
    {

    }
}
