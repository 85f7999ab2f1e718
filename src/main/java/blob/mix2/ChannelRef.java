/*
 * Holds a channel's position index at attach time with the assignment it came from.
 */
package blob.mix2;

public final class ChannelRef {
    public final int index;
    public final blob.assign.Assignment channel;

    public ChannelRef(int index, blob.assign.Assignment channel) {
        this.index = index;
        this.channel = channel;
    }
}
