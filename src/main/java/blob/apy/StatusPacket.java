/*
 * Status message with a fixed 12-byte body: kind, flags, an 8-byte ASCII label and a 14-bit
 * sequence. It has no frame header.
 */
package blob.apy;

import blob.parser2.SysexBuffer;

import java.nio.charset.StandardCharsets;

public final class StatusPacket extends Packet
{
    public int sequence;
    public byte flags;
    public byte kind;
    public String label;

    @Override
    public final void readFrom(SysexBuffer reader)
    {
        kind = reader.readByte();
        flags = reader.readByte();
        label = reader.readFixedString(8, StandardCharsets.US_ASCII);
        sequence = reader.readUInt14();
    }

    @Override
    protected final void writeTo(SysexBuffer writer)
    {
        writer.writeByte(kind);
        writer.writeByte(flags);
        // A null label writes eight zero bytes. Longer labels are cut to eight bytes and shorter
        // ones are padded with zeros, which matches the fixed-width read.
        byte[] labelBytes = label == null ? new byte[0] : label.getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < 8; i++)
            writer.writeByte(i < labelBytes.length ? labelBytes[i] : 0);
        writer.writeUInt14(sequence);
    }

    @Override
    protected final int bodySize()
    {
        // 1 + 1 + 8 + 2: kind, flags, label and sequence.
        return 12;
    }

    public StatusPacket(Header header)
    {
        super(header);
        // Sets the shared Header's type to 0x20, the type that PacketParser routes to this class.
        header.type = 0x20;
    }
}
