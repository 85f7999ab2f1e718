package blob.rack;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.param.ParamFactory;

/**
 * The channel whose insert an effects rack slot is assigned to; null while the slot is free.
 */
public class FxSlot extends ParamFactory<Channel> {
    public final ChannelController<?> controller;
    public final int slot;

    public FxSlot(ChannelController<?> controller, int slot) {
        super((Channel) null);
        this.controller = controller;
        this.slot = slot;
    }
}
