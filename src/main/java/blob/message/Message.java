/*
 * Base message that owns a header, which must be set by initialize or by the parser before encode
 * or encodedLength; subclasses append their own fields.
 */
package blob.message;

import blob.bytes.BigEndianBuffer;

public class Message {
    public Header header;

    public final void initialize() {
        header = new Header();
    }

    public BigEndianBuffer encode() {
        header.sequence = encodedLength();
        return header.toBuffer();
    }

    public void decode(final BigEndianBuffer buffer) {
    }

    public int encodedLength() {
        return header.getHeaderLength();
    }
}
