package blob.cleq;

import blob.channel.ChannelBase;
import blob.channel.ChannelHost;
import blob.em.NodeMarker;

/**
 * Channel node used as one EQ stage of a bus or effect.
 */
public final class BusNode extends ChannelBase implements NodeMarker {
    public BusNode(ChannelHost host) {
        super(host);
    }
}
