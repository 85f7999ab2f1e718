package blob.taps;

import blob.channel.Channel;
import blob.context.BuildContext;
import blob.context.ParamBindings;

/**
 * Builds the tap slots that one channel sends to another, one for each position of the target.
 */
public abstract class ChannelSlotBuilder<C extends BuildContext> {
    protected final C context;
    protected final Channel channel;
    protected final ParamBindings bindings;
    protected TapSlot slot;

    protected ChannelSlotBuilder(C context, Channel channel) {
        this.context = context;
        this.channel = channel;
        this.bindings = context.controller.bindings;
    }

    public abstract TapSlot buildSlot(int index);
}
