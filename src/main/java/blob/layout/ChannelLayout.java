package blob.layout;

import blob.device.BaseDevice;
import blob.group.ChannelGroup;

import java.util.List;

/**
 * A console model that names its channel groups by role: the input, output, bus and return groups
 * that the rule tables of a profile refer to.
 */
public abstract class ChannelLayout extends BaseDevice {
    public final ChannelGroup mainInputs = new ChannelGroup("mainInputs", "mainInputs", 0);
    public final ChannelGroup secondaryInputs = new ChannelGroup("secondaryInputs", "secondaryInputs", 1);
    public final ChannelGroup tertiaryInputs = new ChannelGroup("tertiaryInputs", "tertiaryInputs", 2);
    public final ChannelGroup returnInputs = new ChannelGroup("returnInputs", "returnInputs", 3);
    public final ChannelGroup mainOutputs = new ChannelGroup("mainOutputs", "mainOutputs", 4);
    public final ChannelGroup mixBus = new ChannelGroup("mixBus", "mixBus", 5);
    public final ChannelGroup fxOutputs = new ChannelGroup("fxOutputs", "fxOutputs", 6);
    public final ChannelGroup sendOutputs = new ChannelGroup("sendOutputs", "sendOutputs", 7);

    /**
     * Puts these groups first in the model's channel list, which finds a group by its id.
     */
    protected ChannelLayout() {
        channelList.addAll(0, List.of(mainInputs, secondaryInputs, tertiaryInputs, returnInputs, mainOutputs, mixBus, fxOutputs, sendOutputs));
    }
}
