/*
 * Message with a 4-byte ASCII type and a 4-byte big-endian length. serialize writes the type, pads
 * it to four bytes, then writes the group size and the group itself, wrapped as a bytes property.
 */
package blob.message2;

import blob.buffer.BinaryBuffer;
import blob.buffer.ExtendedBuffer;

import java.nio.charset.StandardCharsets;

public class GenericMessage extends Message {

    @Override
    final void readBody(ExtendedBuffer buffer) {
        this.length = BinaryBuffer.BigEndian.readInt(buffer);
    }

    @Override
    public final ExtendedBuffer serialize() {
        int bodyLength = properties.size();

        ExtendedBuffer buffer = new ExtendedBuffer(8 + bodyLength);
        buffer.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        // A type longer than four characters gives a negative len, so no padding is written.
        int len = 4 - type.length();
        if (len > 0)
            buffer.advanceWrite(len);
        BinaryBuffer.BigEndian.writeInt(buffer, bodyLength);

        properties.write(buffer);
        return buffer;
    }
}
