package blob.aou;

/**
 * The console's keep-alive, code "KA", with no payload.
 */
public final class PongMessage extends Message {
    public PongMessage(MessageHeader header) {
        super(header, "KA");
    }
}
