package blob.block;

import blob.aou.Message;
import blob.aou.MessageHeader;

/**
 * A UC message that arrives in parts and is put together from them in order.
 */
public abstract class Assembly extends Message {
    protected Assembly(MessageHeader header, String code) {
        super(header, code);
    }

    public abstract void append(Data part);

    public abstract boolean isComplete();
}
