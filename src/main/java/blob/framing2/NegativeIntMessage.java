package blob.framing2;

import blob.buffer.ExtendedBuffer;

/**
 * A value of -64 to -1 carried in the action byte (0x80..0xBF).
 */
public final class NegativeIntMessage extends IntMessage {
    public NegativeIntMessage() {
        super(0x80, 0xBF);
    }

    @Override
    public void readPayload(ExtendedBuffer buffer) {
        value = (code & 0xFF) - 0xC0;
    }
}
