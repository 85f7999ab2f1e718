package blob.bypass;

import blob.channel.ChannelBase;

/**
 * The bypass section of a channel strip, enabled by the strip's switch.
 */
public class BypassSection extends ChannelBase {
    public BypassSection(Object owner) {
        super(owner);
    }
}
