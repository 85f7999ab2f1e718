package blob.framing2;

/**
 * Tells the client to drop its state and connect again; the action byte 0xDE alone.
 */
public final class ResetMessage extends Message {
    public static final byte CODE = (byte) 0xDE;

    public ResetMessage() {
        super(CODE, CODE);
    }
}
