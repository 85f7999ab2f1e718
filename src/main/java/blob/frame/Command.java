/*
 * Encodes and decodes the common start of a command frame: a marker byte, a length byte, then the
 * command name prefixed by its one-byte length. Subclasses follow this with their own body.
 */
package blob.frame;

import blob.buffer.BinaryBuffer;

import java.nio.charset.StandardCharsets;

public class Command
{
    protected String name;

    /**
     * Sizes the buffer for the header plus extraLength and writes the header. The length byte
     * leaves out the first two bytes, so "PING" with 6 extra bytes gives total 3 + 4 + 6 = 13 and
     * stores 11. The byte cast keeps only the low 8 bits.
     */
    protected static BinaryBuffer createPacket(int extraLength, String commandName)
    {
        int totalLen = 3 + commandName.length() + extraLength;
        BinaryBuffer buffer = new BinaryBuffer(totalLen);
        buffer.writeByte((byte) 4);
        buffer.writeByte((byte) (totalLen - 2));
        buffer.writeByte((byte) commandName.length());
        buffer.writeString(commandName, StandardCharsets.US_ASCII);
        return buffer;
    }

    /**
     * Reads only the name and ignores length, which leaves the read offset just past the name for
     * the body that follows.
     */
    public void read(int length, BinaryBuffer buffer)
    {
        int nameLen = buffer.readByte();
        name = buffer.readFixedString(nameLen, StandardCharsets.US_ASCII);
    }

    public final String getName()
    {
        return name;
    }

    /**
     * Bytes the name took on the wire, its characters plus the length byte. FrameDecoder subtracts
     * this to size the command body.
     */
    public final int getEncodedLength()
    {
        return name.length() + 1;
    }

}
