/*
 * A YMDP message whose header length is a signed 16-bit big-endian value; it uses Message.parse,
 * and serialize returns null.
 */
package blob.message2;

import blob.buffer.BinaryBuffer;
import blob.buffer.ExtendedBuffer;

public final class YmdpMessage extends Message {

    @Override
    public final void readBody(ExtendedBuffer buf) {
        this.length = BinaryBuffer.BigEndian.readShort(buf);
    }

    @Override
    public final ExtendedBuffer serialize() {
        return null;
    }
}
