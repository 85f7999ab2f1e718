/*
 * One chunk of a multi-part data transfer, with a 17-byte frame around a payload; PacketParser
 * joins chunks by their mode and kind. The length field counts the payload plus 13 bytes, and it
 * is recomputed on every write.
 */
package blob.apy;

import blob.buffer.BinaryBuffer;
import blob.parser2.SysexBuffer;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class DataPacket extends Packet
{
    public BinaryBuffer payload;
    public int sequence;
    public byte  version;
    public byte  mode;
    public byte  kind;
    public byte subtype;

    public String label;
    public byte checksum;
    private int length;

    @Override
    public final void readFrom(SysexBuffer buffer)
    {
        version = buffer.readByte();
        // length is stored in two bytes as a 14-bit value.
        length = buffer.readUInt14();
        subtype = buffer.readByte();
        label = buffer.readFixedString(8, StandardCharsets.US_ASCII);
        sequence = buffer.readUInt14();

        this.kind = buffer.readByte();
        this.mode = buffer.readByte();

        int readBytes = buffer.getReadableBytes();
        int payloadLength = length - 13;

        // Payload size is the length field minus 13, the bytes for subtype, label, sequence, kind
        // and mode. Example: length 45 gives a 32-byte payload.
        this.payload = new BinaryBuffer(buffer.readBytes(this.length - 13));
        // Moving the write offset to the end makes PacketParser's later writeBytes calls append
        // after the existing bytes.
        this.payload.setWriteOffset(this.payload.getData().length);

        checksum = buffer.readByte();
    }

    @Override
    protected final void writeTo(SysexBuffer buffer)
    {
        // Recomputed from the current payload, so any length value that was read earlier is
        // ignored on write.
        this.length = payload.getData().length + 13;

        buffer.writeByte(version);
        buffer.writeUInt14(length);
        buffer.writeByte(subtype);
        // The label is written as 8 fixed ASCII bytes, matching how it is read back.
        buffer.writeBytes(Arrays.copyOf(label.getBytes(StandardCharsets.US_ASCII), 8));
        buffer.writeUInt14(sequence);

        buffer.writeByte(kind);
        buffer.writeByte(mode);

        buffer.writeBytes(payload.getData());
        buffer.writeByte(checksum);
    }

    @Override
    protected final int bodySize()
    {
        // 17 covers version, length, subtype, label, sequence, kind, mode and checksum:
        // 1+2+1+8+2+1+1+1 is 17, matching what writeTo writes.
        return 17 + payload.getData().length;
    }

    public DataPacket(Header header)
    {
        super(header);
        // Sets the shared Header's type to 0x00, which also changes it for any other packet that
        // holds the same Header.
        header.type = 0x00;
    }
}
