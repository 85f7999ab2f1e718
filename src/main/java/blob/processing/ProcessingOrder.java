package blob.processing;

import blob.channel.Channel;
import blob.rule.ElementContext;

/**
 * The context that orders the processing blocks of a channel.
 */
public class ProcessingOrder extends ElementContext {

    protected final Channel channel;

    public ProcessingOrder(Channel channel) {
        super(channel);
        this.channel = channel;
    }
}
