/*
 * Base for decoded packet bodies. It keeps the header that was read before the body, and decode
 * passes the buffer, positioned after the header, to the subclass's parseBody.
 */
package blob.packet3;

import blob.buffer.ExtendedBuffer;

public abstract class Packet
{
    public final PacketHeader header;

    protected Packet(PacketHeader header)
    {
        this.header = header;
    }

    public final void decode(ExtendedBuffer buffer)
    {
        parseBody(buffer);
    }

    protected abstract void parseBody(ExtendedBuffer buffer);

    /**
     * One item of a key/value list; for a bare item the value is left null.
     */
    public static final class Param
    {
        public String key;
        public String value;
    }
}
