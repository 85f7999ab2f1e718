package blob.module;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.taps.TapSlot;

/**
 * A processing module of a channel, with its label, level and pan, and the taps of its sends.
 */
public class ChannelModule {

    public ValueModel<String> label;
    public ValueModel<Float> level;
    public ValueModel<Float> state;
    public TapSlot[] taps = new TapSlot[0];
    protected Channel channel;
    protected ChannelController<?> controller;

    public ChannelModule() {
    }

    /**
     * Ties the module to the present strip it processes and the controller of that strip.
     */
    public void attach(Channel channel, ChannelController<?> controller) {
        this.channel = channel;
        this.controller = controller;
    }
}
