package blob.framing2;

import blob.buffer.ExtendedBuffer;

/**
 * One token of the parameter stream: an action byte, maybe more header bytes, then a payload.
 * Each type owns a range of action bytes; {@link #id} is the parameter the token belongs to,
 * which a preceding {@link ParamSelectMessage} selects.
 */
public abstract class Message {
    public final byte minCode;
    public final byte maxCode;
    public byte code;
    public int id;
    public int payloadLength;

    protected Message(int minCode, int maxCode) {
        this.minCode = (byte) minCode;
        this.maxCode = (byte) maxCode;
        this.code = (byte) minCode;
    }

    /**
     * Header bytes including the action byte.
     */
    public int getHeaderLength() {
        return 1;
    }

    /**
     * Reads the header bytes after the action byte and sets {@link #payloadLength}.
     */
    public void readHeader(ExtendedBuffer buffer) {
        payloadLength = 0;
    }

    public void readPayload(ExtendedBuffer buffer) {
    }

    /**
     * Bytes that {@link #write} puts out.
     */
    public int getSize() {
        return 1;
    }

    public void write(ExtendedBuffer buffer) {
        buffer.writeByte(code);
    }

    public Object getValue() {
        return null;
    }
}
