/*
 * Control packet that carries an 8-character key name, an 8-character value name and raw trailing
 * bytes after the frame header.
 */
package blob.apy;

import blob.util.Strings;
import blob.parser2.SysexBuffer;

import java.nio.charset.StandardCharsets;

public final class TextPacket extends ControlPacket
{
    public String keyName = "";
    public String valueName = "";
    public byte[] payload;

    public TextPacket(Header header)
    {
        super(header);
        // Sets the shared Header's type to 0x10 and the frame flags to 0, the flag value that
        // PacketParser maps to TextPacket.
        header.type = 0x10;
        flags = 0;
    }

    public TextPacket(Header header, ControlPacket parent)
    {
        super(header);
        copyHeader(parent);
    }

    public static final class Block
    {
        public int id;
        public int offset;
        public int count;
        public int length;
        public byte[] data;
    }

    @Override
    protected final void writeTo(SysexBuffer writer)
    {
        super.writeTo(writer);

        // Each name is fitted to 8 characters with '_' as the fill character, so the written width
        // matches the fixed 8-byte reads.
        String keyName = Strings.fitToLength(this.keyName, 8, '_', true);
        writer.writeString(keyName, StandardCharsets.US_ASCII);
        String valueName = Strings.fitToLength(this.valueName, 8, '_', true);
        writer.writeString(valueName, StandardCharsets.US_ASCII);
        // payload has no default value, so it must be set before encode or bodySize is called.
        writer.writeBytes(payload);
    }

    @Override
    public final void readFrom(SysexBuffer reader)
    {
        super.readFrom(reader);

        keyName = reader.readFixedString(8, StandardCharsets.US_ASCII);
        valueName = reader.readFixedString(8, StandardCharsets.US_ASCII);
        // Every readable byte except the final one becomes the payload.
        payload = reader.readBytes(reader.getReadableBytes() - 1);
    }

    @Override
    protected final int bodySize()
    {
        return super.bodySize() + 8 + 8 /* key + value */ + payload.length;
    }
}
