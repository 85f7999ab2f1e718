package blob.profile;

import blob.layout.ChannelRange;

/**
 * Where each page of a console's channel records lies in its strip list, in the order the state
 * blob carries the pages.
 */
public final class ChannelProfile {
    public ChannelRange pageA;
    public ChannelRange pageB;
    public ChannelRange pageC;
    public ChannelRange pageD;
    public ChannelRange pageE;
    public ChannelRange pageF;
    public ChannelRange pageG;
    public ChannelRange pageH;
}
