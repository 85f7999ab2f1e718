package blob.mixermodel;

import blob.device.BaseDevice;
import blob.group.ChannelGroup;

/**
 * A console model whose source strips can be switched for the matrix strips at the same offset.
 */
public abstract class ConsoleModel extends BaseDevice {
    public ChannelGroup sourceGroup = inputs;
    public ChannelGroup matrixGroup = matrices;

    /**
     * The group that takes the slot, or null when no group does.
     */
    public ChannelGroup groupOf(int index) {
        return (ChannelGroup) channelAt(index);
    }
}
