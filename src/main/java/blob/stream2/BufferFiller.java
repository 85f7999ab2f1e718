/*
 * Base for incremental readers. A subclass sets remaining to the number of bytes it needs, and
 * copyFrom appends at most that many input bytes to the buffer it owns.
 */
package blob.stream2;

import blob.buffer.BinaryBuffer;

public abstract class BufferFiller<T extends BinaryBuffer>
{
    protected final T buffer;
    protected int remaining;

    public BufferFiller(T buffer)
    {
        this.buffer = buffer;
    }

    public void clear()
    {
        buffer.clear();
    }

    protected final int copyFrom(byte[] data, int offset, int end)
    {
        int n = Math.min(end - offset, remaining);
        // Nothing is copied when the input is used up or no bytes are wanted.
        if(n <= 0)
        {
            return offset;
        }

        remaining -= n;
        // Grows only by the shortfall. With capacity 1024, write offset 1020 and 10 bytes to copy,
        // the buffer grows by 6.
        int expand = n - (buffer.getCapacity() - buffer.getWriteOffset());
        if(expand > 0)
        {
            buffer.grow(expand);
        }

        buffer.writeBytes(data, offset, n);
        return offset + n;
    }

}
