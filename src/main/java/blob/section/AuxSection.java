package blob.section;

import blob.dw.ChannelParams;

/**
 * The aux section of a channel strip, as its builders hand it to the channel they build.
 */
public class AuxSection extends ChannelParams {
}
