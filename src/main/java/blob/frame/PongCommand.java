/*
 * A PONG command that keeps its whole body as raw bytes.
 */
package blob.frame;

import blob.buffer.BinaryBuffer;

public final class PongCommand extends Command
{

    public byte[] payload;

    public PongCommand()
    {
        name = "PONG";
    }

    @Override
    public final void read(int length, BinaryBuffer buffer)
    {
        // Consumes exactly the length bytes that follow the name.
        payload = buffer.readBytes(length);
    }
}
