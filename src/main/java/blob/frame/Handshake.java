/*
 * Holds handshake fields and writes them into a fixed 64-byte block. The block starts with the 255
 * marker that FrameDecoder treats as a handshake.
 */
package blob.frame;

import java.nio.charset.StandardCharsets;

public final class Handshake
{
    public short code;
    public String label;
    public boolean enabled;

    public final byte[] toBytes()
    {
        byte[] buffer = new byte[64];
        buffer[0] = (byte) 0xFF;
        buffer[9] = 127;
        // The code goes big-endian into bytes 10 and 11; every byte not set stays zero.
        buffer[10] = (byte) (code >> 8);
        buffer[11] = (byte) code;
        byte[] label = "NULL".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(label, 0, buffer, 12, label.length);
        buffer[32] = (byte) (enabled ? 1 : 0);
        return buffer;
    }



}
