/*
 * A READY command that carries string key/value pairs in ASCII. Each key has a one-byte length and
 * each value a four-byte big-endian length. toBytes totals the body size first and then writes the
 * entries, and read parses entries until length bytes are consumed.
 */
package blob.frame;

import blob.buffer.BinaryBuffer;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class ReadyCommand extends Command
{
    public final Map<String, String> entries;

    public ReadyCommand()
    {
        entries = new HashMap<>();
        name = "READY";
    }

    public final byte[] toBytes()
    {
        int dataSize = 0;
        for (Map.Entry<String, String> entry : entries.entrySet())
        {
            // Each entry costs 1 length byte plus the key and 4 length bytes plus the value. For
            // example, key "id" with value "abc" adds 3 + 7 = 10.
            dataSize = dataSize + (1 + entry.getKey().length()) + (4 + entry.getValue().length());
        }

        BinaryBuffer buffer = Command.createPacket(dataSize, name);

        // This second pass over the map must yield the same entries as the sizing pass, so the map
        // must not change between them.
        for (Map.Entry<String, String> entry : entries.entrySet())
        {
            String key = entry.getKey();
            buffer.writeByte((byte) key.length());
            buffer.writeString(key, StandardCharsets.US_ASCII);
            String value = entry.getValue();
            BinaryBuffer.BigEndian.writeInt(buffer, value.length());
            buffer.writeString(value, StandardCharsets.US_ASCII);
        }

        return buffer.getData();
    }

    @Override
    public final void read(int length, BinaryBuffer buffer)
    {
        // Absolute end of this command's body; the loop stops once the read offset reaches or
        // passes it.
        int readOffset = buffer.getReadOffset() + length;

        while(buffer.getReadOffset() < readOffset)
        {
            int nameLen = buffer.readByte();
            String key = buffer.readFixedString(nameLen, StandardCharsets.US_ASCII);
            int valueLen = BinaryBuffer.BigEndian.readInt(buffer);
            String value = "";
            if (valueLen != 0)
            {
                value = buffer.readFixedString(valueLen, StandardCharsets.US_ASCII);
            }
            // A repeated key keeps the value read last.
            entries.put(key, value);
        }
    }

}
