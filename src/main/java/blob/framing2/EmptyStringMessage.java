package blob.framing2;

/**
 * An empty text value, the action byte 0xD0 alone.
 */
public final class EmptyStringMessage extends Message {
    public static final byte CODE = (byte) 0xD0;

    public EmptyStringMessage() {
        super(CODE, CODE);
    }

    @Override
    public Object getValue() {
        return "";
    }
}
