/*
 * Holds a 2048-byte ring with read and write positions and a full flag, all of which are advanced
 * by callers.
 */
package blob.async;

/**
 * Fixed-size byte ring buffer.
 */
public final class ByteRing {

    public byte[] data;
    public int writePos;
    public int readPos;
    public boolean full;

    public ByteRing() {
        this.full = false;
        this.data = new byte[2048];
        this.writePos = 0;
    }


}
