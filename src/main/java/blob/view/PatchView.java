package blob.view;

import blob.channel.ChannelBase;

/**
 * The patch section of a channel strip, as its builders hand it to the channel they build.
 */
public class PatchView extends ChannelBase {
    public PatchView(Object owner) {
        super(owner);
    }
}
