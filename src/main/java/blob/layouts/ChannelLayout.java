package blob.layouts;

import blob.group.ChannelGroup;

/**
 * A console layout that also names its monitor, output, auxiliary and playback groups, which the
 * limiter's routing rules refer to.
 */
public abstract class ChannelLayout extends blob.layout.ChannelLayout {
    public final ChannelGroup monitors = new ChannelGroup("monitors", "monitors", 8);
    public final ChannelGroup stereoOutputs = new ChannelGroup("stereoOutputs", "stereoOutputs", 9);
    public final ChannelGroup monoOutputs = new ChannelGroup("monoOutputs", "monoOutputs", 10);
    public final ChannelGroup auxiliaries = new ChannelGroup("auxiliaries", "auxiliaries", 11);
    public final ChannelGroup playbacks = new ChannelGroup("playbacks", "playbacks", 12);
}
