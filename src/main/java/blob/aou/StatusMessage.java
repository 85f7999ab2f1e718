package blob.aou;

/**
 * The app's keep-alive, code "KA", with no payload.
 */
public final class StatusMessage extends Message {
    public StatusMessage(MessageHeader header) {
        super(header, "KA");
    }
}
