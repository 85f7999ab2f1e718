/*
 * Serializes a raw payload as a data frame. Payloads up to 255 bytes get marker 0 and a one-byte
 * length; longer ones get marker 2 and a wider length field, followed by the bytes.
 */
package blob.frame;

import blob.buffer.BinaryBuffer;

public final class DataFrame
{

    /**
     * Must be set before toBytes is called, which reads its length.
     */
    public byte[] data;

    public final byte[] toBytes()
    {
        // Example: a 10-byte payload produces 12 bytes, and a 300-byte payload fails this test and
        // produces 1 + 8 + 300 = 309 bytes.
        boolean fitsInByte = data.length <= 255;

        if (fitsInByte)
        {
            BinaryBuffer buffer = new BinaryBuffer(data.length + 2);
            buffer.writeByte((byte) 0);
            buffer.writeByte((byte) data.length);
            buffer.writeBytes(data);
            return buffer.getData();
        }
        else
        {
            // Longer payloads use marker 2 and an 8-byte length field whose first 4 bytes are skipped
            BinaryBuffer buffer = new BinaryBuffer(data.length + 1 + 8);
            buffer.writeByte((byte) 2);
            buffer.advanceWrite(4);
            BinaryBuffer.BigEndian.writeInt(buffer, data.length);
            buffer.writeBytes(data);
            return buffer.getData();
        }
    }

}
