package blob.framing2;

/**
 * Asks for the current value of the selected parameter or node; the action byte 0xD9 alone.
 */
public final class RequestMessage extends Message {
    public static final byte CODE = (byte) 0xD9;

    public RequestMessage() {
        super(CODE, CODE);
    }
}
