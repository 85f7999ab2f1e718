/*
 * Decodes a type-7 packet body: a two-byte kind, a length-prefixed UTF-8 text of comma-separated
 * items, and a trailing flags byte. A character state machine splits the text into Param entries.
 * An item "(key=value)" fills both fields, and a bare item fills only the key. The constructor
 * also stamps type 7 on the header it is given.
 */
package blob.packet3;

import blob.buffer.BinaryBuffer;
import blob.buffer.ExtendedBuffer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class KeyValuePacket extends Packet
{
    public int kind;
    /**
     * parseBody appends to this list, so decoding the same instance twice accumulates entries.
     */
    public final List<Packet.Param> params;
    public int flags;

    public KeyValuePacket(PacketHeader header)
    {
        super(header);
        params = new ArrayList<>();
        header.type = 7;
    }

    @Override
    protected void parseBody(ExtendedBuffer buffer)
    {
        // Parses a list like "(key=value),plain,(key=value)"
        int state = 0;
        kind = BinaryBuffer.BigEndian.readUnsignedShort(buffer);
        // The two-byte prefix counts bytes, not characters, so multi-byte UTF-8 text has fewer
        // characters than the prefix says.
        String text = new String(buffer.readBytes(BinaryBuffer.BigEndian.readUnsignedShort(buffer)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder(50);
        Packet.Param param = new Packet.Param();
        int index = 0;

        // Example: "(a=1),x,(b=2)" yields three params, a=1, then x with a null value, then b=2.
        while(index < text.length())
        {
            char ch = text.charAt(index);

            if (state == 0)
            {
                if (ch == '(')
                {
                    state = 1;
                    ++index;
                    continue;
                }
                else
                {
                    // Does not advance, so the state 4 block below handles this same character. An
                    // item that is just ',' therefore yields a Param with an empty key.
                    state = 4;
                }
            }

            if (state == 1)
            {
                if (ch == '=')
                {
                    param.key = builder.toString();
                    builder.setLength(0);
                    state = 2;
                    ++index;
                    continue;
                }
                else
                {
                    builder.append(ch);
                    ++index;
                    continue;
                }
            }

            if (state == 4)
            {
                if (ch == ',')
                {
                    // A bare item sets only the key; its value stays null.
                    param.key = builder.toString();
                    params.add(param);
                    param = new Packet.Param();
                    builder.setLength(0);
                    state = 0;
                    ++index;
                    continue;
                }
                else
                {
                    builder.append(ch);
                    ++index;
                    continue;
                }
            }

            if (state == 2)
            {
                if (ch == ')')
                {
                    param.value = builder.toString();
                    builder.setLength(0);
                    state = 3;
                    ++index;
                    continue;
                }
                else
                {
                    builder.append(ch);
                    ++index;
                    continue;
                }
            }

            if (state == 3)
            {
                // In state 3 every character other than ',' is skipped by the increment at the end
                // of the loop.
                if (ch == ',')
                {
                    params.add(param);
                    param = new Packet.Param();
                    state = 0;
                    ++index;
                    continue;
                }
            }
            ++index;
        }

        // A pending bare item at the end becomes the key. The last Param is added in every case,
        // so empty text still yields one Param with null fields.
        if (builder.length() > 0)
        {
            param.key = builder.toString();
        }

        params.add(param);
        // The flags byte follows the text, so it can only be read after the whole text has been
        // consumed.
        flags = buffer.readByte() & 0xFF;
    }
}
