package blob.aou;

import blob.block.Pending;

/**
 * The header of a UC message: the two-letter code that names its kind, the ids of the sending and
 * receiving ends, and the length of the payload that follows.
 */
public final class MessageHeader {
    public String code = "";
    public int sourceId;
    public int targetId;
    public int length;

    /**
     * An empty message of the kind this header names; kinds the app does not read give a plain
     * {@link Message} that skips its payload.
     */
    public Message build() {
        MessageHeader header = new MessageHeader();
        header.code = code;
        header.sourceId = sourceId;
        header.targetId = targetId;
        header.length = length;
        switch (code) {
            case "PV":
                return new PvMessage(header);
            case "PS":
                return new PsMessage(header);
            case "PC":
                return new PcMessage(header);
            case "MS":
                return new MeterMessage(header);
            case "MB":
                return new MultiBitMessage(header);
            case "JM":
                return new JsonMessage(header);
            case "ZB":
                return new BinaryMessage(header);
            case "FD":
                return new FileData(header);
            case "FR":
                return new FileRequest(header);
            case "CK":
                return new Pending(header);
            case "UM":
                return new PortMessage(header);
            case "KA":
                return new PongMessage(header);
            default:
                return new Message(header);
        }
    }
}
